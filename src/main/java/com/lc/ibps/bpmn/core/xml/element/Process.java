package com.lc.ibps.bpmn.core.xml.element;

/**
 * 流程 process。
 */
public class Process extends FlowElementsContainer {
}
