/*
 * Closes out the platform's records when the engine reports a task as completed. It reads the
 * instance's TaskFinishCmd from BpmnContextUtil and syncs the stored task's execution id with the
 * engine task. It then sends completion notifications, hands an operation log to ThreadUtil,
 * deletes the task's assignment and task rows, marks the pending approval row done and completes
 * the execution record. When the command carries the isCancleNodeBehandTask transit variable, it
 * also re-parents or deletes engine executions and tasks between the target node and the current
 * node. Which of these it does depends on whether the execution holds a token_ and on gateways
 * between the nodes.
 */
package com.lc.ibps.bpmn.listener;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.ThreadUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.TemplateType;
import com.lc.ibps.bpmn.api.constant.TemplateVar;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.context.ContextVariableUtil;
import com.lc.ibps.bpmn.api.event.TaskCompleteEvent;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.model.task.SkipRes;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.builder.BpmOperLogBuilder;
import com.lc.ibps.bpmn.domain.ActExecution;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.model.BpmOperLogThread;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionDao;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionQueryDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmOperNotifyRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmExecUtil;
import com.lc.ibps.bpmn.utils.NotifyUtil;

import java.util.Date;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Service;

/**
 * 任务完成监听
 */
@Service
public class TaskCompleteEventListener implements ApplicationListener<TaskCompleteEvent>, Ordered {
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	@Resource
	private ActExecution actExecutionDomain;
	@Resource
	private ActExecutionDao actExecutionDao;
	@Resource
	private ActExecutionQueryDao actExecutionQueryDao;

	@Resource
	private BpmTask bpmTaskDomain;
	@Resource
	private BpmExecRepository bpmExecRepository;
	@Resource
	private BpmExec bpmExecDomain;
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private NatTaskService natTaskService;
	@Resource
	private BpmApproveRepository bpmApproveRepository;
	@Resource
	private BpmApprove bpmApproveDomain;
	@Resource
	private BpmTaskAssign bpmTaskAssignDomain;
	@Resource
	private NatProInstService natProInstService;
	@Resource
	private BpmInstRepository bpmInstRepository;
	@Resource
	private BpmOperNotifyRepository bpmOperNotifyRepository;
	@Resource
	private BpmTaskChangeRepository bpmTaskChangeRepository;

	@Override
	public int getOrder() {
		// Spring invokes Ordered listeners of the same event in ascending order, so a value of 1
		// places this one early.
		return 1;
	}

