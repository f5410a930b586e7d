package com.lc.ibps.bpmn.core.xml.element;

/**
 * 内嵌子流程 subProcess，自身含流程元素。
 */
public class SubProcess extends FlowElementsContainer {
}
