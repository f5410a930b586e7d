/*
 * Plugin context for process notify settings, with the fixed title procNotify. Its base class
 * keeps the raw JSON.
 */
package com.lc.ibps.bpmn.plugin.execution.procnotify.context;

import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;

/**
 * 流程通知设置（流程级或节点级）的插件上下文。
 */
public class ProcNotifyPluginContext extends AbstractBpmPluginContext {
	@Override
	public String getTitle() {
		return "procNotify";
	}
}
