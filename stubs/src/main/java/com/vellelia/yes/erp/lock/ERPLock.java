/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.lock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The business locks of the server, held in this process's memory. A lock is on a key of a lock object, the values
 * of its path (as {client, company code, card}; a 0 stands for every value at its place) and belongs to a session;
 * two sessions' locks on matching keys clash unless both are read ("R") locks. A session's own locks never clash
 * with each other.
 */
public class ERPLock {

	/** one lock held */
	public static class Entry {
		public final ActiveFormContext owner;
		public final LockItem item;
		public final Long[] value;
		public final Date time;

		Entry(ActiveFormContext owner, LockItem item, Long[] value) {
			this.owner = owner;
			this.item = item;
			this.value = value;
			this.time = new Date();
		}

		boolean clashes(String objectKey, Long[] v, String mode, String sessionID) {
			return !sameSession(owner.getSessionID(), sessionID) && eq(item.getLockObjectKey(), objectKey)
					&& matches(value, v)
					&& !("R".equalsIgnoreCase(mode) && "R".equalsIgnoreCase(item.getLockMode()));
		}
	}

	private final List<Entry> entries = new ArrayList<Entry>();

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	private static boolean sameSession(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** the key with null values as 0 */
	private static Long[] key(Long[] values) {
		Long[] key = new Long[values.length];
		for (int i = 0; i < values.length; i++) {
			key[i] = values[i] == null ? 0L : values[i];
		}
		return key;
	}

	/** two keys match when each place has the same value, or a 0, in both */
	private static boolean matches(Long[] a, Long[] b) {
		for (int i = 0; i < Math.min(a.length, b.length); i++) {
			if (a[i] != 0L && b[i] != 0L && !a[i].equals(b[i])) {
				return false;
			}
		}
		return true;
	}

	/** the lock of another session that the wanted one clashes with, or null */
	public synchronized Entry findClash(String objectKey, Long[] values, String mode, String sessionID) {
		Long[] key = key(values);
		for (Entry e : entries) {
			if (e.clashes(objectKey, key, mode, sessionID)) {
				return e;
			}
		}
		return null;
	}

	/** takes the lock on the key (the values): the clash that stops it, or null when it is taken */
	public synchronized Entry lock(ActiveFormContext owner, LockItem item, Long[] values) {
		Entry clash = findClash(item.getLockObjectKey(), values, item.getLockMode(), owner.getSessionID());
		if (clash != null) {
			return clash;
		}
		if (!holds(owner.getSessionID(), item, key(values))) {
			entries.add(new Entry(owner, item, key(values)));
		}
		return null;
	}

	private boolean holds(String sessionID, LockItem item, Long[] value) {
		for (Entry e : entries) {
			if (sameSession(e.owner.getSessionID(), sessionID) && Arrays.equals(e.value, value)
					&& eq(e.item.getLockObjectKey(), item.getLockObjectKey())
					&& eq(e.item.getLockBillKey(), item.getLockBillKey())
					&& eq(e.item.getLockMode(), item.getLockMode())) {
				return true;
			}
		}
		return false;
	}

	/** releases the session's locks of the bill key on the key (all its bill's locks for null values), of the mode (any for null) */
	public synchronized void unLock(String sessionID, String billKey, Long[] values, String mode) {
		for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
			Entry e = it.next();
			if (!sameSession(e.owner.getSessionID(), sessionID)) {
				continue;
			}
			if (billKey != null && !eq(e.item.getLockBillKey(), billKey) && !eq(e.item.getLockObjectKey(), billKey)) {
				continue;
			}
			if (mode != null && !eq(e.item.getLockMode(), mode)) {
				continue;
			}
			if (values != null && !Arrays.equals(key(values), e.value)) {
				continue;
			}
			it.remove();
		}
	}

	/** releases every lock of the sessions */
	public synchronized void unLock(ActiveFormContext owner, String[] sessionIDs) {
		for (String s : sessionIDs) {
			unLock(s, null, null, null);
		}
	}

	/** releases a lock whoever holds it (the session of owner) */
	public synchronized void forceUnLock(ActiveFormContext owner, String mode, String billKey, String objectKey,
			Long[] values) {
		for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
			Entry e = it.next();
			if (sameSession(e.owner.getSessionID(), owner.getSessionID()) && eq(e.item.getLockMode(), mode)
					&& eq(e.item.getLockBillKey(), billKey) && eq(e.item.getLockObjectKey(), objectKey)
					&& (values == null || Arrays.equals(key(values), e.value))) {
				it.remove();
			}
		}
	}

	/** releases the locks of sessions that have timed out; sessions are not tracked here, so none is */
	public void unLockTimeoutClientIDs() {
	}

	/** the locks held (of the operator, or of all when operatorID is 0 or null) */
	public synchronized List<Entry> getEntries(Long operatorID) {
		List<Entry> list = new ArrayList<Entry>();
		for (Entry e : entries) {
			if (operatorID == null || operatorID <= 0 || operatorID.equals(e.owner.getOperatorID())) {
				list.add(e);
			}
		}
		return list;
	}
}
