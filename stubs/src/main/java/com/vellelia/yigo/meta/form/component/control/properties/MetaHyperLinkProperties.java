/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import java.util.LinkedList;

public class MetaHyperLinkProperties extends AbstractMetaObject {

	public static final String TAG_NAME = "HyperLinkProperties";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private MetaBaseScript onClick;

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		if (onClick != null) {
			onClick.setTagName("OnClick");
		}
		this.onClick = onClick;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if ("OnClick".equals(tagName)) {
			return onClick = new MetaBaseScript(tagName);
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, onClick);
		super.getChildMetaObjects(list);
	}
}
