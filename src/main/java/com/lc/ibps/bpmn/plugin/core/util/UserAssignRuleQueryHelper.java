/*
 * Turns user-assignment rules into the identities they select. For each rule, each calc map names
 * a pluginType. The static PLUGINS table maps it to a plugin class, whose bean is fetched through
 * AppUtil and asked to compute identities from the session and that calc. The results of all calcs
 * are appended in rule order, with duplicates kept.
 */
package com.lc.ibps.bpmn.plugin.core.util;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.StarterCalcPlugin;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAssignRuleQueryHelper {
	/** 计算项类型（pluginType）对应的插件 */
	private static final Map<String, Class<? extends AbstractUserCalcPlugin>> PLUGINS = new HashMap<String, Class<? extends AbstractUserCalcPlugin>>();
	static {
		// Only these two types resolve; any other pluginType makes queryExtract throw. The table
		// is filled once here and never changed afterwards.
		PLUGINS.put("user", UserCalcPlugin.class);
		PLUGINS.put("starter", StarterCalcPlugin.class);
	}

	/**
	 * 依次计算各规则的计算项，返回全部身份；计算项设置 "extract":true 时，其结果经身份解析展开为用户。
	 */
	public static List<BpmIdentity> queryExtract(List<UserAssignRule> rules, BpmUserCalcPluginSession session) {
		List<BpmIdentity> identities = new ArrayList<BpmIdentity>();
		for (UserAssignRule rule : rules) {
			// A rule with null calcs contributes nothing instead of failing.
			if (rule.getCalcs() == null) {
				continue;
			}
			for (Map<String, Object> calc : rule.getCalcs()) {
				// calc.get returns an Object; the lookup still works because the keys are Strings
				// compared by equals, so a missing or non-string pluginType gives null.
				Class<? extends AbstractUserCalcPlugin> pluginClass = PLUGINS.get(calc.get("pluginType"));
				if (pluginClass == null) {
					throw new BaseException("人员规则[" + rule.getName() + "]的计算类型[" + calc.get("pluginType") + "]不存在！");
				}
				// The plugin receives the whole calc map as its settings.
				List<BpmIdentity> result = AppUtil.getBean(pluginClass).queryByCalc(session, calc);
				// Only a Boolean true enables extraction; the string "true" does not. An empty
				// result skips the extract service.
				if (Boolean.TRUE.equals(calc.get("extract")) && !result.isEmpty()) {
					result = AppUtil.getBean(BpmIdentityExtractService.class).extractBpmIdentity(result);
				}
				identities.addAll(result);
			}
		}
		return identities;
	}
}
