/*
 * Tests the definition reader and BpmDefineDataBuilder against the leave and leaveChild BPMN
 * resources, saved before each test as d1 and d2. readNodes covers node lookup and the node-list
 * filters. missingOrBadDefinition covers absent ids and malformed JSON settings. The build tests
 * compare the designer JSON for a configured and a bare definition, and buildFormVars covers the
 * form variable tree. Extra rows for rights, reminders and trigger flows go in through plain SQL
 * inside the test transaction.
 */
package com.lc.ibps.bpmn.core.engine.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.AbstractSpringTest;
import com.lc.ibps.Example;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.core.engine.def.reader.DefaultBpmDefineReader;
import com.lc.ibps.bpmn.helper.BpmDefineDataBuilder;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * 流程定义的读取与设计器JSON、表单变量。
 */
public class BpmDefineModelTest extends AbstractSpringTest {
	@Resource
	private DefaultBpmDefineReader reader;
	@Resource
	private BpmDefineRepository bpmDefineRepository;
	@Resource
	private NamedParameterJdbcTemplate jdbcTemplate;

	@Before
	public void store() throws IOException {
		// Saved through the repository only; unlike Example.deploy, nothing is deployed to the
		// engine.
		store("d1", "leave", "请假", Example.bpmn("leave"));
		store("d2", "leaveChild", "请假子流程", Example.bpmn("leaveChild"));
	}

	@Test
	public void readNodes() throws IOException {
		// The key comes from the stored key leave, not from the id d1.
		assertEquals("leave", reader.getBpmProcDefine("d1").getProcDefineKey());
		// Top-level nodes only: UserTask2 and the other nodes inside SubProcess1 are absent here,
		// yet getNode below still finds them.
		assertEquals("[StartEvent1, UserTask1, SignTask1, Gateway1, SubProcess1, CallActivity1, ReceiveTask1, ScriptTask1, EndEvent1]", ids(reader.findNode("d1")));
		IBpmNodeDefine inner = reader.getNode("d1", "UserTask2");
		assertEquals("人事审批", inner.getName());
		// A nested node still reports the outer definition d1 as its owner.
		assertEquals("d1", inner.getBpmProcDefine().getProcDefineId());
		// An unknown node id gives null rather than an exception.
		assertNull(reader.getNode("d1", "none"));
		// Compared with findNode, this list lacks StartEvent1, Gateway1, SubProcess1,
		// CallActivity1 and EndEvent1.
		assertEquals("[UserTask1, SignTask1, ReceiveTask1, ScriptTask1]", ids(reader.findNodeWithoutSD("d1")));
		// For CallActivity1 only UserTask1 and SignTask1 are returned; Gateway1 and SubProcess1
		// are not.
		assertEquals("[UserTask1, SignTask1]", ids(reader.findNodeNoStartEndBehand("d1", "CallActivity1")));
		assertEquals("[SignTask1]", ids(reader.findNodeByType("d1", NodeType.SIGNTASK)));
		// The contents of SubProcess1 follow it directly: SubStart1, UserTask2, SubEnd1, SubEnd2.
		assertEquals("[StartEvent1, UserTask1, SignTask1, Gateway1, SubProcess1, SubStart1, UserTask2, SubEnd1, SubEnd2, CallActivity1, ReceiveTask1, ScriptTask1, EndEvent1]",
				ids(reader.findNodeWithSubProcess("d1")));
		assertEquals("StartEvent1", reader.getStartEvent("d1").getNodeId());
		assertEquals("[EndEvent1]", ids(reader.findEndEvent("d1")));
		assertEquals("[UserTask1]", ids(reader.findStartNode("d1")));
		// isStartNode agrees with findStartNode: true for UserTask1 and false for SignTask1.
		assertTrue(reader.isStartNode("d1", "UserTask1"));
		assertFalse(reader.isStartNode("d1", "SignTask1"));
		assertTrue(reader.validNodeType("d1", "UserTask2", NodeType.USERTASK));
		assertTrue(reader.isContainCallActivity("d1"));
		// d2 has no call activity, so the same check gives false.
		assertFalse(reader.isContainCallActivity("d2"));
		assertTrue(((SignNodeDefine) reader.getNode("d1", "SignTask1")).isParallel());
		// ScriptTask1 has two incoming nodes, the gateway and the receive task.
		assertEquals("[Gateway1, ReceiveTask1]", ids(reader.getNode("d1", "ScriptTask1").getIncomeNodeList()));
		// 驳回形成的环；首个子流程内另有子流程时，其后的子流程中的节点
		store("d4", "loop", "环", Example.bpmn("leave").replace("<sequenceFlow id=\"f1\"", "<sequenceFlow id=\"f0\" sourceRef=\"SignTask1\" targetRef=\"UserTask1\"/><sequenceFlow id=\"f1\"")
				.replace("\"SubEnd2\" />", "\"SubEnd2\" /><subProcess id=\"Sub3\"/>").replace("<callActivity", "<subProcess id=\"Sub4\"><userTask id=\"T4\"/></subProcess><callActivity"));
		// Flow f0 from SignTask1 back to UserTask1 makes a loop, yet the call returns the same
		// list as for d1 instead of looping or repeating nodes.
		assertEquals("[UserTask1, SignTask1]", ids(reader.findNodeNoStartEndBehand("d4", "CallActivity1")));
		// Sub3 is inserted after SubEnd2 and Sub4 before the call activity; T4 inside Sub4 is
		// found by id.
		assertEquals("T4", reader.getNode("d4", "T4").getNodeId());
	}

