/*
 * Persistent settings for one reminder on a node of a process definition. They cover the node
 * whose event the timing is measured from, a cron expression and script, start, interval, send
 * count and due time, an action when due, and message bodies with their types in HTML and plain
 * text. Every member is a plain accessor with no validation or defaulting. Boxed Integer fields
 * stay null when not set, which is distinct from zero.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * The String id comes from AbstractPo; the test rows for this type set only id, name, definition
 * id and node id, so the other fields must tolerate null.
 */
public class BpmTaskReminderPo extends AbstractPo<String> {
	protected String name;
	protected String procDefId;
	protected String nodeId;
	/**
	 * Read together with relNodeEvent and relTimeType; no rule here ties them to nodeId or to each
	 * other.
	 */
	protected String relNodeId;
	protected String relNodeEvent;
	protected String relTimeType;
	protected String cronExpression;
	/**
	 * Stored as text only; this class never evaluates or parses it.
	 */
	protected String callScript;
	/** 开始时间（分钟） */
	protected Integer startTime;
	/** 间隔（分钟） */
	protected Integer interval;
	/**
	 * Boxed, so null means unset; no range check prevents zero or negative counts.
	 */
	protected Integer sendTimes;
	/** 到期时间（分钟） */
	protected Integer dueTime;
	/**
	 * Free text with no allowed values enforced here.
	 */
	protected String dueAction;
	/**
	 * Each message body is paired with its own type field: msgTypeHtml with html, and msgTypePt
	 * with plainText.
	 */
	protected String msgTypeHtml;
	protected String html;
	protected String msgTypePt;
	protected String plainText;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getRelNodeId() {
		return relNodeId;
	}

	public void setRelNodeId(String relNodeId) {
		this.relNodeId = relNodeId;
	}

	public String getRelNodeEvent() {
		return relNodeEvent;
	}

	public void setRelNodeEvent(String relNodeEvent) {
		this.relNodeEvent = relNodeEvent;
	}

	public String getRelTimeType() {
		return relTimeType;
	}

	public void setRelTimeType(String relTimeType) {
		this.relTimeType = relTimeType;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public String getCallScript() {
		return callScript;
	}

	public void setCallScript(String callScript) {
		this.callScript = callScript;
	}

	public Integer getStartTime() {
		return startTime;
	}

	public void setStartTime(Integer startTime) {
		this.startTime = startTime;
	}

	public Integer getInterval() {
		return interval;
	}

	public void setInterval(Integer interval) {
		this.interval = interval;
	}

	public Integer getSendTimes() {
		return sendTimes;
	}

	public void setSendTimes(Integer sendTimes) {
		this.sendTimes = sendTimes;
	}

	public Integer getDueTime() {
		return dueTime;
	}

	public void setDueTime(Integer dueTime) {
		this.dueTime = dueTime;
	}

	public String getDueAction() {
		return dueAction;
	}

	public void setDueAction(String dueAction) {
		this.dueAction = dueAction;
	}

	public String getMsgTypeHtml() {
		return msgTypeHtml;
	}

	public void setMsgTypeHtml(String msgTypeHtml) {
		this.msgTypeHtml = msgTypeHtml;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getMsgTypePt() {
		return msgTypePt;
	}

	public void setMsgTypePt(String msgTypePt) {
		this.msgTypePt = msgTypePt;
	}

	public String getPlainText() {
		return plainText;
	}

	public void setPlainText(String plainText) {
		this.plainText = plainText;
	}
}
