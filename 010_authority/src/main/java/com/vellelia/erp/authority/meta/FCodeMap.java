/*
 * Dictionary map of function codes read from EGS_TCode, with each row turned into a new FCode.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FCodeMap extends BaseDictMap<FCode> {

    public static final String TABLE_NAME = "EGS_TCode";

    private static final long serialVersionUID = 1L;

    public FCodeMap() {
        super(TABLE_NAME);
    }

    @Override
    public FCode newInstance(DefaultContext context) throws Throwable {
        return new FCode();
    }
}
