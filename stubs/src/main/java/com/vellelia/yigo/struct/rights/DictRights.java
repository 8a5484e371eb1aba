/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.rights;

import java.util.ArrayList;
import java.util.List;

/**
 * The rights on the items of a dictionary: all items, the empty value, or the listed item IDs (to read, to write).
 */
public class DictRights {
	private String itemKey;
	private boolean allRights;
	private boolean emptRights;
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

	/** Read and write rights on the item. */
	public void addDictID(Long id) {
		addReadRightsDictID(id);
		addWriteRightsDictID(id);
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
		for (Long id : other.readRightIds) {
			addReadRightsDictID(id);
		}
		for (Long id : other.writeRightIds) {
			addWriteRightsDictID(id);
		}
	}
}
