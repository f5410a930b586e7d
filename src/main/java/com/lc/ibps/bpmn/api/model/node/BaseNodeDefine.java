/*
 * Holds the definition of one process node, built by the definition handler: id, name and type are
 * fixed at construction, while the owning process, form, attributes, buttons, scripts and plugin
 * contexts are set afterwards. Links to other nodes are kept as live lists of incoming and
 * outgoing nodes, and conditions as maps keyed by the target node id. Callers fill these
 * collections through the getters, because there are no setters for them.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 节点定义，直接用于开始、结束和网关节点，也是其他节点的基类。
 */
public class BaseNodeDefine implements IBpmNodeDefine {
	private final String nodeId;
	private final String name;
	private final NodeType type;
	private IBpmProcDefine<?> bpmProcDefine;
	private IForm form;
	/**
	 * Starts as an empty NodeAttributes, so getLocalProperties is non-null until a caller sets it
	 * to null.
	 */
	private NodeAttributes localProperties = new NodeAttributes();
	/**
	 * Stays null until setButtonList is called, so readers must handle a node that has no buttons
	 * setting.
	 */
	private List<Button> buttonList;
	/**
	 * Insertion-ordered by default, but setScriptMap replaces the whole map, so the order is then
	 * whatever the caller's map gives.
	 */
	private Map<ScriptType, String> scriptMap = new LinkedHashMap<ScriptType, String>();
	/**
	 * Plugin contexts in the order they were added; getPluginContext searches them in this order.
	 */
	private final List<IBpmPluginContext> pluginContextList = new ArrayList<IBpmPluginContext>();
	private final List<IBpmNodeDefine> incomeNodeList = new ArrayList<IBpmNodeDefine>();
	private final List<IBpmNodeDefine> outgoingNodeList = new ArrayList<IBpmNodeDefine>();
	/**
	 * Condition expression per outgoing target, keyed by the target node id; a target with no
	 * entry has no condition.
	 */
	private final Map<String, String> conditionMap = new HashMap<String, String>();
	/**
	 * Display text of each condition, under the same keys as conditionMap.
	 */
	private final Map<String, String> conditionDisplayMap = new HashMap<String, String>();

	public BaseNodeDefine(String nodeId, String name, NodeType type) {
		this.nodeId = nodeId;
		this.name = name;
		this.type = type;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getName() {
		return name;
	}

	public NodeType getType() {
		return type;
	}

	public IBpmProcDefine<?> getBpmProcDefine() {
		return bpmProcDefine;
	}

	public void setBpmProcDefine(IBpmProcDefine<?> bpmProcDefine) {
		this.bpmProcDefine = bpmProcDefine;
	}

	/**
	 * Returns the first added context that is an instance of clazz, so a subclass context matches
	 * a lookup by its base class; returns null when none matches.
	 */
	public IBpmPluginContext getPluginContext(Class<?> clazz) {
		for (IBpmPluginContext context : pluginContextList) {
			if (clazz.isInstance(context)) {
				return context;
			}
		}
		return null;
	}

	public void addPluginContext(IBpmPluginContext context) {
		pluginContextList.add(context);
	}

	public IForm getForm() {
		return form;
	}

	public void setForm(IForm form) {
		this.form = form;
	}

	/**
	 * Returns the live list, not a copy; the handler adds to it when it links sequence flows.
	 */
	public List<IBpmNodeDefine> getIncomeNodeList() {
		return incomeNodeList;
	}

	public List<IBpmNodeDefine> getOutgoingNodeList() {
		return outgoingNodeList;
	}

	public NodeAttributes getLocalProperties() {
		return localProperties;
	}

	public void setLocalProperties(NodeAttributes localProperties) {
		this.localProperties = localProperties;
	}

	public List<Button> getButtonList() {
		return buttonList;
	}

	public void setButtonList(List<Button> buttonList) {
		this.buttonList = buttonList;
	}

	public Map<String, String> getConditionMap() {
		return conditionMap;
	}

	public Map<String, String> getConditionDisplayMap() {
		return conditionDisplayMap;
	}

	public Map<ScriptType, String> getScriptMap() {
		return scriptMap;
	}

	public void setScriptMap(Map<ScriptType, String> scriptMap) {
		this.scriptMap = scriptMap;
	}
}
