/*
 * Payload fixed at construction that pairs the instance record and the triggering command with the
 * AopType marking the phase.
 */
package com.lc.ibps.bpmn.api.event;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.AopType;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

/**
 * 流程启动：实例、命令与启动前后。
 */
public class BpmStartModel {
	private final BpmInstPo bpmInstPo;
	private final ActionCmd cmd;
	private final AopType aopType;

	public BpmStartModel(BpmInstPo bpmInstPo, ActionCmd cmd, AopType aopType) {
		this.bpmInstPo = bpmInstPo;
		this.cmd = cmd;
		this.aopType = aopType;
	}
}
