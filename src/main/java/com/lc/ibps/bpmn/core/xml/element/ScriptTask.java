package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * 脚本任务。
 */
public class ScriptTask extends FlowElement {
	@XmlAttribute
	private String scriptFormat;
	private String script;

	public String getScriptFormat() {
		return scriptFormat;
	}

	public String getScript() {
		return script;
	}
}
