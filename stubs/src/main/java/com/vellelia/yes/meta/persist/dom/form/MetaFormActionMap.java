/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.common.MetaConditionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaColumnAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

/**
 * 表单文件的动作表；表里没有的标签用缺省的读写。
 */
public class MetaFormActionMap extends MetaActionMap {

	private static final IMetaAction<AbstractMetaObject> DEFAULT_ACTION = new BaseDomAction<AbstractMetaObject>();

	private static MetaFormActionMap instance = null;

	public static synchronized MetaFormActionMap getInstance() {
		if (instance == null) {
			instance = new MetaFormActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { { "Column", new MetaColumnAction() }, { "Condition", new MetaConditionAction() },
				{ "OnRowDelete", new MetaBaseScriptAction() } };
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
