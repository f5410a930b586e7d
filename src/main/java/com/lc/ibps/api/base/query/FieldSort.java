/*
 * Immutable sort order on one field, written out as SQL ordering text.
 */
package com.lc.ibps.api.base.query;

public class FieldSort {
	private final String field;
	private final boolean asc;

	public FieldSort(String field, boolean asc) {
		this.field = field;
		this.asc = asc;
	}

	/**
	 * Field "name" with asc false gives "name desc".
	 */
	public String getSql() {
		return field + (asc ? " asc" : " desc");
	}
}
