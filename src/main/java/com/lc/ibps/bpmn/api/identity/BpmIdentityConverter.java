/*
 * Converts a list of User objects into process identities.
 */
package com.lc.ibps.bpmn.api.identity;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.List;

public interface BpmIdentityConverter {
	List<BpmIdentity> convertByUserList(List<User> users);
}
