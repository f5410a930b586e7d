/*
 * Turns participant (party) data into the forms used when looking up task assignees. getPartyStr
 * writes an id/type pair as JSON. The convertGroupList overloads bucket party ids by identity type
 * into quoted, comma-separated strings, and the user overload also adds the user's groups that
 * have a nonzero countGroup result. partyToGroupId only gathers ids.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.service.IPartyGroupService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/** 
 * 组织 工具类.
 */
public class PartyUtil {
	
	// 人员
	public static String PARTY_USER = "employee";	
	
	// 机构
	public static String PARTY_ORG = "party";	
	
	/**
	 * 获取 参与者的id和type
	 * @param id
	 * @param type
	 * @return
	 */
	public static String getPartyStr(String id, String type) {
		// On a fresh object each key is set once, so ("u1", "employee") gives
		// {"id":"u1","type":"employee"}.
		JSONObject json = new JSONObject();
		json.accumulate("id", id);
		json.accumulate("type", type);
		return json.toString();
	}
	
	/**
	 * 将组织列表 分类
	 * @param partyList
	 * @return
	 */
	public static Map<String, String> convertGroupList(List<PartyEntity> partyList) {
		Map<String, String> map = new HashMap<String, String>();
		if (BeanUtils.isEmpty(partyList)) {
			return map;
		}
		// Empty entries are skipped and duplicate ids are kept, so parties (org,a), (org,b),
		// (role,c) give {org="'a','b'", role="'c'"}.
		for (PartyEntity party : partyList) {
			if (BeanUtils.isEmpty(party)) {
				continue;
			}
			String identityType = party.getIdentityType();
			if (map.containsKey(identityType)) {
				String ids = map.get(identityType);
				ids += ",'" + party.getId() + "'";
				map.put(identityType, ids);
			} else {
				map.put(identityType, "'" + party.getId() + "'");
			}
		}
		return map;
	}
	
	/**
	 * 将组织列表 分类
	 * @param partyList
	 * @param userId
	 * @return
	 */
	public static Map<String, String> convertGroupList(List<PartyEntity> partyList, String userId) {
		Map<String, String> map = new HashMap<String, String>();
		if (BeanUtils.isEmpty(partyList)) {
			return map;
		}
		for (PartyEntity party : partyList) {
			if (BeanUtils.isEmpty(party)) {
				continue;
			}
			String identityType = party.getIdentityType();
			// Employee entries are left out, so the result holds only non-user party types plus
			// the user's own groups.
			if (identityType.equals(PartyType.EMPLOYEE.getValue())) {
				continue;
			}
			if (map.containsKey(identityType)) {
				String ids = map.get(identityType);
				ids += ",'" + party.getId() + "'";
				map.put(identityType, ids);
			} else {
				map.put(identityType, "'" + party.getId() + "'");
			}
		}
		// The user's groups arrive as a JSON list. If it is empty, no "group" entry is added.
		String groupListStr = AppUtil.getBean(IPartyGroupService.class).findByUserIdJson(userId);
		if (StringUtil.isNotEmpty(groupListStr)) {
			@SuppressWarnings("unchecked")
			List<PartyGroupPo> groupList = (List<PartyGroupPo>) JacksonUtil.getDTOList(groupListStr, PartyGroupPo.class);
			for (PartyGroupPo group : groupList) {
				String groupId = group.getId();
				// A group is added only when countGroup is not zero.
				if (!AppUtil.getBean(BpmTaskAssignRepository.class).countGroup(groupId).equals(0)) {
					// A "group" key may already exist from an earlier party whose identity type is
					// "group". New ids are appended to it.
					if (map.containsKey("group")) {
						String ids = map.get("group");
						// The comma goes in only when the existing value is non-empty, so an empty
						// value gives "'g1'" rather than ",'g1'".
						ids += StringUtil.isNotEmpty(ids) ? ",'" : "'";
						ids += groupId + "'";
						map.put("group", ids);
					} else {
						map.put("group", "'" + groupId + "'");
					}
				}
			}
		}
		return map;
	}
	
	/**
	 * 拿到 组织的id列表
	 * @param partyList
	 * @return
	 */
	public static List<String> partyToGroupId(List<PartyEntity> partyList) {
		List<String> groupList = new ArrayList<String>();
		if (BeanUtils.isNotEmpty(partyList)) {
			for (PartyEntity party : partyList) {
				if (BeanUtils.isEmpty(party)) {
					continue;
				}
				// Ids keep the list order, and duplicates are not removed.
				groupList.add(party.getId());
			}
		}
		return groupList;
	}
}
