/*
 * Enum singleton holding per-thread variables grouped by execution ID; each inner map is created
 * on the first set for its execution.
 */
package com.lc.ibps.bpmn.api.context;

import java.util.HashMap;
import java.util.Map;

/**
 * 本线程按执行ID保存的上下文变量（不进入引擎）。
 */
public enum ContextVariableUtil {
	INSTANCE;

	private final ThreadLocal<Map<String, Map<String, Object>>> vars = ThreadLocal.withInitial(HashMap::new);

	public void setVariable(String executionId, String name, Object value) {
		vars.get().computeIfAbsent(executionId, k -> new HashMap<String, Object>()).put(name, value);
	}

	public Object getVariable(String executionId, String name) {
		Map<String, Object> map = vars.get().get(executionId);
		// null both for an unknown execution or name and for a stored null.
		return map == null ? null : map.get(name);
	}
}
