/*
 * Resolves the people a process node is assigned to by running user-calculation plugins and
 * filling in each identity's display name. Both query overloads read "runtimePreview" and
 * "preview" from params, set the matching thread-local flags on AbstractUserCalcPlugin before
 * running plugins, and clear them in finally. They then look up each identity's JSON through
 * IPartyEntityService and copy its "name". The queryUsers, queryUser and queryUsersByConditions
 * methods turn identities into user maps through BpmIdentityExtractService.
 */
package com.lc.ibps.bpmn.core.helper.identity;

import com.lc.ibps.api.org.service.IPartyEntityService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.identity.IUserPluginQueryHelper;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.IUserQueryPluginContext;
import com.lc.ibps.bpmn.api.plugin.factory.BpmPluginSessionFactory;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleQueryHelper;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 用户插件查询帮助类
 * 
 */
@Service
public class UserPluginQueryHelperImpl implements IUserPluginQueryHelper {
	/**
	 * 执行插件，获取用户列表<br>
	 * <ul>
	 * <li>执行对应的插件获取用户列表</li>
	 * </ul>
	 * 
	 * @param params
	 *            在插件执行的时候，需要插入当前节点自定义的属性
	 */
	@Override
	public List<BpmIdentity> query(List<IBpmPluginContext> pluginContexts, Map<String, Object> params) {
		// An empty or null context list yields an empty mutable list, with no preview flags set.
		List<BpmIdentity> bpmIdentities = new ArrayList<BpmIdentity>();
		if (BeanUtils.isEmpty(pluginContexts)) {
			return bpmIdentities;
		}
		boolean isRuntimePreviewModel = false;
		if(BeanUtils.isNotEmpty(params) && params.containsKey("runtimePreview") && BeanUtils.isNotEmpty(params.get("runtimePreview"))){
			// Boolean.valueOf on the string form is true only for "true" in any case. Any other
			// value, for example "1" or "yes", leaves the mode off.
			isRuntimePreviewModel = Boolean.valueOf(String.valueOf(params.get("runtimePreview")));
		}
		if(isRuntimePreviewModel){
			// A thread-local flag is read by the plugins during this call. It is set only when
			// true, so the finally block only removes flags this call set.
			AbstractUserCalcPlugin.isRuntimePreViewModel.set(true);
		}
		boolean isPreviewModel = false;
		if(BeanUtils.isNotEmpty(params) && params.containsKey("preview") && BeanUtils.isNotEmpty(params.get("preview"))){
			isPreviewModel = Boolean.valueOf(String.valueOf(params.get("preview")));
		}
		if(isPreviewModel){
			AbstractUserCalcPlugin.isPreViewModel.set(true);
		}
		try {
			for (IBpmPluginContext pluginContext : pluginContexts) {
				// Contexts of any other kind are ignored silently.
				if (pluginContext instanceof IUserQueryPluginContext) {
					IUserQueryPluginContext userQueryPluginContext = (IUserQueryPluginContext) pluginContext;
					IBpmUserCalcPlugin userQueryPlugin = (IBpmUserCalcPlugin) AppUtil.getBean(userQueryPluginContext.getUserQueryPluginClass());
					BpmPluginSessionFactory sessionFactory = AppUtil.getBean(BpmPluginSessionFactory.class);
					// Each plugin gets a fresh session built from the same params, so state from
					// one plugin does not carry into the next.
					BpmUserCalcPluginSession userCalcPluginSession = sessionFactory.buildBpmUserCalcPluginSession(params);
					List<BpmIdentity> executeResult = userQueryPlugin.execute(userCalcPluginSession, userQueryPluginContext.getBpmPluginDefine());
					// Results from all plugins are appended in context order. An identity returned
					// by two plugins appears twice.
					bpmIdentities.addAll(executeResult);
				}
			}

			if(BeanUtils.isNotEmpty(bpmIdentities)){
				IPartyEntityService bpmIdentityKeyService = AppUtil.getBean(IPartyEntityService.class);
				String identityJson = "";
				for (BpmIdentity bpmIdentity : bpmIdentities) {
					identityJson = bpmIdentityKeyService.getByIdJson(bpmIdentity.getId());
					// The name is replaced only when the lookup returns a JSON object. Otherwise
					// the identity keeps the name the plugin gave it.
					if(JacksonUtil.isJsonObject(identityJson)){
						bpmIdentity.setName(JacksonUtil.getString(identityJson, "name"));
					}
				}
			}

		} finally {
			if(isRuntimePreviewModel){
				AbstractUserCalcPlugin.isRuntimePreViewModel.remove();
			}
			if(isPreviewModel){
				AbstractUserCalcPlugin.isPreViewModel.remove();
			}
		}
		return bpmIdentities;
	}

