/*
 * Holds a guide record tied to one process definition by defId.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class BpmGuidePo extends AbstractPo<String> {
	protected String defId;

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}
}
