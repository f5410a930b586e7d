/*
 * Parses a node's user assignment settings, a JSON array of rules, into a UserAssignPluginDefine.
 * It directs the engine to evaluate those rules with UserCalcPlugin. As a prototype-scoped Spring
 * bean, each container lookup yields a fresh instance with its own parsed rules. parse must run
 * before getBpmPluginDefine returns anything but null.
 */
package com.lc.ibps.bpmn.plugin.task.userassign.context;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IUserQueryPluginContext;
import com.lc.ibps.bpmn.api.plugin.def.IBpmPluginDefine;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcPlugin;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 节点人员设置的插件上下文，设置为人员规则的JSON数组。
 */
@Component
@Scope("prototype")
public class UserAssignPluginContext extends AbstractBpmPluginContext implements IUserQueryPluginContext {
	private UserAssignPluginDefine bpmPluginDefine;

	@Override
	public String getTitle() {
		return "userAssign";
	}

	@Override
	public void parse(String json) {
		// The base parse runs first, so getJson reflects the input even when rule parsing then
		// fails.
		super.parse(json);
		// Blank or null input gives an empty rule list instead of a parse error. Otherwise the
		// text must be a JSON array of UserAssignRule objects.
		List<UserAssignRule> ruleList = StringUtil.isBlank(json) ? new ArrayList<UserAssignRule>() : JacksonUtil.getDTOList(json, UserAssignRule.class);
		this.bpmPluginDefine = new UserAssignPluginDefine(ruleList);
	}

	/** 规则由人员计算插件执行，各计算项再按其类型分派（见 UserAssignRuleQueryHelper） */
	@Override
	public Class<?> getUserQueryPluginClass() {
		return UserCalcPlugin.class;
	}

	/** 解析出的人员规则；未解析时为 null */
	@Override
	public IBpmPluginDefine getBpmPluginDefine() {
		return bpmPluginDefine;
	}
}
