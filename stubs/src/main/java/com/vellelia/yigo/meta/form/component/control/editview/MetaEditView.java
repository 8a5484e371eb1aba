/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.editview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import java.util.LinkedList;

public class MetaEditView extends MetaComponent {

	public static final String TAG_NAME = "EditView";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 305;
	}

	private MetaEditViewColumnCollection columnCollection;

	public MetaEditViewColumnCollection getColumnCollection() {
		return columnCollection;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaEditViewColumnCollection.TAG_NAME.equals(tagName)) {
			return columnCollection = new MetaEditViewColumnCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, columnCollection);
		super.getChildMetaObjects(list);
	}
}
