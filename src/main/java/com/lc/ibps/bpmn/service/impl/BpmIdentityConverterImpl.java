/*
 * Turns each User into an employee-type DefaultBpmIdentity that carries the user's ID and full
 * name, keeping the list order; an empty list gives an empty list.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.bpmn.api.identity.BpmIdentityConverter;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class BpmIdentityConverterImpl implements BpmIdentityConverter {
	@Override
	public List<BpmIdentity> convertByUserList(List<User> users) {
		List<BpmIdentity> identities = new ArrayList<BpmIdentity>();
		for (User user : users) {
			DefaultBpmIdentity identity = new DefaultBpmIdentity();
			identity.setId(user.getId());
			identity.setName(user.getFullname());
			identity.setType(PartyType.EMPLOYEE.getValue());
			identities.add(identity);
		}
		return identities;
	}
}
