/*
 * Detail map of MenuEntryTCode rows owned by a MenuEntry, stored in EAU_EntryTCodeRelation.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;

public class TCodeMenuEntryMap extends BaseDataDetailMap<String, MenuEntryTCode, MenuEntry> {
	public static final String TABLE_NAME = "EAU_EntryTCodeRelation";

	public TCodeMenuEntryMap(MenuEntry parent) {
		super(parent, TABLE_NAME);
	}
}
