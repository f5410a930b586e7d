/*
 * Unchecked BaseException subtype that carries only a message.
 */
package com.lc.ibps.bpmn.api.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class StartFlowException extends BaseException {
	public StartFlowException(String message) {
		super(message);
	}
}
