/*
 * One definition within an authorization: its auth ID, definition key and name, and a rights
 * string.
 */
package com.lc.ibps.bpmn.core.bpmdef;

public class Authdef {
	private String id;
	private String authId;
	private String defKey;
	private String defName;
	private String rights;

	public String getId() {
		return id;
	}

	public String getAuthId() {
		return authId;
	}

	public String getDefKey() {
		return defKey;
	}

	public String getDefName() {
		return defName;
	}

	public String getRights() {
		return rights;
	}
}
