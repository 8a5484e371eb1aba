/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.struct;

public class HashMapIgnoreCaseFastGet<V> extends HashMapIgnoreCase<V> {
	private static final long serialVersionUID = 1L;
}
