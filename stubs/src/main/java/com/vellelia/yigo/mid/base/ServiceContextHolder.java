/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yigo.mid.server.IServiceRequest;

/**
 * The request that the current thread serves (none outside a request).
 */
public class ServiceContextHolder {
	private static final ThreadLocal<IServiceRequest> REQUEST = new ThreadLocal<IServiceRequest>();

	public static IServiceRequest getRequest() {
		return REQUEST.get();
	}
}
