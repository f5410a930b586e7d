/*
 * Each constant carries the lowercase key text, read through getKey, naming when a node script
 * runs.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 节点脚本的触发时机。
 */
public enum ScriptType {
	START("start"), END("end"), CREATE("create"), COMPLETE("complete");

	private final String key;

	ScriptType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
