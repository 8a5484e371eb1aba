/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.target;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/** the target tables of a data map */
public class ERPMetaTargetTableCollection extends AbstractMetaObject implements Iterable<ERPMetaTargetTable> {
	public static final String TAG_NAME = "TargetTableCollection";

	private final List<ERPMetaTargetTable> tables = new ArrayList<ERPMetaTargetTable>();

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void add(ERPMetaTargetTable table) {
		tables.add(table);
	}

	@Override
	public Iterator<ERPMetaTargetTable> iterator() {
		return tables.iterator();
	}

	public int size() {
		return tables.size();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (ERPMetaTargetTable.TAG_NAME.equals(tagName)) {
			ERPMetaTargetTable t = new ERPMetaTargetTable();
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
