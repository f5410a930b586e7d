/*
 * Searches common statements with any mix of filters, most used first, since results are ordered
 * by times_ descending.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BpmCommonStatmentQueryDao extends BaseDao<String, BpmCommonStatmentPo> {
	public BpmCommonStatmentQueryDao() {
		super("ibps_bpm_common_statment");
		// 为 null 的参数不作条件；id 为排除的记录
		sql("findByParams", p -> "select * from ibps_bpm_common_statment where 1=1"
				+ (p.get("action") == null ? "" : " and action_=:action")
				+ (p.get("createBy") == null ? "" : " and create_by_=:createBy")
				+ (p.get("value") == null ? "" : " and value_=:value")
				+ (p.get("isDefault") == null ? "" : " and is_default_=:isDefault")
				+ (p.get("id") == null ? "" : " and id_<>:id")
				+ " order by times_ desc");
	}

	/**
	 * excludeId is bound as id, the name the SQL expects. For example, giving only action and
	 * createBy returns all of that user's statements for that action, and passing every argument
	 * null returns the whole table.
	 */
	public List<BpmCommonStatmentPo> findByParams(String action, String createBy, String value, String isDefault, String excludeId) {
		return findByKey("findByParams", b().a("action", action).a("createBy", createBy).a("value", value).a("isDefault", isDefault).a("id", excludeId).p());
	}
}
