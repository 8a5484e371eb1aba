/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MetaTransitionCollection extends AbstractMetaObject implements Iterable<MetaTransition> {

	public static final String TAG_NAME = "TransitionCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaTransition> list = new ArrayList<MetaTransition>();

	@Override
	public Iterator<MetaTransition> iterator() {
		return list.iterator();
	}

	public int size() {
		return list.size();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaSequenceFlow.TAG_NAME.equals(tagName)) {
			MetaSequenceFlow flow = new MetaSequenceFlow();
			list.add(flow);
			return flow;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList children) {
		children.addAll(list);
		super.getChildMetaObjects(children);
	}
}
