/*
 * Maps a source attribute to a destination attribute, each with a display name; allowEmpty is kept
 * as a string, not a boolean.
 */
package com.lc.ibps.bpmn.core.bpmdef;

public class TrigerParam {
	private String srcAttr;
	private String srcAttrName;
	private String destAttr;
	private String destAttrName;
	private String allowEmpty;

	public String getSrcAttr() {
		return srcAttr;
	}

	public String getSrcAttrName() {
		return srcAttrName;
	}

	public String getDestAttr() {
		return destAttr;
	}

	public String getDestAttrName() {
		return destAttrName;
	}

	public String getAllowEmpty() {
		return allowEmpty;
	}
}
