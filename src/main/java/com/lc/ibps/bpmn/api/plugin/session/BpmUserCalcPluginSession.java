/*
 * Carries the variable map that user calculation plugins read while they run.
 */
package com.lc.ibps.bpmn.api.plugin.session;

import java.util.Map;

/**
 * 人员计算插件的会话：执行时的变量（流程变量等）。
 */
public class BpmUserCalcPluginSession {
	private final Map<String, Object> variables;

	/**
	 * Stores the caller's map itself, so later changes made through either reference are visible
	 * to both.
	 */
	public BpmUserCalcPluginSession(Map<String, Object> variables) {
		this.variables = variables;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}
}
