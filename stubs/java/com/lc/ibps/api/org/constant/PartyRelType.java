// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.api.org.constant;

public enum PartyRelType {
	ORG_MANAGER("orgManager");

	private final String key;

	PartyRelType(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}
}
