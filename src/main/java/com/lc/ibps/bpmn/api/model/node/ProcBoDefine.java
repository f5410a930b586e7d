/*
 * Business-object binding read from the process-level "bo" JSON setting.
 */
package com.lc.ibps.bpmn.api.model.node;

/**
 * 流程绑定的业务对象。
 */
public class ProcBoDefine {
	/** 业务对象编码 */
	private String key;
	private String name;
	private Integer version;
	/** 数据保存到业务表（否则保存为实例数据） */
	private boolean saveTable = true;

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public Integer getVersion() {
		return version;
	}

	public boolean isSaveTable() {
		return saveTable;
	}
}
