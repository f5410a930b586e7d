/*
 * Holds a parsed process definition: its ID, key and name, the extended settings, and the list of
 * node definitions. The node list is created empty and final, and its getter returns the field
 * itself. Whoever builds the definition therefore fills the list by adding to what the getter
 * returns.
 */
package com.lc.ibps.bpmn.model.define;

import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析后的流程定义；嵌入式子流程也解析为一个（其ID为所在流程定义的ID）。
 */
public class BpmProcDefine implements IBpmProcDefine<BpmProcExtendDefine> {
	private String procDefineId;
	private String procDefineKey;
	private String procDefineName;
	/**
	 * Null until setBpmProcExtendDefine is called.
	 */
	private BpmProcExtendDefine bpmProcExtendDefine;
	private final List<IBpmNodeDefine> bpmNodeDefineList = new ArrayList<IBpmNodeDefine>();

	public String getProcDefineId() {
		return procDefineId;
	}

	public void setProcDefineId(String procDefineId) {
		this.procDefineId = procDefineId;
	}

	public String getProcDefineKey() {
		return procDefineKey;
	}

	public void setProcDefineKey(String procDefineKey) {
		this.procDefineKey = procDefineKey;
	}

	public void setProcDefineName(String procDefineName) {
		this.procDefineName = procDefineName;
	}

	public BpmProcExtendDefine getBpmProcExtendDefine() {
		return bpmProcExtendDefine;
	}

	public void setBpmProcExtendDefine(BpmProcExtendDefine bpmProcExtendDefine) {
		this.bpmProcExtendDefine = bpmProcExtendDefine;
	}

	public List<IBpmNodeDefine> getBpmNodeDefineList() {
		return bpmNodeDefineList;
	}
}
