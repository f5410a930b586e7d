/*
 * List wrapper around the triggered flows; JAXB fills the field directly.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

public class TrigerFlows {
	private List<TrigerFlow> trigerFlow;

	public List<TrigerFlow> getTrigerFlow() {
		return trigerFlow;
	}
}
