/*
 * Node definition for automatic tasks that keeps the plugin context and plugin definition that run
 * it.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.def.IBpmPluginDefine;

/**
 * 自动任务节点（脚本、服务、接收任务），由其插件上下文和插件定义执行。
 */
public class AutoTaskDefine extends BaseNodeDefine {
	/**
	 * Both fields stay null until setAutoTask sets them together.
	 */
	private IBpmPluginContext autoTaskBpmPluginContext;
	private IBpmPluginDefine autoTaskBpmPluginDefine;

	public AutoTaskDefine(String nodeId, String name, NodeType type) {
		super(nodeId, name, type);
	}

	/**
	 * 设置自动任务的插件，上下文同时加入节点的插件上下文。
	 */
	public void setAutoTask(IBpmPluginContext context, IBpmPluginDefine define) {
		this.autoTaskBpmPluginContext = context;
		this.autoTaskBpmPluginDefine = define;
		// Also registered with the base node, so it is reachable through the node's plugin
		// contexts as well.
		addPluginContext(context);
	}

	/** 插件上下文；节点未设置时为 null */
	public IBpmPluginContext getAutoTaskBpmPluginContext() {
		return autoTaskBpmPluginContext;
	}

	public IBpmPluginDefine getAutoTaskBpmPluginDefine() {
		return autoTaskBpmPluginDefine;
	}
}
