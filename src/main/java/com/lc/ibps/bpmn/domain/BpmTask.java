/*
 * Handles the write side of process tasks. It deletes task rows together with their candidate and
 * sign records, records candidates and sends notices when the engine creates a task, adds signers
 * to a countersign node, and handles locking, reassignment and suspension. Reads go through the
 * query DAOs and the engine services. Writes go through bpmTaskDao, the assign and sign domains,
 * and engine variables. Add-sign, lock, unlock and status changes also queue an operation log on a
 * background thread through ThreadUtil. The class is prototype scoped and transactional; lock,
 * unlock and assignTask act on the task loaded into this instance through getId and getData, so
 * that data must be set before they are called.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.entity.ResultMessage;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.ThreadUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.constant.TemplateType;
import com.lc.ibps.bpmn.api.constant.VoteResult;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.event.NoExecutorEvent;
import com.lc.ibps.bpmn.api.event.NoExecutorModel;
import com.lc.ibps.bpmn.api.event.NotifyTaskModel;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.builder.BpmOperLogBuilder;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.model.BpmOperLogThread;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.ActTaskQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveDao;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.ActTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;
import com.lc.ibps.bpmn.service.ActTaskService;
import com.lc.ibps.bpmn.utils.BpmUtil;
import com.lc.ibps.bpmn.utils.NotifyUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述：BpmTask 实体处理接口
 * </pre>
 *
 */
@Transactional
@Scope("prototype")
public class BpmTask extends AbstractDomain<String, BpmTaskPo> {
	@Override
	protected void init() {
		// Registers bpmTaskDao as the DAO that AbstractDomain uses for its generic persistence
		// calls on this task.
		setDao(bpmTaskDao);
	}

	private IBpmDefineReader bpmDefineReader= AppUtil.getBean(IBpmDefineReader.class);

	@Resource
	private BpmTaskDao bpmTaskDao;
	@Resource
	private BpmInstQueryDao bpmInstQueryDao;
	@Resource
	private BpmTaskQueryDao bpmTaskQueryDao;
	@Resource
	private BpmTaskSignQueryDao bpmTaskSignQueryDao;
	@Resource
	private BpmTaskSignRepository bpmTaskSignRepository;
	@Resource
	private NatTaskService natTaskService;
	@Resource
	private BpmTaskAssignRepository bpmTaskAssignRepository;
	/**
	 * Removes and adds candidate and assignee rows for a task, keyed by the task id.
	 */
	@Resource
	private BpmTaskAssign bpmTaskAssignDomain;
	@Resource
	private ActTaskQueryDao actTaskQueryDao;
	@Resource
	private ActTaskService actTaskService;
	@Resource
	private NatProInstService natProInstService;
	/**
	 * Starts as the injected bean, but addSignTask overwrites it with the domain of each sign row
	 * it creates, so afterwards it refers to the last row created.
	 */
	@Resource
	private BpmTaskSign bpmTaskSignDomain;
	@Resource
	private BpmIdentityExtractService bpmIdentExtractService;
	@Resource
	private BpmExecRepository bpmExecRepository;
	@Resource
	private IPartyUserService userService;
	@Resource
	private BpmApproveQueryDao bpmApproveQueryDao;
	@Resource
	private BpmApproveDao bpmApproveDao;

	// 根据任务列表删除相关数据
	public void delByRelateTaskId(List<BpmTaskPo> bpmTaskPos) {
		// A null or empty list does nothing; otherwise each task is removed through the single-id
		// overload.
		if (BeanUtils.isEmpty(bpmTaskPos))
			return;

		for (BpmTaskPo bpmTaskPo : bpmTaskPos) {
			delByRelateTaskId(bpmTaskPo.getId());
		}
	}

	public void delByRelateTaskId(String relateTaskId) {
		// Candidate rows for the id are removed before the task row itself.
		bpmTaskAssignDomain.delByTask(relateTaskId);
		bpmTaskDao.delByTask(relateTaskId);
	}

