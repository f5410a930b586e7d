package com.lc.ibps.bpmn.api.cmd;

/**
 * 动作命令。
 */
public interface ActionCmd {
	/** 业务数据 */
	Object getBusData();

	String getBusinessKey();
}
