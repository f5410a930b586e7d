package com.lc.ibps.bpmn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.context.ThreadCurrentContext;
import com.lc.ibps.base.framework.page.DefaultPage;
import com.lc.ibps.bpmn.AbstractEngineTest;
import com.lc.ibps.bpmn.api.exception.StartFlowException;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.activiti.engine.TaskService;
import org.activiti.engine.runtime.ProcessInstanceQuery;
import org.junit.Test;

/**
 * 启动与草稿、实例查询、挂起与恢复、结束与删除。
 */
public class BpmProcInstServiceTest extends AbstractEngineTest {
	@Resource
	private TaskService taskService;
	@Resource
	private ThreadCurrentContext currentContext;

	@Test
	public void startProcInst() {
		// The subject comes from the subject rule with amount 100. The instance is running,
		// formal, and linked to its engine instance.
		IBpmProcInst inst = start("u1", null);
		BpmInstPo stored = (BpmInstPo) bpmProcInstService.getProcInst(inst.getId());
		assertEquals("张三的报销100元 running Y " + inst.getBpmnInstId(), stored.getSubject() + " " + stored.getStatus() + " " + stored.getIsFormmal() + " " + stored.getBpmnInstId());
		assertEquals("fill", tasks(inst).get(0).getNodeId());

		// A flow key alone resolves to the same definition.
		IbpsProcInstCmd byKey = cmd("u1");
		byKey.setProcDefId(null);
		byKey.setFlowKey(defId);
		assertEquals(defId, bpmProcInstService.startProcInst(byKey).getProcDefId());
		// An engine definition id alone also resolves to the same definition.
		IbpsProcInstCmd byBpmn = cmd("u1");
		byBpmn.setProcDefId(null);
		byBpmn.setBpmnDefId(stored.getBpmnDefId());
		assertEquals(defId, bpmProcInstService.startProcInst(byBpmn).getProcDefId());

		// 指定目标节点：发起人（u2）审核
		BpmTaskPo audit = tasks(start("u2", "audit")).get(0);
		// Starting at the audit target skips fill, and the starter u2 is the only candidate.
		assertEquals("audit [u2]", audit.getNodeId() + " " + candidates(audit.getId()));

		// With no ProcDefId, FlowKey or BpmnDefId the start is refused.
		refused(StartFlowException.class, () -> bpmProcInstService.startProcInst(new IbpsProcInstCmd()), "没有传入流程定义ID,请传入ProcDefId,FlowKey,BpmnDefId中的任何一个");
	}

	@Test
	public void skipFirstNode() throws IOException {
		// The replace only works if the definition text holds {"subjectRule" exactly. Without it
		// skipFirstNode is never set.
		defId = deploy(bpmn().replace("{\"subjectRule\"", "{\"skipFirstNode\":true,\"subjectRule\""), "test");
		IBpmProcInst inst = start("u1", null);
		// singleResult fails if more than one task exists, so fill must already be completed.
		assertEquals("audit", taskService.createTaskQuery().processInstanceId(inst.getBpmnInstId()).singleResult().getTaskDefinitionKey());
		// The skipped start is marked not formal. It leaves a skip approval row by the starter
		// with the fixed opinion.
		assertEquals("N skipu1跳过第一个任务节点", ((BpmInstPo) inst).getIsFormmal() + " " + one("select status_||auditor_||opinion_ from ibps_bpm_approve where status_='skip' and proc_inst_id_=?", inst.getId()));
	}

	@Test
	public void draft() {
		IBpmProcInst draft = bpmProcInstService.saveDraft(cmd("u1"));
		// A draft has no engine instance, so its engine id is 0.
		assertEquals("draft 0", draft.getStatus() + " " + draft.getBpmnInstId());
		// Saving with the draft's id updates that draft, and the subject is rebuilt from amount
		// 200.
		IbpsProcInstCmd again = cmd("u1");
		again.setInstId(draft.getId());
		again.addVariable("amount", 200);
		bpmProcInstService.saveDraft(again);
		assertEquals("张三的报销200元", ((BpmInstPo) bpmProcInstService.getProcInst(draft.getId())).getSubject());

		// Starting a draft reads the creator from the current user. The user is cleared again
		// right after the call.
		currentContext.setCurrentUserId("u1");
		IBpmProcInst started = bpmProcInstService.startDraftProcInst(bpmProcInstService.getProcInst(draft.getId()), null);
		currentContext.setCurrentUserId(null);
		IBpmProcInst stored = bpmProcInstService.getProcInst(draft.getId());
		assertEquals("running u1 Y", stored.getStatus() + " " + stored.getCreateBy() + " " + ((BpmInstPo) stored).getIsFormmal());
		assertEquals(1, tasks(started).size());
		// An instance that has already started cannot be started as a draft again.
		refused(StartFlowException.class, () -> bpmProcInstService.startDraftProcInst(started, null), "启动流程失败,此实例已经启动");
	}

