/*
 * Checks approval history built from started engine instances. It covers opinion edits, per-node
 * approval maps before and after an instance ends, merging a countersign batch into one entry,
 * delegator visibility behind a system property, and history of call-activity child instances.
 * finish and agree mark approval records as agreed directly through the repository.
 */
package com.lc.ibps.bpmn.service;

import static org.junit.Assert.assertEquals;

import com.lc.ibps.Example;
import com.lc.ibps.bpmn.AbstractEngineTest;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.model.vo.ApprovalVo;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.Test;

/** 审批历史 */
public class BpmApprovalServiceTest extends AbstractEngineTest {
	@Resource
	private BpmApprovalService service;
	@Resource
	private BpmApproveRepository repository;

	@Test
	public void approvalHistory() throws Exception {
		// Starts at the default node, completes the first task as u1 and marks fill's approval
		// agreed.
		BpmApprovePo fill = finish(null, "fill");
		String id = fill.getProcInstId();
		ApprovalVo vo = new ApprovalVo();
		vo.setId(fill.getId());
		vo.setOpinion("改");
		// Changes only the opinion; findInstApproves still shows the earlier status names.
		service.updateByVo(vo);
		assertEquals("[同意, 待审批][同意]改", show(service.findInstApproves(id)) + show(service.findByInstNodeId(id, "fill", true)) + ((BpmApprovePo) service.getFormOpinionByInstId(id).get(0)).getOpinion());
		assertEquals("[同意[u1], 待审批[u1]]", show(service.findApprovalHis(id, "查看")));
		// One flowHistory log row for the instance is expected after the lookup above.
		assertEquals("1", logged("proc_inst_id_", id, "flowHistory"));
		// The sign node's map lists its candidates, u1 and u4, with hasApproval false; audit's
		// runtime map has hasApproval true.
		assertEquals("true{data=[{name=张三, id=u1, type=employee}, {name=赵六, id=u4, type=employee}], hasApproval=false}",
				"" + service.getNodeApprovalMapRun(id, "audit").get("hasApproval") + service.getNodeApprovalMap(id, "sign"));

		// After the instance ends, the same history stays readable and both nodes report
		// hasApproval.
		bpmProcInstService.endProcInst(id);
		assertEquals("[同意[u1], 待审批[u1]]truetrue", show(service.findApprovalHis(id, null)) + service.getNodeApprovalMap(id, "fill").get("hasApproval") + service.getNodeApprovalMapHis(id, "audit").get("hasApproval"));
	}

	@Test
	public void signBatchMerge() {
		// Starting at audit leads to the countersign node, whose pending entry lists both signers.
		String id = finish("audit", "audit").getProcInstId();
		assertEquals("[同意[u1], 待审批[u1, u4]]", show(service.findApprovalHis(id, null)));

		Date time = new Date();
		// Marks u1's sign task as voted, with a vote time that the merged entry must report as its
		// completion time.
		jdbcTemplate.getJdbcTemplate().update("update ibps_bpm_task_sign set sign_result_='agree', vote_time_=? where task_id_=?", time, agree(id, "sign", "u1").getTaskId());
		// 其后无任务ID的自动任务不并入批次
		BpmApprovePo auto = new BpmApprovePo();
		auto.setProcInstId(id);
		auto.setQualfieds("[{\"id\":\"u4\",\"type\":\"employee\"}]");
		// Created one second after the vote, with no task id, so it stays its own entry after the
		// merged batch.
		auto.setCreateTime(new Date(time.getTime() + 1000));
		service.create(auto);
		List<IBpmTaskApproval> his = service.findApprovalHis(id, null);
		BpmApprovePo merged = (BpmApprovePo) his.get(1);
		// The batch shows as agreed, its opinion joins each signer as id:opinion;, and its
		// completion time equals the vote time.
		assertEquals("同意 u1:好; true " + show(his), merged.getStatusName() + " " + merged.getOpinion() + " " + time.equals(merged.getCompleteTime()) + " [同意[u1], 同意[u1, u4], 自动任务[u4]]");
		// Batch history lists each signer on its own: u1 agreed, u4 still pending.
		assertEquals("[同意[u1], 待审批[u4]]", show(service.findSignApprovalHis(merged.getBatch())));
	}

