/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MetaItemFilterCollection extends AbstractMetaObject implements Iterable<MetaItemFilter> {

	public static final String TAG_NAME = "ItemFilterCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaItemFilter> list = new ArrayList<MetaItemFilter>();

	public void add(MetaItemFilter filter) {
		list.add(filter);
	}

	public MetaItemFilter get(int index) {
		return list.get(index);
	}

	public int size() {
		return list.size();
	}

	@Override
	public Iterator<MetaItemFilter> iterator() {
		return list.iterator();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaItemFilter.TAG_NAME.equals(tagName)) {
			MetaItemFilter filter = new MetaItemFilter();
			list.add(filter);
			return filter;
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
