/*
 * Spring event whose source is the BpmStartModel describing the start.
 */
package com.lc.ibps.bpmn.api.event;

import org.springframework.context.ApplicationEvent;

/**
 * 流程启动事件，启动前后各发布一次。
 */
public class BpmStartEvent extends ApplicationEvent {
	public BpmStartEvent(BpmStartModel model) {
		super(model);
	}
}
