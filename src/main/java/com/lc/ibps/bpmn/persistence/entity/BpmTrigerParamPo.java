/*
 * Maps one attribute of the source to one attribute of the triggered flow for a trigger rule,
 * linked to its BpmTrigerFlowPo by trigerId. Each side keeps a key and a name.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 触发流程的参数映射。
 */
public class BpmTrigerParamPo extends AbstractPo<String> {
	protected String trigerId;
	protected String srcAttr;
	protected String srcAttrName;
	protected String destAttr;
	protected String destAttrName;
	/**
	 * Stored as a string flag, not a boolean. This class does not restrict its values.
	 */
	protected String allowEmpty;

	public String getTrigerId() {
		return trigerId;
	}

	public void setTrigerId(String trigerId) {
		this.trigerId = trigerId;
	}

	public String getSrcAttr() {
		return srcAttr;
	}

	public void setSrcAttr(String srcAttr) {
		this.srcAttr = srcAttr;
	}

	public String getSrcAttrName() {
		return srcAttrName;
	}

	public void setSrcAttrName(String srcAttrName) {
		this.srcAttrName = srcAttrName;
	}

	public String getDestAttr() {
		return destAttr;
	}

	public void setDestAttr(String destAttr) {
		this.destAttr = destAttr;
	}

	public String getDestAttrName() {
		return destAttrName;
	}

	public void setDestAttrName(String destAttrName) {
		this.destAttrName = destAttrName;
	}

	public String getAllowEmpty() {
		return allowEmpty;
	}

	public void setAllowEmpty(String allowEmpty) {
		this.allowEmpty = allowEmpty;
	}
}
