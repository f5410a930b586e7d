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
	/** 历史中按引擎流程实例ID */
	BpmInstPo getHistoryByInstId(String bpmnInstId);

	/** 按引擎流程实例ID */
	BpmInstPo getByInstId(String bpmnInstId);

	/** 流程标题：按流程属性 subjectRule（{变量} 或 {名称:变量}）以命令的变量填写，无规则时为流程定义名称 */
	String getSubject(IBpmProcDefine bpmProcDefine, ProcInstCmd cmd, BpmInstPo po);

	/** 用户发起的实例 */
	List<BpmInstPo> findByUserId(String userId);

	List<BpmInstPo> queryByUserId(String userId, Page page);

	List<BpmInstPo> queryByUserId(String userId, QueryFilter queryFilter);

	/** 用户参与（发起或审批过）的实例 */
	List<BpmInstPo> findByAttendUserId(String userId);

	List<BpmInstPo> queryByAttendUserId(String userId, Page page);

	List<BpmInstPo> queryByAttendUserId(String userId, QueryFilter queryFilter);

	/** 草稿 */
	List<BpmInstPo> queryDrafts(String userId, QueryFilter queryFilter);

	List<BpmInstPo> queryDrafts(Map<String, String> queryParams, Page page);

	/** 已办：用户审批过的运行中实例 */
	List<BpmInstPo> queryHandled(Map<String, String> queryParams, Page page);

	/** 办结：用户发起的已结束实例 */
	List<BpmInstPo> queryCompleted(Map<String, String> queryParams, Page page);

	/** 我的请求：用户发起的运行中实例 */
	List<BpmInstPo> queryRequest(Map<String, String> queryParams, Page page);

	/** 有分配给用户或其用户组的任务的实例 */
	List<BpmInstPo> findByUserIdGroupList(String userId, List<String> groupIds);

	List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupIds, Page page);

	List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupIds, QueryFilter queryFilter);

	BpmInstPo getInfoByBizKey(String bizKey);

	BpmInstPo getByDefKeyBizKey(String defKey, String bizKey);

	List<BpmInstPo> queryCompleted(String userId, QueryFilter filter);

	List<BpmInstPo> queryRequest(String userId, QueryFilter filter);

	List<BpmInstPo> queryHandled(String userId, QueryFilter filter);

	/** 用户审批过的已结束实例 */
	List<BpmInstPo> queryEndHandled(String userId, QueryFilter filter);
}
