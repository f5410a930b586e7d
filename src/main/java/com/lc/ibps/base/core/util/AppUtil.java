/*
 * Spring calls setApplicationContext when it creates this bean and the context is kept in a static
 * field, so static calls can reach beans, properties and event publishing; every helper here needs
 * that call to have happened first.
 */
package com.lc.ibps.base.core.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

/**
 * 持有 Spring 上下文：取bean、读配置（ibps.properties，系统属性优先）、发布事件。
 */
@Component
@PropertySource("classpath:ibps.properties")
public class AppUtil implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	public static <T> T getBean(Class<T> clazz) {
		return context.getBean(clazz);
	}

	/**
	 * Resolves through the context's environment, into whose property sources the annotation adds
	 * ibps.properties; defaultValue is returned when no source holds the key.
	 */
	public static String getProperty(String key, String defaultValue) {
		return context.getEnvironment().getProperty(key, defaultValue);
	}

	public static void publishEvent(ApplicationEvent event) {
		context.publishEvent(event);
	}
}
