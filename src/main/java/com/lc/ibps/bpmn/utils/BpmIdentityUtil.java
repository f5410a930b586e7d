/*
 * Looks up the agents who stand in for employee-type executors of a process. Employee IDs are
 * taken from the identities, and their agent settings for the process key are loaded in one query.
 * The agents are then grouped by delegator, or flattened into a single list.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.BpmAgentQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 执行人工具：按代理设置找出执行人的代理人。
 */
public class BpmIdentityUtil {
	/**
	 * 执行人中的用户（委托人）ID 到其对该流程有效的代理人。
	 */
	public static Map<String, List<BpmIdentity>> buildAgentIdentityMap(List<BpmIdentity> identities, String procDefKey, Map<String, Object> vars) {
		Map<String, List<BpmIdentity>> agentMap = new LinkedHashMap<String, List<BpmIdentity>>();
		List<String> userIds = new ArrayList<String>();
		for (BpmIdentity identity : identities) {
			// Only employee identities can have agents, so groups, roles and other party types are
			// left out of the lookup.
			if (PartyType.EMPLOYEE.getValue().equals(identity.getType())) {
				userIds.add(identity.getId());
			}
		}
		// Returning early skips the query when there are no employees, and callers get an empty
		// map, not null.
		if (userIds.isEmpty()) {
			return agentMap;
		}
		for (BpmAgentPo agent : AppUtil.getBean(BpmAgentQueryDao.class).findByDelegators(userIds, procDefKey)) {
			// The LinkedHashMap keeps delegators in the order the query returns them, and a
			// delegator gets one list entry per agent row, e.g. two rows for user A give A ->
			// [agent1, agent2].
			agentMap.computeIfAbsent(agent.getDelegatorId(), k -> new ArrayList<BpmIdentity>()).add(DefaultBpmIdentity.getIdentityByUserId(agent.getAgentId()));
		}
		return agentMap;
	}

	public static List<BpmIdentity> buildAgentIdentityList(List<BpmIdentity> identities, String procDefKey, Map<String, Object> vars) {
		List<BpmIdentity> agents = new ArrayList<BpmIdentity>();
		// Flattening keeps delegator order and includes the same agents as the map, repeats
		// included.
		for (List<BpmIdentity> list : buildAgentIdentityMap(identities, procDefKey, vars).values()) {
			agents.addAll(list);
		}
		return agents;
	}
}
