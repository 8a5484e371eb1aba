/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

/**
 * 元数据错误，带错误码。
 */
public class MetaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int code;

	public MetaException(int code, String message) {
		super(message);
		this.code = code;
	}

	public MetaException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
