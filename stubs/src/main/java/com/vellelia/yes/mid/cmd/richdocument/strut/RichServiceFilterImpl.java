/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

/** The server's service filter settings for administrators (the host configures them; not set here). */
public class RichServiceFilterImpl {
	private static boolean checkAdminRights = false;
	private static Object adminCanFormKey = null;

	public static boolean isCheckAdminRights() {
		return checkAdminRights;
	}

	public static Object getAdminCanFormKey() {
		return adminCanFormKey;
	}
}
