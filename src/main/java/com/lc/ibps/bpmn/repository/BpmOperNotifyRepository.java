package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmOperNotify;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;

/**
 * 流程通知记录 仓库接口。
 */
public interface BpmOperNotifyRepository extends IRepository<String, BpmOperNotifyPo, BpmOperNotify> {
}
