/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.log;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.vellelia.yes.common.log.ILogSvr;

/** the log over java.util.logging */
public class LogSvr implements ILogSvr {
	private static final LogSvr INSTANCE = new LogSvr();
	private final Logger logger = Logger.getLogger("com.vellelia.erp");

	public static LogSvr getInstance() {
		return INSTANCE;
	}

	@Override
	public void info(String message) {
		logger.info(message);
	}

	@Override
	public void debug(String message) {
		logger.fine(message);
	}

	@Override
	public void debug(String message, Throwable err) {
		logger.log(Level.FINE, message, err);
	}

	@Override
	public void error(String message, Throwable err) {
		logger.log(Level.SEVERE, message, err);
	}

	public void error(String message) {
		logger.severe(message);
	}

	@Override
	public void warn(String message) {
		logger.warning(message);
	}

	@Override
	public String getFile() {
		return null;
	}
}
