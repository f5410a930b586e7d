package com.lc.ibps.bpmn.service;

import static org.junit.Assert.assertEquals;

import com.lc.ibps.bpmn.AbstractEngineTest;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.model.vo.ApprovalVo;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.Test;

/** 审批历史（job 21） */
public class BpmApprovalServiceTest extends AbstractEngineTest {
	@Resource
	private BpmApprovalService service;
	@Resource
	private BpmApproveRepository repository;

	@Test
	public void approvalHistory() throws Exception {
		BpmApprovePo fill = finish(null, "fill");
		String id = fill.getProcInstId();
		ApprovalVo vo = new ApprovalVo();
		vo.setId(fill.getId());
		vo.setOpinion("改");
		service.updateByVo(vo);
		assertEquals("[同意, 待审批][同意]改", show(service.findInstApproves(id)) + show(service.findByInstNodeId(id, "fill", true)) + ((BpmApprovePo) service.getFormOpinionByInstId(id).get(0)).getOpinion());
		assertEquals("[同意[u1], 待审批[u1]]", show(service.findApprovalHis(id, "查看")));
		assertEquals("1", logged("proc_inst_id_", id, "flowHistory"));
		assertEquals("true{data=[{name=张三, id=u1, type=employee}, {name=赵六, id=u4, type=employee}], hasApproval=false}",
				"" + service.getNodeApprovalMapRun(id, "audit").get("hasApproval") + service.getNodeApprovalMap(id, "sign"));

		bpmProcInstService.endProcInst(id);
		assertEquals("[同意[u1], 待审批[u1]]truetrue", show(service.findApprovalHis(id, null)) + service.getNodeApprovalMap(id, "fill").get("hasApproval") + service.getNodeApprovalMapHis(id, "audit").get("hasApproval"));
	}

	@Test
	public void signBatchMerge() {
		String id = finish("audit", "audit").getProcInstId();
		assertEquals("[同意[u1], 待审批[u1, u4]]", show(service.findApprovalHis(id, null)));

		Date time = new Date();
		jdbcTemplate.getJdbcTemplate().update("update ibps_bpm_task_sign set sign_result_='agree', vote_time_=? where task_id_=?", time, agree(id, "sign", "u1").getTaskId());
		BpmApprovePo merged = (BpmApprovePo) service.findApprovalHis(id, null).get(1);
		assertEquals("同意 u1:好; true", merged.getStatusName() + " " + merged.getOpinion() + " " + time.equals(merged.getCompleteTime()));
		assertEquals("[同意[u1], 待审批[u4]]", show(service.findSignApprovalHis(merged.getBatch())));
	}

	@Test
	public void delegateAndCallSub() throws Exception {
		jdbcTemplate.getJdbcTemplate().update("insert into ibps_bpm_agent (id_, delegator_id_, agent_id_, proc_def_key_) values ('a1', 'u1', 'u4', ?)", defId);
		String id = start("u2", null).getId();
		assertEquals("[待审批[u4]]", show(service.findApprovalHis(id, null)));
		System.setProperty("bpm.delegator.visible", "true");
		assertEquals("[待审批[u1, u4]]", show(service.findApprovalHis(id, null)));
		System.clearProperty("bpm.delegator.visible");

		String child = defId;
		defId = deploy(bpmn().replace("userTask id=\"nobody\"", "callActivity id=\"nobody\" calledElement=\"" + child + "\""), "run");
		String parent = start("u1", null).getId();
		autoTask(parent, defId, null);
		autoTask("s1", child, parent);
		autoTask("s2", child, parent);
		BpmApprovePo call = (BpmApprovePo) service.findApprovalHis(parent, null).get(0);
		assertEquals("自动任务 true [1, 1]", call.getStatusName() + " " + call.isCallSub() + " "
				+ service.findCallSubApprovalHis(parent, "nobody").stream().map(List::size).collect(Collectors.toList()));
	}

	private BpmApprovePo finish(String from, String node) {
		IBpmProcInst inst = start("u1", from);
		BpmUtil.finishTask(tasks(inst).get(0), "u1");
		return agree(inst.getId(), node, "u1");
	}

	private BpmApprovePo agree(String id, String node, String user) {
		BpmApprovePo po = repository.getByInstId(id).stream().filter(a -> node.equals(a.getTaskKey()) && a.getQualfieds().contains(user)).findFirst().get();
		po.setStatus("agree");
		po.setAuditor(user);
		po.setOpinion("好");
		repository.newInstance(po).update();
		return po;
	}

	private void autoTask(String instId, String defId, String supInstId) {
		BpmApprovePo po = new BpmApprovePo();
		po.setProcInstId(instId);
		po.setProcDefId(defId);
		po.setTaskKey("nobody");
		po.setSupInstId(supInstId);
		service.create(po);
	}

	private static String show(List<IBpmTaskApproval> list) {
		return list.stream().map(a -> ((BpmApprovePo) a).getStatusName()
				+ (a.getQualifiedExecutor() == null ? "" : a.getQualifiedExecutor().stream().map(e -> e.getExecutId()).collect(Collectors.toList()))).collect(Collectors.toList()).toString();
	}
}
