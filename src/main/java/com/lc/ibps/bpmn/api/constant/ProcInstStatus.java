package com.lc.ibps.bpmn.api.constant;

/**
 * 流程实例状态。
 */
public enum ProcInstStatus {
	/** 运行中 */
	STATUS_RUNNING("running"),
	/** 草稿 */
	STATUS_DRAFT("draft"),
	/** 挂起 */
	STATUS_SUSPEND("suspend"),
	/** 结束 */
	STATUS_END("end");

	private final String key;

	ProcInstStatus(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
