/*
 * Base plugin context that keeps the raw JSON settings handed to parse. Subclasses supply the
 * title.
 */
package com.lc.ibps.bpmn.plugin.core.context;

import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;

/**
 * 以JSON设置的插件上下文。
 */
public abstract class AbstractBpmPluginContext implements IBpmPluginContext {
	private String json;

	public String getJson() {
		return json;
	}

	public void parse(String json) {
		this.json = json;
	}
}
