/*
 * Holds the operation-to-transaction-code detail rows of one menu entry, bound to the table name
 * below and keyed by each row's object id. It also builds a grouped view from its own rows on
 * first request and caches it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class MenuOperationTCodeMap extends BaseDataDetailMap<Long, MenuEntryOperationTCode, MenuEntryTCode>{
	private static final long serialVersionUID = 1L;
	public static final String TABLE_NAME = "EAU_EntryOptTCodeRelation";
	private MenuEntryOperationTCodeGroupMap menuEntryOperationTCodeGroupMap;
	
	public MenuOperationTCodeMap(MenuEntryTCode parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public MenuEntryOperationTCode newInstance(DefaultContext context) throws Throwable {
		// New items are attached to the same parent entry as this map.
		return new MenuEntryOperationTCode(this.getParent());
	}
	
	@Override
	public String getAllWhere() {
		return "";
	}
	
	@Override
	public Long getKey(DefaultContext context, MenuEntryOperationTCode item) {
		// Rows sharing an object id resolve to the same key.
		return item.getOid();
	}
	
	public MenuEntryOperationTCodeGroupMap getEntryOperationTCodeGroupMap(DefaultContext context) throws Throwable {
		// Built lazily: later calls return the cached map even with a different context. Setting
		// null forces a rebuild.
		if (menuEntryOperationTCodeGroupMap == null) {
			MenuEntryOperationTCodeGroupMap m = new MenuEntryOperationTCodeGroupMap(getParent());
			m.loadDataMap(context, this);
			// Assigned only after loading succeeds, so a failed load leaves the cache empty and
			// the next call retries.
			menuEntryOperationTCodeGroupMap = m;
		}
		return menuEntryOperationTCodeGroupMap;
	}
	
	public void setEntryOperationTCodeGroupMap(MenuEntryOperationTCodeGroupMap menuEntryOperationTCodeGroupMap) {
		this.menuEntryOperationTCodeGroupMap = menuEntryOperationTCodeGroupMap;
	}
}
