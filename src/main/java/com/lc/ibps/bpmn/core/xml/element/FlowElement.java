/*
 * Base class for parsed BPMN nodes and flows: id and name attributes plus any extension elements.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * 流程元素（节点、连线）的基类。
 */
public abstract class FlowElement {
	@XmlAttribute
	private String id;
	@XmlAttribute
	private String name;
	/**
	 * Not an attribute; it is bound from the nested extensionElements child.
	 */
	private ExtensionElements extensionElements;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** 扩展元素，IBPS 设置在其中；没有时为 null */
	public ExtensionElements getExtensionElements() {
		return extensionElements;
	}
}
