/*
 * Engine-level operations on process instances: reading and writing execution variables, starting,
 * suspending, activating and ending.
 */
package com.lc.ibps.bpmn.api.nat.inst;

import java.util.Map;

public interface NatProInstService {
	Object getVariable(String executionId, String name);

	void setVariable(String executionId, String name, Object value);

	void setVariableLocal(String executionId, String name, Object value);

	String startProcInst(String bpmnDefId, String bizKey, Map<String, Object> vars, String userId);

	String startProcInst(String bpmnDefId, String bizKey, Map<String, Object> vars, String userId, String[] destinations);

	void suspendProcInstById(String bpmnInstId);

	void activateProcInstById(String bpmnInstId);

	/**
	 * BpmInst.remove calls this with the engine instance ID and skips it when the instance is
	 * still a draft.
	 */
	void endProcInst(String bpmnInstId);
}
