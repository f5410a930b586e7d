/*
 * A Spring service that creates the session objects from which user-calculation plugins read their
 * process variables.
 */
package com.lc.ibps.bpmn.plugin.core.factory;

import com.lc.ibps.bpmn.api.plugin.factory.BpmPluginSessionFactory;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class DefaultBpmPluginSessionFactory implements BpmPluginSessionFactory {
	/** 变量为 null 时会话持空变量表 */
	@Override
	public BpmUserCalcPluginSession buildBpmUserCalcPluginSession(Map<String, Object> variables) {
		// A non-null map goes to the session constructor unchanged. Only null is replaced, by a
		// fresh HashMap on each call.
		return new BpmUserCalcPluginSession(variables == null ? new HashMap<String, Object>() : variables);
	}
}
