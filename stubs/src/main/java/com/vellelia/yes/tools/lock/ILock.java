/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.lock;

/** named locks of the server */
public interface ILock {
	/** takes the lock, waiting up to waitMillis for it; it lapses after expireMillis; false if it could not be had */
	boolean lock(String key, int waitMillis, int expireMillis);

	boolean isLock(String key);

	void unlock(String key);
}
