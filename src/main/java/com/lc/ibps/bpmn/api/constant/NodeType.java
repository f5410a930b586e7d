/*
 * Node kinds, each mapped to a key string such as "userTask" or "exclusiveGateway"; this enum has
 * no lookup from key back to constant.
 */
package com.lc.ibps.bpmn.api.constant;

public enum NodeType {
	START("start"), END("end"), USERTASK("userTask"), SIGNTASK("signTask"),
	EXCLUSIVEGATEWAY("exclusiveGateway"), INCLUSIVEGATEWAY("inclusiveGateway"), PARALLELGATEWAY("parallelGateway"),
	SUBPROCESS("subProcess"), CALLACTIVITY("callActivity"),
	SCRIPTTASK("scriptTask"), SERVICETASK("serviceTask"), RECEIVETASK("receiveTask");

	private final String key;

	NodeType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
