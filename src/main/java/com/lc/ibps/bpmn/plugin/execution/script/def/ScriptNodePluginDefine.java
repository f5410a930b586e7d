/*
 * Immutable holder for a script task's script text, fixed at construction. Null is accepted and
 * returned as is.
 */
package com.lc.ibps.bpmn.plugin.execution.script.def;

import com.lc.ibps.bpmn.api.plugin.def.IBpmPluginDefine;

/**
 * 脚本任务的插件定义。
 */
public class ScriptNodePluginDefine implements IBpmPluginDefine {
	private final String script;

	public ScriptNodePluginDefine(String script) {
		this.script = script;
	}

	public String getScript() {
		return script;
	}
}
