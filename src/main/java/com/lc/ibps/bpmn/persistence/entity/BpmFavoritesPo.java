package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 流程定义收藏（只查是否存在）。
 */
public class BpmFavoritesPo extends AbstractPo<String> {
}
