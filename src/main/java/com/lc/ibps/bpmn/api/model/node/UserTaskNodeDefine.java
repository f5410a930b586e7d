/*
 * User-task node definition that adds a jump-rule list to the fields BaseNodeDefine holds.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;

import java.util.List;
import java.util.Map;

public class UserTaskNodeDefine extends BaseNodeDefine {
	/** 跳转规则，按设置原样保存 */
	private List<Map<String, Object>> jumpRuleList;

	public UserTaskNodeDefine(String nodeId, String name) {
		// Fixes the node type to USERTASK; subclasses use the protected constructor to pass their
		// own NodeType.
		this(nodeId, name, NodeType.USERTASK);
	}

	protected UserTaskNodeDefine(String nodeId, String name, NodeType type) {
		super(nodeId, name, type);
	}

	public List<Map<String, Object>> getJumpRuleList() {
		return jumpRuleList;
	}

	public void setJumpRuleList(List<Map<String, Object>> jumpRuleList) {
		this.jumpRuleList = jumpRuleList;
	}
}
