/*
 * Finds the process definition strategy for a data format among the strategy beans that Spring
 * injects.
 */
package com.lc.ibps.bpmn.core.strategy;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.core.util.AppUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 按数据格式取流程定义策略（Spring 容器中的策略bean）。
 */
@Component
public class BpmDefStrategyFactory {
	@Autowired
	private List<BpmDefStrategy> strategies;

	/**
	 * Static entry point that fetches this component from the container and returns the first
	 * strategy whose format matches, or null when none matches.
	 */
	public static BpmDefStrategy get(DataFormat format) {
		for (BpmDefStrategy strategy : AppUtil.getBean(BpmDefStrategyFactory.class).strategies) {
			if (strategy.getDataFormat() == format) {
				return strategy;
			}
		}
		return null;
	}
}
