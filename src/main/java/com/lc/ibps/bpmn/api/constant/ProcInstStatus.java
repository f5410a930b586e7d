/*
 * Process instance states keyed by lowercase strings; startSub stores the running key on each new
 * subprocess record.
 */
package com.lc.ibps.bpmn.api.constant;

public enum ProcInstStatus {
	STATUS_RUNNING("running"),
	STATUS_DRAFT("draft"),
	STATUS_SUSPEND("suspend"),
	STATUS_END("end");

	private final String key;

	ProcInstStatus(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
