// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.org.party.persistence.entity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.api.base.model.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultPartyUserPo implements User {
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private String id;
	private String fullname;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getFullname() {
		return fullname;
	}

	/** JSON数组转用户列表，空串为空列表 */
	public static List<DefaultPartyUserPo> fromJsonArrayString2(String json) {
		return json == null || json.isEmpty() ? new ArrayList<DefaultPartyUserPo>() : new ArrayList<DefaultPartyUserPo>(Arrays.asList(read(json, DefaultPartyUserPo[].class)));
	}

	/** JSON对象转用户，空串为 null */
	public static DefaultPartyUserPo fromJsonString2(String json) {
		return json == null || json.isEmpty() ? null : read(json, DefaultPartyUserPo.class);
	}

	private static <T> T read(String json, Class<T> clazz) {
		try {
			return MAPPER.readValue(json, clazz);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
