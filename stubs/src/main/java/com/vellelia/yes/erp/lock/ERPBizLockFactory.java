/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.lock;

/** holds the server's business locks */
public class ERPBizLockFactory {
	private static final ERPBizLockFactory INSTANCE = new ERPBizLockFactory();
	private final ERPLock lock = new ERPLock();

	public static ERPBizLockFactory getInstance() {
		return INSTANCE;
	}

	public ERPLock getERPLock() {
		return lock;
	}
}