	@Override
	public void onApplicationEvent(TaskCompleteEvent event) {
		// The event source is the engine's delegate task, and its instanceId_ variable keys the
		// per-instance command in BpmnContextUtil. That command must be a TaskFinishCmd or the
		// cast fails.
		BpmDelegateTask task = (BpmDelegateTask) event.getSource();
		String instanceId = (String) task.getVariable("instanceId_");
		TaskFinishCmd actionCmd = (TaskFinishCmd) BpmnContextUtil.getActionCmd(instanceId);
		String taskId = actionCmd.getTaskId();

		// An empty result means the task row was already completed and deleted, so the whole
		// completion aborts with an exception rather than running twice.
		IBpmTask bpmTask = bpmTaskRepository.getByRelateTask(taskId);
		if (BeanUtils.isEmpty(bpmTask)) {
			throw new RuntimeException("任务已被处理！");
		}
		BpmDelegateTask natTask = natTaskService.getByTaskId(bpmTask.getTaskId());
		if (BeanUtils.isNotEmpty(natTask)) {
			// If the engine task now sits on another execution, the stored execId is rewritten so
			// lookups by execution match the engine.
			if (StringUtil.isNotEmpty(natTask.getExecutionId()) && !natTask.getExecutionId().equals(bpmTask.getExecId())) {
				bpmTask.setExecId(natTask.getExecutionId());
				BpmTask bpmTaskDomain = bpmTaskRepository.newInstance((BpmTaskPo) bpmTask);
				bpmTaskDomain.update();
			}
		}

		// This is the same context lookup as actionCmd, held as ActionCmd for transit variables.
		// skipType_ is set only when the task is being passed over automatically.
		ActionCmd taskActionCmd = BpmnContextUtil.getActionCmd(instanceId);
		String skipType = (String) taskActionCmd.getTransitVars("skipType_");
		// Both curUser and prevUser receive the acting user, so later expressions can see who
		// finished this node.
		task.setVariable("curUser", taskActionCmd.getCurUser());
		// 流程上一个执行人
		task.setVariable("prevUser", taskActionCmd.getCurUser());

		// 处理通知
		procNotify(task);

		// 记录操作日志。
		BpmOperLogPo po = BpmOperLogBuilder.build(bpmTask, actionCmd);
		ThreadUtil.execute(3, new BpmOperLogThread(po));
		// The task row can be deleted before the approval and execution updates because those work
		// from the already loaded bpmTask and the command.
		this.bpmTaskAssignDomain.delByTask(taskId); // 删除任务分配委托
		this.bpmTaskDomain.delete(taskId);// 删除该实体任务
		this.updateApprove(actionCmd, skipType);// 更新审批表。
		updateExec(taskActionCmd, bpmTask, task);
		// 处理任务权属变更的情况。
		bpmTaskChangeRepository.newInstance().complete(task, taskActionCmd.getCurUser());

		/**
		 * 处理异常终止的任务如果存在.这里构建异常的终止任务。
		 */
		if (taskActionCmd != null) {
			// parentExecId collects comma-separated execution ids to delete. targetNodeId goes
			// through String.valueOf, so a missing transit variable becomes the text "null", not
			// null.
			String parentExecId = "";
			ActExecutionPo execution = null;
			String executionId = task.getExecutionId();
			String targetNodeId = String.valueOf(taskActionCmd.getTransitVars("targetNodeId"));
			String nodeId = task.getTaskDefinitionKey();
			String instId = (String) task.getVariable("instanceId_");
			String processDefId = (String) task.getVariable("processDefId_");
			String targetNode = "";
			boolean isAndOrGateway = false;
			// The first completed execution record of this node supplies targetNode. It stays
			// empty when no such record exists.
			BpmExecPo firstExec = this.bpmExecRepository.getFirstByInstNodeStatus(instId, nodeId,
					BpmExecPo.EXEC_STATUS_COMPLETE);
			if (firstExec != null) {
				targetNode = firstExec.getTargetNode();
			}
			Object isCancleNodeBehandTask = taskActionCmd.getTransitVars("isCancleNodeBehandTask");
			// 是否驳回重走。
			Object handModeNormalRejectStart = taskActionCmd.getTransitVars("handModeNormalRejectStart");
			// A missing flag counts as false. Any other value is parsed from its toString, so only
			// "true", in any case, enables it.
			boolean isHandModeNormalRejectStart = handModeNormalRejectStart == null ? false: Boolean.valueOf(handModeNormalRejectStart.toString());
			// This block runs only when the flag is present, and the flag is removed at its end so
			// it applies to this completion alone.
			if (BeanUtils.isNotEmpty(isCancleNodeBehandTask)) {
				boolean hasMultiInstance = false;
				execution = actExecutionQueryDao.get(executionId);
				String proInstId = task.getProcessInstanceId();
				Object tokenVar = natProInstService.getVariable(executionId, "token_");
				String token = tokenVar != null ? tokenVar.toString() : null;
				// A non-empty token_ marks a token-carrying child execution. Its parent and
				// grandparent ids are appended, e.g. "e3" becomes "e3,e2,e1", so all three levels
				// are targeted.
				if (token != null && !StringUtil.isEmpty(token)) {
					hasMultiInstance = true;
					ActExecutionPo parentExecution = actExecutionQueryDao
							.get(execution.getParentId());
					parentExecId = executionId + "," + parentExecution.getId();
					Boolean multiGateWay = BpmExecUtil.hasMultiGatewayByBetweenNode(firstExec, processDefId, targetNode,
							nodeId);
					// With a multi-instance gateway between the nodes, the case is handled as not
					// multi-instance, and the parent execution is passed on as
					// rejectAfterExecutionId.
					if (multiGateWay) {
						hasMultiInstance = false;
						actionCmd.addTransitVars("rejectAfterExecutionId", parentExecution.getId());
					}
					ActExecutionPo gparentExecution = actExecutionQueryDao
							.get(parentExecution.getParentId());
					parentExecId = parentExecId + "," + gparentExecution.getId();
				} else {
					// Without a token, the execution is re-parented directly under the process
					// instance and saved before any deletion.
					execution.setParentId(proInstId);
					actExecutionDao.update(execution);
					isAndOrGateway = BpmExecUtil.hasAndOrGateway(instId, targetNode, nodeId);
					if (isAndOrGateway) {
						actionCmd.addTransitVars("rejectAfterExecutionId", execution.getId());
					}
				}
				// 如果存在多实例,驳回普通重走或是异常重走
				if ((hasMultiInstance && isHandModeNormalRejectStart) || !hasMultiInstance) {
					// parentExecId is still empty only in the no-token branch, so it falls back to
					// the current execution alone.
					if (StringUtil.isEmpty(parentExecId)) {
						parentExecId = executionId;
					}
					this.actExecutionDomain.delByInstIdExecNodeId(instId, targetNodeId, parentExecId);
					this.bpmTaskDomain.delByInstIdExecNodeId(instId, targetNodeId);
					// 更新返回节点的执行状态。
					String id = task.getId();
					// This lookup uses the engine task id, and the record is stamped with end
					// time, current user, status 2 and interpose 1 or 0.
					BpmExecPo execPo = bpmExecRepository.getByTaskId(id);
					execPo.setEndTime(new Date());
					execPo.setExerId(actionCmd.getCurUser());
					execPo.setExecStatus((short) 2);
					if (actionCmd.isInterpose()) {
						execPo.setInterpose((short) 1);
					} else {
						execPo.setInterpose((short) 0);
					}
					BpmExec bpmExecDomain = bpmExecRepository.newInstance(execPo);
					bpmExecDomain.update();
				} else {
					// 删除从目标节点到当前节点之间的执行记录
					this.bpmExecDomain.removeBpmExec(instId, targetNodeId);
				}
				// 移除该标志
				taskActionCmd.getTransitVars().remove("isCancleNodeBehandTask");
			}
		}

	}

