/*
 * Holds relation rows from EAU_EntryOperationTCodeRelation for one parent EntryTCode, keyed by
 * each row's OID, with no extra where filter. The group view is built once from this map's current
 * contents and then cached. Later changes to this map do not reach that view unless the setter
 * replaces it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class EntryOperationTCodeMap extends BaseDataDetailMap<Long, EntryOperationTCode, EntryTCode> {

	public static final String TABLE_NAME = "EAU_EntryOperationTCodeRelation";

	private static final long serialVersionUID = 1L;

	private EntryOperationTCodeGroupMap entryOperationTCodeGroupMap;

	public EntryOperationTCodeMap(EntryTCode parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public EntryOperationTCode newInstance(DefaultContext context) throws Throwable {
		return new EntryOperationTCode(this.getParent());
	}

	@Override
	public String getAllWhere() {
		return "";
	}

	@Override
	public Long getKey(DefaultContext context, EntryOperationTCode value) {
		return value.getOid();
	}

	public EntryOperationTCodeGroupMap getEntryOperationTCodeGroupMap(DefaultContext context) throws Throwable {
		EntryOperationTCodeGroupMap entryOperationTCodeGroupMap = this.entryOperationTCodeGroupMap;
		if (entryOperationTCodeGroupMap == null) {
			entryOperationTCodeGroupMap = new EntryOperationTCodeGroupMap(this.getParent());
			// Fills the new group map from every row in this map. The group map uses the same
			// parent as this map.
			entryOperationTCodeGroupMap.loadDataMap(context, this);
			this.entryOperationTCodeGroupMap = entryOperationTCodeGroupMap;
		}
		return entryOperationTCodeGroupMap;
	}

	public void setEntryOperationTCodeGroupMap(EntryOperationTCodeGroupMap entryOperationTCodeGroupMap) {
		this.entryOperationTCodeGroupMap = entryOperationTCodeGroupMap;
	}
}
