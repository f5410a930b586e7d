/*
 * Node approval statuses, each with a key and a Chinese label.
 */
package com.lc.ibps.bpmn.api.constant;

public enum NodeStatus {
	PENDING("pending", "待审批"), SKIP("skip", "跳过"), AGREE("agree", "同意"), OPPOSE("oppose", "反对"), AUTOTASK("autoTask", "自动任务");

	private final String key;
	private final String value;

	NodeStatus(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 按键取状态；没有时返回 null。
	 */
	public static NodeStatus fromKey(String key) {
		// Scans the five constants in turn; a null key returns null because key.equals(null) is
		// false.
		for (NodeStatus status : values()) {
			if (status.key.equals(key)) {
				return status;
			}
		}
		return null;
	}
}
