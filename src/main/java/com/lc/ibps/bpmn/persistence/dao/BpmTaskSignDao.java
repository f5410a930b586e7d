/*
 * Writes countersign rows of ibps_bpm_task_sign. It fills in task IDs as tasks are created,
 * records votes, sets privileges and the batch result, and deletes rows by task.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskSignDao extends BaseDao<String, BpmTaskSignPo> {
	public BpmTaskSignDao() {
		super("ibps_bpm_task_sign");
		// Deletes all countersign rows of the task, for every qualifier.
		sql("delByTask", p -> "delete from ibps_bpm_task_sign where task_id_=:taskId");
		sql("updatePrivilege", p -> "update ibps_bpm_task_sign set privilege_=:privilege where task_id_=:taskId"
				+ (p.get("qualifiedId") == null ? "" : " and qualified_id_=:qualifiedId"));
		// 会签任务创建时，填入本节点最新批次中该序号的任务ID
		sql("updateTaskId", p -> "update ibps_bpm_task_sign set task_id_=:taskId where inst_id_=:instId and node_id_=:nodeId and index_=:index and task_id_=''"
				+ " and batch_=(select max(batch_) from ibps_bpm_task_sign where inst_id_=:instId and node_id_=:nodeId)");
		sql("vote", p -> "update ibps_bpm_task_sign set vote_result_=:vote,vote_time_=:time where task_id_=:taskId");
		// Sets the result on every row carrying that batch value, whatever its node or instance.
		sql("updateSignResult", p -> "update ibps_bpm_task_sign set sign_result_=:result where batch_=:batch");
	}

	/** 记下任务的投票及时间 */
	public void vote(String taskId, String vote) {
		// The time comes from new Date() on the application side, not from the database clock.
		execute("vote", b().a("taskId", taskId).a("vote", vote).a("time", new Date()).p());
	}

	public void updateSignResult(String batch, String result) {
		execute("updateSignResult", b().a("batch", batch).a("result", result).p());
	}

	public void delByTask(String taskId) {
		execute("delByTask", b().a("taskId", taskId).p());
	}

	/** 设置任务的会签特权，qualifiedId 为空时设置该任务的全部会签数据 */
	public void updatePrivilege(String taskId, String privilege, String qualifiedId) {
		execute("updatePrivilege", b().a("taskId", taskId).a("privilege", privilege).a("qualifiedId", qualifiedId).p());
	}

	/**
	 * For example, index 2 fills only the row with index_ 2 in the highest batch_ of that instance
	 * and node, and only if its task ID is still blank.
	 */
	public void updateTaskId(String instId, String nodeId, int index, String taskId) {
		execute("updateTaskId", b().a("instId", instId).a("nodeId", nodeId).a("index", index).a("taskId", taskId).p());
	}
}
