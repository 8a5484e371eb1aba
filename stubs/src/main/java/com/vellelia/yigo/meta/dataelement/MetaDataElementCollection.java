/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataelement;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDataElementCollection extends GenericKeyCollection<MetaDataElement> {

	public static final String TAG_NAME = "DataElementCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaDataElement newItem(String tagName) {
		return MetaDataElement.TAG_NAME.equals(tagName) ? new MetaDataElement() : null;
	}
}
