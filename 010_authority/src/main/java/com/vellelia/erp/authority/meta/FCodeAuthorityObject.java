/*
 * Row that relates a function code to an authority object. It adds the function code id column to
 * the base authority-object row. The function code is resolved by that id from the shared
 * function-code map on first request, then cached.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.meta.base.AbstractAuthorityObjectDtl;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 功能代码权限对象
 *
 */
public class FCodeAuthorityObject extends AbstractAuthorityObjectDtl<FCode> {

    public static final String F_CODE_ID = "TCodeID";

    private Long fCodeId;

    // 功能代码
    private FCode fCode;

    public FCodeAuthorityObject(FCode parent) {
        super(parent);
    }

    public Long getFCodeId() {
        return fCodeId;
    }

    public void setFCodeId(Long fCodeId) {
        this.fCodeId = fCodeId;
    }

    public FCode getFCode(DefaultContext context) throws Throwable {
        if (fCode == null) {
            Long id = this.getFCodeId();
            // Only a positive id is looked up; an id of zero leaves the function code null.
            if (id > 0) {
                fCode = AuthorityCacheUtil.getFCodeMap(context).getByKey(context, id);
            }
        }
        return fCode;
    }

    public void setFCode(FCode fCode) {
        this.fCode = fCode;
    }

    @Override
    public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
        super.loadData(context, dt, rowIndex);
        // The id is read after the base row fields, from the TCodeID column of the same row.
        this.setFCodeId(dt.getLong(rowIndex, F_CODE_ID));
    }
}
