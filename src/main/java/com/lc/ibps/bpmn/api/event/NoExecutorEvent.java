/*
 * Spring application event whose source is a NoExecutorModel describing a task without executors.
 */
package com.lc.ibps.bpmn.api.event;

import org.springframework.context.ApplicationEvent;

public class NoExecutorEvent extends ApplicationEvent {
	public NoExecutorEvent(NoExecutorModel model) {
		super(model);
	}
}
