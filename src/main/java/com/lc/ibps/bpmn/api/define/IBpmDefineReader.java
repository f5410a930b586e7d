/*
 * Read-only access to parsed process definitions by definition ID; vote uses getNode to find the
 * sign node whose rule it applies.
 */
package com.lc.ibps.bpmn.api.define;

import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

import java.util.List;

/**
 * 流程定义读取：解析存储的BPMN，查询其节点。
 */
public interface IBpmDefineReader {
	/** 解析后的流程定义；定义不存在时为 null */
	IBpmProcDefine getBpmProcDefine(String procDefId);

	/** 全部节点，含嵌入式子流程内的节点 */
	List<IBpmNodeDefine> findNodeWithSubProcess(String procDefId);

	/** 节点，含嵌入式子流程内的节点；没有时为 null */
	IBpmNodeDefine getNode(String procDefId, String nodeId);

	IBpmNodeDefine getStartEvent(String procDefId);
}
