/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yigo.struct.rights.DictRights;

/** Reads the rights granted to an operator or a role. */
public interface IRightsProxy {
	DictRights loadDictRights(Long id, String itemKey) throws Throwable;
}
