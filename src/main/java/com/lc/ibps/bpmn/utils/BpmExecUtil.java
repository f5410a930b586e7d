/*
 * Tells whether two nodes of a definition are linked, in either direction, by a path of outgoing
 * flows that passes a parallel or inclusive gateway before reaching the other node. Both public
 * methods reduce to between. between runs a depth-first search from each node toward the other.
 * search marks visited pairs of node id and gateway flag so that loops end.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 执行记录工具：两节点之间（任一方向）的路径上是否有并行或包容网关。
 */
public class BpmExecUtil {
	/** firstExec：节点第一条完成的执行记录，没有时为 false */
	public static Boolean hasMultiGatewayByBetweenNode(BpmExecPo firstExec, String procDefId, String targetNode, String nodeId) {
		// A null firstExec short-circuits to false without loading the definition.
		return firstExec != null && between(procDefId, targetNode, nodeId);
	}

	public static boolean hasAndOrGateway(String instId, String targetNode, String nodeId) {
		// Loads the instance only for its definition id; an unknown instId makes get return
		// nothing usable and this throws.
		return between(AppUtil.getBean(BpmInstRepository.class).get(instId).getProcDefId(), targetNode, nodeId);
	}

	private static boolean between(String procDefId, String a, String b) {
		IBpmDefineReader reader = AppUtil.getBean(IBpmDefineReader.class);
		// Tries a to b first, then b to a, each with a fresh visited set. Two nodes on parallel
		// branches with no path between them give false.
		return search(reader.getNode(procDefId, a), b, false, new HashSet<String>()) || search(reader.getNode(procDefId, b), a, false, new HashSet<String>());
	}

	/** 从 node 沿流出连线到达 to，且途经并行或包容网关（gateway：已途经） */
	private static boolean search(IBpmNodeDefine node, String to, boolean gateway, Set<String> visited) {
		// An unknown node id gives null, which is treated as having no outgoing nodes, so the
		// search returns false.
		for (IBpmNodeDefine next : node == null ? Collections.<IBpmNodeDefine> emptyList() : node.getOutgoingNodeList()) {
			// The flag turns true on entering a gateway and stays true for the rest of that path.
			boolean viaGateway = gateway || next.getType() == NodeType.PARALLELGATEWAY || next.getType() == NodeType.INCLUSIVEGATEWAY;
			// Reaching the target returns the flag from before it, so the target being a gateway
			// does not count. Example: for A to parallel gateway P to B, P sets the flag, and B
			// then returns true. For A to B directly, the result is false. The visited key joins
			// id and flag, so a node first seen without a gateway can still be visited with one.
			if (next.getNodeId().equals(to) ? gateway : visited.add(next.getNodeId() + viaGateway) && search(next, to, viaGateway, visited)) {
				return true;
			}
		}
		return false;
	}
}
