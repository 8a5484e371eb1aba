/*
 * Writes messages to the LogSvr info log, either an object's toString or the result of
 * String.format.
 */
package com.vellelia.erp.bc.investcons.struct;

import com.vellelia.yes.log.LogSvr;

public class Utils {

	public static void log(Object t) {
		LogSvr.getInstance().info(t.toString());
	}

	public static void log(String format, Object... args) {
		String str = String.format(format, args);
		LogSvr.getInstance().info(str);
	}
}
