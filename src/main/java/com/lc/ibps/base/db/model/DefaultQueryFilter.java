/*
 * Mutable query filter that collects named SQL parameters, field conditions, sort orders and an
 * optional page. addFilter appends to the current field logic, which starts as an AND group, so
 * calling setFieldLogic afterwards drops any conditions already added. The getters return the live
 * collections, not copies.
 */
package com.lc.ibps.base.db.model;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultQueryFilter implements QueryFilter {
	private DefaultFieldLogic fieldLogic = new DefaultFieldLogic(FieldRelation.AND);
	private final Map<String, Object> params = new HashMap<String, Object>();
	private List<FieldSort> fieldSortList = new ArrayList<FieldSort>();
	/**
	 * Stays null until setPage is called, and then the filter carries no paging.
	 */
	private Page page;

	@Override
	public Map<String, Object> getParams() {
		return params;
	}

	@Override
	public void addParamsFilter(String key, Object value) {
		// A repeated key replaces the earlier value.
		params.put(key, value);
	}

	@Override
	public void addFilter(String field, Object value, QueryOP op) {
		fieldLogic.getWhereClauses().add(new DefaultQueryField(field, value, op));
	}

	@Override
	public DefaultFieldLogic getFieldLogic() {
		return fieldLogic;
	}

	public void setFieldLogic(DefaultFieldLogic fieldLogic) {
		this.fieldLogic = fieldLogic;
	}

	@Override
	public List<FieldSort> getFieldSortList() {
		return fieldSortList;
	}

	public void setFieldSortList(List<FieldSort> fieldSortList) {
		this.fieldSortList = fieldSortList;
	}

	@Override
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
}
