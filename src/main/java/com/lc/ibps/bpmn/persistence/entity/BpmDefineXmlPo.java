/*
 * Holds the two XML texts of one process definition. The key inherited from AbstractPo serves as
 * the definition ID. Both strings are stored and returned as given, without parsing.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 流程定义的XML，主键即流程定义ID（def_id_）。
 */
public class BpmDefineXmlPo extends AbstractPo<String> {
	protected String bpmnXml;
	protected String defXml;

	public String getBpmnXml() {
		return bpmnXml;
	}

	public void setBpmnXml(String bpmnXml) {
		this.bpmnXml = bpmnXml;
	}

	public String getDefXml() {
		return defXml;
	}

	public void setDefXml(String defXml) {
		this.defXml = defXml;
	}
}
