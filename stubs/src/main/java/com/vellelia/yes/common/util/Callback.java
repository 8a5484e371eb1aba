/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.util;

public interface Callback<T, R> {
	R call(T t) throws Throwable;
}
