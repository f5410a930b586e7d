/*
 * Privilege modes; it holds a single one, keyed "allowAddSign".
 */
package com.lc.ibps.bpmn.api.constant;

public enum PrivilegeMode {
	ALLOW_ADD_SIGN("allowAddSign");

	private final String key;

	PrivilegeMode(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
