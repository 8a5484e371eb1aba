/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.LoginInfo;
import com.vellelia.yigo.mid.session.ISessionInfo;

/**
 * Hooks that log sign-in, sign-out, kick-out and password changes.
 */
public interface IAuthLogProcess {
	void postDologin(DefaultContext context, LoginInfo loginInfo);

	void postDologout(DefaultContext context);

	void postKickout(DefaultContext context, LoginInfo loginInfo, ISessionInfo sessionInfo);

	void postKickoutOpt(DefaultContext context, ISessionInfo sessionInfo);

	void postChangePWD(DefaultContext context, long operatorID, String password);
}
