/*
 * Form kinds with the values "inner" and "url".
 */
package com.lc.ibps.bpmn.api.model.form;

public enum FormType {
	INNER("inner"),
	URL("url");

	private final String value;

	FormType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