	@Test
	public void missingOrBadDefinition() throws IOException {
		// A missing id gives null from getBpmProcDefine but an empty list, not null, from
		// findNode.
		assertNull(reader.getBpmProcDefine("none"));
		assertTrue(reader.findNode("none").isEmpty());
		// Dropping the quotes around decideType leaves SignTask1's signRule unparsable as JSON.
		store("d3", "bad", "坏", Example.bpmn("leave").replace("{\"decideType\"", "{decideType"));
		try {
			reader.getBpmProcDefine("d3");
			// This AssertionError is not a BaseException, so it escapes the catch when no
			// exception is thrown.
			throw new AssertionError();
		} catch (BaseException e) {
			// Only the message prefix naming the element and setting is checked.
			assertTrue(e.getMessage().startsWith("元素[SignTask1]的设置[signRule]格式错误"));
		}
	}

	@Test
	public void buildDesignerJson() {
		// A flow-level rights row with no node id; its permission JSON comes back as the form's
		// editFormRights.
		sql("insert into ibps_bpm_form_rights (id_, def_id_, rights_type_, permission_) values ('r1', 'd1', 'flow', '{\"f\":\"w\"}')");
		// A reminder on UserTask1 of d1; it becomes the single entry of that node's reminders.
		sql("insert into ibps_bpm_task_reminder (id_, name_, proc_def_id_, node_id_) values ('rm1', '催办', 'd1', 'UserTask1')");
		// A trigger flow on UserTask1, whose one parameter row below is linked through triger_id_
		// tf1 and must appear in bpmTrigerParamPoList.
		sql("insert into ibps_bpm_triger_flow (id_, def_id_, node_id_, triger_flow_key_) values ('tf1', 'd1', 'UserTask1', 'leaveChild')");
		sql("insert into ibps_bpm_triger_param (id_, triger_id_, src_attr_) values ('tp1', 'tf1', 'days')");
		// The builder output passes through JSONObject.fromObject, so the assertions compare
		// json-lib's text of each part.
		JSONObject root = JSONObject.fromObject(BpmDefineDataBuilder.build(reader.getBpmProcDefine("d1")));
		JSONObject global = root.getJSONObject("global");
		assertEquals("leave", global.getString("id"));
		// Compared as exact text, so the key order and number formatting matter as well as the
		// values.
		assertEquals("{\"saveMode\":\"instance\",\"code\":\"leave\",\"name\":\"请假\",\"version\":2}", global.getString("bo"));
		JSONObject form = global.getJSONObject("form");
		// Four form values are joined with spaces and checked in a single assertion.
		assertEquals("inner leaveForm {\"f\":\"w\"} leave.post", form.getString("type") + " " + form.getString("formValue") + " " + form.getString("editFormRights") + " " + form.getString("postHandler"));
		assertEquals("url", global.getJSONObject("instForm").getString("type"));
		assertEquals("{\"deptOpinion\":\"UserTask1\"}", global.getString("formOpinions"));
		assertEquals("{\"subjectRule\":\"{发起人}的请假\"}", global.getString("attributes"));
		assertEquals("days true", global.getJSONArray("variables").getJSONObject(0).getString("key") + " " + global.getJSONArray("variables").getJSONObject(0).getString("isRequired"));
		// The definition-level notify has event end; the node-level one on UserTask1 has event
		// create.
		assertEquals("end", global.getJSONArray("procNotify").getJSONObject(0).getString("event"));

		// Indexed by id so that the assertions do not depend on the order of the nodes array.
		Map<String, JSONObject> nodes = byId(root.getJSONArray("nodes"));
		JSONObject task = nodes.get("UserTask1");
		assertEquals("指定人员", task.getJSONArray("users").getJSONObject(0).getString("name"));
		assertEquals("{\"create\":\"a=1\",\"complete\":\"b=2\"}", task.getString("scripts"));
		assertEquals("同意", task.getJSONArray("buttons").getJSONObject(0).getString("aliasName"));
		assertEquals("print", task.getJSONArray("buttons").getJSONObject(1).getString("aliasName"));
		assertEquals("ScriptTask1", task.getJSONArray("jumpRules").getJSONObject(0).getString("targetNode"));
		// Exactly the one reminder row inserted above.
		assertEquals(1, task.getJSONArray("reminders").size());
		assertEquals(1, task.getJSONArray("trigerFlows").getJSONObject(0).getJSONArray("bpmTrigerParamPoList").size());
		assertEquals("create", task.getJSONArray("procNotify").getJSONObject(0).getString("event"));
		// The top-level UserTask1 gives false and common, while UserTask2 inside SubProcess1 gives
		// true and select, and also reports its parentId.
		assertEquals("false common", task.getString("withOutGateway") + " " + task.getJSONObject("attributes").getString("jumpType"));
		JSONObject inner = nodes.get("UserTask2");
		assertEquals("SubProcess1 true select true", inner.getString("parentId") + " " + inner.getString("withOutGateway") + " "
				+ inner.getJSONObject("attributes").getString("jumpType") + " " + inner.getJSONObject("attributes").getString("hidePath"));

		JSONObject sign = nodes.get("SignTask1");
		// Compare Sign in d2, whose rule reads agree, complete, percent and 100.
		assertEquals("{\"decideType\":\"refuse\",\"followMode\":\"complete\",\"voteType\":\"amount\",\"voteAmount\":2}", sign.getString("signRule"));
		// Add-sign privileges come out as rule objects with their calcs; starter is one of the two
		// types that UserAssignRuleQueryHelper resolves.
		assertEquals("[{\"calcs\":[{\"pluginType\":\"starter\"}]}]", sign.getJSONObject("privileges").getString("allowAddSign"));
		JSONObject condition = nodes.get("Gateway1").getJSONArray("conditions").getJSONObject(0);
		// The first condition's id, expression and display text are checked together.
		assertEquals("SubProcess1 ${days > 3} 多于3天", condition.getString("id") + " " + condition.getString("value") + " " + condition.getString("display"));
		// Conditions on a sign result are listed separately under sign.
		assertEquals("signResult_SignTask1 == \"agree\"", condition.getJSONArray("sign").getJSONObject(0).getString("id"));
		// The called flow's name 请假子流程 matches the name stored for d2.
		assertEquals("{\"flowKey\":\"leaveChild\",\"flowName\":\"请假子流程\",\"isParallel\":false,\"supportMuliInstance\":true}", nodes.get("CallActivity1").getString("callActivity"));
		assertEquals("execution.setVariable(\"done\", true)", nodes.get("ScriptTask1").getJSONObject("scripts").getString("node"));
		assertEquals("receiveTask 请假到达", nodes.get("ReceiveTask1").getString("node_type") + " " + nodes.get("ReceiveTask1").getString("subject"));
		assertEquals("{\"end\":\"log.info('end')\"}", nodes.get("EndEvent1").getString("scripts"));
	}

