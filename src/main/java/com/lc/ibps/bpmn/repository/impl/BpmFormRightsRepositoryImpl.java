/*
 * Spring repository for form-rights records: it wraps BpmFormRightsPo data in BpmFormRights domain
 * objects and passes lookups by definition id, node id and rights type to the injected query DAO.
 * getQueryDao hands that same DAO to the AbstractRepository base.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmFormRights;
import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;
import com.lc.ibps.bpmn.repository.BpmFormRightsRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmFormRightsRepositoryImpl extends AbstractRepository<String, BpmFormRightsPo, BpmFormRights> implements BpmFormRightsRepository {
	@Resource
	private BpmFormRightsQueryDao bpmFormRightsQueryDao;

	
	@Override
	public BpmFormRights newInstance() {
		BpmFormRightsPo po = new BpmFormRightsPo();
		// Builds an empty po and reuses the overload, so both creation paths attach their data the
		// same way.
		return newInstance(po);
	}
	
	@Override
	public BpmFormRights newInstance(BpmFormRightsPo po) {
		// The domain object is taken from the application context through AppUtil.getBean instead
		// of being built with new, and the po is then attached with setData.
		BpmFormRights instance = AppUtil.getBean(BpmFormRights.class);
		instance.setData(po);
		return instance;
	}
	
	@Override
	protected IQueryDao<String, BpmFormRightsPo> getQueryDao() {
		return bpmFormRightsQueryDao;
	}

	@Override
	public BpmFormRightsPo getByDefIdAndNodeIdAndRightsType(String defId, String nodeId, String rightsType) {
		return bpmFormRightsQueryDao.getByDefIdAndNodeIdAndRightsType(defId, nodeId, rightsType);
	}
	
	@Override
	public List<BpmFormRightsPo> findByDefIdAndNodeId(String defId, String nodeId) {
		return bpmFormRightsQueryDao.findByDefIdAndNodeId(defId, nodeId);
	}

	@Override
	public List<BpmFormRightsPo> findByDefId(String defId) {
		return bpmFormRightsQueryDao.findByDefId(defId);
	}
}
