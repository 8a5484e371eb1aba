/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.schema;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import java.util.LinkedList;

/**
 * 建库用的表：Key是数据库表名。
 */
public class MetaSchemaTable extends KeyPairMetaObject {

	public static final String TAG_NAME = "Table";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private MetaSchemaColumnCollection columnCollection = new MetaSchemaColumnCollection();

	public MetaSchemaColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaSchemaColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaSchemaColumnCollection.TAG_NAME.equals(tagName)) {
			return columnCollection = new MetaSchemaColumnCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, columnCollection);
		super.getChildMetaObjects(list);
	}
}
