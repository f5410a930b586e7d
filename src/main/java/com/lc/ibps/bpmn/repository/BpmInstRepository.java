/*
 * Declares the repository contract for process instances over the generic String-keyed IRepository
 * of BpmInstPo rows and BpmInst domain objects. It offers single-instance lookups by engine
 * instance ID or business key, a subject built from a rule, and per-user lists. Most user queries
 * come in up to three forms: an unpaged find, a Page form and a QueryFilter form of the same
 * query.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

import java.util.List;
import java.util.Map;

/**
 * 流程实例 仓库接口。按用户的查询中，userId 为其列表的用户；Map 形式的参数中取 userId。
 */
public interface BpmInstRepository extends IRepository<String, BpmInstPo, BpmInst> {
	/** 历史中的实例，按引擎实例ID或实例ID */
	BpmInstPo getHistoryByInstId(String bpmnInstId);

	/**
	 * Takes the same engine instance ID as getHistoryByInstId but reads the instance outside the
	 * history lookup.
	 */
	BpmInstPo getByInstId(String bpmnInstId);

	/** 流程标题：按流程属性 subjectRule（{变量} 或 {名称:变量}）以命令的变量填写，无规则时为流程定义名称 */
	String getSubject(IBpmProcDefine bpmProcDefine, ProcInstCmd cmd, BpmInstPo po);

	/**
	 * Unpaged form of queryByUserId; findByAttendUserId and findByUserIdGroupList pair with their
	 * query methods in the same way.
	 */
	List<BpmInstPo> findByUserId(String userId);

	List<BpmInstPo> queryByUserId(String userId, Page page);

	List<BpmInstPo> queryByUserId(String userId, QueryFilter queryFilter);

	List<BpmInstPo> findByAttendUserId(String userId);

	List<BpmInstPo> queryByAttendUserId(String userId, Page page);

	List<BpmInstPo> queryByAttendUserId(String userId, QueryFilter queryFilter);

	List<BpmInstPo> queryDrafts(String userId, QueryFilter queryFilter);

	List<BpmInstPo> queryDrafts(Map<String, String> queryParams, Page page);

	List<BpmInstPo> queryHandled(Map<String, String> queryParams, Page page);

	List<BpmInstPo> queryCompleted(Map<String, String> queryParams, Page page);

	List<BpmInstPo> queryRequest(Map<String, String> queryParams, Page page);

	List<BpmInstPo> findByUserIdGroupList(String userId, List<String> groupIds);

	List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupIds, Page page);

	List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupIds, QueryFilter queryFilter);

	BpmInstPo getInfoByBizKey(String bizKey);

	BpmInstPo getByDefKeyBizKey(String defKey, String bizKey);

	/**
	 * QueryFilter counterparts of the Map-based queryCompleted, queryRequest and queryHandled
	 * above; queryEndHandled has only this form.
	 */
	List<BpmInstPo> queryCompleted(String userId, QueryFilter filter);

	List<BpmInstPo> queryRequest(String userId, QueryFilter filter);

	List<BpmInstPo> queryHandled(String userId, QueryFilter filter);

	List<BpmInstPo> queryEndHandled(String userId, QueryFilter filter);
}
