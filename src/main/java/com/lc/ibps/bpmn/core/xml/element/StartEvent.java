/*
 * Marker binding for the startEvent element; all of its data comes from FlowElement.
 */
package com.lc.ibps.bpmn.core.xml.element;

public class StartEvent extends FlowElement {
}
