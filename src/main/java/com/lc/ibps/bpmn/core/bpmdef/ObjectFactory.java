/*
 * JAXB registry that wraps a Bpmdef in its namespaced root element, so it can be marshalled as
 * bpmdef.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * 流程定义导出 XML 的对象工厂，声明根元素 bpmdef。
 */
@XmlRegistry
public class ObjectFactory {
	/**
	 * Must use the same namespace and local name as the XmlElementDecl below, or the wrapped
	 * element would not match the declared root.
	 */
	private static final QName BPMDEF = new QName("http://www.bpmhome.cn/ibps-bpm-def", "bpmdef");

	@XmlElementDecl(namespace = "http://www.bpmhome.cn/ibps-bpm-def", name = "bpmdef")
	public JAXBElement<Bpmdef> createBpmdef(Bpmdef value) {
		return new JAXBElement<Bpmdef>(BPMDEF, Bpmdef.class, value);
	}
}
