/*
 * Resolves the identities tied to a node: those recorded in its approval history, or the executors
 * it will have when it runs.
 */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;
import java.util.Map;

public interface BpmIdentityService {
	/** 历史中该节点审批记录上的身份 */
	List<BpmIdentity> getHisByNode(String instId, String nodeId);

	/** 节点的执行人：withCmd 时先取命令中为节点选择的人员，否则按节点人员设置以 vars（为空时取实例的变量）计算；distinct 时去重 */
	List<BpmIdentity> findByDefIdNodeIdData(Map<String, Object> vars, String defId, String instId, String nodeId, boolean withCmd, boolean distinct);
}
