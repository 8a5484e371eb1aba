/*
 * Groups MenuEntryOperationTCodeMap instances under Long keys; MenuEntryTCode looks up its group
 * by its own oid. Each new group map shares this map's parent.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class MenuEntryOperationTCodeGroupMap
		extends BaseGroupDataDetailMap<Long, MenuEntryOperationTCodeMap, MenuEntryTCode> {

	private static final long serialVersionUID = 1L;

	public MenuEntryOperationTCodeGroupMap(MenuEntryTCode parent) {
		super(parent);
	}

	@Override
	public MenuEntryOperationTCodeMap newInstance(DefaultContext context) throws Throwable {
		return new MenuEntryOperationTCodeMap(getParent());
	}

}
