/*
 * Holds an authorization's name and type, plus two transient lists for the granted definitions and
 * their owners.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

import java.util.List;

public class BpmAuthPo extends AbstractPo<String> {
	protected String name;
	protected String type;
	/** 授权的流程定义及权限 */
	protected transient List<BpmAuthDefPo> rightsDefList;
	/**
	 * Transient like rightsDefList, so Java serialization skips both lists. It holds RightsDefPo
	 * grant rows like those RightsDefQueryDao returns.
	 */
	protected transient List<RightsDefPo> rightsOwnerList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<BpmAuthDefPo> getRightsDefList() {
		return rightsDefList;
	}

	public void setRightsDefList(List<BpmAuthDefPo> rightsDefList) {
		this.rightsDefList = rightsDefList;
	}

	public List<RightsDefPo> getRightsOwnerList() {
		return rightsOwnerList;
	}

	public void setRightsOwnerList(List<RightsDefPo> rightsOwnerList) {
		this.rightsOwnerList = rightsOwnerList;
	}
}
