/*
 * Binding of a triggered flow: the source definition and node, the trigger flow key, action,
 * trigger type, start-page setting and parameter mapping.
 */
package com.lc.ibps.bpmn.core.bpmdef;

public class TrigerFlow {
	private String defId;
	private String nodeId;
	private String trigerFlowKey;
	private String action;
	private String trigerType;
	private String callStartPage;
	private TrigerParams trigerParams;

	public String getDefId() {
		return defId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getTrigerFlowKey() {
		return trigerFlowKey;
	}

	public String getAction() {
		return action;
	}

	public String getTrigerType() {
		return trigerType;
	}

	public String getCallStartPage() {
		return callStartPage;
	}

	public TrigerParams getTrigerParams() {
		return trigerParams;
	}
}
