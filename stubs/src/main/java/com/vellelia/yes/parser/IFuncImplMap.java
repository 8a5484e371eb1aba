/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

/** the formula functions by name */
public interface IFuncImplMap<C> {
	IFunImpl getFunctionImpl(String name);
}