	@Override
	public List<Map<String, String>> queryUsers(List<IBpmPluginContext> pluginContexts, Map<String, Object> params) {
		List<BpmIdentity> identities = this.query(pluginContexts, params);
		BpmIdentityExtractService bpmIdentityExtractService = AppUtil.getBean(BpmIdentityExtractService.class);
		return bpmIdentityExtractService.extractUser(identities);
	}

	/**
	 * Always runs in preview mode. Parses a condition string into user-assign rules and evaluates
	 * them with a session built from params. An empty rule list or empty result returns an
	 * immutable empty list. Unlike query, it does not look up display names.
	 */
	public List<Map<String, String>> queryUsersByConditions(String conditions, Map<String, Object> params) {
		AbstractUserCalcPlugin.isPreViewModel.set(true);
		UserAssignPluginContext userAssignPluginContext = AppUtil.getBean(UserAssignPluginContext.class);
		BpmIdentityExtractService bpmIdentityExtractService = AppUtil.getBean(BpmIdentityExtractService.class);
		BpmPluginSessionFactory sessionFactory = AppUtil.getBean(BpmPluginSessionFactory.class);
		BpmUserCalcPluginSession session = sessionFactory.buildBpmUserCalcPluginSession(params);
		try {
			// The context is a bean from the application context, and parse fills it with the
			// rules read from conditions.
			userAssignPluginContext.parse(conditions);
			List<UserAssignRule> rules = ((UserAssignPluginDefine) userAssignPluginContext.getBpmPluginDefine()).getRuleList();
			if(BeanUtils.isEmpty(rules)) return Collections.emptyList();
			List<BpmIdentity> identities = UserAssignRuleQueryHelper.queryExtract(rules, session);
			if(BeanUtils.isEmpty(identities)) return Collections.emptyList();
			return bpmIdentityExtractService.extractUser(identities);
		} finally {
			AbstractUserCalcPlugin.isPreViewModel.remove();
		}
	}

	/**
	 * Same flag handling and name lookup as the context-based query, but runs one given plugin
	 * against an explicit rule list. Empty rules return an empty list before any flag is set.
	 */
	public List<BpmIdentity> query(IBpmUserCalcPlugin userCalcPlugin,List<UserAssignRule> rules, Map<String, Object> params) {
		List<BpmIdentity> identitys = new ArrayList<BpmIdentity>();
		if (BeanUtils.isEmpty(rules)) {
			return identitys;
		}
		boolean isRuntimePreviewModel = false;
		if(BeanUtils.isNotEmpty(params) && params.containsKey("runtimePreview") && BeanUtils.isNotEmpty(params.get("runtimePreview"))){
			isRuntimePreviewModel = Boolean.valueOf(String.valueOf(params.get("runtimePreview")));
		}
		if(isRuntimePreviewModel){
			AbstractUserCalcPlugin.isRuntimePreViewModel.set(true);
		}
		boolean isPreviewModel = false;
		if(BeanUtils.isNotEmpty(params) && params.containsKey("preview") && BeanUtils.isNotEmpty(params.get("preview"))){
			isPreviewModel = Boolean.valueOf(String.valueOf(params.get("preview")));
		}
		if(isPreviewModel){
			AbstractUserCalcPlugin.isPreViewModel.set(true);
		}
		try {
			BpmPluginSessionFactory sessionFactory = AppUtil.getBean(BpmPluginSessionFactory.class);
			BpmUserCalcPluginSession userCalcPluginSession = sessionFactory.buildBpmUserCalcPluginSession(params);
			// The run call takes the rules directly rather than a plugin definition.
			List<BpmIdentity> executeResult = userCalcPlugin.run(userCalcPluginSession,rules);
			identitys.addAll(executeResult);

			if(BeanUtils.isNotEmpty(identitys)){
				IPartyEntityService bpmIdentityKeyService = AppUtil.getBean(IPartyEntityService.class);
				String identityJson = "";
				for (BpmIdentity identityDto : identitys) {
					identityJson = bpmIdentityKeyService.getByIdJson(identityDto.getId());
					if(JacksonUtil.isJsonObject(identityJson)){
						identityDto.setName(JacksonUtil.getString(identityJson, "name"));
					}
				}
			}

		} finally {
			if(isRuntimePreviewModel){
				AbstractUserCalcPlugin.isRuntimePreViewModel.remove();
			}
			if(isPreviewModel){
				AbstractUserCalcPlugin.isPreViewModel.remove();
			}
		}
		return identitys;
	}

	@Override
	public List<Map<String, String>> queryUser(IBpmUserCalcPlugin userCalcPlugin,List<UserAssignRule> rules, Map<String, Object> params) {
		List<BpmIdentity> identities = this.query(userCalcPlugin,rules,params);
		BpmIdentityExtractService bpmIdentityExtractService = AppUtil.getBean(BpmIdentityExtractService.class);
		return bpmIdentityExtractService.extractUser(identities);
	}
}
