/*
 * Context for script tasks whose only content is its title, the SCRIPT key. It keeps no JSON
 * settings.
 */
package com.lc.ibps.bpmn.plugin.execution.script.context;

import com.lc.ibps.bpmn.api.constant.ServiceTaskType;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;

/**
 * 脚本任务的插件上下文（脚本在其插件定义中）。
 */
public class ScriptNodePluginContext implements IBpmPluginContext {
	@Override
	public String getTitle() {
		return ServiceTaskType.SCRIPT.getKey();
	}
}
