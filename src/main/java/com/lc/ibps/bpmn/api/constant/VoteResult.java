package com.lc.ibps.bpmn.api.constant;

/**
 * 会签投票结果。
 */
public enum VoteResult {
	/** 未投票 */
	NO("no"), AGREE("agree"), OPPOSE("oppose");

	private final String key;

	VoteResult(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
