/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamap.diagram;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaFeedbackCollection extends GenericKeyCollection<MetaFeedbackObject> {

	public static final String TAG_NAME = "FeedbackCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaFeedbackObject newItem(String tagName) {
		return MetaFeedbackObject.TAG_NAME.equals(tagName) ? new MetaFeedbackObject() : null;
	}
}
