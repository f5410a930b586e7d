package com.lc.ibps.bpmn.api.constant;

/**
 * 通知模板变量。
 */
public enum TemplateVar {
	/** 节点名称 */
	NODE_NAME("nodeName");

	private final String key;

	TemplateVar(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
