/*
 * Sign vote values: startSign stores no on each new row, and vote replaces it with agree or
 * oppose.
 */
package com.lc.ibps.bpmn.api.constant;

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
