/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import java.util.LinkedList;

public class MetaTabPanel extends MetaPanel {

	public static final String TAG_NAME = "TabPanel";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 5;
	}

	private MetaBaseScript itemChanged;

	public MetaBaseScript getItemChanged() {
		return itemChanged;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if ("ItemChanged".equals(tagName)) {
			return itemChanged = new MetaBaseScript(tagName);
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, itemChanged);
		super.getChildMetaObjects(list);
	}
}
