/*
 * Implements process instance lookups over BpmInstQueryDao and builds instance subjects from a
 * rule. Every per-user list query goes through query, which adds userId to a QueryFilter and runs
 * a named DAO statement. The Page and Map overloads first wrap the page in a new
 * DefaultQueryFilter through filter, and the find methods pass a null page. getSubject fills the
 * subjectRule template from the command's variables plus a few built-in names.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmInstRepositoryImpl extends AbstractRepository<String, BpmInstPo, BpmInst> implements BpmInstRepository {
	/** 标题规则中的 {变量} 或 {名称:变量} */
	private static final Pattern SUBJECT_VAR = Pattern.compile("\\{(?:[^{}:]*:)?([^{}:]+)\\}");

	@Resource
	private BpmInstQueryDao bpmInstQueryDao;

	@Override
	protected IQueryDao<String, BpmInstPo> getQueryDao() {
		return bpmInstQueryDao;
	}

	@Override
	public BpmInstPo getHistoryByInstId(String bpmnInstId) {
		return bpmInstQueryDao.getByKey("getHistoryByInstId", b().a("bpmnInstId", bpmnInstId).p());
	}

	@Override
	public BpmInstPo getByInstId(String bpmnInstId) {
		return bpmInstQueryDao.getByInstId(bpmnInstId);
	}

	@Override
	public String getSubject(IBpmProcDefine bpmProcDefine, ProcInstCmd cmd, BpmInstPo po) {
		// Both casts require the engine's BpmProcExtendDefine and BaseActionCmd; with no rule, the
		// definition name becomes the subject.
		Object rule = ((BpmProcExtendDefine) bpmProcDefine.getBpmProcExtendDefine()).getExtendAttributes().get("subjectRule");
		if (BeanUtils.isEmpty(rule)) {
			return po.getProcDefName();
		}
		// The command variables are copied so the built-in names can be added without changing the
		// command, and those names override variables with the same name.
		Map<String, Object> vars = new HashMap<String, Object>(((BaseActionCmd) cmd).getVariables());
		// Date only, in yyyy-MM-dd form and the default time zone.
		String startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Each built-in value is stored under both an English and a Chinese name, so a rule may
		// use either.
		for (String name : new String[] { "title", "流程标题" }) {
			vars.put(name, po.getProcDefName());
		}
		for (String name : new String[] { "startorName", "发起人" }) {
			vars.put(name, cmd.getCurUserName());
		}
		for (String name : new String[] { "startDate", "发起时间" }) {
			vars.put(name, startDate);
		}
		Matcher m = SUBJECT_VAR.matcher(rule.toString());
		StringBuffer subject = new StringBuffer();
		// Example: the rule {title}-{发起人:startorName}, with definition name Leave and user U,
		// gives Leave-U; names with no value become empty text.
		while (m.find()) {
			Object value = vars.get(m.group(1));
			// quoteReplacement keeps any $ or backslash in a value literal instead of reading it
			// as a group reference.
			m.appendReplacement(subject, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		m.appendTail(subject);
		return subject.toString();
	}

	@Override
	public List<BpmInstPo> findByUserId(String userId) {
		// The cast to Page picks the Page overload, and filter then builds a filter with a null
		// page.
		return queryByUserId(userId, (Page) null);
	}

	@Override
	public List<BpmInstPo> queryByUserId(String userId, Page page) {
		return queryByUserId(userId, filter(page));
	}

	@Override
	public List<BpmInstPo> queryByUserId(String userId, QueryFilter queryFilter) {
		return query("findByUserId", userId, queryFilter);
	}

	@Override
	public List<BpmInstPo> findByAttendUserId(String userId) {
		return queryByAttendUserId(userId, (Page) null);
	}

	@Override
	public List<BpmInstPo> queryByAttendUserId(String userId, Page page) {
		return queryByAttendUserId(userId, filter(page));
	}

	@Override
	public List<BpmInstPo> queryByAttendUserId(String userId, QueryFilter queryFilter) {
		return query("findByAttendUserId", userId, queryFilter);
	}

	@Override
	public List<BpmInstPo> queryDrafts(String userId, QueryFilter queryFilter) {
		return query("queryDrafts", userId, queryFilter);
	}

	@Override
	public List<BpmInstPo> queryDrafts(Map<String, String> queryParams, Page page) {
		// Only the userId entry of queryParams is read; the page goes into a new filter.
		return queryDrafts(queryParams.get("userId"), filter(page));
	}

	@Override
	public List<BpmInstPo> queryHandled(Map<String, String> queryParams, Page page) {
		return queryHandled(queryParams.get("userId"), filter(page));
	}

	@Override
	public List<BpmInstPo> queryCompleted(Map<String, String> queryParams, Page page) {
		return queryCompleted(queryParams.get("userId"), filter(page));
	}

	@Override
	public List<BpmInstPo> queryRequest(Map<String, String> queryParams, Page page) {
		return queryRequest(queryParams.get("userId"), filter(page));
	}

	@Override
	public List<BpmInstPo> findByUserIdGroupList(String userId, List<String> groupIds) {
		return queryByUserIdGroupList(userId, groupIds, (Page) null);
	}

	@Override
	public List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupIds, Page page) {
		return queryByUserIdGroupList(userId, groupIds, filter(page));
	}

	@Override
	public List<BpmInstPo> queryByUserIdGroupList(String userId, List<String> groupIds, QueryFilter queryFilter) {
		// Adds groupIds to the caller's filter, so the filter passed in is modified.
		queryFilter.addParamsFilter("groupIds", groupIds);
		return query("findByUserIdGroupList", userId, queryFilter);
	}

	@Override
	public BpmInstPo getInfoByBizKey(String bizKey) {
		return bpmInstQueryDao.getByKey("getInfoByBizKey", b().a("bizKey", bizKey).p());
	}

	@Override
	public BpmInstPo getByDefKeyBizKey(String defKey, String bizKey) {
		return bpmInstQueryDao.getByKey("getByDefKeyBizKey", b().a("defKey", defKey).a("bizKey", bizKey).p());
	}

	@Override
	public List<BpmInstPo> queryCompleted(String userId, QueryFilter filter) {
		return query("queryCompleted", userId, filter);
	}

	@Override
	public List<BpmInstPo> queryRequest(String userId, QueryFilter filter) {
		return query("queryRequest", userId, filter);
	}

	@Override
	public List<BpmInstPo> queryHandled(String userId, QueryFilter filter) {
		return query("queryHandled", userId, filter);
	}

	@Override
	public List<BpmInstPo> queryEndHandled(String userId, QueryFilter filter) {
		return query("queryEndHandled", userId, filter);
	}

	/**
	 * Sets userId on the given filter, so a filter reused across calls carries the last userId.
	 */
	private List<BpmInstPo> query(String sqlKey, String userId, QueryFilter filter) {
		filter.addParamsFilter("userId", userId);
		return bpmInstQueryDao.queryByQueryFilter(sqlKey, filter);
	}

	/**
	 * A null page still yields a filter, which lets the find methods reuse the paged code path.
	 */
	private static QueryFilter filter(Page page) {
		DefaultQueryFilter filter = new DefaultQueryFilter();
		filter.setPage(page);
		return filter;
	}
}
