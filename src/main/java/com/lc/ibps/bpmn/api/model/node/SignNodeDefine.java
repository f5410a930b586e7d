/*
 * User task node built when the BPMN user task carries multi-instance settings; it adds a sign
 * rule and privilege items.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;

import java.util.List;

/**
 * 会签节点：带多实例的人员任务，未设串行时为并行会签。
 */
public class SignNodeDefine extends UserTaskNodeDefine {
	/**
	 * The handler sets this to the negation of the loop's sequential flag.
	 */
	private final boolean parallel;
	private SignRule signRule;
	/**
	 * Null until set; it stays null when the node has no "privileges" setting.
	 */
	private List<PrivilegeItem> privilegeList;

	public SignNodeDefine(String nodeId, String name, boolean parallel) {
		super(nodeId, name, NodeType.SIGNTASK);
		this.parallel = parallel;
	}

	public boolean isParallel() {
		return parallel;
	}

	/** 会签规则；未设置时为 null */
	public SignRule getSignRule() {
		return signRule;
	}

	public void setSignRule(SignRule signRule) {
		this.signRule = signRule;
	}

	public List<PrivilegeItem> getPrivilegeList() {
		return privilegeList;
	}

	public void setPrivilegeList(List<PrivilegeItem> privilegeList) {
		this.privilegeList = privilegeList;
	}
}
