/*
 * Conditions render their own SQL text and put the values they bind into the shared map.
 */
package com.lc.ibps.api.base.query;

import java.util.Map;

/**
 * 查询条件，生成SQL片段，参数写入 params。
 */
public interface WhereClause {
	String getSql(Map<String, Object> params);
}
