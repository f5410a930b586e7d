// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.org.party.persistence.entity;

public class PartyGroupPo {
	private String id;

	public String getId() {
		return id;
	}
}
