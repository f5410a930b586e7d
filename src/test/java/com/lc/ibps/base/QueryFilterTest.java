package com.lc.ibps.base;

import static org.junit.Assert.assertEquals;

import com.lc.ibps.AbstractSpringTest;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.db.model.DefaultFieldLogic;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.page.DefaultPage;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;
import com.lc.ibps.bpmn.repository.BpmFormRightsRepository;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Before;
import org.junit.Test;

/**
 * 过滤器生成的条件、排序与分页。
 */
public class QueryFilterTest extends AbstractSpringTest {
	@Resource
	private BpmFormRightsRepository repository;

	@Before
	public void seed() {
		for (String[] r : new String[][] { { "a", "n1" }, { "a", "n2" }, { "b", "n1" }, { "c", "n3" } }) {
			BpmFormRightsPo po = new BpmFormRightsPo();
			po.setDefId(r[0]);
			po.setNodeId(r[1]);
			repository.newInstance(po).create();
		}
	}

	@Test
	public void equalAndInAreAnded() {
		DefaultQueryFilter filter = new DefaultQueryFilter();
		filter.addFilter("node_id_", "n1", QueryOP.EQUAL);
		filter.addFilter("def_id_", new String[] { "a", "c" }, QueryOP.IN);
		List<BpmFormRightsPo> list = repository.query(filter);
		assertEquals(1, list.size());
		assertEquals("a", list.get(0).getDefId());
	}

	@Test
	public void orRelationSortAndPage() {
		DefaultQueryFilter filter = new DefaultQueryFilter();
		DefaultFieldLogic logic = new DefaultFieldLogic(FieldRelation.OR);
		logic.setWhereClauses(Arrays.asList(new com.lc.ibps.base.db.model.DefaultQueryField("def_id_", "a", QueryOP.EQUAL),
				new com.lc.ibps.base.db.model.DefaultQueryField("node_id_", "n3", QueryOP.EQUAL)));
		filter.setFieldLogic(logic);
		filter.setFieldSortList(Arrays.asList(new FieldSort("def_id_", false), new FieldSort("node_id_", true)));
		assertEquals(Arrays.asList("c:n3", "a:n1", "a:n2"), keys(repository.query(filter)));

		filter.setPage(new DefaultPage(2, 2));
		assertEquals(Arrays.asList("a:n2"), keys(repository.query(filter)));
	}

	@Test
	public void emptyInMatchesNothing() {
		DefaultQueryFilter filter = new DefaultQueryFilter();
		filter.addFilter("def_id_", new String[0], QueryOP.IN);
		assertEquals(0, repository.query(filter).size());
	}

	private static List<String> keys(List<BpmFormRightsPo> list) {
		String[] keys = new String[list.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = list.get(i).getDefId() + ":" + list.get(i).getNodeId();
		}
		return Arrays.asList(keys);
	}
}
