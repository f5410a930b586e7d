/*
 * Template types keyed by camel-case strings for task creation, task completion and add-sign
 * tasks.
 */
package com.lc.ibps.bpmn.api.constant;

public enum TemplateType {
	TASK_CREATE("taskCreate"),
	TASK_COMPLETE("taskComplete"),
	BPM_ADD_SIGN_TASK("bpmAddSignTask");

	private final String key;

	TemplateType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
