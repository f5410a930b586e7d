/*
 * Node button that pairs an alias with a display name; aliasName is filled in separately.
 */
package com.lc.ibps.bpmn.api.model.node;

public class Button {
	/** 按钮别名，即其动作 */
	private String alias;
	private String name;
	/** 别名的中文名，回显时填写 */
	private String aliasName;

	/**
	 * Package-private constructor with no arguments that leaves every field null.
	 */
	Button() {
	}

	public Button(String alias, String name) {
		this.alias = alias;
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public String getName() {
		return name;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
}
