/*
 * Node for a call activity that starts the process named by flowKey, with flags for multi-instance
 * and parallel execution.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;

/**
 * 外部子流程（调用活动）节点。
 */
public class CallActivityNodeDefine extends BaseNodeDefine {
	private final String flowKey;
	private final boolean parallel;
	private final boolean muliInstance;

	/**
	 * Takes muliInstance before parallel, which is the reverse of the field order; the handler
	 * passes parallel as true only when muliInstance is true.
	 */
	public CallActivityNodeDefine(String nodeId, String name, String flowKey, boolean muliInstance, boolean parallel) {
		super(nodeId, name, NodeType.CALLACTIVITY);
		this.flowKey = flowKey;
		this.muliInstance = muliInstance;
		this.parallel = parallel;
	}

	public String getFlowKey() {
		return flowKey;
	}

	/** 多实例时是否并行 */
	public boolean isParallel() {
		return parallel;
	}

	public boolean supportMuliInstance() {
		return muliInstance;
	}
}
