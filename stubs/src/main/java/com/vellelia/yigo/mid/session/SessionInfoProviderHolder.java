/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.session;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session providers by session mode (set by the host, which signs users in). A mode that none was set for has a
 * provider with no sessions.
 */
public class SessionInfoProviderHolder {
	private static final Map<Integer, ISessionInfoProvider> PROVIDERS = new ConcurrentHashMap<Integer, ISessionInfoProvider>();

	public static ISessionInfoProvider getProvider(int mode) {
		return PROVIDERS.computeIfAbsent(mode, m -> {
			final Map<String, ISessionInfo> sessions = new ConcurrentHashMap<String, ISessionInfo>();
			final ISessionInfoMap map = new ISessionInfoMap() {
				@Override
				public ISessionInfo get(String key) {
					return sessions.get(key);
				}

				@Override
				public Set<String> getKeys() {
					return sessions.keySet();
				}
			};
			return () -> map;
		});
	}
}
