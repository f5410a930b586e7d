/*
 * List wrapper around the trigger parameters; JAXB fills the field directly.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

public class TrigerParams {
	private List<TrigerParam> trigerParam;

	public List<TrigerParam> getTrigerParam() {
		return trigerParam;
	}
}
