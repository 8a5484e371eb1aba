/*
 * Holds EntryTCode rows from EAU_EntryTCodeRelation for one parent TCode. Unlike the other
 * relation maps here, it keys rows by entry key rather than by OID. newInstance binds each new row
 * to the same parent.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class EntryTCodeMap extends BaseDataDetailMap<String, EntryTCode, TCode> {

	public static final String TABLE_NAME = "EAU_EntryTCodeRelation";

	private static final long serialVersionUID = 1L;

	public EntryTCodeMap(TCode parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public EntryTCode newInstance(DefaultContext context) throws Throwable {
		return new EntryTCode(this.getParent());
	}

	@Override
	public String getKey(DefaultContext context, EntryTCode value) {
		return value.getEntryKey();
	}
}