	/**
	 * Runs when the engine creates a task with resolved identities. It loads the matching
	 * BpmTaskPo by engine task id and throws BaseException if none exists. It then stores
	 * candidates, registers the task in the context and raises a no-executor event when the
	 * identities yield no users. Finally it sends a to-do notice unless the action is a revoke or
	 * the task is skipped.
	 */
	public void assignUser(BpmDelegateTask delegateTask, List<BpmIdentity> identityList, String skipCondition) {
		BpmTaskPo bpmTask = bpmTaskQueryDao.getByRelateTask(delegateTask.getId());
		if (BeanUtils.isEmpty(bpmTask))
			throw new BaseException("任务【ID:" + delegateTask.getId() + "|Name:" + delegateTask.getName() + "】不存在！");

		// 设置任务的分配结果
		// 分配的身份为空
		bpmTask.setIdentityEmpty(BeanUtils.isEmpty(identityList));
		// 待办通知只通知，具体执行人
		if (BeanUtils.isEmpty(identityList)) {
			// With no identities the task is only flagged as empty and registered in the context:
			// no candidates are saved and no event or notice is sent.
			BpmnContextUtil.addTask(bpmTask);
			return;
		}

		bpmTask.setIdentityList(identityList);
		
		Map<String,Object> vars = delegateTask.getVariables();
		
		// Action data defaults to APPROVE, "start" and an empty opinion; only an IbpsTaskFinishCmd
		// registered for this instance overrides them. For example, the first task after a process
		// start keeps the defaults.
		ActionCmd actionCmd = BpmnContextUtil.getActionCmd(bpmTask.getProcInstId());
		ActionType actionType = ActionType.APPROVE;
		String actionName = "start";
		String approvalOpinion = "";
		if (actionCmd instanceof IbpsTaskFinishCmd) {
			IbpsTaskFinishCmd ibpsTaskFinishCmd = (IbpsTaskFinishCmd) actionCmd;
			actionType = ibpsTaskFinishCmd.getActionType();
			actionName = ibpsTaskFinishCmd.getActionName();
			approvalOpinion = ibpsTaskFinishCmd.getApprovalOpinion();
		}

		// 保存候选人
		final List<Map<String, String>>  identityUserList = bpmIdentExtractService.extractUser(identityList);
		// The identities themselves are stored as candidates, while the user list extracted from
		// them drives the no-executor event and the notice.
		bpmTaskAssignDomain.addCandidate(bpmTask, identityList);
		BpmnContextUtil.addTask(bpmTask);

		// 为空时处理
		if (!BeanUtils.isNotEmpty(identityUserList)) {
			// Identities were given but none expanded to a user: the event is published and
			// execution still goes on to skip evaluation and notification.
			NoExecutorModel noExecutorModel = NoExecutorModel.getNoExecutorModel(bpmTask.getTaskId(), bpmTask.getBpmnInstId(), bpmTask.getSubject(), bpmTask.getNodeId(), bpmTask.getName(),
					bpmTask.getBpmnDefId());
			noExecutorModel.setIdentifyList(identityList);
			AppUtil.publishEvent(new NoExecutorEvent(noExecutorModel));
		}

		// 只能在完成， 处理跳转。
		BpmUtil.setTaskSkip(bpmTask, skipCondition);
		// 决定是否发送提醒消息
		if (!(ActionType.REVOKE.equals(actionType) || bpmTask.getSkipResult().isSkipTask())) {

			// 待办通知
			NotifyTaskModel notifyTaskModel = NotifyTaskModel.getNotifyModel(bpmTask.getTaskId(), bpmTask.getBpmnInstId(), bpmTask.getProcInstId(), bpmTask.getSubject(),
					bpmTask.getNodeId(), bpmTask.getName(), bpmTask.getBpmnDefId(), vars, identityUserList, actionType, actionName, approvalOpinion);
			
			// Reached only when the action is not REVOKE and setTaskSkip, which runs first so that
			// getSkipResult is filled in, did not mark the task as skipped. The extracted users
			// are notified with the action that led here.
			NotifyUtil.publishNotifyEvent(notifyTaskModel);
		}
	}

