/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/**
 * 流程引擎自己的表由引擎定义，这里没有引擎：给出的数据对象不含表。
 */
public class BPMDataObjectCreater {

	public static MetaDataObject getBPMDataObject(IMetaFactory metaFactory) {
		return newEmptyDataObject();
	}

	public static MetaDataObject getWorkitemDataObject() {
		return newEmptyDataObject();
	}

	private static MetaDataObject newEmptyDataObject() {
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setTableCollection(new MetaTableCollection());
		return dataObject;
	}
}
