/*
 * Request body for changing the opinion of one approval record, identified by its id.
 */
package com.lc.ibps.bpmn.api.model.vo;

/**
 * 审批记录的修改：按ID修改审批意见。
 */
public class ApprovalVo {
	private String id;
	private String opinion;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
}
