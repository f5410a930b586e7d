/*
 * Describes a process variable: display name, key, data type, required flag, default value,
 * description and owning node.
 */
package com.lc.ibps.bpmn.api.model.define;

public interface IBpmVariableDefine {
	String getName();

	String getKey();

	String getDataType();

	boolean isRequired();

	String getDefaultVal();

	String getDescription();

	/** 变量所属节点，为空时属于整个流程 */
	String getNodeId();
}
