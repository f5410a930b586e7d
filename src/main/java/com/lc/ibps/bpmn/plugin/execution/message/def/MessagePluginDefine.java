package com.lc.ibps.bpmn.plugin.execution.message.def;

import com.lc.ibps.bpmn.api.plugin.def.IBpmPluginDefine;

/**
 * 消息任务的插件定义（消息设置在其上下文的JSON中）。
 */
public class MessagePluginDefine implements IBpmPluginDefine {
}
