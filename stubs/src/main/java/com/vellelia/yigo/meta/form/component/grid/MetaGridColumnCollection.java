/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MetaGridColumnCollection extends AbstractMetaObject implements Iterable<MetaGridColumn> {

	public static final String TAG_NAME = "GridColumnCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaGridColumn> list = new ArrayList<MetaGridColumn>();

	public void add(MetaGridColumn column) {
		list.add(column);
	}

	public void add(int index, MetaGridColumn column) {
		list.add(index, column);
	}

	public MetaGridColumn get(int index) {
		return list.get(index);
	}

	public void remove(MetaGridColumn column) {
		list.remove(column);
	}

	public void remove(int index) {
		list.remove(index);
	}

	public int indexOf(MetaGridColumn column) {
		return list.indexOf(column);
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

	public List<MetaGridColumn> getList() {
		return list;
	}

	@Override
	public Iterator<MetaGridColumn> iterator() {
		return list.iterator();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaGridColumn.TAG_NAME.equals(tagName)) {
			MetaGridColumn column = new MetaGridColumn();
			list.add(column);
			return column;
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
