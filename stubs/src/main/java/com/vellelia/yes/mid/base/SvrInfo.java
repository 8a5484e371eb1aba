/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.base;

/** Server information: work folder, debug flag, how missing rights are reported. */
public class SvrInfo {
	public static final String NoRightInfoType_Complex = "Complex";

	private static boolean needDebug = false;
	private static String noRightInfoType = "";
	private static String workDir = System.getProperty("user.dir");

	public static boolean isNeedDebug() {
		return needDebug;
	}

	public static void setNeedDebug(boolean needDebug) {
		SvrInfo.needDebug = needDebug;
	}

	public static String getNoRightInfoType() {
		return noRightInfoType;
	}

	public static String getWorkDir() {
		return workDir;
	}
}
