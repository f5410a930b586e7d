/*
 * Content of the root bpmdef element of an exported process definition: identity, key, status and
 * version fields, plus the nested XML, reminders, trigger flows and authorizations.
 */
package com.lc.ibps.bpmn.core.bpmdef;

/**
 * 流程定义（根元素 bpmdef 的内容）。
 */
public class Bpmdef {
	private String defId;
	private String name;
	private String defKey;
	private String desc;
	private String typeId;
	private String status;
	private String testStatus;
	private String bpmnDefId;
	private String bpmnDeployId;
	/**
	 * Boxed, so the version is null when the element omits it.
	 */
	private Integer version;
	private String mainDefId;
	/**
	 * Kept as text and not as a boolean, exactly as it appears in the XML.
	 */
	private String isMain;
	private String reason;
	/**
	 * Holds the definition XML and the BPMN XML of this export.
	 */
	private Bpmdefxml bpmdefxml;
	/**
	 * Each of these nested sections is null when it is absent from the XML.
	 */
	private Reminders reminders;
	private TrigerFlows trigerFlows;
	private Auths auths;

	public String getDefId() {
		return defId;
	}

	public String getName() {
		return name;
	}

	public String getDefKey() {
		return defKey;
	}

	public String getDesc() {
		return desc;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getStatus() {
		return status;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public String getBpmnDeployId() {
		return bpmnDeployId;
	}

	public Integer getVersion() {
		return version;
	}

	public String getMainDefId() {
		return mainDefId;
	}

	public String getIsMain() {
		return isMain;
	}

	public String getReason() {
		return reason;
	}

	public Bpmdefxml getBpmdefxml() {
		return bpmdefxml;
	}

	public Reminders getReminders() {
		return reminders;
	}

	public TrigerFlows getTrigerFlows() {
		return trigerFlows;
	}

	public Auths getAuths() {
		return auths;
	}
}
