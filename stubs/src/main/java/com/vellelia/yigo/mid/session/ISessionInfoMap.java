/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.session;

import java.util.Set;

/**
 * The signed-in sessions by session key.
 */
public interface ISessionInfoMap {
	ISessionInfo get(String key);

	Set<String> getKeys();
}
