/*
 * Holds two process-wide on/off switches, one for data logging and one for access logging, both
 * off until a setter turns them on.
 */
package com.vellelia.erp.logs;

public class LogAttribute {
	private static boolean dataLog = false;
	private static boolean accessLog = false;

	public static boolean isDataLog() {
		return dataLog;
	}

	public static void setDataLog(boolean isDataLog) {
		LogAttribute.dataLog = isDataLog;
	}

	public static boolean isAccessLog() {
		return accessLog;
	}

	public static void setAccessLog(boolean isAccessLog) {
		LogAttribute.accessLog = isAccessLog;
	}
}
