/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.exception;

/**
 * A misuse of a table or document, such as a column or row that is not there.
 */
public class StructException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public StructException(String message) {
		super(message);
	}
}
