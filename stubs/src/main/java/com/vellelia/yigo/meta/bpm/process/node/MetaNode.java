/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;
import java.util.LinkedList;

/**
 * 流程节点。
 */
public abstract class MetaNode extends KeyPairMetaObject {

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	private MetaTransitionCollection transitionCollection;

	public MetaTransitionCollection getTransitionCollection() {
		return transitionCollection;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaTransitionCollection.TAG_NAME.equals(tagName)) {
			return transitionCollection = new MetaTransitionCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, transitionCollection);
		super.getChildMetaObjects(list);
	}
}
