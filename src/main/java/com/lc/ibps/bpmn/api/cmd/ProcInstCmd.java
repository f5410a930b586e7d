/*
 * Adds the instance, tenant, form, version and process definition values needed to start a process
 * to an action command.
 */
package com.lc.ibps.bpmn.api.cmd;

/**
 * 启动流程实例的命令。
 */
public interface ProcInstCmd extends ActionCmd {
	String getCurUserName();

	String getInstId();

	String getTenantId();

	String getFormOptions();

	String getVersion();

	String getProcDefId();

	String getFlowKey();

	String getBpmnDefId();
}
