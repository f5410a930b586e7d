/*
 * Marker binding for the inclusiveGateway element; all of its data comes from FlowElement.
 */
package com.lc.ibps.bpmn.core.xml.element;

public class InclusiveGateway extends FlowElement {
}
