/*
 * Turns the users list of a calc item into identities one to one, in list order, without looking
 * anything up.
 */
package com.lc.ibps.bpmn.plugin.usercalc;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 指定人员（pluginType 为 user）：计算项 users 中列出的用户及用户组、机构等，
 * 每项为 {id, type, name, groupType}，type 缺省为 employee。
 */
@Component
public class UserCalcPlugin extends AbstractUserCalcPlugin {
	@Override
	public List<BpmIdentity> queryByCalc(BpmUserCalcPluginSession session, Map<String, Object> calc) {
		List<BpmIdentity> identities = new ArrayList<BpmIdentity>();
		// Unchecked cast. A users value that is not a List fails here, and entries that are not
		// maps fail inside the loop.
		List<Map<String, String>> users = (List<Map<String, String>>) calc.get("users");
		// A missing users key gives a new, empty, mutable list.
		if (users == null) {
			return identities;
		}
		for (Map<String, String> user : users) {
			DefaultBpmIdentity identity = new DefaultBpmIdentity();
			identity.setId(user.get("id"));
			identity.setName(user.get("name"));
			// Uses containsKey, not a null check. An entry with "type": null keeps null, while
			// {"id":"u1"} with no type key gets the employee value.
			identity.setType(user.containsKey("type") ? user.get("type") : PartyType.EMPLOYEE.getValue());
			identity.setGroupType(user.get("groupType"));
			identities.add(identity);
		}
		return identities;
	}
}
