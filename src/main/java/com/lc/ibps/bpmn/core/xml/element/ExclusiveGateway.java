/*
 * Marker binding for the exclusiveGateway element; all of its data comes from FlowElement.
 */
package com.lc.ibps.bpmn.core.xml.element;

public class ExclusiveGateway extends FlowElement {
}
