/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDropdownItemCollection extends GenericKeyCollection<MetaDropdownItem> {

	public static final String TAG_NAME = "DropdownItemCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaDropdownItem newItem(String tagName) {
		return MetaDropdownItem.TAG_NAME.equals(tagName) ? new MetaDropdownItem() : null;
	}
}
