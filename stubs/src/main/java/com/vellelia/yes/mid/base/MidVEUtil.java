/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;

/** The middle-tier data of the current thread: a thread of its own starts and ends with a clean set. */
public class MidVEUtil {
	public static void newMidVE() {
		RichDocumentDefaultCmd.clearThreadLocalData();
	}

	public static void getThreadLocalData() {
	}

	public static void clearThreadLocalData() {
		RichDocumentDefaultCmd.clearThreadLocalData();
	}
}
