/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.struct;

/** a HashMapIgnoreCase that keeps its keys in the order they were put */
public class LinkedHashMapIgnoreCase<V> extends HashMapIgnoreCase<V> {
	private static final long serialVersionUID = 1L;
}
