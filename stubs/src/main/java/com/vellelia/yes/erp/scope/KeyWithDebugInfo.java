/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

/** a field key and where it was found (the formula text) */
public class KeyWithDebugInfo {
	private final String key;
	private final String debugInfo;

	public KeyWithDebugInfo(String key, String debugInfo) {
		this.key = key;
		this.debugInfo = debugInfo;
	}

	public String getKey() {
		return key;
	}

	public String getDebugInfo() {
		return debugInfo;
	}

	@Override
	public String toString() {
		return key;
	}
}
