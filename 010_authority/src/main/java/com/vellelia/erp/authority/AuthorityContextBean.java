/*
 * Stores the Spring application context in a static field when Spring creates this component, so
 * that static code can look up beans by type.
 */
package com.vellelia.erp.authority;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 权限模块取得Spring容器中Bean的入口
 */
@Component
public class AuthorityContextBean implements ApplicationContextAware {
	/**
	 * Set by Spring through setApplicationContext; getBean works only after that call.
	 */
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		AuthorityContextBean.applicationContext = applicationContext;
	}

	/**
	 * 按类型取得Bean
	 * @param clazz
	 * @return
	 */
	public static <T> T getBean(Class<T> clazz) {
		return applicationContext.getBean(clazz);
	}
}
