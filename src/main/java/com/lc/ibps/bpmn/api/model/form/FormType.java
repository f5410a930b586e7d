package com.lc.ibps.bpmn.api.model.form;

/**
 * 表单类型。
 */
public enum FormType {
	/** 在线表单 */
	INNER("inner"),
	/** URL表单 */
	URL("url");

	private final String value;

	FormType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
