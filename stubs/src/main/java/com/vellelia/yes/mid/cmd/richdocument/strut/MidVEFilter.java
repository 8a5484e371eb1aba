/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

/** Gives a thread of its own its middle-tier environment data, and clears it. */
public class MidVEFilter {
	public static void newMidDVE() {
		RichDocumentDefaultCmd.clearThreadLocalData();
	}

	public static void clearMidDVE() {
		RichDocumentDefaultCmd.clearThreadLocalData();
	}
}
