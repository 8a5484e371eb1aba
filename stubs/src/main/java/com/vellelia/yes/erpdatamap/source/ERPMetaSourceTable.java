/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.source;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

/** a source table of a data map: its fields and the target table they go to */
public class ERPMetaSourceTable extends KeyPairMetaObject implements Iterable<MetaSourceField> {
	public static final String TAG_NAME = "SourceTable";

	private final List<MetaSourceField> fields = new ArrayList<MetaSourceField>();

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getTargetTableKey() {
		return getString("TargetTableKey");
	}

	public void setTargetTableKey(String key) {
		setString("TargetTableKey", key);
	}

	/** the table of the source data object the rows come from, when it differs from the key */
	public String getSourceTableKey() {
		return getString("SourceTableKey");
	}

	public String getDataSource() {
		return getString("DataSource");
	}

	public String getType() {
		return getString("Type");
	}

	public String getCondition() {
		return getString("Condition");
	}

	public void add(MetaSourceField field) {
		fields.add(field);
	}

	@Override
	public Iterator<MetaSourceField> iterator() {
		return fields.iterator();
	}

	public int size() {
		return fields.size();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaSourceField.TAG_NAME.equals(tagName)) {
			MetaSourceField field = new MetaSourceField();
			fields.add(field);
			return field;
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
