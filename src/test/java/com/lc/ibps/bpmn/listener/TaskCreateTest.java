/*
 * Starts engine process instances and checks who becomes a task's candidates and where those
 * candidates come from. It also checks that a node without users refuses to start, and that an
 * agent row records a running task change that ends once the task completes. Instances are started
 * through firstTask and the inherited helpers cmd, start, tasks, candidates and one.
 */
package com.lc.ibps.bpmn.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.bpmn.AbstractEngineTest;
import com.lc.ibps.bpmn.api.exception.NoTaskUserException;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;

/**
 * 任务创建与任务权属变更。
 */
public class TaskCreateTest extends AbstractEngineTest {
	@Resource
	private BpmTaskChangeRepository bpmTaskChangeRepository;

	@Test
	public void candidatesByPrecedence() {
		String taskId = firstTask(cmd("u1"));
		assertEquals("[u1]", candidates(taskId).toString());
		// The SQL joins status, qualfieds and node id with || into one string, so a single
		// comparison covers all three.
		assertEquals("pending [{id:\"u1\",type:\"employee\"}] fill", one("select a.status_||' '||a.qualfieds_||' '||e.node_id_ from ibps_bpm_approve a"
				+ " join ibps_bpm_exec e on e.task_id_=a.task_id_ where a.task_id_=?", taskId));

		// 命令的身份优先于节点的设置，命令中为节点选择的人员再优先
		IbpsProcInstCmd cmd = cmd("u1");
		// Identities in the command for node fill override the node's own setting, giving u2.
		cmd.getBpmIdentities().put("fill", users("u2"));
		assertEquals("[u2]", candidates(firstTask(cmd)).toString());
		cmd = cmd("u1");
		cmd.getBpmIdentities().put("fill", users("u2"));
		// The bpm_node_users_ transit variable overrides the command identities for the same node,
		// giving u4.
		cmd.addTransitVars("bpm_node_users_", Collections.singletonMap("fill", users("u4")));
		assertEquals("[u4]", candidates(firstTask(cmd)).toString());
	}

	@Test
	public void noUsers() {
		// Starting with "nobody" as the target node finds no executor and throws
		// NoTaskUserException.
		refused(NoTaskUserException.class, () -> start("u1", "nobody"), "下个任务执行节点找不到执行人，请配置后再进行操作!");
	}

	@Test
	public void agentAndTaskChange() {
		// Agent row: u1 is represented by u4 for this definition, keyed by defId.
		jdbcTemplate.getJdbcTemplate().update("insert into ibps_bpm_agent (id_, delegator_id_, agent_id_, proc_def_key_) values ('a1', 'u1', 'u4', ?)", defId);
		String taskId = firstTask(cmd("u2"));
		// The delegator u1 and the agent u4 are both stored as qualified executors.
		assertEquals("[{id:\"u1\",type:\"employee\"},{id:\"u4\",type:\"employee\"}]", one("select qualfieds_ from ibps_bpm_approve where task_id_=?", taskId));

		List<BpmTaskChangePo> changes = bpmTaskChangeRepository.findByTask(taskId, "running");
		assertEquals(1, changes.size());
		BpmTaskChangeAssignPo assign = bpmTaskChangeRepository.loadCascade(changes.get(0).getId()).getBpmTaskChangeAssignPoList().get(0);
		// The change's owner is the delegator; its first assignment names the agent and the
		// agent's name.
		assertEquals("u1 u4 赵六", changes.get(0).getOwnerId() + " " + assign.getExecutor() + " " + assign.getExecutorName());
		// An unknown change id loads as null rather than throwing.
		assertTrue(bpmTaskChangeRepository.loadCascade("none") == null);
		// getStatus is keyed by task, owner and change type; u2 owns no change, so it gets null.
		assertEquals("running null", bpmTaskChangeRepository.getStatus(taskId, "u1", "agent") + " " + bpmTaskChangeRepository.getStatus(taskId, "u2", "agent"));
		Map<String, String> user = bpmTaskChangeRepository.findUserByTask(taskId, "running").get(0);
		assertEquals("employee u1 u4", user.get("employee") + " " + user.get("oid") + " " + user.get("id"));

		// 任务完成时结束变更
		BpmUtil.finishTask(bpmTaskRepository.get(taskId), "u4");
		// Finishing the task as u4 moves the change from running to end, so no running users
		// remain.
		assertEquals("end", bpmTaskChangeRepository.getStatus(taskId, "u1", "agent"));
		assertTrue(bpmTaskChangeRepository.findUserByTask(taskId, "running").isEmpty());
	}

	/**
	 * Starts the command and returns the id of the first task created.
	 */
	private String firstTask(IbpsProcInstCmd cmd) {
		return tasks(bpmProcInstService.startProcInst(cmd)).get(0).getId();
	}

	/**
	 * Wraps one user id in a single-element identity list, the shape expected by the node-identity
	 * maps.
	 */
	private static List<BpmIdentity> users(String id) {
		return Collections.singletonList(DefaultBpmIdentity.getIdentityByUserId(id));
	}
}
