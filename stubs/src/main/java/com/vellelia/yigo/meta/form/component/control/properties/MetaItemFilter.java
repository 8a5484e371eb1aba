/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 对字典ItemKey的一组过滤。
 */
public class MetaItemFilter extends AbstractMetaObject implements Iterable<MetaFilter> {

	public static final String TAG_NAME = "ItemFilter";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getItemKey() {
		return getString("ItemKey");
	}

	public void setItemKey(String itemKey) {
		setString("ItemKey", itemKey);
	}

	private List<MetaFilter> list = new ArrayList<MetaFilter>();

	public void add(MetaFilter filter) {
		list.add(filter);
	}

	public MetaFilter get(int index) {
		return list.get(index);
	}

	public int size() {
		return list.size();
	}

	public List<MetaFilter> getList() {
		return list;
	}

	@Override
	public Iterator<MetaFilter> iterator() {
		return list.iterator();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaFilter.TAG_NAME.equals(tagName)) {
			MetaFilter filter = new MetaFilter();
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
