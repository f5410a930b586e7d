/*
 * getKey returns each constant's text form, which for WEBSERVICE is camel-case webService.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 自动任务（服务任务）的类型，即其插件上下文的标题。
 */
public enum ServiceTaskType {
	MESSAGE("message"), SCRIPT("script"), WEBSERVICE("webService");

	private final String key;

	ServiceTaskType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
