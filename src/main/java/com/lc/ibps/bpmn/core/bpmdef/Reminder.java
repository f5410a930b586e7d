/*
 * One reminder of an exported definition: the node it belongs to, the related node and event that
 * start it, its schedule and send counts, its due action, and its message bodies.
 */
package com.lc.ibps.bpmn.core.bpmdef;

/**
 * 催办；cronExpression、callScript、html、plainText 为 Base64 编码。
 */
public class Reminder {
	private String id;
	private String name;
	private String procDefId;
	private String nodeId;
	private String relNodeId;
	private String relNodeEvent;
	private String relTimeType;
	private String cronExpression;
	private String callScript;
	/**
	 * The numeric settings are boxed and are null when the XML omits them.
	 */
	private Integer startTime;
	private Integer interval;
	private Integer sendTimes;
	private Integer dueTime;
	private String dueAction;
	private String msgTypeHtml;
	private String html;
	private String msgTypePt;
	private String plainText;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getRelNodeId() {
		return relNodeId;
	}

	public String getRelNodeEvent() {
		return relNodeEvent;
	}

	public String getRelTimeType() {
		return relTimeType;
	}

	/**
	 * Returns the stored Base64 text as it is; no decoding happens here, and the same holds for
	 * callScript, html and plainText.
	 */
	public String getCronExpression() {
		return cronExpression;
	}

	public String getCallScript() {
		return callScript;
	}

	public Integer getStartTime() {
		return startTime;
	}

	public Integer getInterval() {
		return interval;
	}

	public Integer getSendTimes() {
		return sendTimes;
	}

	public Integer getDueTime() {
		return dueTime;
	}

	public String getDueAction() {
		return dueAction;
	}

	public String getMsgTypeHtml() {
		return msgTypeHtml;
	}

	public String getHtml() {
		return html;
	}

	public String getMsgTypePt() {
		return msgTypePt;
	}

	public String getPlainText() {
		return plainText;
	}
}
