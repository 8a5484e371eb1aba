/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.commons.basis;

public class MiscUtil {

	/** throws an IllegalStateException with the message when the condition (a fault) holds */
	public static void $assert(boolean fault, String message) {
		if (fault) {
			throw new IllegalStateException(message);
		}
	}
}
