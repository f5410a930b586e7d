/*
 * Timing constants PREV and POST.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 切面类型：事件在动作之前（PREV）或之后（POST）发布。
 */
public enum AopType {
	PREV, POST
}
