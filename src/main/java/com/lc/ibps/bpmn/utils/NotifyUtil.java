/*
 * Builds operation-notification records for process tasks and publishes to-do events.
 * publishNotifyEvent and notify store a record through save, which builds a BpmOperNotifyPo and
 * saves it through the repository. buildNotifyPo only builds a record, and procNotify can
 * overwrite that record's receivers and content from the node's notification settings.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.TemplateType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.event.NotifyTaskModel;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.plugin.execution.procnotify.context.ProcNotifyPluginContext;
import com.lc.ibps.bpmn.repository.BpmOperNotifyRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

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
		// Receivers are the id values of the model's users, joined with commas, so an empty user
		// list gives an empty receiver string.
		for (Map<String, String> user : model.getUsers()) {
			receivers.add(user.get("id"));
		}
		// The record is saved before the event is published, and it has no creator.
		save(model.getProcInstId(), model.getNodeId(), model.getTaskId(), model.getSubject(), TemplateType.TASK_CREATE.getKey(), String.join(",", receivers),
				model.getApprovalOpinion(), null);
		AppUtil.publishEvent(new PayloadApplicationEvent<NotifyTaskModel>(NotifyUtil.class, model));
	}

	/**
	 * 通知 toUser 任务中关于用户 userId 的操作（如补签），operator 为操作人。
	 */
	public static void notify(BpmTaskPo task, String reason, String userId, String toUser, String templateKey, String operator) {
		// Content is the reason followed by userId in full-width parentheses, e.g. reason Add sign
		// and user u1 give Add sign（u1）.
		save(task.getProcInstId(), task.getNodeId(), task.getTaskId(), task.getSubject(), templateKey, toUser, reason + "（" + userId + "）", operator);
	}

	/** 任务的通知：接收人为流程发起人，内容为审批意见 */
	public static BpmOperNotifyPo buildNotifyPo(BpmInstPo inst, String nodeId, Map<String, Object> vars, TaskFinishCmd cmd, TemplateType type) {
		// The receiver is the instance creator, the subject comes from the instance, and the
		// record's creator is the command's current user.
		return build(inst.getId(), nodeId, cmd.getTaskId(), inst.getSubject(), type.getKey(), inst.getCreateBy(), cmd.getApprovalOpinion(), cmd.getCurUser());
	}

	/** 按节点流程通知设置（JSON数组）中 eventType 为该模板类型的项，设置接收人 receivers（用户ID，逗号分隔）、内容 content（{变量} 替换为值） */
	public static void procNotify(TaskFinishCmd cmd, Map<String, Object> vars, BpmInstPo inst, BpmOperNotifyPo po) {
		ProcNotifyPluginContext context = (ProcNotifyPluginContext) AppUtil.getBean(IBpmDefineReader.class).getNode(inst.getProcDefId(), po.getNodeId())
				.getPluginContext(ProcNotifyPluginContext.class);
		// A node without the notification plugin leaves the record as it was built.
		if (context == null) {
			return;
		}
		for (Object item : JSONArray.fromObject(context.getJson())) {
			JSONObject setting = (JSONObject) item;
			// Every matching setting is applied in order, so when several entries share one event
			// type, the last one's values win.
			if (po.getTemplateType().equals(setting.optString("eventType"))) {
				// A setting without receivers keeps the current receivers.
				po.setReceivers(setting.optString("receivers", po.getReceivers()));
				if (setting.has("content")) {
					String content = setting.getString("content");
					for (Map.Entry<String, Object> var : vars.entrySet()) {
						// Each {name} placeholder is replaced by the variable's string value, e.g.
						// Task {a} with a=5 becomes Task 5, while placeholders with no matching
						// variable stay as written.
						content = content.replace("{" + var.getKey() + "}", String.valueOf(var.getValue()));
					}
					po.setContent(content);
				}
			}
		}
	}

	private static void save(String procInstId, String nodeId, String taskId, String subject, String templateType, String receivers, String content, String createBy) {
		// The built record is wrapped by newInstance so saveCascade can store it.
		AppUtil.getBean(BpmOperNotifyRepository.class).newInstance(build(procInstId, nodeId, taskId, subject, templateType, receivers, content, createBy)).saveCascade();
	}

	private static BpmOperNotifyPo build(String procInstId, String nodeId, String taskId, String subject, String templateType, String receivers, String content,
			String createBy) {
		BpmOperNotifyPo po = new BpmOperNotifyPo();
		po.setProcInstId(procInstId);
		po.setNodeId(nodeId);
		po.setTaskId(taskId);
		po.setSubject(subject);
		po.setTemplateType(templateType);
		po.setReceivers(receivers);
		po.setContent(content);
		po.setCreateBy(createBy);
		return po;
	}
}
