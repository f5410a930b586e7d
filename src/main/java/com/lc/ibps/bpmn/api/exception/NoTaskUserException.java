package com.lc.ibps.bpmn.api.exception;

import com.lc.ibps.base.core.exception.BaseException;

/**
 * 任务找不到执行人。
 */
public class NoTaskUserException extends BaseException {
	public NoTaskUserException(String message) {
		super(message);
	}
}
