/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.struct;

/** a map with text keys (matched without regard to case) */
public class StringHashMap<V> extends HashMapIgnoreCase<V> {
	private static final long serialVersionUID = 1L;

	public static <V> StringHashMap<V> newInstance() {
		return new StringHashMap<V>();
	}
}
