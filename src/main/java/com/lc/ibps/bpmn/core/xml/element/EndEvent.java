package com.lc.ibps.bpmn.core.xml.element;

/**
 * 结束事件。
 */
public class EndEvent extends FlowElement {
}
