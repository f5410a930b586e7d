package com.lc.ibps.bpmn.plugin.execution.webservice.def;

import com.lc.ibps.bpmn.api.plugin.def.IBpmPluginDefine;

/**
 * WebService任务的插件定义（调用设置在其上下文的JSON中）。
 */
public class WebServiceNodePluginDefine implements IBpmPluginDefine {
}
