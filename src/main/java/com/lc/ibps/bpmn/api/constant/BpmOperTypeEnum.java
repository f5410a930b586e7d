/*
 * Operation types, each with a camel-case key and a Chinese display label; getKey returns the key
 * and getValue the label.
 */
package com.lc.ibps.bpmn.api.constant;

public enum BpmOperTypeEnum {
	FLOW_HISTORY("flowHistory", "查看流程历史"), ADD_SIGN("addSign", "补签"), LOCK("lock", "锁定任务"), UNLOCK("unlock", "解锁任务"),
	SUSPEND("suspend", "挂起"), RECOVER("recover", "恢复"), COMPLETE("complete", "完成任务");

	private final String key;
	private final String value;

	BpmOperTypeEnum(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
