/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.auth;

/**
 * Hooks of the sign-out.
 */
public interface ILogoutProcess<T> {
	void before(T context);

	void after(T context) throws Throwable;
}
