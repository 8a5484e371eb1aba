/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import java.util.LinkedList;

/**
 * 数据结构定义：若干表。
 */
public class MetaDataStruct extends KeyPairMetaObject {

	public static final String TAG_NAME = "DataStruct";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	private MetaDataStructTableCollection tableCollection = new MetaDataStructTableCollection();

	public MetaDataStructTableCollection getTableCollection() {
		return tableCollection;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDataStructTableCollection.TAG_NAME.equals(tagName)) {
			return tableCollection = new MetaDataStructTableCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, tableCollection);
		super.getChildMetaObjects(list);
	}
}