	/**
	 * Adds signers to the countersign node of taskId on behalf of userId, who must hold a sign
	 * record for that task. No users, a non-sign node, missing sign data or all users already
	 * present return a failure result instead of throwing. A parallel node gets one new engine
	 * task per signer; a sequential node gets the signers appended to its signer-list variable.
	 */
	public ResultMessage addSignTask(String userId, String taskId, String[] users, String[] toUsers, String reason) {

		if (users == null || users.length == 0)
			return ResultMessage.getFail("没有指定执行人!");

		IBpmTask task = bpmTaskQueryDao.get(taskId);
		ActTaskPo actTask = actTaskQueryDao.get(task.getTaskId());
		// The node is resolved from the business task's process definition and the engine task's
		// definition key.
		IBpmNodeDefine nodeDefine = this.bpmDefineReader.getNode(task.getProcDefId(), actTask.getTaskDefKey());
		if (!(nodeDefine instanceof SignNodeDefine)) {
			return ResultMessage.getFail("当前节点不是会签节点!");
		}
		SignNodeDefine signNodeDefine = (SignNodeDefine) nodeDefine;

		String procInstId = actTask.getProcInstId();
		String executionId = actTask.getExecutionId();
		String nodeId = nodeDefine.getNodeId();
		String instId = task.getProcInstId();

		BpmTaskSignPo bpmTaskSignPo = bpmTaskSignQueryDao.getByTaskId(taskId, userId);
		if (BeanUtils.isEmpty(bpmTaskSignPo))
			return ResultMessage.getFail("没有会签数据!");

		// Existing signers are those of the same instance, node and batch as the caller's record,
		// so duplicates are judged only within this voting round.
		List<BpmTaskSignPo> bpmTaskSignPos = bpmTaskSignQueryDao.getVoteByInstNode(instId, nodeId, bpmTaskSignPo.getBatch());
		if (BeanUtils.isEmpty(bpmTaskSignPos))
			return ResultMessage.getFail("没有会签数据!");

		// 从前台提交的参数，即执行人(users)中 筛选出新的会签数据
		List<BpmIdentity> diffentIdentities = extractNewSignIdentities(bpmTaskSignPos, users);
		if (BeanUtils.isEmpty(diffentIdentities))
			return ResultMessage.getFail("指定的人员已存在!");

		int nrOfInstances = diffentIdentities.size();
		// Worked example: the engine variable nrOfInstances is 3 and two new users are added, so
		// it becomes 5.
		Integer nrOfLoopTimes = (Integer) natProInstService.getVariable(executionId, "nrOfInstances");
		if (nrOfLoopTimes != null) {
			natProInstService.setVariable(executionId, "nrOfInstances", nrOfLoopTimes + nrOfInstances);
		}
		if (signNodeDefine.isParallel()) {

			// Parallel case, continuing the example: loopCounter is 3 - 1 = 2, the new signers get
			// loop counters 3 and 4, and nrOfActiveInstances rises by 2.
			Integer loopCounter = nrOfLoopTimes - 1;
			Integer numberOfActiveInstances = (Integer) natProInstService.getVariable(executionId, "nrOfActiveInstances");
			natProInstService.setVariable(executionId, "nrOfActiveInstances", numberOfActiveInstances + nrOfInstances);
			for (int i = 0; i < nrOfInstances; i++) {
				BpmIdentity identity = diffentIdentities.get(i);

				ActTaskPo subActTask = actTaskService.createTask(taskId, identity.getId());
				// executionId is switched to the new child execution so that loopCounter and
				// assignee are set locally on that child, not on the parent; after the loop it
				// holds the last child's id.
				executionId = subActTask.getExecutionId();

				Integer newLoopCounter = loopCounter + i + 1;
				natProInstService.setVariableLocal(executionId, "loopCounter", newLoopCounter);
				natProInstService.setVariableLocal(executionId, "assignee", identity);

				BpmTaskSignPo newBpmTaskSign = new BpmTaskSignPo();
				newBpmTaskSign.setId(UniqueIdUtil.getId());
				newBpmTaskSign.setDefId(subActTask.getProcDefId());
				newBpmTaskSign.setInstId(instId);
				newBpmTaskSign.setActInstId(procInstId);
				newBpmTaskSign.setNodeId(nodeId);
				newBpmTaskSign.setTaskId(subActTask.getId());
				newBpmTaskSign.setQualifiedId(identity.getId());
				newBpmTaskSign.setCreateTime(new Date());
				// New rows start with VoteResult.NO and carry the caller's batch, so they join the
				// same voting round; the index equals the loop counter.
				newBpmTaskSign.setVoteResult(VoteResult.NO.getKey());
				newBpmTaskSign.setIndex(newLoopCounter.shortValue());
				newBpmTaskSign.setBatch(bpmTaskSignPo.getBatch());
				// Reassigns the field, so the setPrivilege call below uses the last sign domain
				// created here.
				bpmTaskSignDomain = bpmTaskSignRepository.newInstance(newBpmTaskSign);
				bpmTaskSignDomain.create();

				// @ 通知 我@ 的人
				if (BeanUtils.isNotEmpty(toUsers)) {
					BpmTaskPo bpmTaskPo = bpmTaskQueryDao.get(subActTask.getId());
					for (String toUser : toUsers)
						NotifyUtil.notify(bpmTaskPo, reason, identity.getId(), toUser, TemplateType.BPM_ADD_SIGN_TASK.getKey(), userId);
				}

			}
		} else {
			// Sequential case: no engine task is created yet, so taskId is left empty. The process
			// variable "signUsers_" plus the node id holds the ordered signer list, and indexes
			// continue from the old nrOfInstances, for example 3 and 4.
			String assigneeListVar = "signUsers_" + nodeId;
			List<BpmIdentity> newSignIdentities = new ArrayList<BpmIdentity>();
			for (int i = 0; i < nrOfInstances; i++) {
				int index = nrOfLoopTimes + i;
				BpmIdentity identity = diffentIdentities.get(i);

				BpmTaskSignPo newBpmTaskSign = new BpmTaskSignPo();
				newBpmTaskSign.setId(UniqueIdUtil.getId());
				newBpmTaskSign.setDefId(actTask.getProcDefId());
				newBpmTaskSign.setInstId(instId);
				newBpmTaskSign.setActInstId(procInstId);
				newBpmTaskSign.setNodeId(nodeId);
				newBpmTaskSign.setTaskId("");
				newBpmTaskSign.setQualifiedId(identity.getId());
				newBpmTaskSign.setCreateTime(new Date());
				newBpmTaskSign.setVoteResult(VoteResult.NO.getKey());
				newBpmTaskSign.setIndex((short) index);
				newBpmTaskSign.setBatch(bpmTaskSignPo.getBatch());
				bpmTaskSignDomain = bpmTaskSignRepository.newInstance(newBpmTaskSign);
				bpmTaskSignDomain.create();
				newSignIdentities.add(identity);
			}

			// 设置增加人员的操作。
			List<BpmIdentity> signIdentities = (List<BpmIdentity>) natProInstService.getVariable(executionId, assigneeListVar);
			// New signers are appended after the existing ones, so they come last in the sequence,
			// and the list is written back with setVariable.
			signIdentities.addAll(newSignIdentities);
			natProInstService.setVariable(executionId, assigneeListVar, signIdentities);
		}
		ResultMessage resultMessage = ResultMessage.getSuccess("补签成功!");
		resultMessage.addVariable("actTask", actTask);
		resultMessage.addVariable("users", diffentIdentities);
		
		// Grants the ALLOW_ADD_SIGN privilege for taskId through the sign domain last assigned in
		// either loop.
		bpmTaskSignDomain.setPrivilege(taskId, PrivilegeMode.ALLOW_ADD_SIGN.getKey());
		// 记录到操作日志
		this.writeAddSignLog(task, BpmOperTypeEnum.ADD_SIGN, reason, userId, diffentIdentities);

		return resultMessage;
	}

