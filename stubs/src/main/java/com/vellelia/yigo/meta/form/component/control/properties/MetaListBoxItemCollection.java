/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 选项集合。在下拉框、复选列表框、值域里，选项直接是它们元素下的Item子元素。
 */
public class MetaListBoxItemCollection extends AbstractMetaObject implements Iterable<MetaDefaultItem> {

	public static final String TAG_NAME = "ItemCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaDefaultItem> list = new ArrayList<MetaDefaultItem>();

	public void add(MetaDefaultItem item) {
		list.add(item);
	}

	public MetaDefaultItem get(int index) {
		return list.get(index);
	}

	public int size() {
		return list.size();
	}

	public List<MetaDefaultItem> getList() {
		return list;
	}

	@Override
	public Iterator<MetaDefaultItem> iterator() {
		return list.iterator();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDefaultItem.TAG_NAME.equals(tagName)) {
			MetaDefaultItem item = new MetaDefaultItem();
			list.add(item);
			return item;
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
