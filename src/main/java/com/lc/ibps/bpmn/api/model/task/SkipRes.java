/*
 * Records whether a task is to be skipped and by which rule, with three skip type constants to
 * name the rule.
 */
package com.lc.ibps.bpmn.api.model.task;

public class SkipRes {
	public static final String SKIP_FIRST = "skipFirst";
	public static final String SKIP_EMPTY_USER = "skipEmptyUser";
	public static final String SKIP_SAME_USER = "skipSameUser";

	private boolean skipTask;
	private String skipType;

	public boolean isSkipTask() {
		return skipTask;
	}

	public String getSkipType() {
		return skipType;
	}

	/**
	 * Sets both fields together; nothing resets skipTask, so once called it stays true and a later
	 * call only replaces the type.
	 */
	public void skip(String skipType) {
		this.skipTask = true;
		this.skipType = skipType;
	}
}
