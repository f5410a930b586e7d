/*
 * Contract for a node in a parsed process definition: its identity and type, owning definition,
 * plugin contexts, form, neighbours on both sides, local attributes, buttons, outgoing conditions
 * and their labels keyed by target node, and scripts keyed by type.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;

import java.util.List;
import java.util.Map;

public interface IBpmNodeDefine {
	String getNodeId();

	String getName();

	NodeType getType();

	/** 所属流程定义（嵌入式子流程内的节点为子流程的定义） */
	IBpmProcDefine<?> getBpmProcDefine();

	/** 取给定类型的插件上下文；没有时返回 null */
	IBpmPluginContext getPluginContext(Class<?> clazz);

	IForm getForm();

	/** 经连线流入的节点（含网关） */
	List<IBpmNodeDefine> getIncomeNodeList();

	/** 经连线流出的节点（含网关） */
	List<IBpmNodeDefine> getOutgoingNodeList();

	NodeAttributes getLocalProperties();

	List<Button> getButtonList();

	/** 流出连线的条件表达式，按目标节点ID */
	Map<String, String> getConditionMap();

	/** 流出连线条件的显示文本（连线名称），按目标节点ID */
	Map<String, String> getConditionDisplayMap();

	Map<ScriptType, String> getScriptMap();
}
