/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.column;

import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;

import java.util.ArrayList;
import java.util.List;

/** A column that a grid's column expansion produced. */
public class ExpandColumn {
	private List<ExpandItem> crossItems = new ArrayList<ExpandItem>();
	private String detailCellKey;
	private String sourceDetailCellKey;

	public List<ExpandItem> getCrossItems() {
		return crossItems;
	}

	public String getDetailCellKey() {
		return detailCellKey;
	}

	public String getSourceDetailCellKey() {
		return sourceDetailCellKey;
	}
}
