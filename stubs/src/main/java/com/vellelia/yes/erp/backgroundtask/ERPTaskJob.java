/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.backgroundtask;

/** the jobs of scheduled tasks on this server */
public class ERPTaskJob {
	private static volatile String port = "";

	/** the port this server takes tasks on, as the host set it ("" when it has not) */
	public static String getPortIP() {
		return port;
	}
}
