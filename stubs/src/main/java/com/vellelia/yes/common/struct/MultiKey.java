/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.struct;

import java.util.ArrayList;
import java.util.List;

/** a key of several values, equal to another when all its values are */
public class MultiKey {
	private final List<MultiKeyNode> nodes = new ArrayList<MultiKeyNode>();

	public void addValue(MultiKeyNode node) {
		nodes.add(node);
	}

	public MultiKeyNode getValue(int index) {
		return nodes.get(index);
	}

	public int size() {
		return nodes.size();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MultiKey && o.getClass() == getClass() && nodes.equals(((MultiKey) o).nodes);
	}

	@Override
	public int hashCode() {
		return nodes.hashCode();
	}

	@Override
	public String toString() {
		return nodes.toString();
	}
}
