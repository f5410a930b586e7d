/*
 * Checks BpmDefineRepository against four definitions built before each test and rows loaded from
 * define-data.sql. The tests cover lookups and caching, listing filtered by rights and favorites,
 * delete refusals, export/parse/load round trips, parse refusals, and operationJudgment, which
 * compares new BPMN XML with d1's. Every definition shares the same bpmn text, so the tests detect
 * change by editing that string.
 */
package com.lc.ibps.bpmn.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.AbstractSpringTest;
import com.lc.ibps.Example;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.page.DefaultPage;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.query.BpmDefFieldSorts;
import com.lc.ibps.bpmn.persistence.query.BpmDefQueryFields;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.annotation.Resource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

/**
 * d0、d1 为 k1 的第1、2版（d1 为主版本），d3 为正式状态；其余数据见 sql/define-data.sql 与 stubs/resources/org-data.json。
 */
@Sql("/sql/define-data.sql")
public class BpmDefineRepositoryTest extends AbstractSpringTest {
	/**
	 * Gives export a fresh directory, which JUnit removes after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Resource
	private BpmDefineRepository repository;
	@Resource
	private NamedParameterJdbcTemplate jdbcTemplate;
	private String bpmn;

	@Before
	public void createDefinitions() throws Exception {
		// Loaded once per test and stored on all four definitions, so assertions can compare it
		// with what the repository returns.
		bpmn = Example.bpmn("simple");
		def("d0", "k1", "流程一", 1, "N", "test", "u1", "bo1");
		def("d1", "k1", "流程一", 2, "Y", "test", "u1", "bo1");
		def("d2", "k2", "流程二", 1, "Y", "test", "u2", "bo2");
		def("d3", "k3", "流程三", 1, "Y", "run", "u1", null);
	}

	@Test
	public void lookupsAndCache() {
		BpmDefinePo po = repository.get("d1", true);
		assertEquals(bpmn, po.getBpmnXml());
		// Writes straight to the table, past the repository, to show which reads come from cache.
		jdbcTemplate.update("update ibps_bpm_define set name_='改名', bpmn_def_id_='bp_x' where def_id_='d1'", Collections.emptyMap());
		// get(id, true) returns the cached object itself, and the bpmn id still resolves from its
		// old value.
		assertSame(po, repository.get("d1", true));
		assertEquals("d1", repository.getDefIdByBpmnDefId("bp_d1"));
		// get(id, false) reads the row again and sees the new name.
		assertEquals("改名", repository.get("d1", false).getName());
		assertEquals("d2", repository.getDefIdByBpmnDefId("bp_d2"));

		// Without the flag, lookups by key or id leave bpmnXml null; passing true loads it.
		assertNull(repository.getByDefKey("k1").getBpmnXml());
		assertEquals(bpmn, repository.getByDefKey("k1", true).getBpmnXml());
		assertNull(repository.getByDefId("d2").getBpmnXml());
		assertEquals(bpmn, repository.getByDefId("d2", true).getBpmnXml());
		assertEquals("d1", repository.findByDefKey("k1").get(0).getDefId());
		// History for k1 holds only the non-main version, d0.
		assertEquals("d0", ids(repository.findHisByDefKey("k1")));
		assertEquals("d0,d1,d3", ids(repository.findByCreatorId("u1")));
		// getMaxVersion returns the next version number: k1 has versions 1 and 2, so it returns 3;
		// an unknown key returns 1.
		assertEquals(3, (int) repository.getMaxVersion("k1"));
		assertEquals(1, (int) repository.getMaxVersion("new"));
		assertEquals("d2", repository.getByBpmnDefId("bp_d2").getDefId());
		assertEquals("d2", repository.getByBpmnDeployId("dep_d2").getDefId());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("defKey", "k1");
		map.put("isMain", "N");
		assertEquals("d0", ids(repository.findByMap(map)));
		// d3 has no bo code, so neither code matches it.
		assertEquals("d0,d1,d2", ids(repository.findByBoCodes("bo1", "bo2")));

		// Two EQUAL conditions on def_key_ joined by OR match d0, d1 and d3. A descending sort on
		// def_id_ puts d3 first.
		BpmDefQueryFields fields = new BpmDefQueryFields().addQueryField("def_key_", "k1", QueryOP.EQUAL).addQueryField("def_key_", "k3", QueryOP.EQUAL);
		List<BpmDefinePo> found = repository.find(fields, FieldRelation.OR, new BpmDefFieldSorts().addFieldSort("def_id_", false));
		assertEquals("d3", found.get(0).getDefId());
		// Three rows match, and the requested page of two holds one of them.
		assertEquals(1, repository.query(fields, FieldRelation.OR, new DefaultPage(2, 2)).size());
	}

	@Test
	public void listsWithRightsAndFavorites() {
		// mainFilter sorts by id ascending, which is why index 2 below is d3.
		List<BpmDefinePo> all = repository.query(mainFilter(), "admin", true);
		assertEquals("d1,d2,d3", ids(all));
		assertEquals("Y", all.get(2).getAuthorizeRight().getManagementDel());
		// u1：k1 可管理与删除，k2 只可编辑
		List<BpmDefinePo> mine = repository.query(mainFilter(), "u1", false);
		assertEquals("d1,d2", ids(mine));
		assertEquals("Y", mine.get(0).getAuthorizeRight().getManagementDel());
		assertTrue(mine.get(0).isHasGuide());
		assertEquals("Y", mine.get(1).getAuthorizeRight().getManagementEdit());
		assertEquals("N", mine.get(1).getAuthorizeRight().getManagementDel());
		// u4 holds no rights, so the listing is empty.
		assertTrue(repository.query(mainFilter(), "u4", false).isEmpty());

		assertEquals("d1", ids(repository.queryByFavorites(mainFilter(), "u1", false)));
		// With the flag set, the favorites listing for u1 also includes d3.
		assertEquals("d1,d3", ids(repository.queryByFavorites(mainFilter(), "u1", true)));
		// Sets the favorites flag on the given objects in place; all.get(0) is d1.
		repository.loadFavorites(all, "u1");
		assertTrue(all.get(0).isFavorites());

		assertEquals("d2,d3", ids(repository.queryDef("u2", false)));
		assertEquals("d1,d2", ids(repository.queryDef("u1", false)));
		assertEquals("d1,d2,d3", ids(repository.queryDef("u4", true)));
	}

	@Test
	public void cannotDelete() {
		// Returns the names of the refused definitions joined by commas. With no ids it returns an
		// empty string.
		assertEquals("流程二,流程一,流程二", repository.cannotDelete(new DefaultQueryFilter(), "u1", "d1", "d2", "d3"));
		assertEquals("", repository.cannotDelete(new DefaultQueryFilter(), "u1"));
		// Each call expects the given message. Here d1 passes but d3's formal status refuses the
		// whole batch.
		refused("所选流程定义【流程三】为正式状态流程定义，不可删除!", "u1", true, "d1", "d3");
		refused("流程[流程二]已存在实例与历史数据，请先清除数据", "u1", true, "d2");
		refused("没有删除操作权限", "u4", false, "d1");
		refused("对流程定义【流程二】没有删除权限！", "u1", false, "d0", "d2");
		refused("流程[流程一]已存在实例与历史数据，不允许删除", "u1", false, "d1");
		refused("所选流程定义不存在，请刷新后重新操作!", "u1", true, "none");
		// The non-main version d0 passes the checks for both admin and non-admin callers, so no
		// exception is thrown.
		repository.cannotDelete(new DefaultQueryFilter(), "u1", true, "d0");
		repository.cannotDelete(new DefaultQueryFilter(), "u1", false, "d0");
	}

	@Test
	public void exportLoadParse() throws Exception {
		// Writes one file per definition, named key_defId.xml, into the given directory.
		repository.export(Collections.singletonList("d1"), tmp.getRoot().getPath());
		String text = new String(Files.readAllBytes(new File(tmp.getRoot(), "k1_d1.xml").toPath()), StandardCharsets.UTF_8);
		BpmDefinePo po = repository.parse(text, DataFormat.XML);
		assertEquals(bpmn, po.getBpmnXml());
		// 再次导出与原文相同：各项均已读入
		assertEquals(text, repository.load(po, DataFormat.XML));
		// 没有流程定义项的授权，其授权对象照样导出
		assertTrue(repository.load(repository.parse(text.replaceAll("(?s)<tns:authdefs>.*?</tns:authdefs>", ""), DataFormat.XML), DataFormat.XML).contains("<tns:rightdefs>"));
	}

	@Test
	public void parseRefusals() {
		// Builds a valid export of d1 so that each case below removes exactly one required
		// element.
		String text = repository.load(repository.getByDefId("d1", true), DataFormat.XML);
		parseRefused("<bpm/>", "解析流程定义的xml出错！！！");
		parseRefused(text.replaceFirst("<tns:defId>d1</tns:defId>", ""), "流程定义ID为空！");
		parseRefused(text.replaceFirst("<tns:defKey>k1</tns:defKey>", ""), "流程定义Key为空！");
		parseRefused(text.replaceFirst("<tns:name>流程一</tns:name>", ""), "流程定义名称为空！");
	}

	@Test
	public void operationJudgment() {
		// XML equal to d1's stored bpmn is judged unchanged.
		assertEquals("pass", operation(bpmn));
		assertEquals("Operation-Add", operation(bpmn.replace("<endEvent id=\"e\"/>", "<endEvent id=\"e\"/><endEvent id=\"e2\"/>")));
		assertEquals("Operation-Del", operation(bpmn.replace("<endEvent id=\"e\"/>", "")));
		// Changing a node's type under the same id counts as an update, not an addition plus a
		// deletion.
		assertEquals("Operation-Update", operation(bpmn.replace("<userTask id=\"t1\" name=\"审批\"/>", "<scriptTask id=\"t1\"/>")));
		// Renaming the end event's id is reported as an update.
		assertEquals("Operation-Update", operation(bpmn.replace("id=\"e\"", "id=\"e9\"")));
		// XML that cannot be parsed sets result to failed instead of throwing.
		assertEquals("failed", repository.operationJudgment("d1", "<definitions").get("result"));
	}

	/**
	 * Every definition is created with status deploy. bpmnDefId is bp_ plus the id and deployId is
	 * dep_ plus the id, the values the lookups above query by.
	 */
	private void def(String id, String key, String name, int version, String isMain, String testStatus, String createBy, String boCode) {
		BpmDefinePo po = Example.define(id, key, name, bpmn);
		po.setVersion(version);
		po.setIsMain(isMain);
		po.setStatus("deploy");
		po.setTestStatus(testStatus);
		po.setCreateBy(createBy);
		po.setBoCode(boCode);
		po.setBpmnDefId("bp_" + id);
		po.setBpmnDeployId("dep_" + id);
		po.getBpmDefineXmlPo().setDefXml("{}");
		repository.newInstance(po).create();
	}

