package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

/**
 * 触发参数列表。
 */
public class TrigerParams {
	private List<TrigerParam> trigerParam;

	public List<TrigerParam> getTrigerParam() {
		return trigerParam;
	}
}
