package com.lc.ibps.bpmn.api.event;

import org.springframework.context.ApplicationEvent;

/**
 * 任务无执行人事件。
 */
public class NoExecutorEvent extends ApplicationEvent {
	public NoExecutorEvent(NoExecutorModel model) {
		super(model);
	}
}