	/**
	 * Behaves like the overload above, with one difference. When notInPreNodeOrVotes is true and
	 * userId has no sign record, the first sign record found for the task is used instead, so a
	 * user outside the vote can still add signers. The flag is unboxed at once, so it must not be
	 * null; it and userId are also passed to setPrivilege.
	 */
	public ResultMessage addSignTask(String userId, Boolean notInPreNodeOrVotes, String taskId, String[] users, String[] toUsers, String reason) {

		if (users == null || users.length == 0)
			return ResultMessage.getFail("没有指定执行人!");

		IBpmTask task = bpmTaskQueryDao.get(taskId);
		ActTaskPo actTask = actTaskQueryDao.get(task.getTaskId());
		IBpmNodeDefine nodeDefine = this.bpmDefineReader.getNode(task.getProcDefId(), actTask.getTaskDefKey());
		if (!(nodeDefine instanceof SignNodeDefine)) {
			return ResultMessage.getFail("当前节点不是会签节点!");
		}
		SignNodeDefine signNodeDefine = (SignNodeDefine) nodeDefine;

		String procInstId = actTask.getProcInstId();
		String executionId = actTask.getExecutionId();
		String nodeId = nodeDefine.getNodeId();
		String instId = task.getProcInstId();

		BpmTaskSignPo bpmTaskSignPo = bpmTaskSignQueryDao.getByTaskId(taskId, userId);
		if (notInPreNodeOrVotes && BeanUtils.isEmpty(bpmTaskSignPo)) {
			// The fallback takes the first record in the order findByTaskId returns; its batch
			// decides which voting round the new signers join.
			List<BpmTaskSignPo> preNodeBpmTaskSignPos = bpmTaskSignRepository.findByTaskId(taskId);
			if (preNodeBpmTaskSignPos.size() > 0) {
				bpmTaskSignPo = preNodeBpmTaskSignPos.get(0);
			}
		}
		if (BeanUtils.isEmpty(bpmTaskSignPo))
			return ResultMessage.getFail("没有会签数据!");

		List<BpmTaskSignPo> bpmTaskSignPos = bpmTaskSignQueryDao.getVoteByInstNode(instId, nodeId, bpmTaskSignPo.getBatch());
		if (BeanUtils.isEmpty(bpmTaskSignPos))
			return ResultMessage.getFail("没有会签数据!");

		// 从前台提交的参数，即执行人(users)中 筛选出新的会签数据
		List<BpmIdentity> diffentIdentities = extractNewSignIdentities(bpmTaskSignPos, users);
		if (BeanUtils.isEmpty(diffentIdentities))
			return ResultMessage.getFail("指定的人员已存在!");

		int nrOfInstances = diffentIdentities.size();
		Integer nrOfLoopTimes = (Integer) natProInstService.getVariable(executionId, "nrOfInstances");
		if (nrOfLoopTimes != null) {
			natProInstService.setVariable(executionId, "nrOfInstances", nrOfLoopTimes + nrOfInstances);
		}
		if (signNodeDefine.isParallel()) {

			Integer loopCounter = nrOfLoopTimes - 1;
			Integer numberOfActiveInstances = (Integer) natProInstService.getVariable(executionId, "nrOfActiveInstances");
			natProInstService.setVariable(executionId, "nrOfActiveInstances", numberOfActiveInstances + nrOfInstances);
			for (int i = 0; i < nrOfInstances; i++) {
				BpmIdentity identity = diffentIdentities.get(i);

				ActTaskPo subActTask = actTaskService.createTask(taskId, identity.getId());
				executionId = subActTask.getExecutionId();

				Integer newLoopCounter = loopCounter + i + 1;
				natProInstService.setVariableLocal(executionId, "loopCounter", newLoopCounter);
				natProInstService.setVariableLocal(executionId, "assignee", identity);

				BpmTaskSignPo newBpmTaskSign = new BpmTaskSignPo();
				newBpmTaskSign.setId(UniqueIdUtil.getId());
				newBpmTaskSign.setDefId(subActTask.getProcDefId());
				newBpmTaskSign.setInstId(instId);
				newBpmTaskSign.setActInstId(procInstId);
				newBpmTaskSign.setNodeId(nodeId);
				newBpmTaskSign.setTaskId(subActTask.getId());
				newBpmTaskSign.setQualifiedId(identity.getId());
				newBpmTaskSign.setCreateTime(new Date());
				newBpmTaskSign.setVoteResult(VoteResult.NO.getKey());
				newBpmTaskSign.setIndex(newLoopCounter.shortValue());
				newBpmTaskSign.setBatch(bpmTaskSignPo.getBatch());
				bpmTaskSignDomain = bpmTaskSignRepository.newInstance(newBpmTaskSign);
				bpmTaskSignDomain.create();

				// @ 通知 我@ 的人
				if (BeanUtils.isNotEmpty(toUsers)) {
					BpmTaskPo bpmTaskPo = bpmTaskQueryDao.get(subActTask.getId());
					for (String toUser : toUsers)
						NotifyUtil.notify(bpmTaskPo, reason, identity.getId(), toUser, TemplateType.BPM_ADD_SIGN_TASK.getKey(), userId);
				}

			}
		} else {
			String assigneeListVar = "signUsers_" + nodeId;
			List<BpmIdentity> newSignIdentities = new ArrayList<BpmIdentity>();
			for (int i = 0; i < nrOfInstances; i++) {
				int index = nrOfLoopTimes + i;
				BpmIdentity identity = diffentIdentities.get(i);

				BpmTaskSignPo newBpmTaskSign = new BpmTaskSignPo();
				newBpmTaskSign.setId(UniqueIdUtil.getId());
				newBpmTaskSign.setDefId(actTask.getProcDefId());
				newBpmTaskSign.setInstId(instId);
				newBpmTaskSign.setActInstId(procInstId);
				newBpmTaskSign.setNodeId(nodeId);
				newBpmTaskSign.setTaskId("");
				newBpmTaskSign.setQualifiedId(identity.getId());
				newBpmTaskSign.setCreateTime(new Date());
				newBpmTaskSign.setVoteResult(VoteResult.NO.getKey());
				newBpmTaskSign.setIndex((short) index);
				newBpmTaskSign.setBatch(bpmTaskSignPo.getBatch());
				bpmTaskSignDomain = bpmTaskSignRepository.newInstance(newBpmTaskSign);
				bpmTaskSignDomain.create();
				newSignIdentities.add(identity);
			}

			// 设置增加人员的操作。
			List<BpmIdentity> signIdentities = (List<BpmIdentity>) natProInstService.getVariable(executionId, assigneeListVar);
			signIdentities.addAll(newSignIdentities);
			natProInstService.setVariable(executionId, assigneeListVar, signIdentities);
		}
		ResultMessage resultMessage = ResultMessage.getSuccess("补签成功!");
		resultMessage.addVariable("actTask", actTask);
		resultMessage.addVariable("users", diffentIdentities);
		
		// Unlike the other overload, the privilege call also receives the fallback flag and the
		// acting user.
		bpmTaskSignDomain.setPrivilege(taskId, PrivilegeMode.ALLOW_ADD_SIGN.getKey(), notInPreNodeOrVotes,userId);
		
		// 记录到操作日志
		this.writeAddSignLog(task, BpmOperTypeEnum.ADD_SIGN, reason, userId, diffentIdentities);
		
		return resultMessage;
	}

