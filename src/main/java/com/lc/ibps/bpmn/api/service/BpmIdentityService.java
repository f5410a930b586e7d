package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;
import java.util.Map;

/**
 * 节点的执行人。
 */
public interface BpmIdentityService {
	/** 历史中该节点审批记录上的身份 */
	List<BpmIdentity> getHisByNode(String instId, String nodeId);

	/**
	 * 节点的执行人。
	 *
	 * @param vars 人员规则的计算参数，为空时取流程实例的变量
	 * @param defId 流程定义ID
	 * @param instId 流程实例ID
	 * @param nodeId 节点ID
	 * @param withCmd 是否先取当前命令中为该节点选择的人员
	 * @param distinct 是否去掉重复的身份
	 */
	List<BpmIdentity> findByDefIdNodeIdData(Map<String, Object> vars, String defId, String instId, String nodeId, boolean withCmd, boolean distinct);
}
