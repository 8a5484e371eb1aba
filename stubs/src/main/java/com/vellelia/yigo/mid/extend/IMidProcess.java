/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.extend;

/**
 * A piece of middle-tier work that a form names by class (data sources of tables, dictionary trees...), done in a
 * context of type T.
 */
public interface IMidProcess<T> {
	Object process(T context) throws Throwable;
}
