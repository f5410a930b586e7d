/*
 * Spring repository for task-change records, each with a list of assignment rows read through a
 * second DAO. loadCascade reads one change and attaches its assignments after
 * BpmTaskChangeAssignBuilder has processed them. findUserByTask flattens the assignments of every
 * matching change into simple maps. The remaining methods forward straight to the change DAO,
 * which also backs the AbstractRepository base.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.builder.BpmTaskChangeAssignBuilder;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeAssignQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmTaskChangeRepositoryImpl extends AbstractRepository<String, BpmTaskChangePo, BpmTaskChange> implements BpmTaskChangeRepository {
	@Resource
	private BpmTaskChangeQueryDao bpmTaskChangeQueryDao;

	@Resource
	private BpmTaskChangeAssignQueryDao bpmTaskChangeAssignQueryDao;
	
	@Override
	public BpmTaskChange newInstance() {
		BpmTaskChangePo po = new BpmTaskChangePo();
		return newInstance(po);
	}
	
	@Override
	public BpmTaskChange newInstance(BpmTaskChangePo po) {
		BpmTaskChange instance = AppUtil.getBean(BpmTaskChange.class);
		instance.setData(po);
		return instance;
	}
	
	@Override
	protected IQueryDao<String, BpmTaskChangePo> getQueryDao() {
		return bpmTaskChangeQueryDao;
	}

	@Override
	public BpmTaskChangePo loadCascade(String id) {
		BpmTaskChangePo po = null;
		// A null or empty id skips both queries and yields null. An id with no stored change also
		// yields null, returning before the assignment query runs.
		if (StringUtil.isNotEmpty(id)) {
			po = this.bpmTaskChangeQueryDao.get(id);
			if (po == null) return null;
			List<BpmTaskChangeAssignPo> assigns = this.bpmTaskChangeAssignQueryDao.findByMainId(id);
			// The list is handed to BpmTaskChangeAssignBuilder.build before it is attached, and
			// that same list object is then set on the po.
			BpmTaskChangeAssignBuilder.build(assigns);
			po.setBpmTaskChangeAssignPoList(assigns);
		}
		return po;
	}

	@Override
	public String getStatus(String taskId, String ownerId, String type) {
		return String.valueOf(bpmTaskChangeQueryDao.getStatus(taskId, ownerId, type));
	}

	@Override
	public List<Map<String, String>> findUserByTask(String taskId, String status) {
		List<Map<String, String>> users = new ArrayList<Map<String, String>>();
		List<BpmTaskChangePo> changes;
		// A null or empty taskId, or a null or empty result, both lead to an empty list. changes
		// is assigned inside the condition, so the DAO runs only when taskId is not empty.
		if(StringUtil.isNotEmpty(taskId) && BeanUtils.isNotEmpty(changes = this.bpmTaskChangeQueryDao.findByTask(taskId, status))){
			for(BpmTaskChangePo po:changes){
				// Runs one assignment query per change, so a task with 3 matching changes costs 1
				// + 3 = 4 queries.
				List<BpmTaskChangeAssignPo> assigns = bpmTaskChangeAssignQueryDao.findByMainId(po.getId());
				for(BpmTaskChangeAssignPo assign:assigns){
					// Each assignment gives one map: employee holds the assignment type, oid the
					// owning change's owner id, and id the executor. A change with two assignments
					// therefore adds two maps with the same oid.
					Map<String, String> user = new HashMap<String, String>();
					user.put("employee", assign.getType());
					user.put("oid", po.getOwnerId());
					user.put("id", assign.getExecutor());
					users.add(user);
				}
			}		
		}
		return users;
	}

	@Override
	public List<BpmTaskChangePo> findByTask(String taskId, String status) {
		return bpmTaskChangeQueryDao.findByTask(taskId, status);
	}
}
