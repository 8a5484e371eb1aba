/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MetaGridRowCollection extends AbstractMetaObject implements Iterable<MetaGridRow> {

	public static final String TAG_NAME = "GridRowCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaGridRow> list = new ArrayList<MetaGridRow>();

	public void add(MetaGridRow row) {
		list.add(row);
	}

	public void add(Integer index, MetaGridRow row) {
		list.add(index.intValue(), row);
	}

	public MetaGridRow get(int index) {
		return list.get(index);
	}

	public void remove(MetaGridRow row) {
		list.remove(row);
	}

	public int size() {
		return list.size();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public void clear() {
		list.clear();
	}

	@Override
	public Iterator<MetaGridRow> iterator() {
		return list.iterator();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaGridRow.TAG_NAME.equals(tagName)) {
			MetaGridRow row = new MetaGridRow();
			list.add(row);
			return row;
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
