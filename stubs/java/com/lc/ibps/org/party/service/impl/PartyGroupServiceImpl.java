// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.org.party.service.impl;

import com.lc.ibps.api.org.service.IPartyGroupService;

import org.springframework.stereotype.Service;

/**
 * 用户组服务。按 org-data.json 应答。
 */
@Service
public class PartyGroupServiceImpl implements IPartyGroupService {
	@Override
	public String findByUserIdJson(String userId) {
		return PartyData.partiesOf(userId, "group");
	}
}
