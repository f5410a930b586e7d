/*
 * Process-instance service covering the lifecycle: start from a command or from a saved draft,
 * suspend and recover singly or in batches, revoke, end and delete, plus lookups by ID, engine
 * instance ID, business key and definition key. Many per-user queries come in three forms: without
 * paging, with a Page, or with a QueryFilter. The four String-returning query methods near the end
 * take a user ID and a filter and return text rather than a list.
 */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.entity.ResultMessage;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.UserTaskNodeDefine;

import java.util.List;
import java.util.Map;

/**
 * 流程实例服务。按用户的列表中，userId 为其列表的用户。
 */
public interface BpmProcInstService {
	IBpmProcInst startProcInst(ProcInstCmd cmd);

	/**
	 * Stores the command as a draft; startDraftProcInst later starts such a draft with extra
	 * variables.
	 */
	IBpmProcInst saveDraft(ProcInstCmd cmd);

	IBpmProcInst startDraftProcInst(IBpmProcInst bpmProcInst, Map<String, Object> vars);

	List<IBpmProcInst> getProcInstByUser(String userId);

	List<IBpmProcInst> getProcInstByUser(String userId, Page page);

	List<IBpmProcInst> getProcInstByUser(String userId, QueryFilter queryFilter);

	List<IBpmProcInst> getAttendProcInstByUserId(String userId);

	List<IBpmProcInst> getAttendProcInstByUser(String userId, Page page);

	List<IBpmProcInst> getAttendProcInstByUser(String userId, QueryFilter queryFilter);

	List<IBpmProcInst> getDraftByUser(String userId, QueryFilter queryFilter);

	List<IBpmProcInst> getAll(QueryFilter queryFilter);

	boolean delProcInst(String instId);

	boolean suspendProcInst(String instId);

	boolean recoverProcInst(String instId);

	boolean suspendProcInst(String instId, boolean readonly, String reason);

	boolean recoverProcInst(String instId, boolean readonly, String reason);

	/**
	 * Batch forms take a single String of task IDs rather than a list.
	 */
	boolean batchSuspendProcInst(String taskIds);

	boolean batchRecoverProcInst(String taskIds);

	boolean isSuspendByInst(String instId);

	boolean endProcInst(String procInstId);

	IBpmProcInst getProcInst(String instId);

	IBpmProcInst getProcInstByBpmnInst(String bpmnInstId);

	/**
	 * Lookup by task holder, given the user ID together with the IDs of the user's groups.
	 */
	List<IBpmProcInst> getByTaskUser(String userId, List<String> groupIds);

	List<IBpmProcInst> getByTaskUser(String userId, List<String> groupIds, Page page);

	List<IBpmProcInst> getByTaskUser(String userId, List<String> groupIds, QueryFilter queryFilter);

	/**
	 * The domain method BpmInst.removeTestInstByDefKey performs this removal for both running and
	 * history instances.
	 */
	void delTestInstByDefKey(String defKey);

	ResultMessage revokeInst(String instId, String startUserId, String revokeTaskId, String revokeReason);

	List<IBpmNodeDefine> findApprovalNodes(String instId);

	IBpmProcInst getInfoByBizKey(String bizKey);

	List<IBpmProcInst> queryHandled(Map<String, String> queryParams, Page page);

	List<IBpmProcInst> queryCompleted(Map<String, String> queryParams, Page page);

	List<IBpmProcInst> queryRequest(Map<String, String> queryParams, Page page);

	List<IBpmProcInst> queryDrafts(Map<String, String> queryParams, Page page);

	/**
	 * Deprecated; findApprovalNodes takes the same instance ID and returns the wider
	 * IBpmNodeDefine type.
	 */
	@Deprecated
	List<UserTaskNodeDefine> getApprovalNodes(String instId);

	IBpmProcInst getByDefKeyBizKey(String defKey, String bizKey);

	/**
	 * Same names as the Map-and-Page queries above, but these overloads take a user ID and a
	 * QueryFilter and return a String.
	 */
	String queryDrafts(String userId, QueryFilter filter);

	String queryCompleted(String userId, QueryFilter filter);

	String queryRequest(String userId, QueryFilter filter);

	String queryHandled(String userId, QueryFilter filter);

	String queryEndHandled(String userId, QueryFilter filter);
}
