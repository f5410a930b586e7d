/*
 * ArrayList whose string form is the list serialized as a JSON array by json-lib.
 */
package com.lc.ibps.base.framework.page;

import java.util.ArrayList;

import net.sf.json.JSONArray;

public class PageList<E> extends ArrayList<E> {
	/** 各行的数据（JSON） */
	@Override
	public String toString() {
		return JSONArray.fromObject(this).toString();
	}
}
