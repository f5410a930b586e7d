/*
 * Spring repository for guide records: it wraps BpmGuidePo data in BpmGuide domain objects taken
 * from the application context. It looks a guide up by definition id through the injected query
 * DAO, which also backs the AbstractRepository base through getQueryDao.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmGuide;
import com.lc.ibps.bpmn.persistence.dao.BpmGuideQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmGuidePo;
import com.lc.ibps.bpmn.repository.BpmGuideRepository;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BpmGuideRepositoryImpl extends AbstractRepository<String, BpmGuidePo, BpmGuide> implements BpmGuideRepository {
	@Resource
	private BpmGuideQueryDao bpmGuideQueryDao;

	
	@Override
	public BpmGuide newInstance() {
		BpmGuidePo po = new BpmGuidePo();
		// Creates an empty po and goes through the overload, so new and loaded guides are wrapped
		// alike.
		return newInstance(po);
	}
	
	@Override
	public BpmGuide newInstance(BpmGuidePo po) {
		BpmGuide instance = AppUtil.getBean(BpmGuide.class);
		instance.setData(po);
		return instance;
	}
	
	@Override
	protected IQueryDao<String, BpmGuidePo> getQueryDao() {
		return bpmGuideQueryDao;
	}

	@Override
	public BpmGuidePo getByDefId(String defId) {
		return bpmGuideQueryDao.getByDefId(defId);
	}
}
