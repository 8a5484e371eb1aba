/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.LinkedList;

public class MetaEnhance extends AbstractMetaObject {

	public static final String TAG_NAME = "Enhance";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private MetaExtSysService metaExtSysSvr = new MetaExtSysService();

	public MetaExtSysService getMetaExtSysSvr() {
		return metaExtSysSvr;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaExtSysService.TAG_NAME.equals(tagName)) {
			return metaExtSysSvr = new MetaExtSysService();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, metaExtSysSvr);
		super.getChildMetaObjects(list);
	}
}
