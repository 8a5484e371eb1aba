/*
 * Holds rows of the EAU_EntryOptTCodeRelation table as MenuEntryOperationTCode objects keyed by
 * oid, and can build from them a grouped view that MenuEntryTCode reads.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class MenuEntryOperationTCodeMap extends BaseDataDetailMap<Long, MenuEntryOperationTCode, MenuEntryTCode> {

	public static final String TABLE_NAME = "EAU_EntryOptTCodeRelation";

	private static final long serialVersionUID = 1L;

	private MenuEntryOperationTCodeGroupMap menuEntryOperationTCodeGroupMap;

	public MenuEntryOperationTCodeMap(MenuEntryTCode parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public MenuEntryOperationTCode newInstance(DefaultContext context) throws Throwable {
		return new MenuEntryOperationTCode(getParent());
	}

	@Override
	public String getAllWhere() { // 全表查询
		return "";
	}

	@Override
	public Long getKey(DefaultContext _context, MenuEntryOperationTCode _value) {
		return _value.getOid();
	}

	/**
	 * Builds the grouped map from this map's own rows on the first call and caches it. The field
	 * is assigned only after loadDataMap returns, so a load that throws is tried again on the next
	 * call.
	 */
	public MenuEntryOperationTCodeGroupMap getEntryOperationTCodeGroupMap(DefaultContext context) throws Throwable {
		if (menuEntryOperationTCodeGroupMap == null) {
			MenuEntryOperationTCodeGroupMap map = new MenuEntryOperationTCodeGroupMap(getParent());
			map.loadDataMap(context, this);
			menuEntryOperationTCodeGroupMap = map;
		}
		return menuEntryOperationTCodeGroupMap;
	}

	public void setEntryOperationTCodeGroupMap(MenuEntryOperationTCodeGroupMap menuEntryOperationTCodeGroupMap) {
		this.menuEntryOperationTCodeGroupMap = menuEntryOperationTCodeGroupMap;
	}

}
