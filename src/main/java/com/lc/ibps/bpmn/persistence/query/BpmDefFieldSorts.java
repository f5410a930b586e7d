/*
 * Collects sort columns for a definition query in call order. addFieldSort returns this, so calls
 * chain.
 */
package com.lc.ibps.bpmn.persistence.query;

import com.lc.ibps.api.base.query.FieldSort;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程定义的排序，字段为列名（如 version_）。
 */
public class BpmDefFieldSorts {
	/**
	 * getFieldSorts returns this list itself, so changes made by callers affect the builder.
	 */
	private final List<FieldSort> fieldSorts = new ArrayList<FieldSort>();

	public BpmDefFieldSorts addFieldSort(String field, boolean asc) {
		fieldSorts.add(new FieldSort(field, asc));
		return this;
	}

	public List<FieldSort> getFieldSorts() {
		return fieldSorts;
	}
}
