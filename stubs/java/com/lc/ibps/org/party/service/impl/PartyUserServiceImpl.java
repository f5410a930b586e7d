// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.org.party.service.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

import org.springframework.stereotype.Service;

/**
 * 用户服务。按 org-data.json 应答。
 */
@Service
public class PartyUserServiceImpl implements IPartyUserService {
	@Override
	public String findByGroupIdJson(String groupId) {
		return findByPartyJson(groupId, "group");
	}

	@Override
	public String findByPartyRelationJson(String alias, String partyType, String relType) {
		if (!PartyRelType.ORG_MANAGER.key().equals(relType)) {
			throw new IllegalArgumentException("不支持的关系类型：" + relType);
		}
		JsonNode party = PartyData.party("alias", alias, partyType);
		return party == null ? "[]" : PartyData.users(party.path("managers"));
	}

	@Override
	public String findByPartyJson(String id, String groupType) {
		JsonNode party = PartyData.party("id", id, groupType);
		return party == null ? "[]" : PartyData.users(party.path("members"));
	}

	@Override
	public boolean isDeleted(String userId) {
		JsonNode user = PartyData.user(userId);
		return user != null && user.path("deleted").asBoolean();
	}

	@Override
	public User getById(String userId) {
		return DefaultPartyUserPo.fromJsonString2(getByIdJson(userId));
	}

	@Override
	public String getByIdJson(String userId) {
		JsonNode user = PartyData.user(userId);
		return user == null ? null : user.toString();
	}
}
