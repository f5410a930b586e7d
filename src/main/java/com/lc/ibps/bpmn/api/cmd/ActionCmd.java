/*
 * Command contract for a user action on a process: business data and key, destination, transit
 * variables kept out of the engine, identity lists keyed by string, and the acting user.
 */
package com.lc.ibps.bpmn.api.cmd;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;
import java.util.Map;

public interface ActionCmd {
	Object getBusData();

	String getBusinessKey();

	String getDestination();

	/** 流转变量（不进入引擎） */
	Object getTransitVars(String name);

	Map<String, Object> getTransitVars();

	Map<String, List<BpmIdentity>> getBpmIdentities();

	String getCurUser();
}
