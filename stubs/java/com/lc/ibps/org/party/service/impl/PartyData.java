// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.org.party.service.impl;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;
import java.io.InputStream;

/**
 * 组织数据：从 org-data.json 读取用户（users）与参与者实体（parties：机构、用户组、角色、岗位，含成员 members，机构另有主管 managers）。
 */
final class PartyData {
	static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	private static final JsonNode DATA;

	static {
		try (InputStream in = PartyData.class.getResourceAsStream("/org-data.json")) {
			DATA = MAPPER.readTree(in);
		} catch (IOException e) {
			throw new IllegalStateException("组织数据读取失败", e);
		}
	}

	static JsonNode user(String id) {
		return find("users", "id", id, null);
	}

	/** 按字段值找实体，type 不为空时类型须相同 */
	static JsonNode party(String field, String value, String type) {
		return find("parties", field, value, type);
	}

	private static JsonNode find(String kind, String field, String value, String type) {
		for (JsonNode n : DATA.get(kind)) {
			if (n.path(field).asText().equals(value) && (type == null || type.equals(n.path("identityType").asText()))) {
				return n;
			}
		}
		return null;
	}

	/** 用户id列表对应的用户（JSON数组） */
	static String users(JsonNode ids) {
		ArrayNode users = MAPPER.createArrayNode();
		for (JsonNode id : ids) {
			JsonNode user = user(id.asText());
			if (user != null) {
				users.add(user);
			}
		}
		return users.toString();
	}

	/** 用户作为成员所属的实体，type 不为空时只取该类型（JSON数组） */
	static String partiesOf(String userId, String type) {
		ArrayNode parties = MAPPER.createArrayNode();
		for (JsonNode p : DATA.get("parties")) {
			if (type == null || type.equals(p.path("identityType").asText())) {
				for (JsonNode member : p.path("members")) {
					if (member.asText().equals(userId)) {
						parties.add(p);
					}
				}
			}
		}
		return parties.toString();
	}
}
