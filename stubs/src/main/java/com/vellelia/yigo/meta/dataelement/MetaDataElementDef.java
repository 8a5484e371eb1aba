/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataelement;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.LinkedList;

/**
 * 数据元素定义文件（DataElementDef*.xml）：DataElementCollection里的各个数据元素。
 */
public class MetaDataElementDef extends AbstractMetaObject {

	public static final String TAG_NAME = "DataElementDef";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private MetaDataElementCollection dataElementCollection = new MetaDataElementCollection();

	public MetaDataElementCollection getDataElementCollection() {
		return dataElementCollection;
	}

	public MetaDataElement getDataElement(String key) {
		return dataElementCollection.get(key);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDataElementCollection.TAG_NAME.equals(tagName)) {
			return dataElementCollection = new MetaDataElementCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, dataElementCollection);
		super.getChildMetaObjects(list);
	}
}
