/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.serviceloader;

import java.util.ServiceLoader;

/**
 * The implementations of a service interface listed in META-INF/services, through java.util.ServiceLoader.
 */
public class YigoServiceLoader {
	public static <T> Iterable<T> load(Class<T> service) {
		return ServiceLoader.load(service);
	}
}
