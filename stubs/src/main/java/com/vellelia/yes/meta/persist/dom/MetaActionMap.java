/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 按查找表找元素读写动作：getActionLookupTable()给出{标签, 动作}，
 * getHostActionLookupTable()给出{所在元素标签, 标签, 动作}。表里没有的标签得到null。
 */
public abstract class MetaActionMap implements IMetaActionMap {

	private Map<String, IMetaAction<AbstractMetaObject>> actions;

	private Map<String, IMetaAction<AbstractMetaObject>> hostActions;

	protected abstract Object[][] getActionLookupTable();

	protected abstract Object[][] getHostActionLookupTable();

	@SuppressWarnings("unchecked")
	private synchronized void ensureTables() {
		if (actions != null) {
			return;
		}
		Map<String, IMetaAction<AbstractMetaObject>> map = new HashMap<String, IMetaAction<AbstractMetaObject>>();
		Object[][] table = getActionLookupTable();
		if (table != null) {
			for (Object[] row : table) {
				map.put((String) row[0], (IMetaAction<AbstractMetaObject>) row[1]);
			}
		}
		Map<String, IMetaAction<AbstractMetaObject>> hostMap = new HashMap<String, IMetaAction<AbstractMetaObject>>();
		Object[][] hostTable = getHostActionLookupTable();
		if (hostTable != null) {
			for (Object[] row : hostTable) {
				hostMap.put(row[0] + "/" + row[1], (IMetaAction<AbstractMetaObject>) row[2]);
			}
		}
		hostActions = hostMap;
		actions = map;
	}

	@Override
	public IMetaAction<AbstractMetaObject> getAction(String tag) {
		ensureTables();
		return actions.get(tag);
	}

	@Override
	public IMetaAction<AbstractMetaObject> getAction(String specHostTag, String tag) {
		ensureTables();
		IMetaAction<AbstractMetaObject> action = hostActions.get(specHostTag + "/" + tag);
		return action != null ? action : getAction(tag);
	}
}
