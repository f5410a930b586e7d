/*
 * Reads the task reminder settings of a process definition, either all of them or those of one
 * node, with each call going straight to BpmTaskReminderQueryDao. Unlike most repositories here,
 * it does not extend AbstractRepository.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskReminderRepositoryImpl implements BpmTaskReminderRepository {
	@Resource
	private BpmTaskReminderQueryDao bpmTaskReminderQueryDao;

	@Override
	public List<BpmTaskReminderPo> findByDefId(String defId) {
		return bpmTaskReminderQueryDao.findByDefId(defId);
	}

	@Override
	public List<BpmTaskReminderPo> findByDefIdAndNodeId(String defId, String nodeId) {
		return bpmTaskReminderQueryDao.findByDefIdAndNodeId(defId, nodeId);
	}
}
