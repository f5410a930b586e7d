/*
 * Marker binding for the serviceTask element; all of its data comes from FlowElement.
 */
package com.lc.ibps.bpmn.core.xml.element;

public class ServiceTask extends FlowElement {
}
