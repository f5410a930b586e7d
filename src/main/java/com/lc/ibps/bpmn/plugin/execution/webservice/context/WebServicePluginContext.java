/*
 * Plugin context for web service tasks, titled with the WEBSERVICE key. The base class's parse
 * stores the raw JSON settings.
 */
package com.lc.ibps.bpmn.plugin.execution.webservice.context;

import com.lc.ibps.bpmn.api.constant.ServiceTaskType;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;

/**
 * WebService任务的插件上下文。
 */
public class WebServicePluginContext extends AbstractBpmPluginContext {
	@Override
	public String getTitle() {
		return ServiceTaskType.WEBSERVICE.getKey();
	}
}
