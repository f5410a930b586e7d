/*
 * Records agent reassignments of a task and closes them when the task completes. For each owner in
 * the agent map, assign writes one change row marked as running, then one assignment row per agent
 * that points back to it by ID. complete later switches the task's running change rows to ended in
 * a single DAO call, so assign must run first for there to be anything to end.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeAssignDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

/**
 * 任务权属变更 领域对象。
 */
public class BpmTaskChange extends AbstractDomain<String, BpmTaskChangePo> {
	public static final String CHANGE_AGENT = "agent";

	@Resource
	private BpmTaskChangeDao bpmTaskChangeDao;
	@Resource
	private BpmTaskChangeAssignDao bpmTaskChangeAssignDao;

	@Override
	protected void init() {
		setDao(bpmTaskChangeDao);
	}

	/**
	 * 代理：每个所有人记一条进行中的变更，及其代理人。
	 */
	public void assign(BpmDelegateTask task, Map<String, List<BpmIdentity>> agentMap) {
		for (Map.Entry<String, List<BpmIdentity>> entry : agentMap.entrySet()) {
			BpmTaskChangePo po = new BpmTaskChangePo();
			po.setId(UniqueIdUtil.getId());
			po.setTaskId(task.getId());
			po.setNodeId(task.getTaskDefinitionKey());
			// The process instance ID comes from the task variable instanceId_; the field stays
			// null if that variable is unset.
			po.setProcInstId((String) task.getVariable("instanceId_"));
			po.setOwnerId(entry.getKey());
			po.setChangeType(CHANGE_AGENT);
			// Starting as running is what lets complete find this row and end it.
			po.setStatus(ProcInstStatus.STATUS_RUNNING.getKey());
			po.setCreateTime(new Date());
			bpmTaskChangeDao.create(po);
			for (BpmIdentity agent : entry.getValue()) {
				BpmTaskChangeAssignPo assign = new BpmTaskChangeAssignPo();
				assign.setId(UniqueIdUtil.getId());
				// The change ID was generated above, so each agent row is tied to its owner's
				// change row by that ID.
				assign.setTaskChangeId(po.getId());
				assign.setType(agent.getType());
				assign.setExecutor(agent.getId());
				bpmTaskChangeAssignDao.create(assign);
			}
		}
	}

	/**
	 * 任务完成：结束其进行中的变更。
	 */
	public void complete(BpmDelegateTask task, String curUser) {
		// Passes the task ID, the new ended status, the running status that rows must currently
		// have, and the end time.
		bpmTaskChangeDao.complete(task.getId(), ProcInstStatus.STATUS_END.getKey(), ProcInstStatus.STATUS_RUNNING.getKey(), new Date());
	}
}
