/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.lock;

/** a business lock that another session holds */
public class BusinessLockException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BusinessLockException(String message) {
		super(message);
	}
}
