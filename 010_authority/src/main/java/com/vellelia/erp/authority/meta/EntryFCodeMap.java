/*
 * Collection of the entry-to-function-code rows for one function code, read from
 * EAU_EntryFCodeRelation and keyed by menu entry key.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class EntryFCodeMap extends BaseDataDetailMap<String, EntryFCode, FCode> {

    public static final String TABLE_NAME = "EAU_EntryFCodeRelation";

    private static final long serialVersionUID = 1L;

    public EntryFCodeMap(FCode parent) {
        super(parent, TABLE_NAME);
    }

    @Override
    public EntryFCode newInstance(DefaultContext context) throws Throwable {
        // New rows take this map's parent function code as their parent.
        return new EntryFCode(this.getParent());
    }

    @Override
    public String getKey(DefaultContext context, EntryFCode value) {
        return value.getEntryKey();
    }
}
