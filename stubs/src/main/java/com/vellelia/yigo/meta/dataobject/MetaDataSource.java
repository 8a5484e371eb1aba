/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.LinkedList;

/**
 * 表单的数据源：内嵌一个DataObject，或用RefObjectKey引用一个另外定义的数据对象（这时由工厂挂上）。
 */
public class MetaDataSource extends AbstractMetaObject {

	public static final String TAG_NAME = "DataSource";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/** 表单有自己的数据对象、不引用别的数据对象时为"" */
	public String getRefObjectKey() {
		return getString("RefObjectKey", "");
	}

	public void setRefObjectKey(String refObjectKey) {
		setString("RefObjectKey", refObjectKey);
	}

	private MetaDataObject dataObject;

	/** dataObject是不是引用来的（引用来的不写进表单） */
	private boolean refObject = false;

	public MetaDataObject getDataObject() {
		return dataObject;
	}

	public void setDataObject(MetaDataObject dataObject) {
		this.dataObject = dataObject;
		String refKey = getRefObjectKey();
		this.refObject = dataObject != null && refKey != null && !refKey.isEmpty();
	}

	public boolean isRefObject() {
		String refKey = getRefObjectKey();
		return refKey != null && !refKey.isEmpty();
	}

	/** 用other补上本数据源缺的部分 */
	public void merge(MetaDataSource other) {
		if (other == null) {
			return;
		}
		if (dataObject == null && other.dataObject != null) {
			dataObject = other.dataObject;
			refObject = other.refObject;
		}
		if (!isRefObject() && other.isRefObject()) {
			setRefObjectKey(other.getRefObjectKey());
		}
	}

	public void merge4Diff(MetaDataSource other) {
		merge(other);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDataObject.TAG_NAME.equals(tagName)) {
			refObject = false;
			return dataObject = new MetaDataObject();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		if (!refObject) {
			addChildren(list, dataObject);
		}
		super.getChildMetaObjects(list);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		if (refObject) {
			((MetaDataSource) copy).dataObject = dataObject;
			((MetaDataSource) copy).refObject = true;
		}
	}
}
