package com.lc.ibps.bpmn.core.xml.element;

/**
 * 开始事件。
 */
public class StartEvent extends FlowElement {
}
