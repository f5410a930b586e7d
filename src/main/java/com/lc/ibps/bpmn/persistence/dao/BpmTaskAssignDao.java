package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

import org.springframework.stereotype.Repository;

/**
 * 任务分配 写DAO。
 */
@Repository
public class BpmTaskAssignDao extends BaseDao<String, BpmTaskAssignPo> {
	public BpmTaskAssignDao() {
		super("ibps_bpm_task_assign");
	}
}
