/*
 * Saves a process definition through its DAO, then writes the XML record attached to the data
 * after each create or update. The XML record is given the definition's ID, so both rows share one
 * key.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

import javax.annotation.Resource;

/**
 * 流程定义 领域对象：新增、更新时一并保存所带的流程定义XML。
 */
public class BpmDefine extends AbstractDomain<String, BpmDefinePo> {
	@Resource
	private BpmDefineDao bpmDefineDao;
	@Resource
	private BpmDefineXmlDao bpmDefineXmlDao;

	@Override
	protected void init() {
		setDao(bpmDefineDao);
	}

	@Override
	public void create() {
		super.create();
		saveXml();
	}

	@Override
	public void update() {
		super.update();
		saveXml();
	}

	private void saveXml() {
		BpmDefineXmlPo xmlPo = getData().getBpmDefineXmlPo();
		if (xmlPo == null) {
			return;
		}
		xmlPo.setId(getId());
		// Deleting before creating replaces any earlier XML stored under this ID instead of adding
		// a second row.
		bpmDefineXmlDao.delete(getId());
		bpmDefineXmlDao.create(xmlPo);
	}
}
