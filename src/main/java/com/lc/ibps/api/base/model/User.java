/*
 * Minimal read-only user view with an ID and a full name.
 */
package com.lc.ibps.api.base.model;

public interface User {
	String getId();

	String getFullname();
}
