// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.api.org.constant;

public enum PartyType {
	EMPLOYEE("employee"), ORG("org");

	private final String value;

	PartyType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
