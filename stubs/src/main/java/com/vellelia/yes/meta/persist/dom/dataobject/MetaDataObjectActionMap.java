/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaConditionAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

/**
 * 数据对象文件的动作表；表里没有的标签用缺省的读写。
 */
public class MetaDataObjectActionMap extends MetaActionMap {

	private static final IMetaAction<AbstractMetaObject> DEFAULT_ACTION = new BaseDomAction<AbstractMetaObject>();

	private static MetaDataObjectActionMap instance = null;

	public static synchronized MetaDataObjectActionMap getInstance() {
		if (instance == null) {
			instance = new MetaDataObjectActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { { "Column", new MetaColumnAction() }, { "Condition", new MetaConditionAction() } };
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	@Override
	public IMetaAction<AbstractMetaObject> getAction(String tag) {
		IMetaAction<AbstractMetaObject> action = super.getAction(tag);
		return action != null ? action : DEFAULT_ACTION;
	}
}