	/**
	 * Builds the log text as the reason, then the full name of each added user, each followed by
	 * the separator "、". Each name is found by loading the user as JSON from the user service.
	 */
	private void writeAddSignLog(IBpmTask task, BpmOperTypeEnum operTypeEnum, String reason, String operator, List<BpmIdentity> identities) {
		StringBuilder content = new StringBuilder();
		content.append("补签原因：").append(reason).append("；");
		content.append("人员名单：");
		for (BpmIdentity identity : identities) {
			String json = userService.getByIdJson(identity.getId());
			DefaultPartyUserPo user = DefaultPartyUserPo.fromJsonString2(json);
			content.append(user.getFullname()).append("、");
		}
		// The builder always holds the reason prefix, so this removes the last character, the
		// separator after the final name; callers always pass a non-empty list.
		if (content.length() > 0) {
			content.setLength(content.length() - 1);
		}

		BpmOperLogPo operLogPo = BpmOperLogBuilder.build(task, operTypeEnum, operator);
		Runnable bpmOperLogThread = new BpmOperLogThread(operLogPo);
		// The content is set on the same log object the runnable holds and before
		// ThreadUtil.execute, so the background write sees the full text.
		operLogPo.setContent(content.toString());
		ThreadUtil.execute(3, bpmOperLogThread);
	}

