/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.parser.IFunImpl;

import java.util.Collections;
import java.util.Map;

/** A provider of formula functions for the middle tier (the host's own functions are not part of this stand-in). */
public class MidFunctionProvider {
	/** The functions this provider registers, by name (MidFunctionImplMap.regFunctionProvider takes them over). */
	public Map<String, IFunImpl> getFunctionImpls() {
		return Collections.emptyMap();
	}
}