	@Test
	public void buildWithoutSettings() {
		JSONObject root = JSONObject.fromObject(BpmDefineDataBuilder.build(reader.getBpmProcDefine("d2")));
		JSONObject global = root.getJSONObject("global");
		// A definition without these settings still yields empty objects and arrays rather than
		// missing keys; saveMode is table.
		assertEquals("{\"saveMode\":\"table\"} {} [] []", global.getString("bo") + " " + global.getString("form") + " " + global.getString("procNotify") + " " + global.getString("variables"));
		Map<String, JSONObject> nodes = byId(root.getJSONArray("nodes"));
		JSONObject sign = nodes.get("Sign");
		assertEquals("{\"decideType\":\"agree\",\"followMode\":\"complete\",\"voteType\":\"percent\",\"voteAmount\":100}", sign.getString("signRule"));
		// Users, form and buttons of an unconfigured node come out empty too.
		assertEquals("[] {} []", sign.getString("users") + " " + sign.getString("form") + " " + sign.getString("buttons"));
		// The service task's call settings appear under serviceJson, with its url.
		assertEquals("serviceTask http://hr/ws", nodes.get("Ws").getString("node_type") + " " + nodes.get("Ws").getJSONObject("serviceJson").getString("url"));
	}

	@Test
	public void buildFormVars() {
		JSONArray vars = JSONArray.fromObject(BpmDefineDataBuilder.buildFormVars(reader.getBpmProcDefine("d1")));
		// Seven entries in one flat list: the business object, a process-variable group with days,
		// and a constant group with instance id, definition key and starter.
		assertEquals("[请假, 流程变量, 天数, 流程常量, 流程实例ID, 流程定义Key, 发起人]", vars.stream().map(v -> ((JSONObject) v).getString("name")).collect(Collectors.toList()).toString());
		// The first entry is the business object leave, with attrType table.
		assertEquals("leave table", vars.getJSONObject(0).getString("key") + " " + vars.getJSONObject(0).getString("attrType"));
		// Parent links go by id: days hangs under the variable group, and startUser under the
		// constant group.
		assertEquals(vars.getJSONObject(1).getString("id"), vars.getJSONObject(2).getString("parentId"));
		assertEquals(vars.getJSONObject(3).getString("id"), vars.getJSONObject(6).getString("parentId"));
		assertEquals("startUser", vars.getJSONObject(6).getString("key"));
	}

	private void store(String id, String key, String name, String xml) {
		// Saved as a main version through Example.define, without engine deployment.
		bpmDefineRepository.newInstance(Example.define(id, key, name, xml)).create();
	}

	private void sql(String sql) {
		// Runs straight on the JDBC template, bypassing the repositories.
		jdbcTemplate.getJdbcTemplate().execute(sql);
	}

	private static String ids(List<IBpmNodeDefine> nodes) {
		// Renders node ids as a list's toString, for example [UserTask1, SignTask1], for compact
		// comparisons.
		return nodes.stream().map(IBpmNodeDefine::getNodeId).collect(Collectors.toList()).toString();
	}

	private static Map<String, JSONObject> byId(JSONArray nodes) {
		Map<String, JSONObject> map = new HashMap<String, JSONObject>();
		for (Object node : nodes) {
			// A repeated id keeps only the last node with that id.
			map.put(((JSONObject) node).getString("id"), (JSONObject) node);
		}
		return map;
	}
}
