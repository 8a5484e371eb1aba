/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.base;

/**
 * An error that is shown to the user: a code and a message.
 */
public class UserException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private int code;

	public UserException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
