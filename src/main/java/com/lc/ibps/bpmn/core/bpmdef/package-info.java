/**
 * 流程定义导出 XML（tns:bpmdef）的 JAXB 绑定，与 XmlBpmDefStrategy.load 写出的结构一致。
 */
@XmlSchema(namespace = "http://www.bpmhome.cn/ibps-bpm-def", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
