/*
 * Joins child conditions, which may themselves be groups, with the group's relation, so a tree of
 * groups and field conditions renders to nested SQL.
 */
package com.lc.ibps.base.db.model;

import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.WhereClause;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一组条件，按 AND / OR 连接。
 */
public class DefaultFieldLogic implements WhereClause {
	private final FieldRelation relation;
	/**
	 * Replaceable through the setter; the getter returns this list itself, so children are added
	 * through it.
	 */
	private List<WhereClause> whereClauses = new ArrayList<WhereClause>();

	public DefaultFieldLogic(FieldRelation relation) {
		this.relation = relation;
	}

	public List<WhereClause> getWhereClauses() {
		return whereClauses;
	}

	public void setWhereClauses(List<WhereClause> whereClauses) {
		this.whereClauses = whereClauses;
	}

	@Override
	public String getSql(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		for (WhereClause clause : whereClauses) {
			String sql = clause.getSql(params);
			// Children that render empty text, such as an empty group, are skipped so no empty
			// parentheses or dangling connector appear; with no non-empty child the result is "".
			if (sql.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(" ").append(relation.name()).append(" ");
			}
			// Each child is parenthesized so its own connectors keep their grouping: with relation
			// AND, "a = :w0" and "b = :w1" give "(a = :w0) AND (b = :w1)".
			sb.append("(").append(sql).append(")");
		}
		return sb.toString();
	}
}
