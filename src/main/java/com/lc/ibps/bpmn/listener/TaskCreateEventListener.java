/*
 * Decides who handles a newly created task and records it. Candidates come from the command's
 * bpm_node_users_ transit map, then the command's bpmIdentities, then the task's own executors,
 * each keyed by node id, and the first non-empty source wins. If none yields anyone and the node
 * forbids empty handlers, it publishes a no-executor event and throws. Otherwise it assigns the
 * users, records agent ownership changes, appends agents to the list, saves a PENDING approval row
 * listing the candidates, and pushes an execution record.
 */
package com.lc.ibps.bpmn.listener;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.event.NoExecutorModel;
import com.lc.ibps.bpmn.api.event.TaskCreateEvent;
import com.lc.ibps.bpmn.api.exception.NoTaskUserException;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.utils.BpmApprovalUtil;
import com.lc.ibps.bpmn.utils.BpmIdentityUtil;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Service;

/**
 * 任务创建监听事件。
 *
 */
@Service
public class TaskCreateEventListener implements ApplicationListener<TaskCreateEvent>, Ordered {

	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	@Resource
	private BpmTask bpmTaskDomain;
	@Resource
	private BpmTaskChangeRepository bpmTaskChangeRepository;
	private BpmTaskChange bpmTaskChangeDomain;
	@Resource
	private BpmApprove bpmApproveDomain;
	@Resource
	private BpmApproveRepository bpmApproveRepository;
	@Resource
	private BpmExec bpmExecDomain;

	@Override
	public int getOrder() {
		// Ascending Ordered values decide invocation order among listeners of this event.
		return 5;
	}

	@Override
	public void onApplicationEvent(TaskCreateEvent event) {

		BpmDelegateTask task = (BpmDelegateTask) event.getSource();

		// 获取流程主题
		String subject = task.getVariableString("subject_");
		// 获取流程实例ID
		String instanceId = task.getVariableString("instanceId_");
		String curUser = task.getVariableString("curUser");// 当前处理人
		String taskNodeId = task.getTaskDefinitionKey();
		this.logger.debug("任务创建--->流程主题【{}】,流程实例ID【{}】,流程节点ID【{}】,节点名称【{}】", subject, instanceId, taskNodeId, task.getName());
		List<BpmIdentity> nodeUsers = null;
		ActionCmd actionCmd = BpmnContextUtil.getActionCmd(instanceId);
		this.logger.debug("destination --> {}.", actionCmd.getDestination());
		// The transit map goes from node id to identities, which is why it is read with the task
		// definition key.
		Map<String, List<BpmIdentity>> nodeUsersMap = (Map<String, List<BpmIdentity>>) actionCmd.getTransitVars("bpm_node_users_");
		this.logger.debug("任务创建--->节点人员【{}】", nodeUsersMap);
		if (BeanUtils.isNotEmpty(nodeUsersMap)) {
			nodeUsers = nodeUsersMap.get(taskNodeId);
		}
		Map<String, List<BpmIdentity>> bpmIdentities = actionCmd.getBpmIdentities();
		if (BeanUtils.isEmpty(nodeUsers) && BeanUtils.isNotEmpty(bpmIdentities)) {
			nodeUsers = bpmIdentities.get(taskNodeId);
		}

		if (BeanUtils.isEmpty(nodeUsers)) {
			nodeUsers = task.getExecutors();
		}

		// ========================================强制设置========================================
		// 如果不允许空处理人的情况，则抛出异常。
		IBpmProcInst processInstance = (IBpmProcInst) actionCmd.getTransitVars("processInstance");
		// The processInstance transit variable must be present. Its definition id and the node id
		// decide whether an empty handler list is allowed.
		boolean isAllowEmptyIdentity = BpmnXmlUtil.isAllowEmptyIdentity(processInstance.getProcDefId(), taskNodeId);
		if (!isAllowEmptyIdentity && BeanUtils.isEmpty(nodeUsers)) {
			BpmUtil.publishNoExecutorEvent(NoExecutorModel.getNoExecutorModel(task.getId(), task.getProcessInstanceId(), subject, task.getTaskDefinitionKey(), task.getName(), task.getBpmnDefId()));
			throw new NoTaskUserException("下个任务执行节点找不到执行人，请配置后再进行操作!");
		}
		// ========================================强制设置========================================

		this.bpmTaskDomain.assignUser(task, nodeUsers, curUser);

		// 更新任务权属变更
		String procDefKey = processInstance.getProcDefKey();
		Map<String, List<BpmIdentity>> agentMap = BpmIdentityUtil.buildAgentIdentityMap(nodeUsers, procDefKey, task.getVariables());
		if (BeanUtils.isNotEmpty(agentMap)) {
			BpmTaskChange bpmTaskChangeDomain = bpmTaskChangeRepository.newInstance();
			bpmTaskChangeDomain.assign(task, agentMap);
		}

		// 构建代理信息的所有业务对象
		List<BpmIdentity> agentList = BpmIdentityUtil.buildAgentIdentityList(nodeUsers, procDefKey, task.getVariables());
		// Removing before adding keeps an agent who is already a node user from appearing twice,
		// by BpmIdentity equality, and moves all agents to the end.
		nodeUsers.removeAll(agentList);
		nodeUsers.addAll(agentList);
		
		String nodeUserIds = getIdsByIdentities(nodeUsers);
		// The PENDING status saved here is what TaskCompleteEventListener.updateApprove later
		// looks up and completes.
		this.saveApprove(task, nodeUserIds);// 保存待审批数据
		this.bpmExecDomain.push(task);
	}

	/**
	 * 保存待审批数据
	 * 
	 * @param task
	 * @param qualfieds
	 */
	private void saveApprove(BpmDelegateTask task, String qualfieds) {
		String instId = (String) task.getVariable("instanceId_");
		BpmApprovePo po = BpmApprovalUtil.buildTaskBpmApproval(task, instId);
		po.setQualfieds(qualfieds);
		po.setStatus(NodeStatus.PENDING.getKey());
		BpmApprove bpmApproveDomain = bpmApproveRepository.newInstance(po);
		bpmApproveDomain.create();
	}
	
	/**
	 * Formats identities as [{id:"a",type:"x"},{id:"b",type:"y"}] with unquoted keys, so the
	 * result is not strict JSON. A null or empty list yields "" rather than "[]".
	 */
	private static String getIdsByIdentities(List<BpmIdentity> identities) {
		if (BeanUtils.isEmpty(identities)) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		int size = identities.size();
		for (int i = 0; i < size; i++) {
			BpmIdentity identity = identities.get(i);
			// The comma goes before each entry except the first, so there is no trailing comma.
			if(i > 0) {
				sb.append(",");
			}
			sb.append(new StringBuilder("{id:\"").append(identity.getId()).append("\",type:\"").append(identity.getType()).append("\"}").toString());
		}
		sb.append("]");
		return sb.toString();
	}

}
