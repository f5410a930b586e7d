/*
 * Marker binding for the parallelGateway element; all of its data comes from FlowElement.
 */
package com.lc.ibps.bpmn.core.xml.element;

public class ParallelGateway extends FlowElement {
}
