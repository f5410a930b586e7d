package com.lc.ibps.bpmn.api.plugin.context;

/**
 * 插件上下文：节点或流程上一项插件设置。
 */
public interface IBpmPluginContext {
	/** 插件标题，自动任务以它区分类型 */
	String getTitle();
}
