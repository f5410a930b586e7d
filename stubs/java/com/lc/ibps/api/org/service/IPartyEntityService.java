// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.api.org.service;

import com.lc.ibps.api.base.model.PartyEntity;

public interface IPartyEntityService {
	PartyEntity getById(String id);

	String getByIdJson(String id);

	/** 用户所属的全部实体（机构、用户组、角色、岗位）（JSON数组，含 id、name、alias、identityType） */
	String findByUserIdJson(String userId);
}
