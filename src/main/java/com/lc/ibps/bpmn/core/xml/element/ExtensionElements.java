/*
 * Holds the extension children of a BPMN element without binding them to classes.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;

import org.w3c.dom.Element;

/**
 * 扩展元素 extensionElements，子元素按 DOM 保留。
 */
public class ExtensionElements {
	/**
	 * Each child is kept as a DOM Element, so the handler can test its namespace and local name
	 * and read its text.
	 */
	@XmlAnyElement
	private List<Element> any = new ArrayList<Element>();

	public List<Element> getAny() {
		return any;
	}
}
