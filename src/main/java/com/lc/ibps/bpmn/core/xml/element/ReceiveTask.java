/*
 * Marker binding for the receiveTask element; all of its data comes from FlowElement.
 */
package com.lc.ibps.bpmn.core.xml.element;

public class ReceiveTask extends FlowElement {
}
