/*
 * List wrapper around the right grants; JAXB fills the field directly.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

public class Rightdefs {
	private List<Rightdef> rightdef;

	public List<Rightdef> getRightdef() {
		return rightdef;
	}
}
