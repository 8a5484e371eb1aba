/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.struct;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of (ID, caption) choices.
 */
public class PairItemList {
	private final List<Long> ids = new ArrayList<Long>();
	private final List<String> captions = new ArrayList<String>();

	public void add(Long id, String caption) {
		ids.add(id);
		captions.add(caption);
	}

	public int size() {
		return ids.size();
	}

	public Long getID(int index) {
		return ids.get(index);
	}

	public String getCaption(int index) {
		return captions.get(index);
	}
}
