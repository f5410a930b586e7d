/*
 * Resolves the identities for a process node. getHisByNode rebuilds identities from the
 * qualified-user JSON of earlier approval records. findByDefIdNodeIdData prefers users chosen in
 * the current command; otherwise it runs the node's user-assign plugin with variables from the
 * caller or from instVars, then can remove duplicates.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.identity.IUserPluginQueryHelper;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.service.BpmIdentityService;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

/**
 * 节点执行人：命令中为节点选择的人员，或节点人员设置（userAssign）的计算结果。
 */
@Service
public class BpmIdentityServiceImpl implements BpmIdentityService {
	@Resource
	private IBpmDefineReader bpmDefineReader;
	@Resource
	private IUserPluginQueryHelper userPluginQueryHelper;
	@Resource
	private BpmApproveQueryDao bpmApproveQueryDao;
	@Resource
	private BpmInstRepository bpmInstRepository;

	@Override
	public List<BpmIdentity> getHisByNode(String instId, String nodeId) {
		Map<String, BpmIdentity> identities = new LinkedHashMap<String, BpmIdentity>();
		for (BpmApprovePo po : bpmApproveQueryDao.findHisByInstNode(instId, nodeId)) {
			if (!JsonUtil.isJsonArray(po.getQualfieds())) {
				continue;
			}
			JSONArray array = JSONArray.fromObject(po.getQualfieds());
			for (int i = 0; i < array.size(); i++) {
				JSONObject json = array.getJSONObject(i);
				String id = json.getString("id");
				String type = json.getString("type");
				DefaultBpmIdentity identity = new DefaultBpmIdentity();
				// Employee entries start from DefaultBpmIdentity.getIdentityByUserId and other
				// types from an empty identity; id and type are then set on both.
				if (PartyType.EMPLOYEE.getValue().equals(type)) {
					identity = (DefaultBpmIdentity) DefaultBpmIdentity.getIdentityByUserId(id);
				}
				identity.setId(id);
				identity.setType(type);
				// Keyed by id alone, so a later entry with the same id replaces the value but
				// keeps its first position, even when the type differs.
				identities.put(id, identity);
			}
		}
		return new ArrayList<BpmIdentity>(identities.values());
	}

	@Override
	public List<BpmIdentity> findByDefIdNodeIdData(Map<String, Object> vars, String defId, String instId, String nodeId, boolean withCmd, boolean distinct) {
		ActionCmd cmd = BpmnContextUtil.getActionCmd(instId);
		List<BpmIdentity> list = null;
		// Sources are tried in order: the node's users in the bpm_node_users_ transit variable,
		// then the command's identities for the node, then the node's plugin.
		if (withCmd && cmd != null) {
			Map<String, List<BpmIdentity>> nodeUsers = (Map<String, List<BpmIdentity>>) cmd.getTransitVars("bpm_node_users_");
			list = nodeUsers == null ? null : nodeUsers.get(nodeId);
			if (BeanUtils.isEmpty(list)) {
				list = cmd.getBpmIdentities().get(nodeId);
			}
		}
		if (BeanUtils.isEmpty(list)) {
			IBpmNodeDefine node = bpmDefineReader.getNode(defId, nodeId);
			IBpmPluginContext context = node == null ? null : node.getPluginContext(UserAssignPluginContext.class);
			// No node or no UserAssignPluginContext gives an empty list; caller vars are used when
			// given, otherwise instVars.
			list = context == null ? new ArrayList<BpmIdentity>()
					: userPluginQueryHelper.query(Collections.singletonList(context), vars == null ? instVars(cmd, instId) : vars);
		}
		// Without distinct, the list is returned as computed, with its duplicates and order.
		if (!distinct) {
			return list;
		}
		Map<String, BpmIdentity> map = new LinkedHashMap<String, BpmIdentity>();
		for (BpmIdentity identity : list) {
			// putIfAbsent keeps the first identity for each type:id pair in first-seen order; user
			// 1, group 1, user 1 gives user 1, group 1.
			map.putIfAbsent(identity.getType() + ":" + identity.getId(), identity);
		}
		return new ArrayList<BpmIdentity>(map.values());
	}

	/** 人员规则的计算参数：命令的变量，及发起人 startUser */
	private Map<String, Object> instVars(ActionCmd cmd, String instId) {
		Map<String, Object> vars = new HashMap<String, Object>();
		// The instance comes from the command's processInstance transit variable, which
		// ActTaskServiceImpl sets, or else from the repository by instId.
		IBpmProcInst inst = cmd == null ? null : (IBpmProcInst) cmd.getTransitVars("processInstance");
		if (cmd instanceof BaseActionCmd) {
			vars.putAll(((BaseActionCmd) cmd).getVariables());
		}
		if (inst == null) {
			inst = bpmInstRepository.get(instId);
		}
		if (inst != null) {
			// startUser is the instance creator and overrides a command variable with the same
			// name.
			vars.put("startUser", inst.getCreateBy());
		}
		return vars;
	}
}
