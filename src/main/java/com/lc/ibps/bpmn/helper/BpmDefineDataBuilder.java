/*
 * Turns an in-memory process definition into JSON strings for a designer page. build assembles a
 * "global" section and a flat "nodes" array: business object, forms with their stored edit rights,
 * opinions, attributes, variables and notifications, then every node, recursing into subprocesses.
 * buildFormVars instead emits a flat id/parentId tree of selectable items: the business object,
 * process variables and three process constants. The private helpers each produce one JSON
 * fragment. Several of them fetch repositories from AppUtil and load extra rows per node (form
 * rights, reminders, trigger flows, called definitions), and some change the definition objects
 * they read (jump type, button alias names, empty privilege rule lists).
 */
package com.lc.ibps.bpmn.helper;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.constant.ServiceTaskType;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.AutoTaskDefine;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.CallActivityNodeDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.api.model.node.SubProcNodeDefine;
import com.lc.ibps.bpmn.api.model.node.UserTaskNodeDefine;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.builder.BpmTrigerFlowBuilder;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleParser;
import com.lc.ibps.bpmn.plugin.execution.message.context.MessagePluginContext;
import com.lc.ibps.bpmn.plugin.execution.message.def.MessagePluginDefine;
import com.lc.ibps.bpmn.plugin.execution.procnotify.context.ProcNotifyPluginContext;
import com.lc.ibps.bpmn.plugin.execution.script.def.ScriptNodePluginDefine;
import com.lc.ibps.bpmn.plugin.execution.webservice.context.WebServicePluginContext;
import com.lc.ibps.bpmn.plugin.execution.webservice.def.WebServiceNodePluginDefine;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmFormRightsRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

/**
 * Holds only static methods and no fields, so nothing is cached between calls and every call
 * queries the repositories again.
 */
public class BpmDefineDataBuilder {

    /**
     * 构建并返回流程定义的页面表单所需要的json字符串
     */
    public static String build(IBpmProcDefine<IBpmProcExtendDefine> bpmProcDefine) {
    	// The returned document has exactly two top-level keys, "global" and "nodes".
    	JSONObject root = new JSONObject();
    	JSONObject global = new JSONObject();
    	
		// The global id is the definition key, while the form rights lookups below use the
		// definition id.
		global.accumulate("id", bpmProcDefine.getProcDefineKey());
		
    	// 业务数据
    	BpmProcExtendDefine extendDefine = (BpmProcExtendDefine) bpmProcDefine.getBpmProcExtendDefine();
		// buildBoJson always returns at least saveMode, so "bo" is never an empty object.
		global.accumulate("bo", buildBoJson(extendDefine));
		// 表单配置
		IExtForm globalForm = extendDefine.getGlobalForm();
		// Global form rights are looked up with a null node id and rights type "flow"; the
		// instance form below uses "inst", and node forms use "node" with their node id.
		JSONObject formJson = buildFormJson(bpmProcDefine.getProcDefineId(), null, "flow", globalForm);
		//----------------增加与BO的后置处理
		if (!BeanUtils.isEmpty(globalForm)) {
			// The handlers are added only when a global form exists; without one formJson stays an
			// empty object and gets no handler keys.
			formJson.accumulate("prevHandler", globalForm.getPrevHandler());
			formJson.accumulate("postHandler", globalForm.getPostHandler());
		}
		
		global.accumulate("form", formJson);
		// 实例表单配置
		global.accumulate("instForm", buildFormJson(bpmProcDefine.getProcDefineId(), null,  "inst", extendDefine.getInstForm()));
		// 流程表单活动
		global.accumulate("formOpinions", buildFormOpinionJson(extendDefine.getFormOpinionList()));
		// 流程属性
		global.accumulate("attributes", JSONObject.fromObject(extendDefine.getExtendAttributes()));
		// 流程变量
		global.accumulate("variables", toVariableJsonArray(extendDefine.getVarList()));
		// 流程通知
		ProcNotifyPluginContext procNotifyPluginContext = ((ProcNotifyPluginContext) extendDefine.getBpmPluginContext(ProcNotifyPluginContext.class));
		// Whichever branch runs, "procNotify" is always an array: empty when the plugin context is
		// missing, its JSON is blank, or the parsed array counts as empty.
		JSONArray procNotifys = new JSONArray();
		if (!BeanUtils.isEmpty(procNotifyPluginContext)) {
			String procNotifyJson = procNotifyPluginContext.getJson();
			if(StringUtil.isEmpty(procNotifyJson)){
				 global.accumulate("procNotify", procNotifys);
			}else{
				procNotifys = JSONArray.fromObject(procNotifyJson);
				if (JsonUtil.isEmpty(procNotifys)) {// 非空校验
					procNotifys = new JSONArray();
				}
				global.accumulate("procNotify", procNotifys);
			}
		} else {
			global.accumulate("procNotify", procNotifys);
		}
		root.accumulate("global", global);
		
		// 节点
    	JSONArray jsonArray = buildNodeJsonArray(bpmProcDefine.getBpmNodeDefineList(), null, null);
    	root.accumulate("nodes", jsonArray);
    	
        return root.toString();
    }

