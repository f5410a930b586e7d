/*
 * Fills in executor names on task change-assign records by looking up each executor id through the
 * party user service.
 */
package com.lc.ibps.bpmn.builder;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;

import java.util.List;

/**
 * 任务权属变更代理人：填入姓名。
 */
public class BpmTaskChangeAssignBuilder {
	/**
	 * Modifies the given records in place and returns the same list; it makes one service lookup
	 * per record.
	 */
	public static List<BpmTaskChangeAssignPo> build(List<BpmTaskChangeAssignPo> assigns) {
		IPartyUserService userService = AppUtil.getBean(IPartyUserService.class);
		for (BpmTaskChangeAssignPo assign : assigns) {
			User user = userService.getById(assign.getExecutor());
			// When no user is found, the executor id itself is used as the name, so the name is
			// never left unset.
			assign.setExecutorName(user == null ? assign.getExecutor() : user.getFullname());
		}
		return assigns;
	}
}
