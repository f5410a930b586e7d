/*
 * Unchecked BaseException subtype that carries only a message.
 */
package com.lc.ibps.bpmn.api.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class NoTaskUserException extends BaseException {
	public NoTaskUserException(String message) {
		super(message);
	}
}
