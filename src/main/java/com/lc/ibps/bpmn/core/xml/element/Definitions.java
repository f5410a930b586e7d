/*
 * BPMN root element holding the list of processes.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * BPMN 根元素 definitions。
 */
@XmlRootElement(name = "definitions")
public class Definitions {
	/**
	 * Starts empty, so a file without processes gives an empty list and not null.
	 */
	private List<Process> process = new ArrayList<Process>();

	public List<Process> getProcess() {
		return process;
	}
}
