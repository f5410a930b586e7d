/*
 * Binding of the scriptTask element, adding the script body text.
 */
package com.lc.ibps.bpmn.core.xml.element;

public class ScriptTask extends FlowElement {
	private String script;

	public String getScript() {
		return script;
	}
}
