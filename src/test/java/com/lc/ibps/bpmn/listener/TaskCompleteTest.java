package com.lc.ibps.bpmn.listener;

import static org.junit.Assert.assertEquals;

import com.lc.ibps.bpmn.AbstractEngineTest;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * 任务完成与会签投票，任务操作。
 */
public class TaskCompleteTest extends AbstractEngineTest {
	@Test
	public void finishTask() throws Exception {
		IBpmProcInst inst = start("u1", null);
		String fill = tasks(inst).get(0).getId();
		BpmUtil.finishTask(tasks(inst).get(0), "u1");
		// Reads "agree|u1|TRUE|1|u1|u1", then 1 open task, no candidates left on the finished
		// task, and u1 as both curUser and prevUser.
		assertEquals("agreeu1TRUE1u1u1 1 []u1u1", one("select status_||auditor_||(complete_time_>=a.create_time_ and dur_ms_>=0)||exec_status_||exer_id_||receivers_"
				+ " from ibps_bpm_approve a join ibps_bpm_exec e on e.task_id_=a.task_id_ join ibps_bpm_oper_notify n on n.task_id_=a.task_id_ and template_type_="
				+ "'taskComplete' where a.task_id_=?", fill) + " " + tasks(inst).size() + " " + candidates(fill) + var(inst, "curUser") + var(inst, "prevUser"));
		logged("task_id_", fill, "complete");

		String skips = "";
		// Each skip rule is switched on alone and cleared in finally so it cannot affect later
		// starts. The empty-user rule starts at "free" and its skip row is read from the history
		// table.
		for (String rule : new String[] { "empty", "same" }) {
			System.setProperty("bpm.skip." + rule + ".user", "true");
			try {
				skips += one("select status_||auditor_||opinion_ from ibps_bpm_approve" + ("empty".equals(rule) ? "_his" : "") + " where status_='skip' and proc_inst_id_=?",
						start("u1", "empty".equals(rule) ? "free" : null).getId());
			} finally {
				System.clearProperty("bpm.skip." + rule + ".user");
			}
		}
		// The empty-user skip has no auditor, so only status and opinion show; the same-user skip
		// carries auditor u1.
		assertEquals("skip执行人为空skipu1和上一个节点执行人相同跳过!", skips);

		BpmTaskPo audit = tasks(inst).get(0);
		// Once the rows for this task id are removed, a further finish is refused as already
		// handled.
		bpmTaskRepository.newInstance().delByRelateTaskId(audit.getId());
		refused(() -> BpmUtil.finishTask(audit, "u1"), "任务已被处理！");
	}

	@Test
	public void signVotes() throws Exception {
		// Redeploys with the edge to "nobody" pointing at "free" instead.
		defId = deploy(bpmn().replace("\"nobody\"/>", "\"free\"/>"), "run");
		IBpmProcInst inst = atSign();
		BpmUtil.finishTask(bpmTaskRepository.get(signs(inst).get(0)), "u1");
		complete(inst, signs(inst).get(1), "oppose", false);
		// Both sign rows end with sign result oppose, even the one voted agree; the approval
		// carries opinion 否 and interpose 1 set by complete().
		assertEquals("agreeoppose,opposeoppose oppose u1否1 1", one("select group_concat(vote_result_||sign_result_ order by index_) from ibps_bpm_task_sign where vote_time_ is not null and inst_id_=?", inst.getId()) + " "
				+ var(inst, "signResult_sign") + " " + one("select auditor_||opinion_||interpose_ from ibps_bpm_approve where task_id_=?", signs(inst).get(1)) + " " + tasks(inst).size());

		inst = atSign();
		String sign = signs(inst).get(0);
		complete(inst, sign, "agree", true);
		// A cancelling agree on the sign node leaves no open tasks and sets exec status 2.
		assertEquals("0 2", tasks(inst).size() + " " + one("select exec_status_ from ibps_bpm_exec where task_id_=?", sign));
		inst = atSign();
		// With token_ set, the same cancel leaves one task and no exec rows for the sign node.
		runtimeService.setVariable(inst.getBpmnInstId(), "token_", "t");
		complete(inst, signs(inst).get(0), "agree", true);
		assertEquals("1 0", tasks(inst).size() + " " + one("select count(*) from ibps_bpm_exec where node_id_='sign' and proc_inst_id_=?", inst.getId()));
	}

