/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamap.diagram;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaFeedbackObject extends GenericKeyCollection<MetaFeedbackTable> {

	public static final String TAG_NAME = "FeedbackObject";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaFeedbackTable newItem(String tagName) {
		return MetaFeedbackTable.TAG_NAME.equals(tagName) ? new MetaFeedbackTable() : null;
	}

	@Override
	public boolean add(MetaFeedbackTable table) {
		return getList().add(table);
	}
}
