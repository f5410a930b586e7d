/*
 * Data format constants; XML is the only one, with the lowercase value "xml".
 */
package com.lc.ibps.base.bo.constants;

public enum DataFormat {
	XML("xml");

	private final String value;

	DataFormat(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
