/*
 * Plugin context that gives the class of the user calculation plugin to run and that plugin's
 * definition.
 */
package com.lc.ibps.bpmn.api.plugin.context;

import com.lc.ibps.bpmn.api.plugin.def.IBpmPluginDefine;

/**
 * 人员查询插件上下文：给出执行它的人员计算插件（Spring bean 的类）及插件定义。
 */
public interface IUserQueryPluginContext extends IBpmPluginContext {
	/** 人员计算插件的类，实现 IBpmUserCalcPlugin */
	Class<?> getUserQueryPluginClass();

	/**
	 * Definition paired with the plugin class above.
	 */
	IBpmPluginDefine getBpmPluginDefine();
}
