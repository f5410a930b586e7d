/*
 * Bridges Activiti engine events to this code: onEvent switches on the event type and hands off to
 * private helpers that write rows and publish application events. When a called subprocess starts,
 * startSub creates its instance record and registers a new command. For a multi-instance user
 * task, startSign writes one sign row per resolved user. created then fills that row's task ID,
 * and vote, on completion, counts the batch and may set signResult_<nodeId>. The rows therefore
 * have to be written by startSign before created and vote look them up by index, task ID and
 * batch.
 */
package com.lc.ibps.bpmn.activiti;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.constant.VoteResult;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.event.TaskCompleteEvent;
import com.lc.ibps.bpmn.api.event.TaskCreateEvent;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.api.service.BpmIdentityService;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.delegate.event.ActivitiActivityEvent;
import org.activiti.engine.delegate.event.ActivitiEntityEvent;
import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.springframework.stereotype.Component;

/**
 * 引擎事件桥：任务创建时保存任务并发布 TaskCreateEvent，任务完成时发布 TaskCompleteEvent；
 * 会签节点创建实例之前设置会签人员 signUsers_&lt;节点ID&gt;，并记下各实例的会签数据；流程结束时结束实例。
 */
@Component
public class ActEventListener implements ActivitiEventListener {
	/**
	 * Gets a row for every task created by the engine.
	 */
	@Resource
	private BpmTaskDao bpmTaskDao;
	/**
	 * Writes sign rows, their task IDs, votes and batch results.
	 */
	@Resource
	private BpmTaskSignDao bpmTaskSignDao;
	/**
	 * Reads sign rows back while votes are counted.
	 */
	@Resource
	private BpmTaskSignQueryDao bpmTaskSignQueryDao;
	/**
	 * Loads and creates process instance records.
	 */
	@Resource
	private BpmInstRepository bpmInstRepository;

	@Override
	public void onEvent(ActivitiEvent event) {
		// Each listed case casts to the event class its type carries; any other type goes to the
		// empty default.
		switch (event.getType()) {
		case PROCESS_STARTED:
			startSub((ExecutionEntity) ((ActivitiEntityEvent) event).getEntity());
			break;
		case PROCESS_COMPLETED:
			// 在启动调用中结束的实例尚未保存
			String instId = (String) ((ExecutionEntity) ((ActivitiEntityEvent) event).getEntity()).getVariable("instanceId_");
			// The ID comes from instanceId_, which startSub overwrites inside a called subprocess,
			// so a finished subprocess ends its own record.
			if (bpmInstRepository.get(instId) != null) {
				AppUtil.getBean(BpmProcInstService.class).endProcInst(instId);
			}
			break;
		case ACTIVITY_STARTED:
			startSign((ActivitiActivityEvent) event);
			break;
		case TASK_CREATED:
			created((TaskEntity) ((ActivitiEntityEvent) event).getEntity());
			break;
		case TASK_COMPLETED:
			TaskEntity task = (TaskEntity) ((ActivitiEntityEvent) event).getEntity();
			// The vote is recorded before TaskCompleteEvent is published, so listeners already see
			// signResult_ if a rule decided.
			if (ActBpmDelegateTask.isSign(task)) {
				vote(task);
			}
			AppUtil.publishEvent(new TaskCompleteEvent(new ActBpmDelegateTask(task)));
			break;
		default:
		}
	}

	/** 本模块的异常（如找不到执行人）中止引擎操作 */
	@Override
	public boolean isFailOnException() {
		return true;
	}

