/*
 * Spring event for a new task; listeners cast getSource() back to BpmDelegateTask.
 */
package com.lc.ibps.bpmn.api.event;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

import org.springframework.context.ApplicationEvent;

/**
 * 任务创建事件，事件源为 BpmDelegateTask。
 */
public class TaskCreateEvent extends ApplicationEvent {
	public TaskCreateEvent(BpmDelegateTask task) {
		super(task);
	}
}
