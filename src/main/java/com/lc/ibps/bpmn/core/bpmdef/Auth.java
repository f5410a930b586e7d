/*
 * Binding of one authorization: its ID, name and type, with nested definition and right lists
 * filled by JAXB through the fields.
 */
package com.lc.ibps.bpmn.core.bpmdef;

public class Auth {
	private String id;
	private String name;
	private String type;
	private Authdefs authdefs;
	private Rightdefs rightdefs;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Authdefs getAuthdefs() {
		return authdefs;
	}

	public Rightdefs getRightdefs() {
		return rightdefs;
	}
}
