/*
 * Service contract for common statements kept per action and creator, covering lookup, default
 * choice, use counting and saving. save is overloaded: one form takes an ActionCmd, the other a
 * statement and returns a message.
 */
package com.lc.ibps.bpmn.service;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;

import java.util.List;

public interface BpmCommonStatmentService {
	/** 以命令的业务主键保存其业务数据 */
	void save(ActionCmd cmd);

	/**
	 * Returns every statement of one action for one creator.
	 */
	List<BpmCommonStatmentPo> findByActionAndUser(String action, String createBy);

	BpmCommonStatmentPo findDefault(String action, String createBy);

	BpmCommonStatmentPo getDefault(String action, String createBy);

	/** 已存在的同一常用语，否则原样返回 */
	BpmCommonStatmentPo isExist(BpmCommonStatmentPo po);

	/** 使用次数加一，不存在时新建 */
	void updataTimes(String value, String createBy, String action);

	/** 新增或编辑，返回提示 */
	String save(BpmCommonStatmentPo po);
}
