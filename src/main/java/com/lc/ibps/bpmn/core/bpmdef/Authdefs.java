package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

/**
 * 权限定义列表。
 */
public class Authdefs {
	private List<Authdef> authdef;

	public List<Authdef> getAuthdef() {
		return authdef;
	}
}
