/*
 * The two ways field conditions can be joined, AND and OR.
 */
package com.lc.ibps.api.base.query;

public enum FieldRelation {
	AND, OR
}
