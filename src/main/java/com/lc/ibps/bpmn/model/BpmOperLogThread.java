/*
 * Writes one operation log record when run. It looks up the log DAO from the application context
 * only at run time, so the task can be created here and handed to another thread.
 */
package com.lc.ibps.bpmn.model;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.persistence.dao.BpmOperLogDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * 在后台写入流程操作日志。
 */
public class BpmOperLogThread implements Runnable {
	private final BpmOperLogPo po;

	public BpmOperLogThread(BpmOperLogPo po) {
		this.po = po;
	}

	@Override
	public void run() {
		AppUtil.getBean(BpmOperLogDao.class).create(po);
	}
}
