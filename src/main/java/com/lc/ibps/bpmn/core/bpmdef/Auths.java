/*
 * List wrapper around the authorization entries; JAXB fills the field directly.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

public class Auths {
	private List<Auth> auth;

	public List<Auth> getAuth() {
		return auth;
	}
}
