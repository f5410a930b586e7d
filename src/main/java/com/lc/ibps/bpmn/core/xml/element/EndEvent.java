/*
 * Marker binding for the endEvent element; all of its data comes from FlowElement.
 */
package com.lc.ibps.bpmn.core.xml.element;

public class EndEvent extends FlowElement {
}
