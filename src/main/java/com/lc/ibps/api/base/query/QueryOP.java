/*
 * Query comparison operators, each carrying the SQL operator text that op() returns.
 */
package com.lc.ibps.api.base.query;

public enum QueryOP {
	EQUAL("="), LIKE("like"), IN("in");

	private final String op;

	QueryOP(String op) {
		this.op = op;
	}

	public String op() {
		return op;
	}
}
