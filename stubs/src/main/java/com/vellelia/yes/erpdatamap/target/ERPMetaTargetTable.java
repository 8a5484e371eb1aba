/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.target;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/** a target table of a data map and its fields */
public class ERPMetaTargetTable extends KeyPairMetaObject implements Iterable<ERPMetaTargetField> {
	public static final String TAG_NAME = "TargetTable";

	private final List<ERPMetaTargetField> fields = new ArrayList<ERPMetaTargetField>();

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/** the formula run for each row the map makes */
	public String getRowTrigger() {
		return getString("RowTrigger");
	}

	public void add(ERPMetaTargetField field) {
		fields.add(field);
	}

	@Override
	public Iterator<ERPMetaTargetField> iterator() {
		return fields.iterator();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (ERPMetaTargetField.TAG_NAME.equals(tagName)) {
			ERPMetaTargetField f = new ERPMetaTargetField();
			fields.add(f);
			return f;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		list.addAll(fields);
		super.getChildMetaObjects(list);
	}
}
