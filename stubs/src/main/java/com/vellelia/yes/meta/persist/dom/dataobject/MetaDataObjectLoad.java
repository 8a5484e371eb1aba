/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.MetaLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

/**
 * 读数据对象文件。
 */
public class MetaDataObjectLoad extends MetaLoad {

	public MetaDataObjectLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject createRootMetaObject(String tagName) {
		return new MetaDataObject();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaDataObjectActionMap.getInstance();
	}
}
