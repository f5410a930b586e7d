/*
 * Builds a runtime process definition from parsed BPMN. Process-level JSON settings go into a new
 * extend definition, and then every flow element becomes a node: sub-processes are built
 * recursively into child definitions, and sequence flows are turned into incoming and outgoing
 * links with conditions. Each setting is an extension element in a fixed namespace whose text is
 * JSON. It is found by getSetting, then either bound to a typed object by read or parsed into a
 * plugin context by plugin. A missing or blank setting is skipped, so the target keeps its default
 * value.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;
import com.lc.ibps.bpmn.api.model.node.AutoTaskDefine;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.CallActivityNodeDefine;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.api.model.node.SubProcNodeDefine;
import com.lc.ibps.bpmn.api.model.node.UserTaskNodeDefine;
import com.lc.ibps.bpmn.core.xml.element.CallActivity;
import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.core.xml.element.EndEvent;
import com.lc.ibps.bpmn.core.xml.element.ExclusiveGateway;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;
import com.lc.ibps.bpmn.core.xml.element.FlowElementsContainer;
import com.lc.ibps.bpmn.core.xml.element.InclusiveGateway;
import com.lc.ibps.bpmn.core.xml.element.MultiInstanceLoopCharacteristics;
import com.lc.ibps.bpmn.core.xml.element.ParallelGateway;
import com.lc.ibps.bpmn.core.xml.element.Process;
import com.lc.ibps.bpmn.core.xml.element.ReceiveTask;
import com.lc.ibps.bpmn.core.xml.element.ScriptTask;
import com.lc.ibps.bpmn.core.xml.element.SequenceFlow;
import com.lc.ibps.bpmn.core.xml.element.StartEvent;
import com.lc.ibps.bpmn.core.xml.element.SubProcess;
import com.lc.ibps.bpmn.core.xml.element.UserTask;
import com.lc.ibps.bpmn.model.define.BpmForm;
import com.lc.ibps.bpmn.model.define.BpmProcDefine;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.model.define.BpmVariableDefine;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;
import com.lc.ibps.bpmn.plugin.execution.message.context.MessagePluginContext;
import com.lc.ibps.bpmn.plugin.execution.message.def.MessagePluginDefine;
import com.lc.ibps.bpmn.plugin.execution.procnotify.context.ProcNotifyPluginContext;
import com.lc.ibps.bpmn.plugin.execution.script.context.ScriptNodePluginContext;
import com.lc.ibps.bpmn.plugin.execution.script.def.ScriptNodePluginDefine;
import com.lc.ibps.bpmn.plugin.execution.webservice.context.WebServicePluginContext;
import com.lc.ibps.bpmn.plugin.execution.webservice.def.WebServiceNodePluginDefine;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.w3c.dom.Element;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * 由BPMN元素及其扩展元素中的IBPS设置构建流程定义与节点。<br>
 * 设置为命名空间 http://www.bpmhome.cn/bpm 下的元素，其文本为JSON，字段名即所填对象的属性名。
 */
public enum BpmProcDefineHandler {
	/**
	 * Single stateless instance; all shared state is held in static final fields.
	 */
	INSTANCE;

	/**
	 * A setting counts only when its element has exactly this namespace URI together with the
	 * expected local name.
	 */
	private static final String NS = "http://www.bpmhome.cn/bpm";
	/**
	 * Unknown JSON fields are ignored, so extra keys do not fail parsing. The abstract type
	 * mapping lets List<IBpmVariableDefine> deserialize into BpmVariableDefine objects.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.registerModule(new SimpleModule().addAbstractTypeMapping(IBpmVariableDefine.class, BpmVariableDefine.class));
	/**
	 * Shared by the process "form" and "instForm" settings and by each node's "form" setting.
	 */
	private static final TypeReference<BpmForm> FORM = new TypeReference<BpmForm>() {
	};

	/**
	 * 读取流程的设置和节点（含嵌入式子流程内的节点）。
	 */
	public void handleBpmProcDefine(BpmProcDefine bpmProcDefine, Definitions definitions, Process process) {
		// Must be set on bpmProcDefine before handleFlowElements runs, because createNode hands
		// this same object to every sub-process child definition.
		BpmProcExtendDefine extendDefine = new BpmProcExtendDefine();
		// Each read leaves its extendDefine field untouched when the setting is absent.
		read(process, "attributes", new TypeReference<Map<String, Object>>() {
		}, extendDefine::setExtendAttributes);
		read(process, "form", FORM, extendDefine::setGlobalForm);
		read(process, "instForm", FORM, extendDefine::setInstForm);
		read(process, "bo", new TypeReference<ProcBoDefine>() {
		}, extendDefine::setBoDefine);
		read(process, "formOpinions", new TypeReference<List<ProcFormOpinion>>() {
		}, extendDefine::setFormOpinionList);
		read(process, "variables", new TypeReference<List<IBpmVariableDefine>>() {
		}, extendDefine::setVarList);
		plugin(process, "procNotify", ProcNotifyPluginContext::new, extendDefine::addBpmPluginContext);
		bpmProcDefine.setBpmProcExtendDefine(extendDefine);
		handleFlowElements(bpmProcDefine, process);
	}