	@Test
	public void queries() {
		IbpsProcInstCmd cmd = cmd("u1");
		cmd.setBusinessKey("k1");
		IBpmProcInst a = bpmProcInstService.startProcInst(cmd);
		IBpmProcInst draft = bpmProcInstService.saveDraft(cmd("u1"));
		IBpmProcInst b = start("u2", "audit");
		// Moving b's approval rows to auditor u4 lets u4 count as a handler of b.
		jdbcTemplate.getJdbcTemplate().update("update ibps_bpm_approve set auditor_='u4' where proc_inst_id_=?", b.getId());
		DefaultPage page = new DefaultPage(1, 10);
		Map<String, String> u1 = Collections.singletonMap("userId", "u1");

		// A starter's list includes drafts, and the page and filter overloads agree.
		assertEquals(ids(a, draft), ids(bpmProcInstService.getProcInstByUser("u1", page)));
		assertEquals(ids(a, draft), ids(bpmProcInstService.getProcInstByUser("u1", new DefaultQueryFilter())));
		// An empty user id gives an empty list.
		assertTrue(bpmProcInstService.getProcInstByUser("").isEmpty());
		// b is attended by its starter u2 and by its auditor u4.
		assertEquals(ids(b), ids(bpmProcInstService.getAttendProcInstByUser("u2", page)));
		assertEquals(ids(b), ids(bpmProcInstService.getAttendProcInstByUser("u4", new DefaultQueryFilter())));
		// Drafts and requests are kept apart: only the draft is a draft, and only a is a request.
		assertEquals(ids(draft), ids(bpmProcInstService.queryDrafts(u1, page)));
		assertEquals(ids(a), ids(bpmProcInstService.queryRequest(u1, page)));
		assertEquals(ids(b), ids(bpmProcInstService.queryHandled(Collections.singletonMap("userId", "u4"), page)));
		// All three instances count, the draft included.
		assertEquals(3, bpmProcInstService.getAll(new DefaultQueryFilter()).size());
		// A match on the given ids also counts, so u9 with u2 finds b and u1 with g1 finds a.
		assertEquals(ids(b), ids(bpmProcInstService.getByTaskUser("u9", Arrays.asList("u2"), page)));
		assertEquals(ids(a), ids(bpmProcInstService.getByTaskUser("u1", Arrays.asList("g1"), new DefaultQueryFilter())));
		assertEquals(a.getId(), bpmProcInstService.getProcInstByBpmnInst(a.getBpmnInstId()).getId());
		assertEquals(a.getId(), bpmProcInstService.getInfoByBizKey("k1").getId());
		assertEquals(a.getId(), bpmProcInstService.getByDefKeyBizKey(defId, "k1").getId());
		// Only b has an approval node. a has none yet.
		assertEquals("[audit]", bpmProcInstService.findApprovalNodes(b.getId()).stream().map(n -> n.getNodeId()).collect(Collectors.toList()).toString());
		assertTrue(bpmProcInstService.findApprovalNodes(a.getId()).isEmpty());
		// The JSON overload is checked by finding the draft's id text.
		assertTrue(bpmProcInstService.queryDrafts("u1", new DefaultQueryFilter()).contains("\"id\":\"" + draft.getId() + "\""));
		// Nothing is end-handled until b ends.
		assertEquals("[]", bpmProcInstService.queryEndHandled("u4", new DefaultQueryFilter()));

		// 结束后在历史中
		bpmProcInstService.endProcInst(b.getId());
		// An ended instance is found through history by its starter, by u4, and by its engine id.
		assertEquals(ids(b), ids(bpmProcInstService.queryCompleted(Collections.singletonMap("userId", "u2"), page)));
		assertNotEquals("[]", bpmProcInstService.queryEndHandled("u4", new DefaultQueryFilter()));
		assertEquals(b.getId(), bpmProcInstService.getProcInstByBpmnInst(b.getBpmnInstId()).getId());
	}

