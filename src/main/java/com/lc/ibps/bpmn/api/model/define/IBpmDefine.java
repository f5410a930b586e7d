/*
 * Marks a definition that can report its engine BPMN definition ID.
 */
package com.lc.ibps.bpmn.api.model.define;

public interface IBpmDefine {
	/** BPMN流程定义ID（引擎中的流程定义ID） */
	String getBpmnDefId();
}
