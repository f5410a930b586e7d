/*
 * Static helpers that unmarshal BPMN XML with JAXB, pick its first process, map element ids to
 * elements, and read two flags from the stored process and node definitions.
 */
package com.lc.ibps.bpmn.core.xml;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;
import com.lc.ibps.bpmn.core.xml.element.Process;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * BPMN 流程定义 XML 工具。
 */
public class BpmnXmlUtil {
	/**
	 * Created lazily on first use and then shared by all callers.
	 */
	private static JAXBContext context;

	/**
	 * Synchronized, so concurrent first calls create only one context. JAXBContext can be shared
	 * between threads, but an Unmarshaller cannot, so one is created for each parse.
	 */
	private static synchronized JAXBContext getContext() throws JAXBException {
		if (context == null) {
			context = JAXBContext.newInstance(Definitions.class);
		}
		return context;
	}

	/**
	 * 解析 BPMN XML；XML 为空时返回 null。
	 */
	public static Definitions getDefinitionsByXml(String bpmnXml) throws JAXBException, IOException {
		if (StringUtil.isEmpty(bpmnXml)) {
			return null;
		}
		// The reader is closed automatically after unmarshalling, whether it succeeds or fails.
		try (Reader reader = new StringReader(bpmnXml)) {
			return (Definitions) getContext().createUnmarshaller().unmarshal(reader);
		}
	}

	/**
	 * 取第一个流程；没有时返回 null。
	 */
	public static Process getProcess(Definitions definitions) {
		// Only the first process is used; any further processes in the file are ignored.
		if (definitions == null || definitions.getProcess().isEmpty()) {
			return null;
		}
		return definitions.getProcess().get(0);
	}

	/**
	 * 元素ID到元素的映射（按文档顺序，只含直属元素，不进入子流程）。
	 */
	public static Map<String, FlowElement> getFlowElementMap(List<FlowElement> flowElements) {
		Map<String, FlowElement> map = new LinkedHashMap<String, FlowElement>();
		for (FlowElement element : flowElements) {
			// A repeated id replaces the earlier entry while keeping that entry's original
			// position.
			map.put(element.getId(), element);
		}
		return map;
	}

	/**
	 * 流程属性 skipFirstNode：启动时是否跳过第一个任务节点。
	 */
	public static boolean isSkipFirstNode(String procDefId) {
		BpmProcExtendDefine extend = (BpmProcExtendDefine) AppUtil.getBean(IBpmDefineReader.class).getBpmProcDefine(procDefId).getBpmProcExtendDefine();
		// Going through String.valueOf means a missing key becomes "null" and yields false; only
		// true, or the text "true" in any letter case, yields true.
		return Boolean.parseBoolean(String.valueOf(extend.getExtendAttributes().get("skipFirstNode")));
	}

	/**
	 * 节点属性 allowEmptyIdentity：是否允许执行人为空。
	 */
	public static boolean isAllowEmptyIdentity(String procDefId, String nodeId) {
		IBpmNodeDefine node = AppUtil.getBean(IBpmDefineReader.class).getNode(procDefId, nodeId);
		// Returns false when the node does not exist.
		return node != null && node.getLocalProperties().isAllowEmptyIdentity();
	}
}