	/**
	 * 处理通知
	 * 
	 * @param task
	 */
	public void procNotify(BpmDelegateTask task) {
		// Command and task are loaded again here, so the method also works on its own. A missing
		// task returns silently instead of throwing.
		String instanceId = String.valueOf(task.getVariable("instanceId_"));
		TaskFinishCmd actionCmd = (TaskFinishCmd) BpmnContextUtil.getActionCmd(instanceId);
		String taskId = actionCmd.getTaskId();

		IBpmTask bpmTask = bpmTaskRepository.getByRelateTask(taskId);
		if (BeanUtils.isEmpty(bpmTask)) {
			return;
		}
		Map<String, Object> variables = task.getVariables();
		// If the instance is no longer in the running table, it is read from the history table.
		BpmInstPo inst = bpmInstRepository.get(instanceId);
		if (BeanUtils.isEmpty(inst)) {
			inst = bpmInstRepository.getHistoryByInstId(instanceId);
		}
		variables.put(TemplateVar.NODE_NAME.getKey(), bpmTask.getName());
		// 生成审批通知数据
		BpmOperNotifyPo bpmOperNotifyPo = NotifyUtil.buildNotifyPo(inst, bpmTask.getNodeId(), variables, actionCmd,
				TemplateType.TASK_COMPLETE);
		// The notify record is built from the TASK_COMPLETE template for this node, then
		// processed, then saved together with its dependents by saveCascade.
		NotifyUtil.procNotify(actionCmd, variables, inst, bpmOperNotifyPo);
		// 保存通知
		bpmOperNotifyRepository.newInstance(bpmOperNotifyPo).saveCascade();

	}

