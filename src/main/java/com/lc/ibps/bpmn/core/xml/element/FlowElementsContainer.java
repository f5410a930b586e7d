/*
 * Holds the flow elements that sit directly inside a process or an embedded sub-process, as JAXB
 * binds them from BPMN XML. Each child tag that matches one of the listed names becomes an
 * instance of the mapped class and is added to one shared list. A nested sub-process is itself a
 * container, so it carries its own list in turn.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

/**
 * 含流程元素的容器：流程 process 与内嵌子流程 subProcess。
 */
public abstract class FlowElementsContainer extends FlowElement {
	/**
	 * JAXB picks the class by the child tag name; a tag that is not listed here is not bound into
	 * the list.
	 */
	@XmlElements({
		@XmlElement(name = "startEvent", type = StartEvent.class),
		@XmlElement(name = "endEvent", type = EndEvent.class),
		@XmlElement(name = "userTask", type = UserTask.class),
		@XmlElement(name = "scriptTask", type = ScriptTask.class),
		@XmlElement(name = "serviceTask", type = ServiceTask.class),
		@XmlElement(name = "receiveTask", type = ReceiveTask.class),
		@XmlElement(name = "exclusiveGateway", type = ExclusiveGateway.class),
		@XmlElement(name = "inclusiveGateway", type = InclusiveGateway.class),
		@XmlElement(name = "parallelGateway", type = ParallelGateway.class),
		@XmlElement(name = "subProcess", type = SubProcess.class),
		@XmlElement(name = "callActivity", type = CallActivity.class),
		@XmlElement(name = "sequenceFlow", type = SequenceFlow.class) })
	private List<FlowElement> flowElement = new ArrayList<FlowElement>();

	/** 直属的流程元素，按文档顺序 */
	public List<FlowElement> getFlowElement() {
		// Returns the field itself rather than a copy, so callers that add or remove entries
		// change the container.
		return flowElement;
	}
}
