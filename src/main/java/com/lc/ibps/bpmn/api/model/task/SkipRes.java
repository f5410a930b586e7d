package com.lc.ibps.bpmn.api.model.task;

/**
 * 任务跳过结果。
 */
public class SkipRes {
	/** 跳过第一个任务节点 */
	public static final String SKIP_FIRST = "skipFirst";
	/** 执行人为空跳过 */
	public static final String SKIP_EMPTY_USER = "skipEmptyUser";
	/** 与上一节点执行人相同跳过 */
	public static final String SKIP_SAME_USER = "skipSameUser";

	private boolean skipTask;
	private String skipType;

	public boolean isSkipTask() {
		return skipTask;
	}

	public String getSkipType() {
		return skipType;
	}

	public void skip(String skipType) {
		this.skipTask = true;
		this.skipType = skipType;
	}
}