	@Test
	public void suspendAndRecover() {
		IBpmProcInst inst = start("u1", null);
		String bpmnInstId = inst.getBpmnInstId();
		// Suspending takes the engine instance id. It suspends the engine instance, sets the
		// instance flag and marks the tasks.
		assertTrue(bpmProcInstService.suspendProcInst(bpmnInstId));
		assertTrue(engineSuspended(bpmnInstId));
		assertTrue(bpmProcInstService.isSuspendByInst(inst.getId()));
		assertEquals(BpmTaskPo.SUSPEND, tasks(inst).get(0).getSuspendState());
		// Recovering undoes all three.
		bpmProcInstService.recoverProcInst(bpmnInstId);
		assertFalse(engineSuspended(bpmnInstId) || bpmProcInstService.isSuspendByInst(inst.getId()));
		assertEquals(BpmTaskPo.UNSUSPEND, tasks(inst).get(0).getSuspendState());

		// 只读：不挂起引擎实例
		bpmProcInstService.suspendProcInst(bpmnInstId, true, "原因");
		// The true flag suspends only the instance record. The engine instance stays active.
		assertTrue(bpmProcInstService.isSuspendByInst(inst.getId()) && !engineSuspended(bpmnInstId));
		bpmProcInstService.recoverProcInst(bpmnInstId, true, "");

		String taskId = tasks(inst).get(0).getId();
		// The batch methods take a task id, not an instance id.
		bpmProcInstService.batchSuspendProcInst(taskId);
		assertTrue(engineSuspended(bpmnInstId));
		bpmProcInstService.batchRecoverProcInst(taskId);
		assertFalse(engineSuspended(bpmnInstId));

		// An empty id or an unknown task is refused with these messages.
		refused(() -> bpmProcInstService.suspendProcInst(""), "流程实例ID为空！");
		refused(() -> bpmProcInstService.batchSuspendProcInst(""), "流程实例挂起失败，任务ID为空！");
		refused(() -> bpmProcInstService.batchRecoverProcInst("none"), "流程实例恢复失败，任务为空！");
	}

	@Test
	public void endAndDelete() {
		IBpmProcInst inst = start("u1", null);
		// Ending moves the instance and its one approval row to history, with result ebdProcess.
		// No tasks or engine instance remain.
		assertTrue(bpmProcInstService.endProcInst(inst.getId()));
		assertNull(bpmProcInstService.getProcInst(inst.getId()));
		assertEquals("end ebdProcess", one("select status_||' '||result_type_ from ibps_bpm_inst_his where id_=?", inst.getId()));
		assertEquals("1 0 0 0", one("select count(*) from ibps_bpm_approve_his where proc_inst_id_=?", inst.getId()) + " "
				+ one("select count(*) from ibps_bpm_approve where proc_inst_id_=?", inst.getId()) + " " + tasks(inst).size() + " " + engineCount(inst));

		IBpmProcInst other = start("u1", null);
		bpmProcInstService.delProcInst(other.getId());
		// Deleting leaves no record, tasks or engine instance, and nothing goes to history.
		assertEquals("null 0 0", bpmProcInstService.getProcInst(other.getId()) + " " + tasks(other).size() + " " + engineCount(other));

		// 引擎中结束的流程转入历史
		IBpmProcInst done = start("u9", "free");
		// Finishing the only task ends the engine process. The instance then moves to history with
		// one approval row and leaves u9's list.
		BpmUtil.finishTask(tasks(done).get(0), "u9");
		assertEquals("end1 []", one("select status_||(select count(*) from ibps_bpm_approve_his where proc_inst_id_=i.id_) from ibps_bpm_inst_his i where id_=?", done.getId())
				+ " " + ids(bpmProcInstService.getProcInstByUser("u9")));
		bpmProcInstService.delProcInst(done.getId());

		IBpmProcInst formal = start("u1", null);
		IBpmProcInst test = start("u1", null);
		// Only instances marked not formal are deleted by key. The formal one and the history of
		// inst stay.
		jdbcTemplate.getJdbcTemplate().update("update ibps_bpm_inst set is_formmal_='N' where id_=?", test.getId());
		bpmProcInstService.delTestInstByDefKey(defId);
		assertEquals(formal.getId(), bpmProcInstService.getProcInst(formal.getId()).getId());
		assertEquals("null 0", bpmProcInstService.getProcInst(test.getId()) + " " + engineCount(test));
		// done has no history row here because it was deleted above.
		assertEquals("1 0", one("select count(*) from ibps_bpm_inst_his where id_=?", inst.getId()) + " " + one("select count(*) from ibps_bpm_inst_his where id_=?", done.getId()));
		refused(() -> bpmProcInstService.endProcInst(""), "流程实例ID为空！");
		refused(() -> bpmProcInstService.delTestInstByDefKey(""), "流程定义key为空！");
	}

	private boolean engineSuspended(String bpmnInstId) {
		// singleResult gives null once the engine instance is gone, so use engineCount there.
		return engine(bpmnInstId).singleResult().isSuspended();
	}

	private long engineCount(IBpmProcInst inst) {
		return engine(inst.getBpmnInstId()).count();
	}

	private ProcessInstanceQuery engine(String bpmnInstId) {
		return runtimeService.createProcessInstanceQuery().processInstanceId(bpmnInstId);
	}

	private static String ids(List<IBpmProcInst> list) {
		// Ids are sorted so comparisons ignore query order.
		return list.stream().map(IBpmProcInst::getId).sorted().collect(Collectors.toList()).toString();
	}

	private static String ids(IBpmProcInst... insts) {
		return ids(Arrays.asList(insts));
	}
}
