/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamap.diagram;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaFeedbackTable extends GenericKeyCollection<MetaFeedbackField> {

	public static final String TAG_NAME = "FeedbackTable";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getTableKey() {
		return getString("TableKey");
	}

	public void setTableKey(String tableKey) {
		setString("TableKey", tableKey);
	}

	@Override
	protected MetaFeedbackField newItem(String tagName) {
		return MetaFeedbackField.TAG_NAME.equals(tagName) ? new MetaFeedbackField() : null;
	}

	@Override
	public boolean add(MetaFeedbackField field) {
		return getList().add(field);
	}
}
