/*
 * Reads reminder settings of a definition, optionally narrowed to one node.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskReminderQueryDao extends BaseDao<String, BpmTaskReminderPo> {
	public BpmTaskReminderQueryDao() {
		super("ibps_bpm_task_reminder");
		// The node filter depends only on whether nodeId was added. findByDefId omits it and gets
		// every node's reminders, and findByDefIdAndNodeId always adds it.
		sql("findByDefId", p -> "select * from ibps_bpm_task_reminder where proc_def_id_=:defId"
				+ (p.containsKey("nodeId") ? " and node_id_=:nodeId" : ""));
	}

	public List<BpmTaskReminderPo> findByDefId(String defId) {
		return findByKey("findByDefId", b().a("defId", defId).p());
	}

	public List<BpmTaskReminderPo> findByDefIdAndNodeId(String defId, String nodeId) {
		return findByKey("findByDefId", b().a("defId", defId).a("nodeId", nodeId).p());
	}
}
