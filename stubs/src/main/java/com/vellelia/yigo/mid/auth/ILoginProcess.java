/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yigo.mid.base.LoginInfo;

/**
 * Hooks of the sign-in.
 */
public interface ILoginProcess<T> {
	void before(T context, LoginInfo loginInfo) throws Throwable;

	void success(T context, LoginInfo loginInfo) throws Throwable;

	void failed(T context, LoginInfo loginInfo, Exception e) throws Throwable;

	void kickout(T context) throws Throwable;
}
