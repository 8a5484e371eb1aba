/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.cache;

/** gives the value a cache holds for a key when it has none yet */
public interface ICacheCallback {
	Object call() throws Throwable;
}
