/*
 * Binding of a sequence flow: source and target element IDs read as attributes, and an optional
 * condition expression read as child element text.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAttribute;

public class SequenceFlow extends FlowElement {
	@XmlAttribute
	private String sourceRef;
	@XmlAttribute
	private String targetRef;
	private String conditionExpression;

	public String getSourceRef() {
		return sourceRef;
	}

	public String getTargetRef() {
		return targetRef;
	}

	/** 条件表达式文本；没有条件时为 null */
	public String getConditionExpression() {
		return conditionExpression;
	}
}
