/*
 * Expands workflow identities into concrete users. extractBpmIdentity turns group,
 * organisation-manager and other party identities into user identities: it loads their members
 * through IPartyUserService as JSON, parses them into DefaultPartyUserPo rows and converts them
 * with BpmIdentityConverter. Employee identities pass through unchanged. extractUser builds on
 * that result to produce id/type/name maps for users not flagged deleted. extractUserGroup instead
 * joins the employee identities into a single comma-separated identity.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.service.IPartyEntityService;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.identity.BpmIdentityConverter;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BpmIdentityExtractServiceImpl implements BpmIdentityExtractService {
	
	@Resource
	private BpmIdentityConverter bpmIdentityConverter;
	
	@Override
	public List<BpmIdentity> extractUserGroup(List<BpmIdentity> bpmIdentities) {
		List<BpmIdentity> bpmIdentityList = new  ArrayList<BpmIdentity>();
		StringBuffer id = new StringBuffer();
		StringBuffer name = new StringBuffer();
		for(BpmIdentity bpmIdentity:bpmIdentities) {
			if(bpmIdentity.getType().equals("employee")){
			 	id.append(bpmIdentity.getId()).append(",");
				name.append(bpmIdentity.getName()).append(",");
			}
		}
		// With no employee identities the result is empty. Otherwise each buffer ends in a
		// trailing comma that substring strips, so ids u1 and u2 accumulate as "u1,u2," and become
		// "u1,u2".
		if (id.length() == 0) return bpmIdentityList;
		String userIds =id.toString().substring(0,id.length() - 1);
		String userNames = name.toString().substring(0,name.length() - 1);
		// The result holds at most one identity, carrying the joined ids and names in matching
		// order. Its type is not set here.
		BpmIdentity bpmItem = new DefaultBpmIdentity();
		bpmItem.setId(userIds);
		bpmItem.setName(userNames);
		bpmIdentityList.add(bpmItem);
		return bpmIdentityList;
	}
	
	@Override
	public List<BpmIdentity> extractBpmIdentity(List<BpmIdentity> bpmIdentities) {
		List<BpmIdentity> extractedIdentities = new ArrayList<BpmIdentity>();
		// The user service is looked up from the application context once per call and shared by
		// every branch below.
		IPartyUserService partyUserService = AppUtil.getBean(IPartyUserService.class);
		
		for (BpmIdentity bpmIdentity : bpmIdentities) {
			if (BeanUtils.isEmpty(bpmIdentity)) {
				continue;
			}
			LoggerFactory.getLogger(getClass()).debug("BpmIdentity toString {}", bpmIdentity);
			// Branch order matters. A groupType of group wins whatever the type is, and the
			// orgManager test must come before the general party branch, which would otherwise
			// catch it.
			if ("group".equals(bpmIdentity.getGroupType()) || "group".equals(bpmIdentity.getType())) { // 用户组
				// Group members come back as a JSON array string. They are parsed into
				// DefaultPartyUserPo rows, widened to User and converted, and an empty conversion
				// adds nothing.
				List<DefaultPartyUserPo> users = DefaultPartyUserPo.fromJsonArrayString2(partyUserService.findByGroupIdJson(bpmIdentity.getId()));
				List<BpmIdentity> userIdentities = bpmIdentityConverter.convertByUserList(toUserList(users));
				if (BeanUtils.isNotEmpty(userIdentities)) {
					extractedIdentities.addAll(userIdentities);
				}
			} else if ("party".equals(bpmIdentity.getType()) && "orgManager".equals(bpmIdentity.getGroupType())) { // 机构下所有标识的用户
				// The party id is first resolved to an entity. Its alias, the organisation party
				// type and the organisation-manager relation key then select the related users.
				List<DefaultPartyUserPo> users = DefaultPartyUserPo.fromJsonArrayString2(partyUserService.findByPartyRelationJson(
						AppUtil.getBean(IPartyEntityService.class).getById(bpmIdentity.getId()).getAlias(), 
						PartyType.ORG.getValue(), PartyRelType.ORG_MANAGER.key()));
				List<BpmIdentity> userIdentities = bpmIdentityConverter.convertByUserList(toUserList(users));
				if (BeanUtils.isNotEmpty(userIdentities)) {
					extractedIdentities.addAll(userIdentities);
				}
			} else if ("party".equals(bpmIdentity.getType())) { // 解析非机构用户
				// Other party identities look up users by the party id, with the identity's
				// groupType passed as the second argument.
				List<User> users = toUserList(DefaultPartyUserPo.fromJsonArrayString2(partyUserService.findByPartyJson(bpmIdentity.getId(), bpmIdentity.getGroupType())));
				List<BpmIdentity> userIdentities = bpmIdentityConverter.convertByUserList(users);
				if (BeanUtils.isNotEmpty(userIdentities)) {
					extractedIdentities.addAll(userIdentities);
				}
			} else if ("employee".equals(bpmIdentity.getType())) {
				extractedIdentities.add(bpmIdentity);
			}
		}
		return extractedIdentities;
	}
	
	
	/**
	 * 解析用户
	 * @param bpmIdentities 用户-岗位标识
	 */
	@Override
	public List<Map<String,String>> extractUser(List<BpmIdentity> bpmIdentities){
		List<Map<String,String>> userList = new ArrayList<Map<String,String>>();
		// Identities are expanded first, so the loop below works on user identities rather than
		// groups or parties.
		List<BpmIdentity> identities = this.extractBpmIdentity(bpmIdentities);
		IPartyUserService partyUserService = AppUtil.getBean(IPartyUserService.class);
		
		for(BpmIdentity item:identities){
			if (BeanUtils.isEmpty(item)) {
				continue;
			}
			
			// Users flagged deleted are skipped. A user that getById does not find still yields an
			// entry, with the name "unknow".
			if(!partyUserService.isDeleted(item.getId())){
				User user = partyUserService.getById(item.getId());
				Map<String,String> map = new HashMap<String, String>();
				String name= user==null?"unknow":user.getFullname();
				map.put("id", item.getId());
				map.put("type", item.getType());
				map.put("name", name);
				userList.add(map);
			}
		}
		return userList;
	}

	/**
	 * Copies each DefaultPartyUserPo into a List<User>, since the po type is a User, giving the
	 * converter the element type it takes. A null or empty input yields the immutable
	 * Collections.emptyList().
	 */
	private static List<User> toUserList(List<DefaultPartyUserPo> users) {
		if (BeanUtils.isEmpty(users)) {
			return Collections.emptyList();
		}
		List<User> l = new ArrayList<User>();
		for (DefaultPartyUserPo defaultPartyUserPo : users) {
			l.add(defaultPartyUserPo);
		}
		return l;
	}
}
