/*
 * One right grant: the entity type and ID it covers, its own type, and the rights ID and name.
 */
package com.lc.ibps.bpmn.core.bpmdef;

public class Rightdef {
	private String id;
	private String entityType;
	private String entityId;
	private String type;
	private String rightsId;
	private String rightsName;

	public String getId() {
		return id;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getType() {
		return type;
	}

	public String getRightsId() {
		return rightsId;
	}

	public String getRightsName() {
		return rightsName;
	}
}
