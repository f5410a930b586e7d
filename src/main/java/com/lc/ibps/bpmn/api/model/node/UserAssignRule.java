/*
 * User rule read from JSON: a name plus a list of raw calculation settings.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.util.List;
import java.util.Map;

/**
 * 人员规则：规则名及其人员计算项（每项为一个计算插件的设置，按设置原样保存）。
 */
public class UserAssignRule {
	private String name;
	/**
	 * Each map is kept exactly as it was parsed, with no typing here.
	 */
	private List<Map<String, Object>> calcs;

	public String getName() {
		return name;
	}

	public List<Map<String, Object>> getCalcs() {
		return calcs;
	}
}
