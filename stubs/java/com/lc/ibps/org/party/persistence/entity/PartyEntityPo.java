// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.api.base.model.PartyEntity;

/**
 * 参与者实体（机构、用户组、角色、岗位、用户）。
 */
public class PartyEntityPo implements PartyEntity {
	private String id;
	private String alias;
	private String identityType;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public String getIdentityType() {
		return identityType;
	}
}
