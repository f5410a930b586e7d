/*
 * Models a process participant's ID, name, type and optional group type, and is serializable so it
 * can be stored as a process variable. The static factory builds an employee-type identity for a
 * user ID and takes the display name from the party user service.
 */
package com.lc.ibps.bpmn.model;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.io.Serializable;

/**
 * 流程参与者身份，可作为流程变量保存。
 */
public class DefaultBpmIdentity implements BpmIdentity, Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;
	private String groupType;

	/** 用户的身份，名称取自组织服务 */
	public static BpmIdentity getIdentityByUserId(String userId) {
		// If no user is found, an identity is still returned with the given ID and a null name.
		User user = AppUtil.getBean(IPartyUserService.class).getById(userId);
		DefaultBpmIdentity identity = new DefaultBpmIdentity();
		identity.setId(userId);
		identity.setName(user == null ? null : user.getFullname());
		identity.setType(PartyType.EMPLOYEE.getValue());
		return identity;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	@Override
	public String toString() {
		// For example, type T, id u1, name N and no group type give "T:u1(N)"; with group type g
		// the result is "T:u1(N,g)".
		return type + ":" + id + "(" + name + (groupType == null ? "" : "," + groupType) + ")";
	}
}
