/*
 * Stores four form-rights rows, three for def1 and one for def2, and checks lookup by definition,
 * by node and by rights type. A row with no node id stands for the whole flow.
 */
package com.lc.ibps.bpmn.repository;

import static org.junit.Assert.assertEquals;

import com.lc.ibps.AbstractSpringTest;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

import javax.annotation.Resource;

import org.junit.Test;

public class GuideAndFormRightsRepositoryTest extends AbstractSpringTest {
	@Resource
	private BpmFormRightsRepository bpmFormRightsRepository;

	@Test
	public void formRightsLookups() {
		// The flow-level row has a null node id and is found again by passing null at lookup.
		rights("def1", null, "flow", "{\"g\":1}");
		rights("def1", "n1", "node", "{\"n\":1}");
		rights("def1", "n1", "inst", "{\"i\":1}");
		rights("def2", "n1", "node", "{}");

		assertEquals("{\"g\":1}", bpmFormRightsRepository.getByDefIdAndNodeIdAndRightsType("def1", null, "flow").getPermission());
		assertEquals("{\"n\":1}", bpmFormRightsRepository.getByDefIdAndNodeIdAndRightsType("def1", "n1", "node").getPermission());
		// Both of def1's n1 rows match (node and inst); def2's n1 row does not.
		assertEquals(2, bpmFormRightsRepository.findByDefIdAndNodeId("def1", "n1").size());
		// All of def1's rows are returned, the null-node row included.
		assertEquals(3, bpmFormRightsRepository.findByDefId("def1").size());
	}

	/**
	 * Saves through the repository's newInstance(...).create() path.
	 */
	private void rights(String defId, String nodeId, String type, String permission) {
		BpmFormRightsPo po = new BpmFormRightsPo();
		po.setDefId(defId);
		po.setNodeId(nodeId);
		po.setRightsType(type);
		po.setPermission(permission);
		bpmFormRightsRepository.newInstance(po).create();
	}
}
