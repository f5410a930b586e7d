// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.api.org.service;

import com.lc.ibps.api.base.model.User;

public interface IPartyUserService {
	/** 用户组的用户（JSON数组） */
	String findByGroupIdJson(String groupId);

	/** 按别名找到的实体经关系类型关联的用户（JSON数组） */
	String findByPartyRelationJson(String alias, String partyType, String relType);

	/** 参与者（机构、角色、岗位、用户组）的用户（JSON数组） */
	String findByPartyJson(String id, String groupType);

	boolean isDeleted(String userId);

	User getById(String userId);

	String getByIdJson(String userId);
}
