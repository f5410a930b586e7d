/*
 * Immutable value naming one qualified executor: its type, its id and its display name.
 */
package com.lc.ibps.bpmn.api.model.vo;

/**
 * 有资格审批的执行人。
 */
public class QualifiedExecutor {
	/**
	 * All three fields are final and are set only by the constructor.
	 */
	private final String type;
	private final String executId;
	private final String executor;

	public QualifiedExecutor(String type, String executId, String executor) {
		this.type = type;
		this.executId = executId;
		this.executor = executor;
	}

	public String getType() {
		return type;
	}

	public String getExecutId() {
		return executId;
	}

	/** 执行人名称 */
	public String getExecutor() {
		return executor;
	}
}
