/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.source;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/** the source tables of a data map (a collection of them) */
public class ERPMetaSourceTableCollection extends AbstractMetaObject implements Collection<ERPMetaSourceTable> {
	public static final String TAG_NAME = "SourceTableCollection";

	private final List<ERPMetaSourceTable> tables = new ArrayList<ERPMetaSourceTable>();

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/** adds the table; one of the same key that is there already is replaced */
	@Override
	public boolean add(ERPMetaSourceTable table) {
		ERPMetaSourceTable old = get(table.getKey());
		if (old != null) {
			tables.set(tables.indexOf(old), table);
			return true;
		}
		return tables.add(table);
	}

	@Override
	public Iterator<ERPMetaSourceTable> iterator() {
		return tables.iterator();
	}

	@Override
	public int size() {
		return tables.size();
	}

	@Override
	public boolean isEmpty() {
		return tables.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return tables.contains(o);
	}

	@Override
	public Object[] toArray() {
		return tables.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return tables.toArray(a);
	}

	@Override
	public boolean remove(Object o) {
		return tables.remove(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return tables.containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends ERPMetaSourceTable> c) {
		return tables.addAll(c);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return tables.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return tables.retainAll(c);
	}

	@Override
	public void clear() {
		tables.clear();
	}

	public ERPMetaSourceTable get(int index) {
		return tables.get(index);
	}

	/** the table of that key, or null */
	public ERPMetaSourceTable get(String key) {
		for (ERPMetaSourceTable t : tables) {
			if (key != null && key.equalsIgnoreCase(t.getKey())) {
				return t;
			}
		}
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (ERPMetaSourceTable.TAG_NAME.equals(tagName)) {
			ERPMetaSourceTable t = new ERPMetaSourceTable();
			tables.add(t);
			return t;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		list.addAll(tables);
		super.getChildMetaObjects(list);
	}
}
