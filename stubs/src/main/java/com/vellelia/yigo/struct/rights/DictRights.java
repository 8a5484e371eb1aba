/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.rights;

import java.util.ArrayList;
import java.util.List;

/**
 * The rights on the items of a dictionary: all items, the empty value, or the listed item IDs (to read, to write);
 * the item IDs that the rights name (-1 all, 0 the empty value), whether granted or not.
 */
public class DictRights {
	private String itemKey;
	private boolean allRights;
	private boolean emptRights;
	private final List<Long> dictIds = new ArrayList<Long>();
	private final List<Long> readRightIds = new ArrayList<Long>();
	private final List<Long> writeRightIds = new ArrayList<Long>();

	public DictRights() {
	}

	public DictRights(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void addDictID(Long id) {
		if (!dictIds.contains(id)) {
			dictIds.add(id);
		}
	}

	public List<Long> getDictIDs() {
		return dictIds;
	}

	public void addReadRightsDictID(Long id) {
		if (!readRightIds.contains(id)) {
			readRightIds.add(id);
		}
	}

	public void addWriteRightsDictID(Long id) {
		if (!writeRightIds.contains(id)) {
			writeRightIds.add(id);
		}
	}

	public List<Long> getReadRightIds() {
		return readRightIds;
	}

	public List<Long> getWriteRightIds() {
		return writeRightIds;
	}

	public boolean hasAllRights() {
		return allRights;
	}

	public void setAllRights(boolean allRights) {
		this.allRights = allRights;
	}

	public boolean hasEmptRights() {
		return emptRights;
	}

	public void setEmptRights(boolean emptRights) {
		this.emptRights = emptRights;
	}

	/** Adds the rights of the other. */
	public void merge(DictRights other) {
		if (other == null) {
			return;
		}
		allRights |= other.allRights;
		emptRights |= other.emptRights;
		for (Long id : other.dictIds) {
			addDictID(id);
		}
		for (Long id : other.readRightIds) {
			addReadRightsDictID(id);
		}
		for (Long id : other.writeRightIds) {
			addWriteRightsDictID(id);
		}
	}
}
