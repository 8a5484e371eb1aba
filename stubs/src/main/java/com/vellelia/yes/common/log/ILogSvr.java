/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.log;

public interface ILogSvr {
	void info(String message);

	void debug(String message);

	void debug(String message, Throwable err);

	void error(String message, Throwable err);

	void warn(String message);

	/** the file the log is written to, or null */
	String getFile();
}
