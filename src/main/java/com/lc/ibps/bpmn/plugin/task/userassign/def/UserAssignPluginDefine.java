/*
 * Wraps a list of user assignment rules. The list reference is kept and returned as given, so
 * changes the caller makes show through.
 */
package com.lc.ibps.bpmn.plugin.task.userassign.def;

import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.def.IBpmPluginDefine;

import java.util.List;

/**
 * 节点人员设置：人员规则列表。
 */
public class UserAssignPluginDefine implements IBpmPluginDefine {
	private final List<UserAssignRule> ruleList;

	public UserAssignPluginDefine(List<UserAssignRule> ruleList) {
		this.ruleList = ruleList;
	}

	public List<UserAssignRule> getRuleList() {
		return ruleList;
	}
}
