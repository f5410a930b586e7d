/*
 * Contract for getting the ID of the user acting in the current context.
 */
package com.lc.ibps.api.base.context;

public interface CurrentContext {
	String getCurrentUserId();
}
