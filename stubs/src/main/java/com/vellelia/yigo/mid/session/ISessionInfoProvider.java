/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.session;

/**
 * Gives the signed-in sessions.
 */
public interface ISessionInfoProvider {
	ISessionInfoMap getSessionInfoMap();
}
