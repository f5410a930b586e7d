/*
 * Binding of multi-instance loop settings, of which only the isSequential attribute is read.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAttribute;

public class MultiInstanceLoopCharacteristics {
	@XmlAttribute
	private boolean isSequential;

	/** 是否串行，缺省为并行 */
	public boolean isSequential() {
		return isSequential;
	}
}
