// 组织服务的替身（stubs/）：代替另一程序的组织模块（用户、用户组、机构）。
package com.lc.ibps.api.org.service;

public interface IPartyGroupService {
	/** 用户所在的用户组（JSON数组） */
	String findByUserIdJson(String userId);
}