	/** 调用活动启动的子流程：如 startProcInst 保存子实例、设置变量，以调用方命令的用户登记其命令 */
	private void startSub(ExecutionEntity execution) {
		// Only executions started by a call activity have a super execution; a top-level start is
		// left alone.
		if (execution.getSuperExecution() == null) {
			return;
		}
		String supInstId = (String) execution.getSuperExecution().getVariable("instanceId_");
		BpmInstPo sup = bpmInstRepository.get(supInstId);
		// When the parent record is not saved yet, its PO is read from the transit var
		// processInstance of the parent's command.
		if (sup == null) sup = (BpmInstPo) BpmnContextUtil.getActionCmd(supInstId).getTransitVars("processInstance");
		// The engine definition ID must resolve to a stored definition, which supplies the new
		// record's definition ID, key and name.
		BpmDefinePo def = AppUtil.getBean(BpmDefineRepository.class).getByBpmnDefId(execution.getProcessDefinitionId());
		BpmInstPo po = new BpmInstPo();
		po.setId(UniqueIdUtil.getId());
		po.setProcDefId(def.getDefId());
		po.setProcDefKey(def.getDefKey());
		po.setBpmnDefId(def.getBpmnDefId());
		po.setProcDefName(def.getName());
		po.setParentInstId(supInstId);
		// Subject, creator and formal flag are all taken from the parent instance.
		po.setSubject(sup.getSubject());
		po.setCreateBy(sup.getCreateBy());
		po.setIsFormmal(sup.getIsFormmal());
		po.setCreateTime(new Date());
		po.setStatus(ProcInstStatus.STATUS_RUNNING.getKey());
		// The subprocess execution's ID is stored as the record's engine instance ID.
		po.setBpmnInstId(execution.getId());
		bpmInstRepository.newInstance(po).create();
		// These variables give tasks in the subprocess the child's IDs and subject; businessKey_
		// is cleared.
		execution.setVariable("businessKey_", null);
		execution.setVariable("subject_", po.getSubject());
		execution.setVariable("instanceId_", po.getId());
		execution.setVariable("processDefId_", po.getProcDefId());
		execution.setVariable("flowKey_", po.getProcDefKey());
		IbpsProcInstCmd cmd = new IbpsProcInstCmd();
		cmd.setInstId(po.getId());
		// The child command keeps the user of the parent's command, so BpmnContextUtil must
		// already hold a command for supInstId.
		cmd.setCurUser(BpmnContextUtil.getActionCmd(supInstId).getCurUser());
		cmd.addTransitVars("processInstance", po);
		BpmnContextUtil.setActionCmd(cmd);
	}

	/**
	 * 会签（多实例用户任务）节点开始时，实例创建之前：会签人员按节点的执行人（先取命令中为节点选择的人员）展开为用户，
	 * 每人一个实例；会签数据同一批次，任务ID在任务创建时填入。
	 */
	private void startSign(ActivitiActivityEvent event) {
		// Only user tasks whose behavior class name ends in MultiInstanceBehavior go on, which
		// covers both the parallel and the sequential Activiti behaviors.
		if (!"userTask".equals(event.getActivityType()) || event.getBehaviorClass() == null || !event.getBehaviorClass().endsWith("MultiInstanceBehavior")) {
			return;
		}
		// The event carries only an execution ID, so the entity is fetched from the current
		// command context; this has to run inside an engine command.
		ExecutionEntity execution = Context.getCommandContext().getExecutionEntityManager().findExecutionById(event.getExecutionId());
		// Each instance execution holds loopCounter locally, so only the event without it writes
		// rows.
		if (execution.getVariableLocal("loopCounter") != null) {
			// 已是会签的一个实例
			return;
		}
		String nodeId = event.getActivityId();
		String instId = (String) execution.getVariable("instanceId_");
		List<BpmIdentity> nodeUsers = AppUtil.getBean(BpmIdentityService.class).findByDefIdNodeIdData(null, (String) execution.getVariable("processDefId_"), instId,
				nodeId, true, true);
		// Groups and other identities are expanded into individual users and copied into a mutable
		// ArrayList that is stored as a variable.
		List<BpmIdentity> users = new ArrayList<BpmIdentity>(AppUtil.getBean(BpmIdentityExtractService.class).extractBpmIdentity(nodeUsers));
		execution.setVariable("signUsers_" + nodeId, users);
		// Clears any result that an earlier pass through this node left behind.
		execution.setVariable("signResult_" + nodeId, null);
		// One batch ID ties together every row of this round, so later votes are counted only
		// within this round.
		String batch = UniqueIdUtil.getId();
		for (int i = 0; i < users.size(); i++) {
			BpmTaskSignPo po = new BpmTaskSignPo();
			po.setId(UniqueIdUtil.getId());
			po.setDefId(event.getProcessDefinitionId());
			po.setInstId(instId);
			po.setActInstId(event.getProcessInstanceId());
			po.setNodeId(nodeId);
			// The task ID stays blank until created() fills it through updateTaskId.
			po.setTaskId("");
			po.setQualifiedId(users.get(i).getId());
			po.setBatch(batch);
			// Every row starts out as not voted.
			po.setVoteResult(VoteResult.NO.getKey());
			// Index i matches the user's position in signUsers_, so the third user gets index 2,
			// which created() later matches against loopCounter.
			po.setIndex((short) i);
			po.setCreateTime(new Date());
			bpmTaskSignDao.create(po);
		}
	}

