/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaParaGroup extends GenericKeyCollection<MetaParaItem> {

	public static final String TAG_NAME = "ParaGroup";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getKey() {
		return getString("Key");
	}

	public void setKey(String key) {
		setString("Key", key);
	}

	public String getCaption() {
		return getString("Caption");
	}

	@Override
	protected MetaParaItem newItem(String tagName) {
		return MetaParaItem.TAG_NAME.equals(tagName) ? new MetaParaItem() : null;
	}
}
