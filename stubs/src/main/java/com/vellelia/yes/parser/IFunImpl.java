/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

/** the implementation of a formula function */
public interface IFunImpl {
	Object evalImpl(String name, Object context, Object[] args) throws Throwable;
}
