/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.exception;

/**
 * An error with a code.
 */
public class GeneralException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private int code;

	public GeneralException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