	/**
	 * 会签投票：记下任务的投票（命令的动作为反对时反对，否则同意）及时间；按会签规则得出结果时，记入批次，
	 * 并设置 signResult_&lt;节点ID&gt; 供其后的网关判断。
	 */
	private void vote(TaskEntity task) {
		String instId = (String) task.getVariable("instanceId_");
		Object cmd = BpmnContextUtil.getActionCmd(instId);
		// Any command other than a TaskFinishCmd whose action name equals the oppose key,
		// including a null command, counts as agree.
		boolean oppose = cmd instanceof TaskFinishCmd && VoteResult.OPPOSE.getKey().equals(((TaskFinishCmd) cmd).getActionName());
		bpmTaskSignDao.vote(task.getId(), (oppose ? VoteResult.OPPOSE : VoteResult.AGREE).getKey());
		List<BpmTaskSignPo> signs = bpmTaskSignQueryDao.findByTaskId(task.getId());
		// A task with no sign row stops here, after its vote call.
		if (signs.isEmpty()) {
			return;
		}
		String nodeId = task.getTaskDefinitionKey();
		// The batch comes from this task's row, so the counts cover only the current round.
		String batch = signs.get(0).getBatch();
		signs = bpmTaskSignQueryDao.getVoteByInstNode(instId, nodeId, batch);
		int agree = 0;
		int opposed = 0;
		for (BpmTaskSignPo sign : signs) {
			// For rows agree, oppose and no, this gives agree 1 and opposed 1 with size 3; rows
			// not yet voted count only toward the total.
			agree += VoteResult.AGREE.getKey().equals(sign.getVoteResult()) ? 1 : 0;
			opposed += VoteResult.OPPOSE.getKey().equals(sign.getVoteResult()) ? 1 : 0;
		}
		// The node definition is cast to SignNodeDefine, and a missing rule falls back to a
		// default SignRule.
		SignRule rule = ((SignNodeDefine) AppUtil.getBean(IBpmDefineReader.class).getNode((String) task.getVariable("processDefId_"), nodeId)).getSignRule();
		String result = (rule == null ? new SignRule() : rule).decide(agree, opposed, signs.size());
		// While decide returns null, nothing is stored and signResult_ keeps the value startSign
		// cleared.
		if (result != null) {
			bpmTaskSignDao.updateSignResult(batch, result);
			task.setVariable("signResult_" + nodeId, result);
		}
	}

	/**
	 * Saves a task row built from the engine task and its process variables, links a sign instance
	 * to its sign row, then announces the task.
	 */
	private void created(TaskEntity task) {
		BpmTaskPo po = new BpmTaskPo();
		// The row ID is the same as the engine task ID.
		po.setId(task.getId());
		po.setTaskId(task.getId());
		po.setName(task.getName());
		po.setNodeId(task.getTaskDefinitionKey());
		po.setSubject((String) task.getVariable("subject_"));
		po.setProcInstId((String) task.getVariable("instanceId_"));
		po.setProcDefId((String) task.getVariable("processDefId_"));
		po.setBpmnInstId(task.getProcessInstanceId());
		po.setBpmnDefId(task.getProcessDefinitionId());
		po.setExecId(task.getExecutionId());
		po.setParentId("0");
		po.setSuspendState(BpmTaskPo.UNSUSPEND);
		po.setCreateTime(new Date());
		bpmTaskDao.create(po);
		if (ActBpmDelegateTask.isSign(task)) {
			// The instance's local loopCounter equals the index that startSign wrote, so the row
			// for that user gets this task ID.
			bpmTaskSignDao.updateTaskId(po.getProcInstId(), po.getNodeId(), (Integer) task.getExecution().getVariableLocal("loopCounter"), task.getId());
		}
		// Published after the rows are written, so listeners can read them.
		AppUtil.publishEvent(new TaskCreateEvent(new ActBpmDelegateTask(task)));
	}
}
