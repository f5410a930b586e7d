/*
 * Template variable names; the single constant maps to the key "nodeName".
 */
package com.lc.ibps.bpmn.api.constant;

public enum TemplateVar {
	NODE_NAME("nodeName");

	private final String key;

	TemplateVar(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
