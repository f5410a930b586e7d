package com.lc.ibps.base.bo.constants;

/**
 * 数据格式。
 */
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