	/**
	 * Turns the task's PENDING approval row into a completed one. If no pending row exists,
	 * nothing changes.
	 */
	private void updateApprove(TaskFinishCmd actionCmd, String skipType) {
		boolean isSkip = BeanUtils.isNotEmpty(skipType);
		BpmApprovePo po = bpmApproveRepository.getByTaskId(actionCmd.getTaskId(), NodeStatus.PENDING.getKey());
		if (po != null) {
			String curUser = actionCmd.getCurUser();
			// A skipped task gets the SKIP status; otherwise the status is the command's action
			// name.
			po.setStatus(isSkip?NodeStatus.SKIP.getKey():actionCmd.getActionName());
			po.setCompleteTime(new Date());
			// For example, created at 10:00:00.000 and completed at 10:00:05.250 gives durMs 5250.
			long durMs = po.getCompleteTime().getTime() - po.getCreateTime().getTime();
			po.setDurMs(durMs);
			// 如果执行人是空路过.那么自动设置auditor和auditor_。
			if (isSkip && SkipRes.SKIP_EMPTY_USER.equals(skipType)) {
				po.setAuditor("");
				po.setAuditorName("");
			} else {
				// A null current user is recorded as auditor "-1".
				String auditorId = "-1";
				if (curUser != null) {
					auditorId = curUser;
				}
				po.setAuditor(auditorId);
			}
			String opinion = actionCmd.getApprovalOpinion();
			// A known skip type replaces the user's opinion with a fixed reason. An unknown skip
			// type keeps the opinion.
			if (isSkip) {
				if (SkipRes.SKIP_FIRST.equals(skipType)) {
					opinion = "跳过第一个任务节点";
				} else if (SkipRes.SKIP_EMPTY_USER.equals(skipType)) {
					opinion = "执行人为空";
				} else if (SkipRes.SKIP_SAME_USER.equals(skipType)) {
					opinion = "和上一个节点执行人相同跳过!";
				}
			}
			// Interpose is only ever set to 1 here. A non-interposed completion leaves the stored
			// value as it was.
			if (actionCmd.isInterpose()) {
				po.setInterpose(Short.valueOf("1"));
			}
			po.setOpinion(opinion);
			BpmApprove bpmApproveDomain = bpmApproveRepository.newInstance(po);// 由待审批更新为完成。
			bpmApproveDomain.update();
		}
	}

	/**
	 * 更新执行实体记录
	 * 
	 * @param actionCmd
	 * @param bpmTask
	 * @param task
	 */
	private void updateExec(ActionCmd actionCmd, IBpmTask bpmTask, BpmDelegateTask task) {
		// The record is found by the platform task's id. When none exists, neither parentExecId_
		// nor completion is written.
		BpmExecPo po = bpmExecRepository.getByTaskId(bpmTask.getId());
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		String parentExecId = po.getId();
		// This record's id is stored as parentExecId_ in the execution's context variables, where
		// the next node's record can pick it up.
		ContextVariableUtil.INSTANCE.setVariable(task.getExecutionId(), "parentExecId_", parentExecId);
		if (actionCmd instanceof TaskFinishCmd) {
			TaskFinishCmd taskFinishCmd = (TaskFinishCmd) actionCmd;
			ActionType actionType = taskFinishCmd.getActionType();
			// Only APPROVE actions mark the record complete; other action types leave it open.
			if (ActionType.APPROVE.equals(actionType)) {
				Object tokenVar = ContextVariableUtil.INSTANCE.getVariable(task.getExecutionId(), "token_");
				String token = tokenVar == null ? null: tokenVar.toString();
				if (token == null) {
					BpmDelegateTask nodeTask = this.natTaskService.getByTaskId(bpmTask.getTaskId());
					tokenVar = nodeTask.getVariable("token_");
					if (tokenVar != null) {
						token = nodeTask.getVariable("token_").toString();
					}
				}
				if (!BeanUtils.isEmpty(po)) {
					// End time is now, the executor is the current user, status is
					// EXEC_STATUS_COMPLETE, and interpose is 1 or 0.
					po.setEndTime(new Date());
					po.setExerId(taskFinishCmd.getCurUser());
					po.setExecStatus(BpmExecPo.EXEC_STATUS_COMPLETE);
					if (taskFinishCmd.isInterpose()) {
						po.setInterpose((short) 1);
					} else {
						po.setInterpose((short) 0);
					}
					BpmExec bpmExecDomain = bpmExecRepository.newInstance(po);// 更新执行实体。
					bpmExecDomain.update();
				}

			}
		}
	}
}
