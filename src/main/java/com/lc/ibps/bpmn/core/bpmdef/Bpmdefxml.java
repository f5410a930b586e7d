/*
 * Holds the two XML documents of an exported definition as Base64 text.
 */
package com.lc.ibps.bpmn.core.bpmdef;

/**
 * 流程定义的 XML（Base64 编码）。
 */
public class Bpmdefxml {
	private String defxml;
	private String bpmnxml;

	public String getDefxml() {
		return defxml;
	}

	public String getBpmnxml() {
		return bpmnxml;
	}
}
