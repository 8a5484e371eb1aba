/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.struct.rights.DictRights;

/** The rights of the current operator. */
public interface IRightsProvider {
	DictRights getDictRights(String itemKey) throws Throwable;
}
