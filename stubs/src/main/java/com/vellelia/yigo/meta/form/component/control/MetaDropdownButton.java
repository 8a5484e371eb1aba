/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;
import java.util.LinkedList;

public class MetaDropdownButton extends MetaComponent {

	public static final String TAG_NAME = "DropdownButton";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 290;
	}

	private MetaDropdownItemCollection itemCollection;

	public MetaDropdownItemCollection getItemCollection() {
		return itemCollection;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDropdownItemCollection.TAG_NAME.equals(tagName)) {
			return itemCollection = new MetaDropdownItemCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, itemCollection);
		super.getChildMetaObjects(list);
	}
}
