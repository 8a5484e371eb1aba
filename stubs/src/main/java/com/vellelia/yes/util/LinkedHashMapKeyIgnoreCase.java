/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

/** a HashMapKeyIgnoreCase that keeps its keys in the order they were put */
public class LinkedHashMapKeyIgnoreCase<V> extends HashMapKeyIgnoreCase<V> {
}
