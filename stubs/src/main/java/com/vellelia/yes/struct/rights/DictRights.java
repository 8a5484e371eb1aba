/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.struct.rights;

/**
 * The rights of the current user on the items of a dictionary, as the rights provider gives them: all items, or the
 * listed item IDs.
 */
public class DictRights extends com.vellelia.yigo.struct.rights.DictRights {
	public boolean hasRights(Long id) {
		return hasAllRights() || getReadRightIds().contains(id);
	}
}
