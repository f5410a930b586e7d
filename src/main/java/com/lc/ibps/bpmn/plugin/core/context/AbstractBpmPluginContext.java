package com.lc.ibps.bpmn.plugin.core.context;

import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;

/**
 * 以JSON设置的插件上下文。
 */
public abstract class AbstractBpmPluginContext implements IBpmPluginContext {
	private String json;

	/** 插件设置的JSON */
	public String getJson() {
		return json;
	}

	/**
	 * 读入插件设置的JSON。
	 */
	public void parse(String json) {
		this.json = json;
	}
}
