/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.lock;

import java.util.HashMap;
import java.util.Map;

/** the named locks of the server, held in this process's memory */
public class LockFactory {
	private static final ILock INSTANCE = new MemoryLock();

	public static ILock getInstance() {
		return INSTANCE;
	}

	private static class MemoryLock implements ILock {
		/** key to the time the lock lapses */
		private final Map<String, Long> locks = new HashMap<String, Long>();

		@Override
		public synchronized boolean lock(String key, int waitMillis, int expireMillis) {
			long deadline = System.currentTimeMillis() + Math.max(waitMillis, 0);
			while (isLock(key)) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					return false;
				}
				try {
					wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return false;
				}
			}
			locks.put(key, expireMillis > 0 ? System.currentTimeMillis() + expireMillis : Long.MAX_VALUE);
			return true;
		}

		@Override
		public synchronized boolean isLock(String key) {
			Long until = locks.get(key);
			if (until != null && until <= System.currentTimeMillis()) {
				locks.remove(key);
				until = null;
			}
			return until != null;
		}

		@Override
		public synchronized void unlock(String key) {
			locks.remove(key);
			notifyAll();
		}
	}
}
