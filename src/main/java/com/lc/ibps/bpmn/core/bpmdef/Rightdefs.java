package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

/**
 * 授权对象列表。
 */
public class Rightdefs {
	private List<Rightdef> rightdef;

	public List<Rightdef> getRightdef() {
		return rightdef;
	}
}