    /**
     * 构建并返回流程表单变量
     */
    @SuppressWarnings("unchecked")
	public static String buildFormVars(IBpmProcDefine<IBpmProcExtendDefine> bpmProcDefine) {
    	JSONArray jsonArray = new JSONArray();
    	// 业务数据
    	BpmProcExtendDefine extendDefine = (BpmProcExtendDefine) bpmProcDefine.getBpmProcExtendDefine();
    	// Because saveMode is always present, the business-object row is added even without a
    	// bound object, and then its name and key fall back to "".
    	JSONObject boJson = buildBoJson(extendDefine);
    	if(!BeanUtils.isEmpty(boJson)){
    		JSONObject boObj = new JSONObject();
        	// Ids are generated fresh on every call, so the same definition yields different ids
        	// each time; rows only link through parentId, and root rows use 0.
        	String id = UniqueIdUtil.getId();
        	boObj.accumulate("id", id);
        	boObj.accumulate("parentId", 0);
        	boObj.accumulate("name", boJson.containsKey("name") ? boJson.getString("name") : "");
        	boObj.accumulate("attrType", "table");
        	boObj.accumulate("key", boJson.containsKey("code") ? boJson.getString("code") : "");
        	jsonArray.add(boObj);
    	}
    	
    	// 流程变量
    	addVariableTree(jsonArray, extendDefine);
    	
    	// 流程常量
    	JSONObject constantRoot = new JSONObject();
    	// The three constant rows below use this id as their parentId, grouping them under the
    	// constants root.
    	String id = UniqueIdUtil.getId();
    	constantRoot.accumulate("id", id);
    	constantRoot.accumulate("parentId", 0);
    	constantRoot.accumulate("name", "流程常量");
    	jsonArray.add(constantRoot);
    	// 实例ID
    	JSONObject instanceJson = new JSONObject();
    	instanceJson.accumulate("id", UniqueIdUtil.getId());
    	instanceJson.accumulate("parentId", id);
    	instanceJson.accumulate("name", "流程实例ID");
    	instanceJson.accumulate("key", "instanceId_");
    	instanceJson.accumulate("attrType", "bpmConstants");
    	instanceJson.accumulate("type", "string");
    	jsonArray.add(instanceJson);
    	// 流程定义Key
    	JSONObject flowKeyJson = new JSONObject();
    	flowKeyJson.accumulate("id", UniqueIdUtil.getId());
    	flowKeyJson.accumulate("parentId", id);
    	flowKeyJson.accumulate("name", "流程定义Key");
    	flowKeyJson.accumulate("key", "flowKey_");
    	flowKeyJson.accumulate("attrType", "bpmConstants");
    	flowKeyJson.accumulate("type", "string");
    	jsonArray.add(flowKeyJson);
    	// 流程发起人
    	JSONObject startUserJson = new JSONObject();
    	startUserJson.accumulate("id", UniqueIdUtil.getId());
    	startUserJson.accumulate("parentId", id);
    	startUserJson.accumulate("name", "发起人");
    	startUserJson.accumulate("key", "startUser");
    	startUserJson.accumulate("attrType", "bpmConstants");
    	startUserJson.accumulate("type", "string");
    	jsonArray.add(startUserJson);
    	
    	// The result is one flat array in insertion order: business object, variable root and its
    	// children, then the constants root and its three children.
    	return jsonArray.toString();
    }
    
