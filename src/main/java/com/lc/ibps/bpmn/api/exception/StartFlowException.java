package com.lc.ibps.bpmn.api.exception;

import com.lc.ibps.base.core.exception.BaseException;

/**
 * 启动流程失败。
 */
public class StartFlowException extends BaseException {
	public StartFlowException(String message) {
		super(message);
	}
}
