package com.lc.ibps.bpmn.api.model.identity;

/**
 * 流程参与者身份：用户（type 为 employee），或用户组、机构等（type 为 party 等，groupType 为其类型）。
 */
public interface BpmIdentity {
	String getId();

	void setId(String id);

	String getName();

	void setName(String name);

	String getType();

	String getGroupType();
}
