/*
 * Builds plugin sessions from a variable map; only the user-calculation session kind is declared.
 */
package com.lc.ibps.bpmn.api.plugin.factory;

import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;

import java.util.Map;

public interface BpmPluginSessionFactory {
	/** 由变量构建人员计算插件的会话 */
	BpmUserCalcPluginSession buildBpmUserCalcPluginSession(Map<String, Object> variables);
}
