/*
 * Renders one field comparison with its value bound as a named parameter in the shared map.
 */
package com.lc.ibps.base.db.model;

import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.base.query.WhereClause;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * 单个字段条件：field op :参数。
 */
public class DefaultQueryField implements WhereClause {
	private final String field;
	private final Object value;
	private final QueryOP op;

	public DefaultQueryField(String field, Object value, QueryOP op) {
		this.field = field;
		this.value = value;
		this.op = op;
	}

	@Override
	public String getSql(Map<String, Object> params) {
		// The name comes from the map's current size, so each condition rendered into the same map
		// gets a new one: an empty map gives w0, the next condition w1.
		String name = "w" + params.size();
		if (op == QueryOP.IN) {
			params.put(name, value instanceof Object[] ? Arrays.asList((Object[]) value) : value);
			// Any non-array value must be a Collection here; an empty one yields "1=0", which
			// matches no row, yet its value is still put so later names keep counting.
			boolean empty = value instanceof Object[] ? ((Object[]) value).length == 0 : ((Collection<?>) value).isEmpty();
			return empty ? "1=0" : field + " in (:" + name + ")";
		}
		params.put(name, value);
		return field + " " + op.op() + " :" + name;
	}
}
