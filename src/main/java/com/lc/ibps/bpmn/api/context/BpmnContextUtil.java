/*
 * Per-thread maps, created empty on first access in each thread, let code deep in one call find an
 * instance's current command and newly created tasks by its instance ID.
 */
package com.lc.ibps.bpmn.api.context;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 本线程的流程上下文：按流程实例ID保存当前动作命令，以及本次调用中创建的任务。
 */
public class BpmnContextUtil {
	private static final ThreadLocal<Map<String, ActionCmd>> CMDS = ThreadLocal.withInitial(HashMap::new);
	private static final ThreadLocal<Map<String, Set<IBpmTask>>> TASKS = ThreadLocal.withInitial(HashMap::new);

	/** 按命令的流程实例ID保存 */
	public static void setActionCmd(ActionCmd cmd) {
		// The command must be a BaseActionCmd; a second command with the same instance ID replaces
		// the first.
		CMDS.get().put(((BaseActionCmd) cmd).getInstId(), cmd);
	}

	public static ActionCmd getActionCmd(String instId) {
		return CMDS.get().get(instId);
	}

	public static void addTask(IBpmTask task) {
		// A LinkedHashSet per instance keeps tasks in the order added and ignores an equal task
		// added twice.
		TASKS.get().computeIfAbsent(task.getProcInstId(), k -> new LinkedHashSet<IBpmTask>()).add(task);
	}

	public static Set<IBpmTask> getByInstId(String instId) {
		// null when no task was added for the instance on this thread.
		return TASKS.get().get(instId);
	}

	/** 移除该实例的任务集合（已取得的集合不受影响） */
	public static void clearTaskByInstId(String instId) {
		TASKS.get().remove(instId);
	}
}
