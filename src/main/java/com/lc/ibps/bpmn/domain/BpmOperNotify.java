/*
 * Saves a process notification record through its DAO, stamping the creation time just before the
 * insert.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.persistence.dao.BpmOperNotifyDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;

import java.util.Date;

import javax.annotation.Resource;

/**
 * 流程通知记录 领域对象。
 */
public class BpmOperNotify extends AbstractDomain<String, BpmOperNotifyPo> {
	@Resource
	private BpmOperNotifyDao bpmOperNotifyDao;

	@Override
	protected void init() {
		setDao(bpmOperNotifyDao);
	}

	/** 保存通知及其接收人，记下时间 */
	public void saveCascade() {
		// Set here on every call, so any creation time already on the data is overwritten.
		getData().setCreateTime(new Date());
		create();
	}
}