	/**
	 * 添加流程变量树节点
	 * 
	 * @param jsonArray 目标数组
	 * @param extendDefine  流程定义扩展
	 */
	@SuppressWarnings("unchecked")
	private static void addVariableTree(JSONArray jsonArray, BpmProcExtendDefine extendDefine) {
		// The variable root is added before the empty check, so the tree shows the group even when
		// the definition has no variables.
		JSONObject rootJson = new JSONObject();
    	String id = UniqueIdUtil.getId();
    	rootJson.accumulate("id", id);
    	rootJson.accumulate("parentId", 0);
    	rootJson.accumulate("name", "流程变量");
    	jsonArray.add(rootJson);
    	
		// Reuses the same conversion as build, then reads back only name and key from each entry.
		JSONArray varJsonArray = toVariableJsonArray(extendDefine.getVarList());
		if(BeanUtils.isEmpty(varJsonArray)){
			return;
		}
		
		int len = varJsonArray.size();
        for (int i = 0; i < len; i++) {
        	JSONObject varJson = varJsonArray.getJSONObject(i);
        	JSONObject varObj = new JSONObject();
        	varObj.accumulate("id", UniqueIdUtil.getId());
        	// Each variable row hangs under the root created above, e.g. two variables produce two
        	// rows whose parentId equals that root id.
        	varObj.accumulate("parentId", id);
        	varObj.accumulate("name", varJson.getString("name"));
        	varObj.accumulate("attrType", "var");
        	varObj.accumulate("key", varJson.getString("key"));
        	jsonArray.add(varObj);
        }
	}

    /**
     * 将变量定义列表转换成json数组
     * 
     * @param varDefines
     * @return
     */
    private static JSONArray toVariableJsonArray(List<IBpmVariableDefine> varDefines) {
    	JSONArray jsonArray = new JSONArray();
    	
    	// Null or empty input yields an empty array, never null.
    	if(BeanUtils.isEmpty(varDefines)){
    		return jsonArray;
    	}
    	
		for (IBpmVariableDefine varDefine : varDefines) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("name", varDefine.getName());
			jsonObject.accumulate("key", varDefine.getKey());
			jsonObject.accumulate("dataType", varDefine.getDataType());
			// isRequired is written as the string "true" or "false", not a JSON boolean.
			jsonObject.accumulate("isRequired", varDefine.isRequired() ? "true" : "false");
			jsonObject.accumulate("defaultVal", varDefine.getDefaultVal());
			jsonObject.accumulate("description", varDefine.getDescription());
			jsonObject.accumulate("nodeId", varDefine.getNodeId());
			
			jsonArray.add(jsonObject);
		}
		
