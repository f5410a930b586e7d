/*
 * Builds a list of where conditions for definition queries, one DefaultQueryField per call, kept
 * in call order. addQueryField returns this, so calls chain.
 */
package com.lc.ibps.bpmn.persistence.query;

import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.base.query.WhereClause;
import com.lc.ibps.base.db.model.DefaultQueryField;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程定义的查询条件，字段为列名（如 def_key_）。
 */
public class BpmDefQueryFields {
	private final List<WhereClause> queryFields = new ArrayList<WhereClause>();

	public BpmDefQueryFields addQueryField(String field, Object value, QueryOP op) {
		queryFields.add(new DefaultQueryField(field, value, op));
		return this;
	}

	/**
	 * Returns the live list, not a copy. How the conditions combine is left to the query that
	 * consumes them.
	 */
	public List<WhereClause> getQueryFields() {
		return queryFields;
	}
}