	/**
	 * 从签署执行人中抽取未存在的身份
	 * 
	 * @param signPOList
	 * @param users
	 * @return
	 */
	private static List<BpmIdentity> extractNewSignIdentities(List<BpmTaskSignPo> signPOList, String[] users) {
		// Keeps the users whose id is not already a qualified id in the given sign rows.
		// Duplicates inside users are not removed: with existing [u1, u2] and users [u2, u3, u3],
		// u3 is returned twice.
		List<BpmIdentity> identityList = new ArrayList<BpmIdentity>();
		List<String> tempList = new ArrayList<String>();
		for (BpmTaskSignPo signPO : signPOList) {
			tempList.add(signPO.getQualifiedId());
		}

		for (String s : users) {
			if (!tempList.contains(s)) {
				identityList.add(DefaultBpmIdentity.getIdentityByUserId(s));
			}
		}
		return identityList;
	}

	/**
	 * 锁定
	 */
	public void lock() {
		// 1. 锁定
		bpmTaskDao.lock(this.getId(),this.getData().getLockUser(), BpmTaskPo.LOCK);
		// The lock user comes from the loaded task data and is written with the LOCK state before
		// the log is queued.
		writeLockOperLog(BpmOperTypeEnum.LOCK);
	}

	/**
	 * 解锁
	 */
	public void unlock() {
        // Unlock writes "0" as the lock user together with the UNLOCK state.
        bpmTaskDao.lock(this.getId(),"0", BpmTaskPo.UNLOCK);
		writeLockOperLog(BpmOperTypeEnum.UNLOCK);
	}

