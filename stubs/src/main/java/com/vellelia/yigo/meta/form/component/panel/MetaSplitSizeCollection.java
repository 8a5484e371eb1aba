/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaSplitSizeCollection extends AbstractMetaObject {

	public static final String TAG_NAME = "SplitSizeCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaSplitSize> list = new ArrayList<MetaSplitSize>();

	public void add(MetaSplitSize size) {
		list.add(size);
	}

	public void add(int index, MetaSplitSize size) {
		list.add(index, size);
	}

	public MetaSplitSize get(int index) {
		return list.get(index);
	}

	public void remove(int index) {
		list.remove(index);
	}

	public int size() {
		return list.size();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaSplitSize.TAG_NAME.equals(tagName)) {
			MetaSplitSize size = new MetaSplitSize();
			list.add(size);
			return size;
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
