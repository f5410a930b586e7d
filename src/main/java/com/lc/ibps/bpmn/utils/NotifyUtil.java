package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.constant.TemplateType;
import com.lc.ibps.bpmn.api.event.NotifyTaskModel;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmOperNotifyRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.context.PayloadApplicationEvent;

/**
 * 流程通知：记录通知并发布事件，由消息模块发送。
 */
public class NotifyUtil {
	/**
	 * 待办通知：记录新任务通知其执行人，并发布事件。
	 */
	public static void publishNotifyEvent(NotifyTaskModel model) {
		List<String> receivers = new ArrayList<String>();
		for (Map<String, String> user : model.getUsers()) {
			receivers.add(user.get("id"));
		}
		save(model.getProcInstId(), model.getNodeId(), model.getTaskId(), model.getSubject(), TemplateType.TASK_CREATE.getKey(), String.join(",", receivers),
				model.getApprovalOpinion(), null);
		AppUtil.publishEvent(new PayloadApplicationEvent<NotifyTaskModel>(NotifyUtil.class, model));
	}

	/**
	 * 通知 toUser 任务中关于用户 userId 的操作（如补签），operator 为操作人。
	 */
	public static void notify(BpmTaskPo task, String reason, String userId, String toUser, String templateKey, String operator) {
		save(task.getProcInstId(), task.getNodeId(), task.getTaskId(), task.getSubject(), templateKey, toUser, reason + "（" + userId + "）", operator);
	}

	private static void save(String procInstId, String nodeId, String taskId, String subject, String templateType, String receivers, String content, String createBy) {
		BpmOperNotifyPo po = new BpmOperNotifyPo();
		po.setProcInstId(procInstId);
		po.setNodeId(nodeId);
		po.setTaskId(taskId);
		po.setSubject(subject);
		po.setTemplateType(templateType);
		po.setReceivers(receivers);
		po.setContent(content);
		po.setCreateBy(createBy);
		AppUtil.getBean(BpmOperNotifyRepository.class).newInstance(po).saveCascade();
	}
}
