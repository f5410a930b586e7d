package com.lc.ibps.bpmn.plugin.core.util;

import com.lc.ibps.bpmn.api.model.node.UserAssignRule;

import java.util.List;

import net.sf.json.JsonConfig;

public class UserAssignRuleParser {
	/**
	 * 设置人员规则输出为JSON时的转换：未设置（为null）的属性不输出，
	 * 使输出与保存的设置一致（json-lib 默认把 null 字符串输出为空串）。
	 * 
	 * @param jsonConfig 输出配置
	 * @param ruleList 要输出的规则（其属性均为字符串、列表和Map，无需逐类注册转换器）
	 */
	public static void handJsonConfig(JsonConfig jsonConfig, List<UserAssignRule> ruleList) {
		// The filter drops a property when it returns true, so only null-valued properties are
		// left out. It replaces any property filter set on jsonConfig before.
		jsonConfig.setJsonPropertyFilter((source, name, value) -> value == null);
	}
}
