/*
 * Updates saved common statements, so callers can clear the other defaults of a user and action
 * before setting a new one.
 */
package com.lc.ibps.bpmn.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;

import org.springframework.stereotype.Repository;

@Repository
public class BpmCommonStatmentDao extends BaseDao<String, BpmCommonStatmentPo> {
	public BpmCommonStatmentDao() {
		super("ibps_bpm_common_statment");
		// With a null id, every default of the user and action is cleared; with an id, that row
		// keeps its flag.
		sql("cancelOtherDefault", p -> "update ibps_bpm_common_statment set is_default_='N' where action_=:action and create_by_=:createBy and is_default_='Y'"
				+ (p.get("id") == null ? "" : " and id_<>:id"));
	}

	/** 取消用户该动作下除 id 外的默认常用语 */
	public void cancelOtherDefault(String action, String createBy, String id) {
		execute("cancelOtherDefault", b().a("action", action).a("createBy", createBy).a("id", id).p());
	}
}
