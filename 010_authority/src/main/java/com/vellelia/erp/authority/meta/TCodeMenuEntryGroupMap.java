/*
 * Groups the links between menu entries and transaction codes under a TCode by each entry's tcode
 * value. Each group is a MenuEntryTCodeMap created with a null parent.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class TCodeMenuEntryGroupMap extends BaseGroupDataDetailMap<String, MenuEntryTCodeMap, TCode> {
	public TCodeMenuEntryGroupMap(TCode parent) {
		super(parent);
	}

	@Override
	public MenuEntryTCodeMap newInstance(DefaultContext context) throws Throwable {
		return new MenuEntryTCodeMap(null);
	}

	@Override
	public String getKey(DefaultContext context, BaseData baseData) throws Throwable {
		// The cast requires each grouped entry to be a MenuEntryTCode.
		MenuEntryTCode menuEntryTCode = (MenuEntryTCode) baseData;
		return menuEntryTCode.getEntryTCode();
	}
}
