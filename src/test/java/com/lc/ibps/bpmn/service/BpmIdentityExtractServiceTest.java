/*
 * Checks that BpmIdentityExtractService expands group and party identities into employees from the
 * org data, fills in names, and joins employees into a single comma-separated identity. Identities
 * are built by a helper that sets id, type and group type.
 */
package com.lc.ibps.bpmn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.AbstractSpringTest;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;

/** 用户、用户组、机构取自 stubs/resources/org-data.json */
public class BpmIdentityExtractServiceTest extends AbstractSpringTest {
	@Resource
	private BpmIdentityExtractService bpmIdentityExtractService;

	@Test
	public void extractBpmIdentity() {
		List<BpmIdentity> users = bpmIdentityExtractService.extractBpmIdentity(Arrays.asList(identity("g1", "group", null),
				identity("o1", "party", "orgManager"), identity("r1", "party", "role"), identity("g2", "party", "group"), identity("u9", "employee", null)));
		List<String> ids = new ArrayList<String>();
		for (BpmIdentity user : users) {
			ids.add(user.getId() + user.getType());
		}
		// Duplicates from different sources are kept, the output follows the order of the inputs,
		// and the plain employee u9 comes last unchanged.
		assertEquals(Arrays.asList("u1employee", "u3employee", "u2employee", "u2employee", "u4employee", "u1employee", "u4employee", "u9employee"), ids);
		// Names are filled from the org data; index 1 is u3.
		assertEquals("王五", users.get(1).getName());
	}

	@Test
	public void extractUserLeavesDeletedOut() {
		// Only two maps come back, though g1 alone gives two users in extractBpmIdentity. The
		// second map's name is unknow.
		List<Map<String, String>> users = bpmIdentityExtractService.extractUser(Arrays.asList(identity("g1", "group", null), identity("u9", "employee", null)));
		assertEquals(2, users.size());
		assertEquals("u1", users.get(0).get("id"));
		assertEquals("employee", users.get(0).get("type"));
		assertEquals("张三", users.get(0).get("name"));
		assertEquals("unknow", users.get(1).get("name"));
	}

	@Test
	public void extractUserGroup() {
		BpmIdentity user1 = identity("u1", "employee", null);
		user1.setName("张三");
		BpmIdentity user2 = identity("u2", "employee", null);
		user2.setName("李四");
		// Employees are joined into one identity, ids and names separated by commas in input
		// order, and the group is skipped.
		BpmIdentity joined = bpmIdentityExtractService.extractUserGroup(Arrays.asList(user1, identity("g1", "group", null), user2)).get(0);
		assertEquals("u1,u2", joined.getId());
		assertEquals("张三,李四", joined.getName());
		// A list with no employees gives an empty result.
		assertTrue(bpmIdentityExtractService.extractUserGroup(Arrays.asList(identity("g1", "group", null))).isEmpty());
	}

	private static BpmIdentity identity(String id, String type, String groupType) {
		DefaultBpmIdentity identity = new DefaultBpmIdentity();
		identity.setId(id);
		identity.setType(type);
		identity.setGroupType(groupType);
		return identity;
	}
}
