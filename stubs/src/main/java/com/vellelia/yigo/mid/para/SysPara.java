/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.para;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The system parameters of the server (such as the key pair PublicKey/PrivateKey), as the host sets them.
 */
public class SysPara {
	private static final SysPara INSTANCE = new SysPara();

	private final Map<String, String> values = new ConcurrentHashMap<String, String>();

	public static SysPara getInstance() {
		return INSTANCE;
	}

	public String get(String key) {
		return values.get(key);
	}

	public void put(String key, String value) {
		values.put(key, value);
	}
}
