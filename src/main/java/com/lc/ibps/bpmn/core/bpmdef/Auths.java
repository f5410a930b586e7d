package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

/**
 * 权限设置列表。
 */
public class Auths {
	private List<Auth> auth;

	public List<Auth> getAuth() {
		return auth;
	}
}