	/**
	 * 构建容器直属的节点，再按连线连接流入、流出节点并记下条件。
	 */
	private void handleFlowElements(BpmProcDefine bpmProcDefine, FlowElementsContainer container) {
		// Holds only the nodes of this container, in document order; flows are resolved against
		// it, so a flow cannot reach a node inside a nested sub-process.
		Map<String, BaseNodeDefine> nodeMap = new LinkedHashMap<String, BaseNodeDefine>();
		// Flows are collected first and linked only after every node exists, so a flow may come
		// before its nodes in the document.
		List<SequenceFlow> flows = new ArrayList<SequenceFlow>();
		for (FlowElement element : container.getFlowElement()) {
			if (element instanceof SequenceFlow) {
				flows.add((SequenceFlow) element);
				continue;
			}
			// For a SubProcess this call builds the whole child definition first, and the child's
			// nodes go into the child's list, not this one.
			BaseNodeDefine node = createNode(bpmProcDefine, element);
			node.setBpmProcDefine(bpmProcDefine);
			handleNode(node, element);
			// A repeated id replaces the earlier node in the map, but both nodes stay in the
			// definition's node list.
			nodeMap.put(node.getNodeId(), node);
			bpmProcDefine.getBpmNodeDefineList().add(node);
		}

		for (SequenceFlow flow : flows) {
			BaseNodeDefine source = nodeMap.get(flow.getSourceRef());
			BaseNodeDefine target = nodeMap.get(flow.getTargetRef());
			if (source == null || target == null) {
				throw new BaseException("连线[" + flow.getId() + "]的起点或终点节点不存在！");
			}
			// Links are added in both directions, so each node sees its neighbours through both
			// lists.
			source.getOutgoingNodeList().add(target);
			target.getIncomeNodeList().add(source);
			// The condition is trimmed, and a blank one counts as no condition. A second flow to
			// the same target overwrites the first flow's entries, and the display entry is the
			// flow's name, which may be null.
			String condition = flow.getConditionExpression() == null ? null : flow.getConditionExpression().trim();
			if (StringUtil.isNotEmpty(condition)) {
				source.getConditionMap().put(target.getNodeId(), condition);
				source.getConditionDisplayMap().put(target.getNodeId(), flow.getName());
			}
		}
	}

	private BaseNodeDefine createNode(BpmProcDefine bpmProcDefine, FlowElement element) {
		String id = element.getId();
		String name = element.getName();
		if (element instanceof StartEvent) {
			return new BaseNodeDefine(id, name, NodeType.START);
		}
		if (element instanceof EndEvent) {
			return new BaseNodeDefine(id, name, NodeType.END);
		}
		if (element instanceof ExclusiveGateway) {
			return new BaseNodeDefine(id, name, NodeType.EXCLUSIVEGATEWAY);
		}
		if (element instanceof InclusiveGateway) {
			return new BaseNodeDefine(id, name, NodeType.INCLUSIVEGATEWAY);
		}
		if (element instanceof ParallelGateway) {
			return new BaseNodeDefine(id, name, NodeType.PARALLELGATEWAY);
		}
		// A multi-instance user task becomes a sign node; it is parallel unless the loop is marked
		// sequential.
		if (element instanceof UserTask) {
			// 带多实例的人员任务为会签
			MultiInstanceLoopCharacteristics loop = ((UserTask) element).getMultiInstanceLoopCharacteristics();
			return loop == null ? new UserTaskNodeDefine(id, name) : new SignNodeDefine(id, name, !loop.isSequential());
		}
		if (element instanceof SubProcess) {
			// The child reuses the parent's definition id and extend definition object, and takes
			// the element id and name as its key and name.
			BpmProcDefine child = new BpmProcDefine();
			child.setProcDefineId(bpmProcDefine.getProcDefineId());
			child.setProcDefineKey(id);
			child.setProcDefineName(name);
			child.setBpmProcExtendDefine(bpmProcDefine.getBpmProcExtendDefine());
			handleFlowElements(child, (SubProcess) element);
			return new SubProcNodeDefine(id, name, child);
		}
		if (element instanceof CallActivity) {
			MultiInstanceLoopCharacteristics loop = ((CallActivity) element).getMultiInstanceLoopCharacteristics();
			// Multi-instance is on whenever a loop is present; parallel also requires the loop not
			// to be sequential.
			return new CallActivityNodeDefine(id, name, ((CallActivity) element).getCalledElement(), loop != null, loop != null && !loop.isSequential());
		}
		if (element instanceof ScriptTask) {
			AutoTaskDefine node = new AutoTaskDefine(id, name, NodeType.SCRIPTTASK);
			// The script text comes straight from the BPMN script element.
			node.setAutoTask(new ScriptNodePluginContext(), new ScriptNodePluginDefine(((ScriptTask) element).getScript()));
			return node;
		}
		// 其余为服务任务和接收任务：其插件由消息或WebService设置给出
		AutoTaskDefine node = new AutoTaskDefine(id, name, element instanceof ReceiveTask ? NodeType.RECEIVETASK : NodeType.SERVICETASK);
		// When neither setting is present, the node gets no auto task. When both are present,
		// setAutoTask is called twice: first with the message context, then with the web service
		// context.
		plugin(element, "message", MessagePluginContext::new, c -> node.setAutoTask(c, new MessagePluginDefine()));
		plugin(element, "webService", WebServicePluginContext::new, c -> node.setAutoTask(c, new WebServiceNodePluginDefine()));
		return node;
	}