	private void writeLockOperLog(BpmOperTypeEnum operTypeEnum) {
		// The log operator is the lock user held in the in-memory task data, which is not re-read
		// after the DAO update.
		BpmOperLogPo operLogPo = BpmOperLogBuilder.build(this.getData(), operTypeEnum, this.getData().getLockUser());
		Runnable bpmOperLogThread = new BpmOperLogThread(operLogPo);
		// 记录日志到数据库
		ThreadUtil.execute(3, bpmOperLogThread);
	}

	/**
	 * 指定任务执行人
	 * 
	 * @param assignee
	 */
	public void assignTask(String assignee) {
		// The owner is changed on the task row first and then on the engine task, which is
		// addressed by the engine task id from the loaded data.
		bpmTaskDao.updOwnerById(this.getId(),assignee);

		// 更新引擎任务执行人
		natTaskService.setAssignee(this.getData().getTaskId(), assignee);
	}

	/**
	 * 根据流程实例Id删除任务
	 * 
	 * @param instIdList
	 */
	public void delByInst(List<String> instIdList) {
		bpmTaskDao.delByInst(instIdList);
	}

	/**
	 * 根据父Id删除相应的任务
	 * 
	 * @param parentId
	 */
	public void delByParentId(String parentId) {
		bpmTaskDao.delByParent(parentId);
	}

	/**
	 * 创建ACT任务
	 * 
	 * @param procInst
	 */
	public void createTask(IBpmProcInst procInst) {
		ActTaskPo actTask = new ActTaskPo();
		actTask.setId(UniqueIdUtil.getId());
		actTask.setRev(1);
		actTask.setExecutionId(procInst.getBpmnInstId());
		actTask.setProcInstId(procInst.getBpmnInstId());
		actTask.setAssignee(procInst.getCreateBy());
	}

	public void delByInstIdExecNodeId(String instId, String execNodeId) {

		// Finds the task ids tied to this instance and execution node, then removes each one from
		// the task, candidate and sign tables.
		List<String> taskIds = bpmExecRepository.findBehandTaskIds(instId, execNodeId, true);
		if (BeanUtils.isEmpty(taskIds))
			return;
		for (String taskId : taskIds) {
			bpmTaskDao.delByTask(taskId);
			bpmTaskAssignDomain.delByTask(taskId);
			bpmTaskSignDomain.delByTask(taskId);
		}
	}

	/**
	 * Assigns identityIds to every task in taskIds. Empty inputs throw at once. Missing tasks and
	 * countersign tasks are skipped and their ids or names collected. When any were collected, a
	 * single RuntimeException reports all of them after the loop; through the transactional proxy
	 * this rolls back the assignments already made.
	 */
	public void assignee(String[] taskIds, String[] identityIds) {
		if (BeanUtils.isEmpty(taskIds))
			throw new RuntimeException("指定执行人失败，任务ID为空！");
		if (BeanUtils.isEmpty(identityIds))
			throw new RuntimeException("指定执行人失败，人员ID为空！");

		BpmTaskPo task = null;
		StringBuilder taskNotFoundError = new StringBuilder();
		StringBuilder signError = new StringBuilder();

		for (String taskId : taskIds) {
			task = bpmTaskQueryDao.get(taskId);
			if (BeanUtils.isEmpty(task)) {
				taskNotFoundError.append("【").append(taskId).append("】");
				continue;
			}

			// 该任务存在会签，那么就不能修改任务执行人
			if (bpmTaskSignQueryDao.isSign(taskId)) {
				signError.append("【").append(task.getName()).append("】");
				continue;
			}

			// 清除原来的任务执行人
			bpmTaskAssignDomain.addAssign(task, identityIds);

			// 处理审批表的数据。
			BpmApprovePo approve = bpmApproveQueryDao.getByTaskId(taskId, null);
			// The approval record is looked up with a null second argument; when one exists, its
			// list of qualified people is extended with the new ids.
			if (!BeanUtils.isEmpty(approve)) {
				// 加减新增执行人
				addQualifiedUsers(approve, identityIds);
			}
		}

		StringBuilder errors = new StringBuilder();
		if (taskNotFoundError.length() > 0)
			errors.append(taskNotFoundError).append("任务不存在！");
		if (signError.length() > 0)
			errors.append(signError).append("会签任务不支持指定执行人，如需变更请使用会签特权补签！");

		if (errors.length() > 0) {
			throw new RuntimeException(errors.toString());
		}
	}

