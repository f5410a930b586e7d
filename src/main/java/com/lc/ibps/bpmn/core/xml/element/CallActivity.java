/*
 * BPMN callActivity element: the key of the called process and optional multi-instance settings.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * 外部子流程调用 callActivity。
 */
public class CallActivity extends FlowElement {
	@XmlAttribute
	private String calledElement;
	/**
	 * Null when the element has no loop; the handler then treats the call as single-instance.
	 */
	private MultiInstanceLoopCharacteristics multiInstanceLoopCharacteristics;

	public String getCalledElement() {
		return calledElement;
	}

	public MultiInstanceLoopCharacteristics getMultiInstanceLoopCharacteristics() {
		return multiInstanceLoopCharacteristics;
	}
}
