package com.lc.ibps.bpmn.api.identity;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;

import java.util.List;
import java.util.Map;

/**
 * 经人员插件查询用户。params 为插件执行时的变量；其中 preview、runtimePreview 为 true 时以预览模式执行。
 */
public interface IUserPluginQueryHelper {
	/** 执行各人员查询插件上下文，返回其身份（名称取自组织服务） */
	List<BpmIdentity> query(List<IBpmPluginContext> pluginContexts, Map<String, Object> params);

	/** 执行各人员查询插件上下文，返回展开后用户的 id、type、name */
	List<Map<String, String>> queryUsers(List<IBpmPluginContext> pluginContexts, Map<String, Object> params);

	/** 以给定插件计算人员规则，返回展开后用户的 id、type、name */
	List<Map<String, String>> queryUser(IBpmUserCalcPlugin userCalcPlugin, List<UserAssignRule> rules, Map<String, Object> params);
}
