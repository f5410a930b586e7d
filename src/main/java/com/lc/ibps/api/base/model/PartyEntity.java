package com.lc.ibps.api.base.model;

/**
 * 参与者实体。
 */
public interface PartyEntity {
	String getId();

	String getIdentityType();

	String getAlias();
}
