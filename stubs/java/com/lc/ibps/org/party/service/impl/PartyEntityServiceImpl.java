// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.org.party.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.service.IPartyEntityService;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

import org.springframework.stereotype.Service;

/**
 * 参与者实体服务。按 org-data.json 应答；用户也是实体（类型 employee）。
 */
@Service
public class PartyEntityServiceImpl implements IPartyEntityService {
	@Override
	public PartyEntity getById(String id) {
		JsonNode entity = entity(id);
		try {
			return entity == null ? null : PartyData.MAPPER.treeToValue(entity, PartyEntityPo.class);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String getByIdJson(String id) {
		JsonNode entity = entity(id);
		return entity == null ? null : entity.toString();
	}

	@Override
	public String findByUserIdJson(String userId) {
		return PartyData.partiesOf(userId, null);
	}

	private static JsonNode entity(String id) {
		JsonNode party = PartyData.party("id", id, null);
		if (party != null) {
			return party;
		}
		JsonNode user = PartyData.user(id);
		return user == null ? null : PartyData.MAPPER.createObjectNode().put("id", id).put("name", user.path("fullname").asText())
				.put("identityType", PartyType.EMPLOYEE.getValue());
	}
}
