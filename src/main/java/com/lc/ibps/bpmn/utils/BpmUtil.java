/*
 * Helpers used while tasks are created and moved on: they publish a no-executor event, decide
 * whether a task should be skipped, and complete a task automatically. setTaskSkip only records a
 * skip type on the task's SkipRes, and finishTask reads that type and passes it as the skipType_
 * transit variable.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.event.NoExecutorEvent;
import com.lc.ibps.bpmn.api.event.NoExecutorModel;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.model.task.SkipRes;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

/**
 * 流程工具：无执行人事件、任务跳过与完成。
 */
public class BpmUtil {
	public static void publishNoExecutorEvent(NoExecutorModel model) {
		AppUtil.publishEvent(new NoExecutorEvent(model));
	}

	/**
	 * 判断任务是否跳过（结果记在任务的 SkipRes 中）：启动流程时的第一个任务，流程属性 skipFirstNode；
	 * 分配的身份为空，设置 bpm.skip.empty.user；执行人中有上一执行人 userId，设置 bpm.skip.same.user。
	 */
	public static void setTaskSkip(IBpmTask task, String userId) {
		SkipRes skipRes = task.getSkipResult();
		// A skip decision already made is kept, and the checks below never overwrite it.
		if (skipRes.isSkipTask()) {
			return;
		}
		BpmTaskPo po = (BpmTaskPo) task;
		// The checks run in order and only the first match applies: a task created under a
		// start-process command, with skip-first-node on, wins over the empty-user and same-user
		// rules.
		if (BpmnContextUtil.getActionCmd(task.getProcInstId()) instanceof ProcInstCmd && BpmnXmlUtil.isSkipFirstNode(task.getProcDefId())) {
			skipRes.skip(SkipRes.SKIP_FIRST);
		} else if (po.isIdentityEmpty() && isSet("bpm.skip.empty.user")) {
			skipRes.skip(SkipRes.SKIP_EMPTY_USER);
		} else if (StringUtil.isNotEmpty(userId) && po.getIdentityList() != null && isSet("bpm.skip.same.user")) {
			for (BpmIdentity identity : po.getIdentityList()) {
				// Only an employee identity whose ID equals the given user matches, and one match
				// is enough, hence the break.
				if (PartyType.EMPLOYEE.getValue().equals(identity.getType()) && userId.equals(identity.getId())) {
					skipRes.skip(SkipRes.SKIP_SAME_USER);
					break;
				}
			}
		}
	}

	private static boolean isSet(String key) {
		// Any value other than true, with case ignored, counts as off.
		return Boolean.parseBoolean(AppUtil.getProperty(key, "false"));
	}

	/**
	 * 由 userId 完成任务（同意）；跳过的任务带上其跳过类型 skipType_。
	 */
	public static void finishTask(IBpmTask task, String userId) {
		IbpsTaskFinishCmd cmd = new IbpsTaskFinishCmd();
		cmd.setInstId(task.getProcInstId());
		cmd.setTaskId(task.getId());
		cmd.setCurUser(userId);
		cmd.setActionName(NodeStatus.AGREE.getKey());
		cmd.addTransitVars("skipType_", task.getSkipResult().getSkipType());
		cmd.addTransitVars("processInstance", AppUtil.getBean(BpmInstRepository.class).get(task.getProcInstId()));
		// The command is stored in the context before completeTask runs, so it can be read through
		// BpmnContextUtil during completion.
		BpmnContextUtil.setActionCmd(cmd);
		AppUtil.getBean(NatTaskService.class).completeTask(task.getTaskId());
	}
}
