/*
 * Base for user-calculation plugins. execute takes the rule list out of a UserAssignPluginDefine,
 * and run passes it with the session to UserAssignRuleQueryHelper. Subclasses implement
 * queryByCalc for one calc item of their own type. The two preview flags are static ThreadLocals,
 * so they are shared by every plugin subclass on the current thread. An unset flag reads as null.
 */
package com.lc.ibps.bpmn.plugin.core.runtime;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.def.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleQueryHelper;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;

import java.util.List;
import java.util.Map;

/**
 * 人员计算插件的基类：规则中的每个计算项由其类型对应的插件计算（见 UserAssignRuleQueryHelper）。
 */
public abstract class AbstractUserCalcPlugin implements IBpmUserCalcPlugin {
	/** 预览模式（尚无流程实例，如设计时预览人员规则） */
	public static ThreadLocal<Boolean> isPreViewModel = new ThreadLocal<Boolean>();
	/** 运行时预览模式（预览运行中实例的人员） */
	public static ThreadLocal<Boolean> isRuntimePreViewModel = new ThreadLocal<Boolean>();

	/** 按节点人员设置（UserAssignPluginDefine）的规则计算 */
	@Override
	public List<BpmIdentity> execute(BpmUserCalcPluginSession session, IBpmPluginDefine pluginDefine) {
		// The cast throws ClassCastException when pluginDefine is any other IBpmPluginDefine type.
		return run(session, ((UserAssignPluginDefine) pluginDefine).getRuleList());
	}

	@Override
	public List<BpmIdentity> run(BpmUserCalcPluginSession session, List<UserAssignRule> rules) {
		// The helper receives the whole rule list at once. Overriding run in a subclass changes
		// how rules are handled for that plugin only.
		return UserAssignRuleQueryHelper.queryExtract(rules, session);
	}

	/**
	 * 计算一个计算项。
	 * 
	 * @param calc 计算项的设置（pluginType 及该类型的属性）
	 */
	public abstract List<BpmIdentity> queryByCalc(BpmUserCalcPluginSession session, Map<String, Object> calc);
}