	@Test
	public void addSign() throws Exception {
		IBpmProcInst inst = atSign();
		String sign = signs(inst).get(0);
		String fill = tasks(start("u1", null)).get(0).getId();
		BpmTask task = bpmTaskRepository.newInstance();
		// Four refusals in one string: no users, a non-sign task, a user without sign data, and u4
		// who already signs.
		assertEquals("没有指定执行人!当前节点不是会签节点!没有会签数据!指定的人员已存在!", task.addSignTask("u1", sign, ids(), null, "").getMessage()
				+ task.addSignTask("u1", fill, ids("u2"), null, "").getMessage() + task.addSignTask("u9", sign, ids("u2"), null, "").getMessage()
				+ task.addSignTask("u1", sign, ids("u4"), null, "").getMessage());
		task.addSignTask("u1", sign, ids("u2"), ids("u4"), "忙");
		task.addSignTask("u9", true, sign, ids("u3"), null, "");
		String exec = bpmTaskRepository.get(sign).getExecId();
		// Two signers plus u2 and u3 give 4 tasks and 4 total and active instances; the privilege
		// and the third sign task's candidate [u2] are checked too.
		assertEquals("4 44 allowAddSign [u2]", tasks(inst).size() + " " + runtimeService.getVariable(exec, "nrOfInstances")
				+ runtimeService.getVariable(exec, "nrOfActiveInstances") + " " + one("select privilege_ from ibps_bpm_task_sign where task_id_=?", sign) + " " + candidates(signs(inst).get(2)));
		logged("task_id_", sign, "addSign");

		// After flipping the "false" attribute, adding u2 grows signUsers_sign and the sign rows
		// to 3 while only one task stays open.
		defId = deploy(bpmn().replace("\"false\"", "\"true\""), "run");
		inst = atSign();
		task.addSignTask("u1", signs(inst).get(0), ids("u2"), null, "");
		assertEquals("3 1 3", ((List<?>) runtimeService.getVariable(inst.getBpmnInstId(), "signUsers_sign")).size() + " " + tasks(inst).size() + " "
				+ one("select count(*) from ibps_bpm_task_sign where inst_id_=?", inst.getId()));
	}

	@Test
	public void taskOperations() throws Exception {
		IBpmProcInst inst = start("u1", null);
		BpmTaskPo po = tasks(inst).get(0);
		String id = po.getId();
		String sql = "select lock_state_||lock_user_||suspend_state_ from ibps_bpm_task where id_=?";
		po.setLockUser("u1");
		BpmTask task = bpmTaskRepository.newInstance(po);
		task.lock();
		String states = one(sql, id);
		task.unlock();
		task.updateStatusByBpmnInstanceId(inst.getBpmnInstId(), BpmTaskPo.SUSPEND);
		states += one(sql, id);
		task.updateStatusByBpmnInstanceId(inst.getBpmnInstId(), BpmTaskPo.UNSUSPEND, "u1", "原因");
		// Worked: "1u10" after lock, "001" after unlock and suspend (lock_user reads 0), "000"
		// after unsuspend.
		assertEquals("1u10001000", states + one(sql, id));
		logged("task_id_", id, "recover");

		task.assignTask("u2");
		task.assignee(ids(id), ids("u2", "u4"));
		// The approval's qualfieds must list u1, u2 and u4 in that order.
		assertEquals("[u2, u4]u2u2TRUE", candidates(id) + one("select t.owner_id_||a.assignee_||(qualfieds_ like '%u1%u2%u4%') from ibps_bpm_task t join act_ru_task a"
				+ " on a.id_=t.id_ join ibps_bpm_approve p on p.task_id_=t.id_ where t.id_=?", id));
		String sign = signs(atSign()).get(0);
		// Both failures are joined into one message: the unknown id x and the sign task, which
		// refuses direct assignment.
		refused(() -> task.assignee(ids("x", sign), ids("u2")), "【x】任务不存在！【会签】会签任务不支持指定执行人，如需变更请使用会签特权补签！");

		IBpmProcInst other = start("u1", null);
		String otherTask = tasks(other).get(0).getId();
		task.delByRelateTaskId(tasks(other));
		task.delByInstIdExecNodeId(bpmTaskRepository.get(sign).getProcInstId(), "sign");
		task.delByInst(Arrays.asList(inst.getId()));
		assertEquals("[]000", candidates(otherTask) + "" + tasks(other).size() + tasks(inst).size() + one("select count(*) from ibps_bpm_task_sign where task_id_=?", sign));
		other = start("u1", null);
		// Tasks of a fresh instance are removed by parent id "0".
		task.delByParentId("0");
		assertEquals(0, tasks(other).size());
	}

	/**
	 * Leaves the instance waiting at the sign node.
	 */
	private IBpmProcInst atSign() {
		IBpmProcInst inst = start("u1", "audit");
		BpmUtil.finishTask(tasks(inst).get(0), "u1");
		return inst;
	}

	/**
	 * Skips sign rows with no task and orders by index_, so positions match the sign order.
	 */
	private List<String> signs(IBpmProcInst inst) {
		return jdbcTemplate.getJdbcTemplate().queryForList("select task_id_ from ibps_bpm_task_sign where inst_id_=? and task_id_<>'' order by index_", String.class,
				inst.getId());
	}

	/**
	 * Completes through the engine with an explicit command; cancel adds the vars that target the
	 * sign node.
	 */
	private void complete(IBpmProcInst inst, String taskId, String action, boolean cancel) {
		IbpsTaskFinishCmd cmd = new IbpsTaskFinishCmd();
		cmd.setInstId(inst.getId());
		cmd.setTaskId(taskId);
		cmd.setCurUser("u1");
		cmd.setActionName(action);
		cmd.setApprovalOpinion("否");
		cmd.setInterpose(true);
		cmd.addTransitVars("processInstance", inst);
		if (cancel) {
			cmd.addTransitVars("isCancleNodeBehandTask", true);
			cmd.addTransitVars("targetNodeId", "sign");
		}
		// Must be set before completeTask so the completion runs with this command.
		BpmnContextUtil.setActionCmd(cmd);
		natTaskService.completeTask(taskId);
	}

	private String var(IBpmProcInst inst, String name) {
		return (String) runtimeService.getVariable(inst.getBpmnInstId(), name);
	}

	/**
	 * ids() with no arguments gives an empty array.
	 */
	private static String[] ids(String... ids) {
		return ids;
	}
}
