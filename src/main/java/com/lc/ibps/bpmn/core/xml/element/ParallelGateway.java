package com.lc.ibps.bpmn.core.xml.element;

/**
 * 并行网关。
 */
public class ParallelGateway extends FlowElement {
}
