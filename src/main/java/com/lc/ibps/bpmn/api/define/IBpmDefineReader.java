package com.lc.ibps.bpmn.api.define;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

import java.util.List;

/**
 * 流程定义读取：解析存储的BPMN，查询其节点。
 */
public interface IBpmDefineReader {
	/** 解析后的流程定义；定义不存在时为 null */
	IBpmProcDefine getBpmProcDefine(String procDefId);

	/** 直属节点；定义不存在时为空列表 */
	List<IBpmNodeDefine> findNode(String procDefId);

	/** 可选择流转的节点（去掉开始、结束、子流程、外部子流程和网关） */
	List<IBpmNodeDefine> findNodeWithoutSD(String procDefId);

	/** 节点上游的任务节点，由远及近 */
	List<IBpmNodeDefine> findNodeNoStartEndBehand(String procDefId, String nodeId);

	List<IBpmNodeDefine> findNodeByType(String procDefId, NodeType type);

	/** 全部节点，含嵌入式子流程内的节点 */
	List<IBpmNodeDefine> findNodeWithSubProcess(String procDefId);

	/** 节点，含嵌入式子流程内的节点；没有时为 null */
	IBpmNodeDefine getNode(String procDefId, String nodeId);

	IBpmNodeDefine getStartEvent(String procDefId);

	List<IBpmNodeDefine> findEndEvent(String procDefId);

	/** 开始事件之后的第一批节点 */
	List<IBpmNodeDefine> findStartNode(String procDefId);

	boolean isStartNode(String procDefId, String nodeId);

	boolean validNodeType(String procDefId, String nodeId, NodeType type);

	boolean isContainCallActivity(String procDefId);
}
