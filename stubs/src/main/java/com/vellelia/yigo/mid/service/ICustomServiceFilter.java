/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.service;

import java.util.Map;

import com.vellelia.yigo.mid.base.IServiceContext;

/**
 * Hooks around every service call: before, after, on error, at the end and for the security check.
 */
public interface ICustomServiceFilter {
	void preProcess(IServiceContext context, Map<String, Object> paras);

	void postProcess(IServiceContext context, Map<String, Object> paras);

	void checkSecurity(IServiceContext context, Map<String, Object> paras);

	void errorProcess(IServiceContext context, Map<String, Object> paras, Throwable error);

	void finalProcess(IServiceContext context, Map<String, Object> paras) throws Throwable;
}
