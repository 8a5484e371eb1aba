/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.base;

/** Server settings read by the password rules: validity and history size (0: not limited). */
public class ServerSetting {
	private static ServerSetting instance = new ServerSetting();

	private int passwordDuration = 0;
	private int passwordHistorySize = 0;

	public static ServerSetting getInstance() {
		return instance;
	}

	public int getPasswordDuration() {
		return passwordDuration;
	}

	public int getPasswordHistorySize() {
		return passwordHistorySize;
	}

	/** as the host's settings give it */
	public void setPasswordHistorySize(int passwordHistorySize) {
		this.passwordHistorySize = passwordHistorySize;
	}
}
