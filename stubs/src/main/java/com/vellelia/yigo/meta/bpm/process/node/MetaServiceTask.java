/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import java.util.LinkedList;

public class MetaServiceTask extends MetaNode {

	public static final String TAG_NAME = "ServiceTask";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private MetaBaseScript action;

	public MetaBaseScript getAction() {
		return action;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if ("Action".equals(tagName)) {
			return action = new MetaBaseScript(tagName);
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, action);
		super.getChildMetaObjects(list);
	}
}
