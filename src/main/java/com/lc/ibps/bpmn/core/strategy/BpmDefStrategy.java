/*
 * Import and export format strategy for process definitions: parse turns text into a definition,
 * load writes one out, in the format getDataFormat names.
 */
package com.lc.ibps.bpmn.core.strategy;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

/**
 * 流程定义导入导出的格式策略。
 */
public interface BpmDefStrategy {
	DataFormat getDataFormat();

	/** 解析导出的文本为流程定义 */
	BpmDefinePo parse(String text);

	/** 流程定义转为导出的文本 */
	String load(BpmDefinePo po);
}
