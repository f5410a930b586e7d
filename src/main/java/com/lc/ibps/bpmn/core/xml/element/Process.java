/*
 * Binding for the process element, a container of flow elements through FlowElementsContainer.
 */
package com.lc.ibps.bpmn.core.xml.element;

public class Process extends FlowElementsContainer {
}
