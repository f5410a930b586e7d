/*
 * Definition of one process variable: name, key, data type, required flag, default value,
 * description and the node it belongs to. The class has getters only, and nothing in it changes
 * the values.
 */
package com.lc.ibps.bpmn.model.define;

import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;

public class BpmVariableDefine implements IBpmVariableDefine {
	private String name;
	private String key;
	private String dataType;
	private boolean required;
	private String defaultVal;
	private String description;
	private String nodeId;

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getDataType() {
		return dataType;
	}

	public boolean isRequired() {
		return required;
	}

	public String getDefaultVal() {
		return defaultVal;
	}

	public String getDescription() {
		return description;
	}

	public String getNodeId() {
		return nodeId;
	}
}