	private void addQualifiedUsers(BpmApprovePo approve, String[] identityIds) {
		// qualfieds is treated as a JSON array of objects with id and type. An id is added as type
		// "employee" only when no entry with that id and type "employee" exists. Example: [{a,
		// employee}] with ids [a, b] gains only b.
		String qualfieds = approve.getQualfieds();
		if (JsonUtil.isJsonArray(qualfieds)) {
			JSONArray jsonArray = JSONArray.fromObject(qualfieds);
			for (String id : identityIds) {
				boolean isExistence = false;
				for (int i = 0, l = jsonArray.size(); i < l; i++) {
					if (jsonArray.getJSONObject(i).getString("id").equals(id) && jsonArray.getJSONObject(i).getString("type").equals("employee")) {
						isExistence = true;
						break;
					}
				}
				if (!isExistence) {
					JSONObject obj = new JSONObject();
					obj.accumulate("id", id);
					obj.accumulate("type", "employee");
					jsonArray.add(obj);
				}
			}
			approve.setQualfieds(jsonArray.toString());
		} else {
			// A value that is not a JSON array is replaced entirely by entries built from
			// identityIds.
			JSONArray jsonArray = new JSONArray();
			for (String id : identityIds) {
				JSONObject obj = new JSONObject();
				obj.accumulate("id", id);
				obj.accumulate("type", "employee");
				jsonArray.add(obj);
			}
			approve.setQualfieds(jsonArray.toString());
		}
		// The changed approval record is saved on both paths.
		bpmApproveDao.update(approve);
	}

	/**
	 * 批量设置任务暂停状态
	 *
	 * @param instId
	 * @param status
	 */
	public void updateStatusByBpmnInstanceId(String instId, int status) {
		// Sets the suspend state for all tasks of the instance without writing any log.
		bpmTaskDao.updateSuspendState(instId, status);
	}

	public void updateStatusByBpmnInstanceId(String instId, int status, String operator, String reason) {
		bpmTaskDao.updateSuspendState(instId, status);
		BpmOperTypeEnum bpmOperTypeEnum = null;
		// SUSPEND maps to a suspend log and UNSUSPEND to a recover log; any other status leaves
		// the log type null.
		if (BpmTaskPo.SUSPEND.intValue() == status) {
			bpmOperTypeEnum = BpmOperTypeEnum.SUSPEND;
		} else if (BpmTaskPo.UNSUSPEND.intValue() == status) {
			bpmOperTypeEnum = BpmOperTypeEnum.RECOVER;
		}

		// instId is the engine instance id: the business instance is found by it, and its own id
		// is then used to find the tasks that get one log entry each, with any reason appended in
		// brackets.
		BpmInstPo bpmInstPo = bpmInstQueryDao.getByInstId(instId);
		List<BpmTaskPo> tasks = bpmTaskQueryDao.findByInstId(bpmInstPo.getId());
		if (BeanUtils.isEmpty(tasks))
			return;
		
		for (BpmTaskPo task : tasks) {
			BpmOperLogPo operLogPo = BpmOperLogBuilder.build(task, bpmOperTypeEnum, operator);
			if (StringUtil.isNotBlank(reason)) {
				operLogPo.setContent(operLogPo.getContent() + "(" + reason + ")");
			}
			Runnable bpmOperLogThread = new BpmOperLogThread(operLogPo);
			ThreadUtil.execute(3, bpmOperLogThread);
		}
	}
}
