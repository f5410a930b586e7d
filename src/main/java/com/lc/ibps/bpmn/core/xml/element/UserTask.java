/*
 * Models a user task element; its multi-instance loop settings stay null until set, so callers
 * must check for null before treating the task as a countersign.
 */
package com.lc.ibps.bpmn.core.xml.element;

/**
 * 用户任务；带多实例时为会签。
 */
public class UserTask extends FlowElement {
	private MultiInstanceLoopCharacteristics multiInstanceLoopCharacteristics;

	public MultiInstanceLoopCharacteristics getMultiInstanceLoopCharacteristics() {
		return multiInstanceLoopCharacteristics;
	}
}
