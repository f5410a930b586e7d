/*
 * Three expansions of the same identity list: a merged user group, a general expansion that
 * startSign uses to get the sign users, and flat maps of id, type and name.
 */
package com.lc.ibps.bpmn.api.identity;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;
import java.util.Map;

/**
 * 身份解析：将用户组、机构等身份展开为用户。
 */
public interface BpmIdentityExtractService {
	/** 用户身份合并为一个（id、名称以逗号相连） */
	List<BpmIdentity> extractUserGroup(List<BpmIdentity> bpmIdentities);

	List<BpmIdentity> extractBpmIdentity(List<BpmIdentity> bpmIdentities);

	/** 展开为未删除用户的 id、type、name */
	List<Map<String, String>> extractUser(List<BpmIdentity> bpmIdentities);
}
