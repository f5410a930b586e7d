/*
 * Resolves the process starter to at most one user identity from the session variables. The
 * current user context is injected for the preview fallback.
 */
package com.lc.ibps.bpmn.plugin.usercalc;

import com.lc.ibps.api.base.context.CurrentContext;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 发起人（pluginType 为 starter）：变量 startUser 所指的用户；预览模式下没有该变量时为当前用户。
 */
@Component
public class StarterCalcPlugin extends AbstractUserCalcPlugin {
	@Resource
	private CurrentContext currentContext;

	@Override
	public List<BpmIdentity> queryByCalc(BpmUserCalcPluginSession session, Map<String, Object> calc) {
		Object userId = session.getVariables().get("startUser");
		// The fallback applies only when the variable is absent and the flag is exactly TRUE. An
		// unset ThreadLocal returns null, which counts as off.
		if (userId == null && Boolean.TRUE.equals(isPreViewModel.get())) {
			userId = currentContext.getCurrentUserId();
		}
		// An ID that BeanUtils counts as empty gives an empty list, not an identity without an ID.
		if (BeanUtils.isEmpty(userId)) {
			return Collections.emptyList();
		}
		// toString lets a non-string variable, such as a numeric ID, be used. The returned list is
		// immutable and holds one identity.
		return Collections.singletonList(DefaultBpmIdentity.getIdentityByUserId(userId.toString()));
	}
}
