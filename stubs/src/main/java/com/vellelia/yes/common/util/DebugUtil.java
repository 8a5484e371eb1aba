/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DebugUtil {
	private static final Logger LOG = Logger.getLogger("debug");

	public static void debug(Object o) {
		if (o instanceof Throwable) {
			LOG.log(Level.FINE, ((Throwable) o).getMessage(), (Throwable) o);
		} else {
			LOG.fine(String.valueOf(o));
		}
	}

	public static void info(String s) {
		LOG.info(s);
	}
}
