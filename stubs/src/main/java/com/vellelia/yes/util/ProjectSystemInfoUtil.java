/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

public class ProjectSystemInfoUtil {

	/** the version the jar's manifest gives, or "" */
	public static String getVersion() {
		String v = ProjectSystemInfoUtil.class.getPackage().getImplementationVersion();
		return v == null ? "" : v;
	}
}
