/*
 * Changes ibps_bpm_task rows. It deletes them by engine task, instance list or parent, and updates
 * lock, owner and suspend state.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskDao extends BaseDao<String, BpmTaskPo> {
	public BpmTaskDao() {
		super("ibps_bpm_task");
		// Keyed on task_id_, the engine task, whereas lock and updOwnerById use the row's own id_.
		sql("delByTask", p -> "delete from ibps_bpm_task where task_id_=:taskId");
		sql("lock", p -> "update ibps_bpm_task set lock_user_=:lockUser,lock_state_=:lockState where id_=:id");
		sql("updOwnerById", p -> "update ibps_bpm_task set owner_id_=:ownerId where id_=:id");
		sql("delByInst", p -> "delete from ibps_bpm_task where proc_inst_id_ in (:instIds)");
		sql("delByParent", p -> "delete from ibps_bpm_task where parent_id_=:parentId");
		sql("updateSuspendState", p -> "update ibps_bpm_task set suspend_state_=:status where bpmn_inst_id_=:bpmnInstId");
	}

	public void delByTask(String taskId) {
		execute("delByTask", b().a("taskId", taskId).p());
	}

	/**
	 * Sets the lock user and lock state together in one statement.
	 */
	public void lock(String id, String lockUser, Integer lockState) {
		execute("lock", b().a("id", id).a("lockUser", lockUser).a("lockState", lockState).p());
	}

	public void updOwnerById(String id, String ownerId) {
		execute("updOwnerById", b().a("id", id).a("ownerId", ownerId).p());
	}

	public void delByInst(List<String> instIds) {
		// Skips an empty list, because in () with no values is not valid SQL; a null list throws.
		if (!instIds.isEmpty()) {
			execute("delByInst", b().a("instIds", instIds).p());
		}
	}

	public void delByParent(String parentId) {
		execute("delByParent", b().a("parentId", parentId).p());
	}

	/**
	 * Updates all tasks of the engine instance at once, with status stored as an int.
	 */
	public void updateSuspendState(String bpmnInstId, int status) {
		execute("updateSuspendState", b().a("bpmnInstId", bpmnInstId).a("status", status).p());
	}
}
