/*
 * List wrapper around the authorization definition entries; JAXB fills the field directly.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

public class Authdefs {
	private List<Authdef> authdef;

	public List<Authdef> getAuthdef() {
		return authdef;
	}
}
