/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.log;

/** holds the log that the code writes to: by default java.util.logging (com.vellelia.yes.log.LogSvr) */
public class LogSvr {
	private static ILogSvr instance = com.vellelia.yes.log.LogSvr.getInstance();

	public static ILogSvr getInstance() {
		return instance;
	}

	public static void setInstance(ILogSvr log) {
		instance = log;
	}
}
