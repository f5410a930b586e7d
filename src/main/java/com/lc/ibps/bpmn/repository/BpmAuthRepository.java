package com.lc.ibps.bpmn.repository;

import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;

import java.util.List;
import java.util.Map;

/**
 * 流程授权 仓库接口（只读）。
 */
public interface BpmAuthRepository {
	/**
	 * 用户在该权限类型（manage、start）下被授权的流程定义：
	 * authIds 为带引号的流程key列表（'k1','k2'，没有时为空串），authRightMap 为流程key到权限的映射。
	 *
	 * @param isAuthIds 是否返回 authIds
	 * @param isRight 是否返回 authRightMap
	 */
	Map<String, Object> getActRightByUserId(String userId, String rightType, boolean isAuthIds, boolean isRight);

	/** 授权了该流程定义的流程授权，isRights 为 true 时带其授权的流程定义与授权对象 */
	List<BpmAuthPo> findByDefKey(String defKey, boolean isRights);
}
