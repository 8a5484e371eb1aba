/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.mid.base.DefaultContext;

/** Locks and unlocks operator accounts (SYS_Operator.Locked). */
public class AccountLockoutInfoProvider {
	private static final AccountLockoutInfoProvider instance = new AccountLockoutInfoProvider();

	private final AccountLockoutInfoMap accountLockoutInfoMap = new AccountLockoutInfoMap();

	public static AccountLockoutInfoProvider getInstance() {
		return instance;
	}

	public AccountLockoutInfoMap getAccountLockoutInfoMap() {
		return accountLockoutInfoMap;
	}

	public static class AccountLockoutInfoMap {
		public void lock(DefaultContext context, long operatorID) throws Throwable {
			context.getDBManager().execPrepareUpdate("update SYS_Operator set Locked=? where OID=?", 1, operatorID);
		}

		/** unlockType tells how the lock is lifted (1: by an administrator). */
		public void unlock(DefaultContext context, long operatorID, int unlockType) throws Throwable {
			context.getDBManager().execPrepareUpdate("update SYS_Operator set Locked=? where OID=?", 0, operatorID);
		}
	}
}
