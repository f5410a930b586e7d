package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

/**
 * 触发流程列表。
 */
public class TrigerFlows {
	private List<TrigerFlow> trigerFlow;

	public List<TrigerFlow> getTrigerFlow() {
		return trigerFlow;
	}
}
