/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.rights;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu entries that a role or operator may open, by entry key.
 */
public class EntryRights {
	private final List<String> entryKeys = new ArrayList<String>();

	public void addEntryKey(String entryKey) {
		entryKeys.add(entryKey);
	}

	public List<String> getEntryKeys() {
		return entryKeys;
	}
}
