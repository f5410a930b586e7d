/*
 * Pairs one privilege mode with the user rules that decide who holds it; the handler reads a list
 * of these from a sign node's JSON settings.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.PrivilegeMode;

import java.util.List;

/**
 * 会签特权：某种特权及拥有它的人员规则。
 */
public class PrivilegeItem {
	private PrivilegeMode privilegeMode;
	/**
	 * Null until set.
	 */
	private List<UserAssignRule> userRuleList;

	public PrivilegeMode getPrivilegeMode() {
		return privilegeMode;
	}

	public List<UserAssignRule> getUserRuleList() {
		return userRuleList;
	}

	public void setUserRuleList(List<UserAssignRule> userRuleList) {
		this.userRuleList = userRuleList;
	}
}
