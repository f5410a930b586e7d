/*
 * Prefixes every key with ibps:bpmn:, e.g. task1 becomes ibps:bpmn:task1.
 */
package com.lc.ibps.components.cache;

import com.lc.ibps.api.base.cache.CacheKey;

import org.springframework.stereotype.Component;

/**
 * 缓存键生成：加上本模块的前缀。
 */
@Component
public class CacheKeyGenerator {
	public CacheKey generate(String key) {
		return new CacheKey("ibps:bpmn:" + key);
	}
}
