/*
 * Works out which process definitions a user may act on from flow authorizations, and loads the
 * authorizations of one definition. getActRightByUserId gathers the user's party identities from
 * partyEntityService, matches them against rights owners from rightsDefQueryDao to get
 * authorization IDs, and merges the per-definition rights from bpmAuthDefQueryDao. findByDefKey
 * can also attach each authorization's rights and owners.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.service.IPartyEntityService;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDefQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthQueryDao;
import com.lc.ibps.bpmn.persistence.dao.RightsDefQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.persistence.model.AuthorizeRightVo;
import com.lc.ibps.bpmn.repository.BpmAuthRepository;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.stereotype.Repository;

@Repository
public class BpmAuthRepositoryImpl implements BpmAuthRepository {
	/**
	 * Owner type that selects an authorization for every user, whatever the rights ID.
	 */
	private static final String RIGHTS_ALL = "all";

	@Resource
	private BpmAuthQueryDao bpmAuthQueryDao;
	@Resource
	private BpmAuthDefQueryDao bpmAuthDefQueryDao;
	@Resource
	private RightsDefQueryDao rightsDefQueryDao;
	@Resource
	private IPartyEntityService partyEntityService;

	@Override
	public Map<String, Object> getActRightByUserId(String userId, String rightType, boolean isAuthIds, boolean isRight) {
		// 用户本人及其所属的组织、用户组、角色、岗位，记为 类型:ID
		Set<String> owners = new HashSet<String>();
		// Plain IDs feed the DAO lookup, while owners keeps type:ID pairs so that an ID of one
		// party type does not match an owner row of another type.
		List<String> ownerIds = new ArrayList<String>();
		owners.add(PartyType.EMPLOYEE.getValue() + ":" + userId);
		ownerIds.add(userId);
		for (Object o : JSONArray.fromObject(partyEntityService.findByUserIdJson(userId))) {
			JSONObject entity = (JSONObject) o;
			owners.add(entity.getString("identityType") + ":" + entity.getString("id"));
			ownerIds.add(entity.getString("id"));
		}
		// 用户匹配的流程授权
		Set<String> authIds = new HashSet<String>();
		for (RightsDefPo owner : rightsDefQueryDao.findByOwners(ownerIds)) {
			// Example: a row typed all always adds its authorization, while a row typed X with
			// rightsId 7 counts only when X:7 is among the user's owners.
			if (RIGHTS_ALL.equals(owner.getType()) || owners.contains(owner.getType() + ":" + owner.getRightsId())) {
				authIds.add(owner.getEntityId());
			}
		}
		// 合并各授权中该权限类型的权限
		Map<String, AuthorizeRightVo> authRightMap = new LinkedHashMap<String, AuthorizeRightVo>();
		// An empty authIds skips the DAO call, so a user without any matching authorization gets
		// an empty authIds string and an empty map.
		List<BpmAuthDefPo> authDefs = authIds.isEmpty() ? Collections.<BpmAuthDefPo>emptyList() : bpmAuthDefQueryDao.findByAuthIds(authIds);
		for (BpmAuthDefPo authDef : authDefs) {
			AuthorizeRightVo rightVo = authRightMap.containsKey(authDef.getDefKey()) ? authRightMap.get(authDef.getDefKey()) : new AuthorizeRightVo();
			// The same AuthorizeRightVo is reused for later rows with the same defKey, which
			// merges them; a definition is stored only when grant returns true.
			if (rightVo.grant(authDef.getRights(), rightType)) {
				authRightMap.put(authDef.getDefKey(), rightVo);
			}
		}
		Map<String, Object> result = new HashMap<String, Object>();
		if (isAuthIds) {
			StringBuilder sb = new StringBuilder();
			for (String defKey : authRightMap.keySet()) {
				// Builds a quoted, comma-separated list and doubles single quotes; the keys a and
				// b' give 'a','b'''.
				sb.append(sb.length() > 0 ? "," : "").append("'").append(defKey.replace("'", "''")).append("'");
			}
			result.put("authIds", sb.toString());
		}
		// isAuthIds and isRight choose which entries the result carries; with both false the map
		// is empty.
		if (isRight) {
			result.put("authRightMap", authRightMap);
		}
		return result;
	}

	@Override
	public List<BpmAuthPo> findByDefKey(String defKey, boolean isRights) {
		List<BpmAuthPo> auths = bpmAuthQueryDao.findByDefKey(defKey);
		if (isRights) {
			for (BpmAuthPo auth : auths) {
				// Runs two extra queries per authorization, only when isRights is set.
				auth.setRightsDefList(bpmAuthDefQueryDao.findByAuthIds(Collections.singletonList(auth.getId())));
				auth.setRightsOwnerList(rightsDefQueryDao.findByEntityId(auth.getId()));
			}
		}
		return auths;
	}
}
