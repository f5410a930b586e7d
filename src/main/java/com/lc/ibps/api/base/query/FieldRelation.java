package com.lc.ibps.api.base.query;

/**
 * 条件之间的关系。
 */
public enum FieldRelation {
	AND, OR
}