	@Test
	public void delegate() throws Exception {
		jdbcTemplate.getJdbcTemplate().update("insert into ibps_bpm_agent (id_, delegator_id_, agent_id_, proc_def_key_) values ('a1', 'u1', 'u4', ?)", defId);
		String id = start("u2", null).getId();
		// By default only the agent u4 is shown as executor.
		assertEquals("[待审批[u4]]", show(service.findApprovalHis(id, null)));
		System.setProperty("bpm.delegator.visible", "true");
		// With the property set, the delegator u1 is shown beside the agent.
		assertEquals("[待审批[u1, u4]]", show(service.findApprovalHis(id, null)));
		System.clearProperty("bpm.delegator.visible");
	}

	@Test
	public void callActivity() throws Exception {
		// 调用方：填写后调用 purchase（填写后结束），其后结束
		Example.deploy(applicationContext, "purchase", bpmn().replace("\"engine\"", "\"purchase\"").replace("\"audit\"/>", "\"end\"/>"), "run");
		// The user task nobody becomes a call activity to purchase; flows to audit now lead to it,
		// and flows to free lead to end.
		defId = deploy(bpmn().replace("userTask id=\"nobody\"", "callActivity id=\"nobody\" calledElement=\"purchase\"").replace("\"audit\"/>", "\"nobody\"/>")
				.replace("\"free\"/>", "\"end\"/>"), "run");
		String caller = finish(null, "fill").getProcInstId();
		// Finds the child instance by its parent id and takes its first task.
		BpmTaskPo task = bpmTaskRepository.findByInstId(one("select id_ from ibps_bpm_inst where parent_inst_id_=?", caller)).get(0);
		assertEquals("fill [u1]", task.getNodeId() + " " + candidates(task.getId()));
		BpmUtil.finishTask(task, "u1");
		// Completing the child's task ends both instances, giving two ended rows. Call-activity
		// history gives a list per call, and its first entry belongs to the child.
		assertEquals("2 " + task.getProcInstId(), one("select count(*) from ibps_bpm_inst_his where status_='end' and ? in (id_, parent_inst_id_)", caller) + " "
				+ service.findCallSubApprovalHis(caller, "nobody").get(0).get(0).getProcInstId());
		// 启动即到调用活动：调用方实例尚未入库
		defId = deploy(bpmn().replace("userTask id=\"nobody\"", "callActivity id=\"nobody\" calledElement=\"purchase\"").replace("\"fill\"/>", "\"nobody\"/>"), "run");
		assertEquals("1", one("select count(*) from ibps_bpm_inst where parent_inst_id_=?", start("u1", null).getId()));
	}

	/**
	 * Starts as u1 (from null means the default start), completes the first task as u1 and agrees
	 * node's approval.
	 */
	private BpmApprovePo finish(String from, String node) {
		IBpmProcInst inst = start("u1", from);
		BpmUtil.finishTask(tasks(inst).get(0), "u1");
		return agree(inst.getId(), node, "u1");
	}

	private BpmApprovePo agree(String id, String node, String user) {
		// Takes the first record on the node whose qualfieds JSON contains the user id as a
		// substring; get() throws if none matches.
		BpmApprovePo po = repository.getByInstId(id).stream().filter(a -> node.equals(a.getTaskKey()) && a.getQualfieds().contains(user)).findFirst().get();
		po.setStatus("agree");
		po.setAuditor(user);
		po.setOpinion("好");
		repository.newInstance(po).update();
		return po;
	}

	/**
	 * Formats each entry as its status name followed by its executor ids, with nothing appended
	 * when there are no executors.
	 */
	private static String show(List<IBpmTaskApproval> list) {
		return list.stream().map(a -> ((BpmApprovePo) a).getStatusName()
				+ (a.getQualifiedExecutor() == null ? "" : a.getQualifiedExecutor().stream().map(e -> e.getExecutId()).collect(Collectors.toList()))).collect(Collectors.toList()).toString();
	}
}
