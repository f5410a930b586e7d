/*
 * Plugin context for message service tasks, titled with ServiceTaskType's MESSAGE key. JSON
 * handling comes from the base class.
 */
package com.lc.ibps.bpmn.plugin.execution.message.context;

import com.lc.ibps.bpmn.api.constant.ServiceTaskType;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;

/**
 * 消息任务的插件上下文。
 */
public class MessagePluginContext extends AbstractBpmPluginContext {
	@Override
	public String getTitle() {
		return ServiceTaskType.MESSAGE.getKey();
	}
}
