package com.lc.ibps.bpmn.api.plugin.def;

/**
 * 插件定义：插件上下文解析出的、供插件执行的设置。
 */
public interface IBpmPluginDefine {
}
