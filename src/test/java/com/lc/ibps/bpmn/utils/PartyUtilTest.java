/*
 * Tests PartyUtil's helpers, which build a party JSON string, list the ids of a party list, and
 * group ids by type into quoted, comma-joined strings. Inputs come from the injected
 * IPartyEntityService. The second test also saves group-type task assignments, which the user-id
 * overload of convertGroupList adds to its group entry.
 */
package com.lc.ibps.bpmn.utils;

import static org.junit.Assert.assertEquals;

import com.lc.ibps.AbstractSpringTest;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.org.service.IPartyEntityService;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;

/** 实体取自 stubs/resources/org-data.json */
public class PartyUtilTest extends AbstractSpringTest {
	@Resource
	private IPartyEntityService partyEntityService;
	@Resource
	private BpmTaskAssignRepository bpmTaskAssignRepository;

	@Test
	public void partyHelpers() {
		assertEquals("{\"id\":\"u1\",\"type\":\"employee\"}", PartyUtil.getPartyStr("u1", "employee"));
		// The null and the two org entities at either end let the asserts check that null is
		// dropped, order is kept and same-type ids are joined.
		List<PartyEntity> parties = Arrays.asList(entity("o1"), entity("u1"), null, entity("r1"), entity("p1"), entity("o2"));
		assertEquals(Arrays.asList("o1", "u1", "r1", "p1", "o2"), PartyUtil.partyToGroupId(parties));
		Map<String, String> map = PartyUtil.convertGroupList(parties);
		assertEquals("'o1','o2'", map.get("org"));
		assertEquals("'u1'", map.get("employee"));
		assertEquals("'p1'", map.get("position"));
	}

	@Test
	public void convertGroupListAddsAssignedGroups() {
		assign("g2");
		// With a user id, only role and group keys come back, so u1 is left out; g1 comes from the
		// list and g2 from the saved assignment.
		Map<String, String> map = PartyUtil.convertGroupList(Arrays.asList(entity("u1"), entity("r1"), entity("g1")), "u1");
		assertEquals(2, map.size());
		assertEquals("'r1'", map.get("role"));
		assertEquals("'g1','g2'", map.get("group"));
		// Even with g1 now both assigned and saved after g2, the group entry still lists each
		// group once, g1 first.
		assign("g1");
		assertEquals("'g1','g2'", PartyUtil.convertGroupList(Arrays.asList(entity("r1")), "u1").get("group"));
	}

	private PartyEntity entity(String id) {
		return partyEntityService.getById(id);
	}

	private void assign(String groupId) {
		BpmTaskAssignPo po = new BpmTaskAssignPo();
		po.setTaskId("t1");
		po.setType("group");
		po.setExecutor(groupId);
		bpmTaskAssignRepository.newInstance(po).create();
	}
}
