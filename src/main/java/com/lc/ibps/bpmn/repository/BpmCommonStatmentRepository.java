/*
 * Declares lookups of saved common phrases by action, creator, text and default flag. Some
 * variants leave out one record given by its ID.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.bpmn.domain.BpmCommonStatment;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;

import java.util.List;

/**
 * 常用语 仓库接口。参数为 null 时不作条件。
 */
public interface BpmCommonStatmentRepository extends IRepository<String, BpmCommonStatmentPo, BpmCommonStatment> {
	/**
	 * Argument order differs from findCommonByActionIsDefaultId, which takes id before isDefault.
	 * All of them are Strings, so swapping them still compiles.
	 */
	List<BpmCommonStatmentPo> findByParams(String action, String createBy, String value, String isDefault);

	/** 同 findByParams，排除 id 的记录 */
	List<BpmCommonStatmentPo> findByParamsOutOfMyself(String action, String createBy, String value, String isDefault, String id);

	/** 用户该动作下除 id 外、默认标识为 isDefault 的记录 */
	List<BpmCommonStatmentPo> findCommonByActionIsDefaultId(String action, String createBy, String id, String isDefault);
}
