/*
 * Spring event for a finished task; listeners cast getSource() back to BpmDelegateTask.
 */
package com.lc.ibps.bpmn.api.event;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

import org.springframework.context.ApplicationEvent;

/**
 * 任务完成事件，事件源为 BpmDelegateTask。
 */
public class TaskCompleteEvent extends ApplicationEvent {
	public TaskCompleteEvent(BpmDelegateTask task) {
		super(task);
	}
}