	/** 主版本，按ID排序 */
	private static DefaultQueryFilter mainFilter() {
		DefaultQueryFilter filter = new DefaultQueryFilter();
		filter.addFilter("is_main_", "Y", QueryOP.EQUAL);
		// Ascending id order makes list indexes stable for the rights and favorites assertions.
		filter.setFieldSortList(new BpmDefFieldSorts().addFieldSort("def_id_", true).getFieldSorts());
		return filter;
	}

	/**
	 * A TreeSet sorts and removes duplicate ids, so these comparisons ignore result order.
	 */
	private static String ids(List<BpmDefinePo> list) {
		TreeSet<String> ids = new TreeSet<String>();
		for (BpmDefinePo po : list) {
			ids.add(po.getDefId());
		}
		return String.join(",", ids);
	}

	/**
	 * Judges against d1 and returns the operation entry: pass, or Operation-Add, Operation-Del or
	 * Operation-Update.
	 */
	private String operation(String xml) {
		return (String) repository.operationJudgment("d1", xml).get("operation");
	}

	/**
	 * Runs cannotDelete with an empty filter and expects it to throw with the given message.
	 */
	private void refused(String message, String userId, boolean isAdmin, String... defIds) {
		refused(() -> repository.cannotDelete(new DefaultQueryFilter(), userId, isAdmin, defIds), message);
	}

	/**
	 * Parses the text as XML and expects it to throw with the given message.
	 */
	private void parseRefused(String text, String message) {
		refused(() -> repository.parse(text, DataFormat.XML), message);
	}
}
