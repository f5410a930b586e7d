/*
 * Holds a definition's start and manage permission flags, each Y or N, with N as the default. Both
 * methods look up the flag names for a right type in FLAGS, then write the matching private fields
 * by name through Spring's DirectFieldAccessor. Every name in FLAGS must therefore match a field
 * name exactly. setRightByAuthorizeType overwrites every flag of the type, while grant only raises
 * flags to Y and never lowers them.
 */
package com.lc.ibps.bpmn.persistence.model;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.beans.DirectFieldAccessor;

/**
 * 流程定义的授权权限，各标志为 Y/N。
 * 权限类型 start（发起）含 defaultStart；manage（管理）含 managementEdit、managementDel。
 */
public class AuthorizeRightVo {
	/** 权限类型 -> 权限标志 */
	private static final Map<String, String[]> FLAGS = new HashMap<String, String[]>();
	static {
		FLAGS.put("start", new String[] { "defaultStart" });
		FLAGS.put("manage", new String[] { "managementEdit", "managementDel" });
	}

	private String defaultStart = "N";
	private String managementEdit = "N";
	private String managementDel = "N";

	/**
	 * 设置该权限类型的所有权限标志。
	 */
	public void setRightByAuthorizeType(String isRight, String rightType) {
		// DirectFieldAccessor writes the fields directly, so no setters are needed. isRight is
		// stored as given and is not checked to be Y or N.
		DirectFieldAccessor accessor = new DirectFieldAccessor(this);
		for (String flag : flags(rightType)) {
			accessor.setPropertyValue(flag, isRight);
		}
	}

	/**
	 * 并入授权权限JSON（如 {"managementDel":"Y"}）中该权限类型为 Y 的标志，返回是否授予了其中任一项。
	 */
	public boolean grant(String rights, String rightType) {
		// Text that is not valid JSON makes fromObject throw before any flag changes.
		JSONObject json = JSONObject.fromObject(rights);
		DirectFieldAccessor accessor = new DirectFieldAccessor(this);
		boolean granted = false;
		for (String flag : flags(rightType)) {
			// optString gives an empty string for a missing key, so only an exact Y grants the
			// flag. For example, {"managementDel":"Y"} with type manage sets managementDel, leaves
			// managementEdit unchanged, and returns true.
			if ("Y".equals(json.optString(flag))) {
				accessor.setPropertyValue(flag, "Y");
				granted = true;
			}
		}
		return granted;
	}

	private static String[] flags(String rightType) {
		String[] flags = FLAGS.get(rightType);
		// An unknown or null right type maps to an empty array. Both callers then loop zero times
		// instead of failing.
		return flags == null ? new String[0] : flags;
	}

	public String getDefaultStart() {
		return defaultStart;
	}

	public String getManagementEdit() {
		return managementEdit;
	}

	public String getManagementDel() {
		return managementDel;
	}
}
