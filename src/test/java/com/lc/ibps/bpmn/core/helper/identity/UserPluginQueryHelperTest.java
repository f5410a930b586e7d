/*
 * Checks how the user-plugin query helper turns assignment rules into identities and user maps.
 * RULES is parsed by a UserAssignPluginContext, and the helper is run through its context-list,
 * conditions and plugin entry points. After every call, including one where the plugin throws, the
 * preview thread-locals on AbstractUserCalcPlugin must be null again.
 */
package com.lc.ibps.bpmn.core.helper.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lc.ibps.AbstractSpringTest;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.context.ThreadCurrentContext;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;
import com.lc.ibps.bpmn.plugin.usercalc.UserCalcPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;

/** 经人员插件查询用户；用户、用户组、机构取自 stubs/resources/org-data.json */
public class UserPluginQueryHelperTest extends AbstractSpringTest {
	/**
	 * Rule r1 holds two user calcs: one lists user u1 and group g1, the other sets extract on
	 * party o1 with group type orgManager. Rule r2 uses only the starter calc. Every expected list
	 * below follows this order of calcs.
	 */
	private static final String RULES = "[{\"name\":\"r1\",\"calcs\":[{\"pluginType\":\"user\",\"users\":[{\"id\":\"u1\",\"name\":\"x\"},{\"id\":\"g1\",\"type\":\"group\"}]},"
			+ "{\"pluginType\":\"user\",\"extract\":true,\"users\":[{\"id\":\"o1\",\"type\":\"party\",\"groupType\":\"orgManager\"}]}]},"
			+ "{\"name\":\"r2\",\"calcs\":[{\"pluginType\":\"starter\"}]}]";

	@Resource
	private UserPluginQueryHelperImpl helper;
	@Resource
	private ThreadCurrentContext currentContext;

	@Test
	public void query() {
		UserAssignPluginContext context = AppUtil.getBean(UserAssignPluginContext.class);
		// parse must run before getBpmPluginDefine on the same context, which supplies the rule
		// list used at the end of this test.
		context.parse(RULES);
		List<IBpmPluginContext> contexts = Collections.singletonList(context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startUser", "u4");
		params.put("preview", "true");
		// query keeps g1 as a group identity. The starter calc yields u4 because startUser is u4.
		assertEquals("[employee:u1(张三), group:g1(审批组), employee:u2(李四), employee:u4(赵六)]", helper.query(contexts, params).toString());
		// Even with preview set to "true", the flag is reset once query returns.
		assertNull(AbstractUserCalcPlugin.isPreViewModel.get());
		// queryUsers puts u1 where g1 stood, so u1 appears twice: duplicates are kept, not merged.
		assertEquals("[u1, u1, u2, u4]", ids(helper.queryUsers(contexts, params)));
		List<UserAssignRule> rules = ((UserAssignPluginDefine) context.getBpmPluginDefine()).getRuleList();
		// Run with UserCalcPlugin and null params, the list ends at u2 and has no entry for the
		// starter rule.
		assertEquals("[u1, u1, u2]", ids(helper.queryUser(AppUtil.getBean(UserCalcPlugin.class), rules, null)));
	}

	/** 预览时发起人为当前用户；空规则得空列表；未知的计算类型报错 */
	@Test
	public void queryUsersByConditions() {
		// queryUsersByConditions takes the starter from the current user, so the last entry
		// becomes u2 instead of u4.
		currentContext.setCurrentUserId("u2");
		try {
			assertEquals("[u1, u1, u2, u2]", ids(helper.queryUsersByConditions(RULES, null)));
		} finally {
			// The current user is reset in finally so later tests do not see u2, even if the
			// assertion fails.
			currentContext.setCurrentUserId(null);
		}
		assertNull(AbstractUserCalcPlugin.isPreViewModel.get());
		// An empty rule array gives an empty list, not an error.
		assertEquals("[]", ids(helper.queryUsersByConditions("[]", null)));
		// An unknown pluginType is refused with a BaseException whose message names both the rule
		// and the type.
		refused(BaseException.class, () -> helper.queryUsersByConditions("[{\"name\":\"r\",\"calcs\":[{\"pluginType\":\"none\"}]}]", null), "人员规则[r]的计算类型[none]不存在！");
	}

	@Test
	public void previewFlagsClearedWhenPluginThrows() {
		// Records the thread-local values the plugin sees while it runs, since they are cleared
		// again before control returns to the test.
		final List<Object> seen = new ArrayList<Object>();
		// The plugin captures both preview flags inside run and then throws, to show that the
		// flags are cleared on the failure path too.
		AbstractUserCalcPlugin plugin = new AbstractUserCalcPlugin() {
			@Override
			public List<BpmIdentity> queryByCalc(BpmUserCalcPluginSession session, Map<String, Object> calc) {
				return null;
			}

			@Override
			public List<BpmIdentity> run(BpmUserCalcPluginSession session, List<UserAssignRule> rules) {
				seen.add(isPreViewModel.get());
				seen.add(isRuntimePreViewModel.get());
				throw new BaseException("失败");
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// preview is a Boolean and runtimePreview a String; both are read as true, which gives
		// [true, true].
		params.put("preview", true);
		params.put("runtimePreview", "true");
		try {
			helper.query(plugin, Collections.singletonList(new UserAssignRule()), params);
			// Reaching this line means query swallowed the plugin's exception.
			fail();
		} catch (BaseException e) {
			assertEquals("[true, true]", seen.toString());
		}
		assertNull(AbstractUserCalcPlugin.isPreViewModel.get());
		assertNull(AbstractUserCalcPlugin.isRuntimePreViewModel.get());
	}

	/**
	 * Collects each map's "id" in list order, keeping duplicates, in List.toString form such as
	 * "[u1, u2]".
	 */
	private static String ids(List<Map<String, String>> users) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> user : users) {
			ids.add(user.get("id"));
		}
		return ids.toString();
	}
}