	/**
	 * Applies the node-level settings. Sign nodes are also user task nodes, so they receive
	 * jumpRules as well as their own signRule and privileges.
	 */
	private void handleNode(BaseNodeDefine node, FlowElement element) {
		read(element, "attributes", new TypeReference<NodeAttributes>() {
		}, node::setLocalProperties);
		read(element, "form", FORM, node::setForm);
		read(element, "scripts", new TypeReference<Map<ScriptType, String>>() {
		}, node::setScriptMap);
		read(element, "buttons", new TypeReference<List<Button>>() {
		}, node::setButtonList);
		// The user-assign context is taken from the Spring container rather than built with new
		// like the other contexts.
		plugin(element, "userAssign", () -> AppUtil.getBean(UserAssignPluginContext.class), node::addPluginContext);
		plugin(element, "procNotify", ProcNotifyPluginContext::new, node::addPluginContext);
		if (node instanceof UserTaskNodeDefine) {
			read(element, "jumpRules", new TypeReference<List<Map<String, Object>>>() {
			}, ((UserTaskNodeDefine) node)::setJumpRuleList);
		}
		if (node instanceof SignNodeDefine) {
			SignNodeDefine signNode = (SignNodeDefine) node;
			// When the setting is absent, the sign rule stays null; fields missing from its JSON
			// keep SignRule's defaults.
			read(element, "signRule", new TypeReference<SignRule>() {
			}, signNode::setSignRule);
			read(element, "privileges", new TypeReference<List<PrivilegeItem>>() {
			}, signNode::setPrivilegeList);
		}
	}

	/**
	 * 有该设置时，将其JSON读为给定类型的对象交给 setter。
	 */
	private <T> void read(FlowElement element, String name, TypeReference<T> type, Consumer<T> setter) {
		String json = getSetting(element, name);
		if (json == null) {
			return;
		}
		try {
			// Parse errors are rethrown as BaseException naming the element id and the setting, so
			// a bad definition reports where the fault is.
			setter.accept(MAPPER.readValue(json, type));
		} catch (JsonProcessingException e) {
			throw new BaseException("元素[" + element.getId() + "]的设置[" + name + "]格式错误：" + e.getOriginalMessage());
		}
	}

	/**
	 * 有该设置时，由它构建插件上下文交给 consumer。
	 */
	private <T extends AbstractBpmPluginContext> void plugin(FlowElement element, String name, Supplier<T> factory, Consumer<T> consumer) {
		String json = getSetting(element, name);
		if (json != null) {
			T context = factory.get();
			context.parse(json);
			consumer.accept(context);
		}
	}

	/**
	 * 元素的扩展元素中名为 name 的IBPS设置文本；没有或为空时返回 null。
	 */
	private String getSetting(FlowElement element, String name) {
		// An element without extension elements has no settings.
		if (element.getExtensionElements() == null) {
			return null;
		}
		for (Element setting : element.getExtensionElements().getAny()) {
			// The first matching setting wins, and any later duplicate is ignored.
			if (NS.equals(setting.getNamespaceURI()) && name.equals(setting.getLocalName())) {
				String text = setting.getTextContent().trim();
				// Whitespace-only text is treated the same as a missing setting.
				return text.isEmpty() ? null : text;
			}
		}
		return null;
	}
}
