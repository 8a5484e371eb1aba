/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.base;

/**
 * An error of the middle tier, such as a document that cannot be loaded.
 */
public class MidCoreException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MidCoreException(String message) {
		super(message);
	}
}
