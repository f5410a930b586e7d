/*
 * User-calculation plugin contract with two entry points that each return identities within a
 * session, one driven by a plugin definition and one by a list of assignment rules.
 */
package com.lc.ibps.bpmn.api.plugin.runtime;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.def.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;

import java.util.List;

public interface IBpmUserCalcPlugin {
	/** 按插件定义（节点人员设置）计算人员 */
	List<BpmIdentity> execute(BpmUserCalcPluginSession session, IBpmPluginDefine pluginDefine);

	/** 按人员规则计算人员 */
	List<BpmIdentity> run(BpmUserCalcPluginSession session, List<UserAssignRule> rules);
}
