/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDataBindingCollection extends GenericKeyCollection<MetaTableBinding> {

	public static final String TAG_NAME = "DataBindingCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaTableBinding newItem(String tagName) {
		return MetaTableBinding.TAG_NAME.equals(tagName) ? new MetaTableBinding() : null;
	}
}
