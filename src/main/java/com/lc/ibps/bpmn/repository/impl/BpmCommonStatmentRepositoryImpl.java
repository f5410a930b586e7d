/*
 * Looks up common statement records by action, creator, value and default flag. All three public
 * finders go through one BpmCommonStatmentQueryDao.findByParams call and differ only in which of
 * value and id they pass.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmCommonStatment;
import com.lc.ibps.bpmn.persistence.dao.BpmCommonStatmentQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;
import com.lc.ibps.bpmn.repository.BpmCommonStatmentRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmCommonStatmentRepositoryImpl extends AbstractRepository<String, BpmCommonStatmentPo, BpmCommonStatment> implements BpmCommonStatmentRepository {
	@Resource
	private BpmCommonStatmentQueryDao bpmCommonStatmentQueryDao;

	@Override
	protected IQueryDao<String, BpmCommonStatmentPo> getQueryDao() {
		return bpmCommonStatmentQueryDao;
	}

	@Override
	public List<BpmCommonStatmentPo> findByParams(String action, String createBy, String value, String isDefault) {
		return bpmCommonStatmentQueryDao.findByParams(action, createBy, value, isDefault, null);
	}

	@Override
	public List<BpmCommonStatmentPo> findByParamsOutOfMyself(String action, String createBy, String value, String isDefault, String id) {
		// Same query as findByParams, except that the id is passed instead of null.
		return bpmCommonStatmentQueryDao.findByParams(action, createBy, value, isDefault, id);
	}

	@Override
	public List<BpmCommonStatmentPo> findCommonByActionIsDefaultId(String action, String createBy, String id, String isDefault) {
		// Passes null for value and supplies id; note that this signature puts id before
		// isDefault, unlike findByParamsOutOfMyself.
		return bpmCommonStatmentQueryDao.findByParams(action, createBy, null, isDefault, id);
	}
}
