package com.lc.ibps.bpmn.core.xml.element;

/**
 * 包含网关。
 */
public class InclusiveGateway extends FlowElement {
}