		return jsonArray;
	}
    
	/**
	 * 构建并返回流程定义的节点信息json数组
	 * @param bpmNodeList
	 * @param nodesJsonArray
	 * @param parentNode
	 */
    @SuppressWarnings("unchecked")
	private static JSONArray buildNodeJsonArray(List<IBpmNodeDefine> bpmNodeList, JSONArray nodesJsonArray, IBpmNodeDefine parentNode) {
		// Recursive calls for subprocesses pass the caller's array in, so all nodes at every depth
		// end up in one flat list.
		if (nodesJsonArray == null) {
			nodesJsonArray = new JSONArray();
		}

		for (IBpmNodeDefine bpmNode : bpmNodeList) {

			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("node_name", bpmNode.getName());
			// node_type holds the node's own type key here, but fillServiceTaskNode may replace it
			// with a type chosen from the plugin title.
			jsonObject.accumulate("node_type", bpmNode.getType().getKey());// 流程节点扩展属性
			jsonObject.accumulate("id", bpmNode.getNodeId());
			// parentId links a node to its enclosing subprocess; top-level nodes get null.
			jsonObject.accumulate("parentId", BeanUtils.isEmpty(parentNode) ? null : parentNode.getNodeId());

			switch (bpmNode.getType()) {
			case USERTASK://人员任务节点
				fillUserTaskNode(bpmNode, jsonObject);
				break;
			case SIGNTASK://会签任务节点
				// Sign tasks first get every user-task field, then add their sign rule and
				// privileges on top.
				fillUserTaskNode(bpmNode, jsonObject);
				// 会签规则
				SignNodeDefine signNodeDefine = (SignNodeDefine) bpmNode;
				SignRule signRule = signNodeDefine.getSignRule();
				JSONObject signRuleJson = new JSONObject();
				// A missing rule is replaced with a new SignRule so the four fields can still be
				// read; the values then come from that class's defaults.
				if(BeanUtils.isEmpty(signRule)){
					signRule = new SignRule();
				}
				signRuleJson.accumulate("decideType", signRule.getDecideType().getKey());
				signRuleJson.accumulate("followMode", signRule.getFollowMode().getKey());
				signRuleJson.accumulate("voteType", signRule.getVoteType().getKey());
				signRuleJson.accumulate("voteAmount", signRule.getVoteAmount());
				jsonObject.accumulate("signRule", signRuleJson);
				// 权限
				List<PrivilegeItem> privilegeList = signNodeDefine.getPrivilegeList();
				// An empty privilege list is written as null rather than an empty object.
				jsonObject.accumulate("privileges", BeanUtils.isEmpty(privilegeList) ? null : buildPrivilegeJson(privilegeList));
				break;
			case EXCLUSIVEGATEWAY://排他网关
				// Each outgoing path becomes one condition entry, with extra vote-result options
				// when an incoming node is a sign task.
				jsonObject.accumulate("conditions", buildConditionArray(bpmNode));
				break;
			case SUBPROCESS://子流程节点
				// 子流程内的节点追加到同一数组，父节点为当前节点
				buildNodeJsonArray(((SubProcNodeDefine) bpmNode).getBpmChildProcDefine().getBpmNodeDefineList(), nodesJsonArray, bpmNode);
				break;
			case SCRIPTTASK://内置脚本
				// Only the script text is exposed, under "scripts.node"; a missing plugin
				// definition leaves the node without a scripts key.
				ScriptNodePluginDefine scriptNodePluginDefine = (ScriptNodePluginDefine) ((AutoTaskDefine) bpmNode).getAutoTaskBpmPluginDefine();
				if(!BeanUtils.isEmpty(scriptNodePluginDefine)){
					JSONObject scriptJson = new JSONObject();
					scriptJson.accumulate("node", scriptNodePluginDefine.getScript());
					jsonObject.accumulate("scripts", scriptJson);
				}
				break;
			case CALLACTIVITY://子流程
				CallActivityNodeDefine callActivityNodeDefine = (CallActivityNodeDefine) bpmNode;
				String flowKey = callActivityNodeDefine.getFlowKey();
				// The called definition is looked up by key only to show its name; if none is
				// found flowName stays "".
				BpmDefineRepository bpmDefineRepository = AppUtil.getBean(BpmDefineRepository.class);
				BpmDefinePo defPo = bpmDefineRepository.getByDefKey(flowKey);
				String flowName = "";
				if(BeanUtils.isNotEmpty(defPo)){
					flowName = defPo.getName();
				}
				JSONObject callActivityJson = new JSONObject();
				callActivityJson.accumulate("flowKey", callActivityNodeDefine.getFlowKey());
				callActivityJson.accumulate("flowName", flowName);
				callActivityJson.accumulate("isParallel", callActivityNodeDefine.isParallel());
				callActivityJson.accumulate("supportMuliInstance", callActivityNodeDefine.supportMuliInstance());
				jsonObject.accumulate("callActivity", callActivityJson);
				break;
			case INCLUSIVEGATEWAY://非排他网关
				jsonObject.accumulate("conditions", buildConditionArray(bpmNode));
				break;
			case SERVICETASK://内置服务
				// Service and receive tasks share one filler, which picks the real kind from the
				// plugin context title rather than from the node type.
				fillServiceTaskNode(bpmNode, jsonObject);
				break;
			case RECEIVETASK://消息中断
				fillServiceTaskNode(bpmNode, jsonObject);
				break;
			case START://开始节点
				//流程脚本列表
				jsonObject.accumulate("scripts", buildScriptJson(bpmNode));
				jsonObject.accumulate("buttons", buildButtonArray(bpmNode));
				break;
			case END://结束节点
				//流程脚本列表
				jsonObject.accumulate("scripts", buildScriptJson(bpmNode));
				break;
			default:
				break;
			}

			// A node is added even when its type matches no case, carrying only name, type, id and
			// parentId.
			nodesJsonArray.add(jsonObject);
		}
		
		return nodesJsonArray;
	}
    
    /**
     * 填充人员任务节点
     * 
     * @param bpmNode
     * @param jsonObject
     */
	private static void fillUserTaskNode(IBpmNodeDefine bpmNode, JSONObject jsonObject) {
		// Assignment rules are stored as a JSON string on the plugin context; a missing context or
		// blank string gives an empty "users" array.
		UserAssignPluginContext userAssignPluginContext = (UserAssignPluginContext) bpmNode.getPluginContext(UserAssignPluginContext.class);
		JSONArray userAssignRules;
		if (BeanUtils.isEmpty(userAssignPluginContext)) {
			userAssignRules = new JSONArray();
		} else {
			String userAssignJson = userAssignPluginContext.getJson();
			if(StringUtil.isEmpty(userAssignJson)){
				userAssignRules = new JSONArray();
			}else{
				userAssignRules = JSONArray.fromObject(userAssignJson);	// 反序列为对象
			}
		}
		jsonObject.accumulate("users", userAssignRules);// 节点审批人配置
		// Node forms look up rights by definition id, node id and type "node", keeping them apart
		// from the global and instance rights.
		jsonObject.accumulate("form", buildFormJson(bpmNode.getBpmProcDefine().getProcDefineId(), bpmNode.getNodeId(), "node", bpmNode.getForm()));// 人工任务节点的流程图中任务表单配置
		jsonObject.accumulate("scripts", buildScriptJson(bpmNode));//流程脚本列表
		jsonObject.accumulate("buttons", buildButtonArray(bpmNode));//按钮脚本列表
		//解析跳转规则
		UserTaskNodeDefine userNode = (UserTaskNodeDefine) bpmNode;
		jsonObject.accumulate("jumpRules", BeanUtils.isNotEmpty(userNode.getJumpRuleList()) ? JSONArray.fromObject(userNode.getJumpRuleList()) : new JSONArray());// 返回跳转规则
		
		//获取任务提醒信息
		String procDefId = bpmNode.getBpmProcDefine().getProcDefineId();
		String procNodeId = bpmNode.getNodeId();
		BpmTaskReminderRepository bpmTaskReminderRepository = AppUtil.getBean(BpmTaskReminderRepository.class);
		// Reminders and trigger flows below are loaded by definition id plus node id, one pair of
		// queries per user or sign task.
		List taskReminders=bpmTaskReminderRepository.findByDefIdAndNodeId(procDefId, procNodeId);
		JSONArray reminderArray;
		if(BeanUtils.isEmpty(taskReminders)){
			reminderArray = new JSONArray();
		}else{
			reminderArray = JSONArray.fromObject(taskReminders);
		}
		jsonObject.accumulate("reminders", reminderArray);// 返回任务提醒
		
		//获取触发流程数据
		BpmTrigerFlowRepository bpmTrigerFlowRepository = AppUtil.getBean(BpmTrigerFlowRepository.class);
		List flowPos=bpmTrigerFlowRepository.findByDefIdAndNodeId(procDefId, procNodeId);
		JSONArray flowArray;
		if(BeanUtils.isEmpty(flowPos)){
			flowArray = new JSONArray();
		}else{
			// The loaded list is passed through BpmTrigerFlowBuilder before serialization, so any
			// changes it makes to the items appear in the output.
			BpmTrigerFlowBuilder.build(flowPos);
			flowArray = JSONArray.fromObject(flowPos);
		}
		jsonObject.accumulate("trigerFlows", flowArray);
		//获取单独配置的流程通知渲染节点
		ProcNotifyPluginContext procNotifyPluginContext = ((ProcNotifyPluginContext)bpmNode.getPluginContext(ProcNotifyPluginContext.class));
		JSONArray procNotifys = new JSONArray();
		if (!BeanUtils.isEmpty(procNotifyPluginContext)) {
			String procNotifyJson = procNotifyPluginContext.getJson();
			if(StringUtil.isEmpty(procNotifyJson)){
				jsonObject.accumulate("procNotify", procNotifys);
			}else{
				procNotifys = JSONArray.fromObject(procNotifyJson);
				if (JsonUtil.isEmpty(procNotifys)) {
					procNotifys = new JSONArray();
				}
				jsonObject.accumulate("procNotify", procNotifys);
			}
		} else {
			jsonObject.accumulate("procNotify", procNotifys);
		}
		
		// 用于给人员任务节点的基础属性配置提供是否有外出网关的标识
		List<IBpmNodeDefine> outgoingNodeList = bpmNode.getOutgoingNodeList();
		boolean hasMoreOutgoingNodes;
		// In both branches the flag ends up true only with two or more outgoing nodes; a single
		// outgoing node, gateway or not, gives false.
		if(outgoingNodeList.size() == 1){
			NodeType nodeType = outgoingNodeList.get(0).getType();
			if(NodeType.EXCLUSIVEGATEWAY.equals(nodeType) || NodeType.INCLUSIVEGATEWAY.equals(nodeType) || NodeType.PARALLELGATEWAY.equals(nodeType)) {
				hasMoreOutgoingNodes = false;
			} else{
				hasMoreOutgoingNodes = outgoingNodeList.size() > 1;
			}
		} else{
			hasMoreOutgoingNodes = outgoingNodeList.size() > 1;
		}
		// 【修改跳转方式为select】
		// 节点基础属性配置（目前仅用于人员任务节点）
		NodeAttributes nodeAttributes = bpmNode.getLocalProperties();
		// Changes the node's own attributes before they are serialized at the end, e.g. two
		// outgoing nodes with jump type "common" are written out as "select" with the path hidden.
		if(hasMoreOutgoingNodes && "common".equals(nodeAttributes.getJumpType())){//流转方式配置为常规、但真实流转属性是多个流出时，强制为可选
			nodeAttributes.setJumpType("select");
			nodeAttributes.setHidePath(true);
		}
		jsonObject.accumulate("withOutGateway", hasMoreOutgoingNodes);
		// Serialized after the possible change above, so the output reflects the adjusted jump
		// type.
		jsonObject.accumulate("attributes", JSONObject.fromObject(bpmNode.getLocalProperties()));
		
	}

	/**
	 * 填充服务任务节点
	 * 
	 * @param bpmNode
	 * @param jsonObject
	 */
	@SuppressWarnings("unchecked")
	private static void fillServiceTaskNode(IBpmNodeDefine bpmNode, JSONObject jsonObject) {
		// Without a plugin context the node keeps only its basic fields and its original
		// node_type.
		IBpmPluginContext context =((AutoTaskDefine) bpmNode).getAutoTaskBpmPluginContext();
		if(BeanUtils.isEmpty(context)){
			return;
		}
		String title = context.getTitle();
		// title selects the branch: the message key, the script key, or anything else, which is
		// treated as a web service.
		if(title.equals(ServiceTaskType.MESSAGE.getKey())){
			MessagePluginDefine bpmPluginDefine = (MessagePluginDefine) ((AutoTaskDefine) bpmNode).getAutoTaskBpmPluginDefine();
			if(BeanUtils.isEmpty(bpmPluginDefine)){
				return;
			}
			MessagePluginContext messagePluginContext = (MessagePluginContext) bpmNode.getPluginContext(MessagePluginContext.class);
			String messageJson = messagePluginContext.getJson();
			// put replaces the node_type set earlier, whereas accumulate would turn the existing
			// key into an array.
			jsonObject.put("node_type", NodeType.RECEIVETASK.getKey());
			if(StringUtil.isEmpty(messageJson)){
				return;
			}
			// Every top-level key of the stored message JSON is copied onto the node object; a key
			// already present there becomes an array under accumulate.
			JSONObject fromObject = JSONObject.fromObject(messageJson);
			Iterator<String> keys = fromObject.keys();
			while(keys.hasNext()){
				String key = keys.next();
				Object object = fromObject.get(key);
				jsonObject.accumulate(key, object);
			}
			return;
		}else if(title.equals(ServiceTaskType.SCRIPT.getKey())){
			ScriptNodePluginDefine bpmPluginDefine = (ScriptNodePluginDefine) ((AutoTaskDefine) bpmNode).getAutoTaskBpmPluginDefine();
			if(BeanUtils.isEmpty(bpmPluginDefine)){
				return;
			}
			// Written as a script task with the same "scripts.node" shape used for SCRIPTTASK
			// nodes.
			jsonObject.put("node_type", NodeType.SCRIPTTASK.getKey());
			JSONObject scriptJson = new JSONObject();
			scriptJson.accumulate("node", bpmPluginDefine.getScript());
			jsonObject.accumulate("scripts", scriptJson);
			return;
		}else{
			WebServiceNodePluginDefine bpmPluginDefine = (WebServiceNodePluginDefine) ((AutoTaskDefine) bpmNode).getAutoTaskBpmPluginDefine();
			if(BeanUtils.isEmpty(bpmPluginDefine)){
				return;
			}
			WebServicePluginContext webServicePluginContext = (WebServicePluginContext) bpmNode.getPluginContext(WebServicePluginContext.class);
			String wsCfg = webServicePluginContext.getJson();
			jsonObject.put("node_type", NodeType.SERVICETASK.getKey());
			if(StringUtil.isEmpty(wsCfg)){
				return;
			}
			JSONObject fromObject = JSONObject.fromObject(wsCfg);
			// Unlike the message branch, the web service configuration is nested whole under
			// "serviceJson".
			jsonObject.accumulate("serviceJson", fromObject);
		}
	}

	/**
	 * 构建权限JSON字符串
	 * 
	 * @param privileges
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static JSONObject buildPrivilegeJson(List<PrivilegeItem> privileges) {

		Map mapJsonInput = new HashMap(); 
		
		if (BeanUtils.isEmpty(privileges)) {
			return JSONObject.fromObject("{}");
		}

		for (PrivilegeItem item : privileges) {
			JsonConfig jsonConfig = new JsonConfig();
			// A missing rule list is replaced on the item itself with an empty list, so the
			// definition object is changed as a side effect.
			if (BeanUtils.isEmpty(item.getUserRuleList())) {
				item.setUserRuleList(new ArrayList<>());
			}
			// The JsonConfig is set up for this item's rule list before serializing, and each item
			// gets its own config.
			UserAssignRuleParser.handJsonConfig(jsonConfig, item.getUserRuleList());// 处理类型转换器
			JSON rules = JSONSerializer.toJSON(item.getUserRuleList(), jsonConfig);// 将对象转换为json格式
			// Items are keyed by privilege mode, so two items with the same mode leave only the
			// last one's rules.
			mapJsonInput.put(item.getPrivilegeMode().getKey(), rules);
		}
		
		JSONObject result = JSONObject.fromObject(mapJsonInput);
		
		return result;
	}

	/**
	 * 构建按钮列表json串
	 * @param bpmNode
	 * @return
	 */
	@SuppressWarnings({ "unchecked" })
	private static JSONArray buildButtonArray(IBpmNodeDefine bpmNode) {
		List<Button> buttons = bpmNode.getButtonList();
		// Default buttons for this node type supply display names keyed by alias.
		Map<String, Button> defaultBtns = BpmButtonConfig.getButtonMap(bpmNode.getType());
		JSONArray jsonArray = new JSONArray();
		if (BeanUtils.isEmpty(buttons)) {
			return jsonArray;
		}

		//增加回显时，按钮别名换成中文---》需要增加一个name属性
		for (Button button : buttons) {
			Button defaultButton = defaultBtns.get(button.getAlias());
			// A button whose alias has a default gets that default's name, otherwise the alias
			// itself, e.g. an unknown alias "x" shows as "x".
			String name = BeanUtils.isNotEmpty(defaultButton) ? defaultButton.getName() : button.getAlias();
			button.setAliasName(name);
			jsonArray.add(JSONObject.fromObject(button));
		}
		
		return jsonArray;
	}

	/**
     * 构建跳转条件json串
     * @param bpmNode
     * @return
     */
    private static JSONArray buildConditionArray(IBpmNodeDefine bpmNode) {
        // Both maps are keyed by the id of the outgoing target node, so each entry below reads its
        // condition by that id.
        Map<String, String> conditionMap = bpmNode.getConditionMap();
        Map<String, String> conditionDisplayMap = bpmNode.getConditionDisplayMap();
        List<IBpmNodeDefine> incomings = bpmNode.getIncomeNodeList();
        List<IBpmNodeDefine> outgoings = bpmNode.getOutgoingNodeList();
        JSONArray jsonArray = new JSONArray();
        for (IBpmNodeDefine outgoing : outgoings) {
            String nodeId = outgoing.getNodeId();
            JSONObject object = new JSONObject();
            object.accumulate("id", nodeId);
            object.accumulate("name", outgoing.getName());
            // A target with no stored condition gets whatever get returns for a missing key, which
            // is null.
            object.accumulate("value", conditionMap.get(nodeId));
            object.accumulate("display", conditionDisplayMap.get(nodeId));
            // 添加子条件
            JSONArray subArray = new JSONArray();
            // Vote options are built from the gateway's incoming sign tasks and repeated under
            // every outgoing entry.
            for (IBpmNodeDefine incoming : incomings) {
            	NodeType nodeType = incoming.getType();
				if (NodeType.SIGNTASK.getKey().equals(nodeType.getKey())) {
					JSONObject yesJson = new JSONObject();
					// The option id is an expression text, e.g. for sign task T1 it reads
					// signResult_T1 == "<agree key>", with the oppose key in the second option.
					yesJson.accumulate("id", "signResult_" + incoming.getNodeId() + " == \"" + NodeStatus.AGREE.getKey() + "\"");
					yesJson.accumulate("name", "[" + incoming.getName() + "]投票通过");
					subArray.add(yesJson);

					JSONObject noJson = new JSONObject();
					noJson.accumulate("id", "signResult_" + incoming.getNodeId() + " == \"" + NodeStatus.OPPOSE.getKey() + "\"");
					noJson.accumulate("name", "[" + incoming.getName() + "]投票不通过");
					subArray.add(noJson);
				}
            }
            // "sign" is added only when at least one incoming node is a sign task.
            if(subArray.size() > 0){
            	object.accumulate("sign", subArray);
            }
            jsonArray.add(object);
        }

        return jsonArray;
    }

    /**
     * 构建脚本列表返回json串。
     * 
     * @param bpmNode
     * @return
     */
    private static JSONObject buildScriptJson(IBpmNodeDefine bpmNode) {
        Map<ScriptType, String> scripts = bpmNode.getScriptMap();
        JSONObject result = new JSONObject();
        // Keys are copied into an array first, then each script is stored under its trigger type
        // key; order follows the map's key set.
        ScriptType[] triggerTypes = scripts.keySet().toArray(new ScriptType[] {});
        for (ScriptType triggerType : triggerTypes) {
            result.accumulate(triggerType.getKey(), scripts.get(triggerType));
        }
        return result;
    }

    /**
     * 构建表单json串
     * @param form
     * @return
     */
	private static JSONObject buildFormJson(String defId, String nodeId, String rightsType, IForm form) {
		JSONObject formJson = new JSONObject();
		// A missing form yields an empty object, and then no rights lookup is made.
		if (BeanUtils.isEmpty(form)) {
			return formJson;
		}

		formJson.accumulate("type", form.getType().value());
		formJson.accumulate("version", form.getVersion());
		formJson.accumulate("mobileVersion", form.getMobileVersion());
		formJson.accumulate("formValue", form.getFormValue());
		formJson.accumulate("mobileValue", form.getMobileValue());
		formJson.accumulate("name", form.getName());
		formJson.accumulate("mobileName", form.getMobileName());
		formJson.accumulate("editUrl", form.getEditUrl());
		BpmFormRightsRepository formRightsRepo = AppUtil.getBean(BpmFormRightsRepository.class); 
		// The rights record is matched on all three values; none found writes null for
		// editFormRights.
		BpmFormRightsPo formRightsPo= formRightsRepo.getByDefIdAndNodeIdAndRightsType(defId, nodeId, rightsType);
		formJson.accumulate("editFormRights", BeanUtils.isEmpty(formRightsPo)?null:formRightsPo.getPermission());
		formJson.accumulate("mobileUrl", form.getMobileUrl());
		formJson.accumulate("templateId", form.getTemplateId());
		formJson.accumulate("templateName", form.getTemplateName());

		return formJson;
	}

	/**
	 * 构建流程活动json字符串
	 * 
	 * @param list
	 * @return
	 */
    @SuppressWarnings("unchecked")
	private static JSONObject buildFormOpinionJson(List<ProcFormOpinion> list) {
    	JSONObject json = new JSONObject();
    	
    	if(BeanUtils.isEmpty(list)){
    		return json;
    	}
    	
		for (ProcFormOpinion opinion : list) {
			// Maps opinion name to node id; element replaces an existing key, so opinions with the
			// same name keep the last node id.
			json.element(opinion.getName(), opinion.getNodeId());
		}
		
		return json;
	}

	/**
	 * 构建流程数据json字符串
	 * 
	 * @param extendDefine 流程业务数据
	 * @return
	 */
    private static JSONObject buildBoJson(BpmProcExtendDefine extendDefine) {
    	JSONObject json = new JSONObject();
    	
		ProcBoDefine boDefine = extendDefine.getBoDefine();
		
		// 默认数据
		String saveMode = "table";
		String name = "";
		String code = "";
		Integer version = 0;
		if (BeanUtils.isNotEmpty(boDefine)) {
			// isSaveTable picks "table", otherwise "instance".
			saveMode = boDefine.isSaveTable() ? "table" : "instance";
			name = boDefine.getName();
			code = boDefine.getKey();
			version = boDefine.getVersion();
		}
		
		json.accumulate("saveMode", saveMode);
		// code, name and version are written only when the code is not blank, so a bound object
		// without a key shows only saveMode.
		if(StringUtil.isNotBlank(code)){
			json.accumulate("code", code);
			json.accumulate("name", name);
			json.accumulate("version", version);
		}

		return json;
	}
}
