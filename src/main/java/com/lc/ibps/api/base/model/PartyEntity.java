/*
 * Read-only view of a party that exposes its ID, identity type and alias as strings.
 */
package com.lc.ibps.api.base.model;

public interface PartyEntity {
	String getId();

	String getIdentityType();

	String getAlias();
}
