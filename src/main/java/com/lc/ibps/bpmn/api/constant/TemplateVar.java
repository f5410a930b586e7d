package com.lc.ibps.bpmn.api.constant;

/**
 * 通知模板变量。
 */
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
