/*
 * Static helpers that test, add and remove system statuses through a caller-supplied
 * StatusFormula. Each works at header level by docKey alone or, when an itemKey is passed, on one
 * item. Each key-list helper checks hasSystemStatus once per varargs key. Add and delete therefore
 * act only on keys whose presence differs, and the all/any checks stop at the first key that
 * settles the answer. No state is kept between calls.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.basis.status.StatusFormula;

public class PPStatusFormulaUtils {

	/**
	 * Each key is checked before adding, so addSystemStatus is called only for keys that
	 * hasSystemStatus reports as absent at that moment.
	 */
	public static void addSystemStatusIfNotExsit(final StatusFormula statusFormula, final String docKey, final String... statusKeys) throws Throwable {
		for (String statusKey : statusKeys) {
			if (!statusFormula.hasSystemStatus(docKey, statusKey)) {
				statusFormula.addSystemStatus(docKey, statusKey);
			}
		}
	}

	/**
	 * Item-level form of the add helper: the same check-then-add per key, with itemKey passed to
	 * both StatusFormula calls.
	 */
	public static void addSystemStatusIfNotExsit(final StatusFormula statusFormula, final String docKey, final Long itemKey, final String... statusKeys) throws Throwable {
		for (String statusKey : statusKeys) {
			if (!statusFormula.hasSystemStatus(docKey, statusKey, itemKey)) {
				statusFormula.addSystemStatus(docKey, statusKey, itemKey);
			}
		}
	}

	/**
	 * A head status line that is blank after trimming counts as no status. Any Throwable from
	 * StatusFormula is rethrown as a RuntimeException, so this overload declares no throws clause,
	 * unlike the key-list helpers.
	 */
	public static boolean isEmptyStatus(final StatusFormula statusFormula, final String docKey) {
		try {
			return statusFormula.getSysStatusLineHead(docKey).trim().isEmpty();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isEmptyStatus(final StatusFormula statusFormula, final String docKey, final Long itemKey) {
		try {
			// getSysStatusLineExtra takes itemKey before docKey, the reverse of the argument order
			// used by the other StatusFormula calls in this class.
			return statusFormula.getSysStatusLineExtra(itemKey, docKey).trim().isEmpty();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	public static void deleteSystemStatusIfExist(final StatusFormula statusFormula, final String docKey, final String... statusKeys) throws Throwable {

		// An explicit null array returns quietly. An empty array also does nothing, since the loop
		// never runs.
		if (statusKeys == null) {
			return;
		}

		for (String statusKey : statusKeys) {
			if (statusFormula.hasSystemStatus(docKey, statusKey)) {
				statusFormula.deleteSystemStatus(docKey, statusKey);
			}
		}
	}

	public static void deleteSystemStatusIfExist(final StatusFormula statusFormula, final String docKey, final Long itemKey, final String... statusKeys) throws Throwable {

		// Same null guard as the header-level delete. A key that is absent on the item is skipped
		// rather than passed to deleteSystemStatus.
		if (statusKeys == null) {
			return;
		}

		for (String statusKey : statusKeys) {
			if (statusFormula.hasSystemStatus(docKey, statusKey, itemKey)) {
				statusFormula.deleteSystemStatus(docKey, statusKey, itemKey);
			}
		}
	}

	/**
	 * Returns true when none of the given statuses is set.
	 */
	public static boolean notHasAllStatus(final StatusFormula statusFormula, final String docKey, final String... statusKeys) throws Throwable {
		// With no keys the loop never runs, so the answer is true.
		for (String statusKey : statusKeys) {
			if (statusFormula.hasSystemStatus(docKey, statusKey)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true when none of the given statuses is set on the item.
	 */
	public static boolean notHasAllStatus(final StatusFormula statusFormula, final String docKey, final Long itemKey, final String... statusKeys) throws Throwable {
		for (String statusKey : statusKeys) {
			if (statusFormula.hasSystemStatus(docKey, statusKey, itemKey)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * All-of check: returns false at the first absent key and never queries the rest. An empty key
	 * list gives true.
	 */
	public static boolean hasAllStatus(final StatusFormula statusFormula, final String docKey, final String... statusKeys) throws Throwable {
		for (String statusKey : statusKeys) {
			if (!statusFormula.hasSystemStatus(docKey, statusKey)) {
				return false;
			}
		}
		return true;
	}

	public static boolean hasAllStatus(final StatusFormula statusFormula, final String docKey, final Long itemKey, final String... statusKeys) throws Throwable {
		for (String statusKey : statusKeys) {
			if (!statusFormula.hasSystemStatus(docKey, statusKey, itemKey)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true when at least one of the given statuses is missing.
	 */
	public static boolean notHasAnyStatus(final StatusFormula statusFormula, final String docKey, final String... statusKeys) throws Throwable {
		// With no keys this returns false, the exact negation of hasAllStatus for the same
		// arguments.
		for (String statusKey : statusKeys) {
			if (!statusFormula.hasSystemStatus(docKey, statusKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when at least one of the given statuses is missing on the item.
	 */
	public static boolean notHasAnyStatus(final StatusFormula statusFormula, final String docKey, final Long itemKey, final String... statusKeys) throws Throwable {
		for (String statusKey : statusKeys) {
			if (!statusFormula.hasSystemStatus(docKey, statusKey, itemKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any-of check: returns true at the first key found. An empty key list gives false, the exact
	 * negation of notHasAllStatus.
	 */
	public static boolean hasAnyStatus(final StatusFormula statusFormula, final String docKey, final String... statusKeys) throws Throwable {
		for (String statusKey : statusKeys) {
			if (statusFormula.hasSystemStatus(docKey, statusKey)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasAnyStatus(final StatusFormula statusFormula, final String docKey, final Long itemKey, final String... statusKeys) throws Throwable {
		for (String statusKey : statusKeys) {
			if (statusFormula.hasSystemStatus(docKey, statusKey, itemKey)) {
				return true;
			}
		}
		return false;
	}

}
