/*
 * Holds an outcome flag and message that are fixed once one of the two factories builds the
 * object, plus a mutable map of extra values the caller attaches.
 */
package com.lc.ibps.base.core.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 操作结果：成功/失败、消息与附带变量。
 */
public class ResultMessage {
	/**
	 * Result codes set by the factories: 1 from getSuccess, 0 from getFail.
	 */
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;

	private final int result;
	private final String message;
	private final Map<String, Object> variables = new HashMap<String, Object>();

	private ResultMessage(int result, String message) {
		this.result = result;
		this.message = message;
	}

	public static ResultMessage getSuccess(String message) {
		return new ResultMessage(SUCCESS, message);
	}

	public static ResultMessage getFail(String message) {
		return new ResultMessage(FAIL, message);
	}

	public void addVariable(String key, Object value) {
		variables.put(key, value);
	}

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns the map itself, so entries put through it are seen by later readers of this object.
	 */
	public Map<String, Object> getVariables() {
		return variables;
	}
}
