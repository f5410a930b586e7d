/*
 * Read-only view of a parsed definition, typed by its extension settings class so callers get that
 * type without casting.
 */
package com.lc.ibps.bpmn.api.model.define;

import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

import java.util.List;

/**
 * 解析后的流程定义：流程的扩展设置和节点。
 */
public interface IBpmProcDefine<T extends IBpmProcExtendDefine> {
	String getProcDefineId();

	String getProcDefineKey();

	T getBpmProcExtendDefine();

	/** 直属节点，按BPMN中的顺序 */
	List<IBpmNodeDefine> getBpmNodeDefineList();
}
