package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseNameListMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Blacklisted forms read from EAU_BlackListForm and keyed by its FormKey column. Menu entries of
 * enabled forms in this list are left out of the entry tree.
 */
public class BlackListFormMap extends BaseNameListMap {

    public static final String TABLE_NAME = "EAU_BlackListForm";

    private static final long serialVersionUID = 1L;

    public BlackListFormMap() {
        super(TABLE_NAME);
    }

    @Override
    public void initList(DefaultContext context) throws Throwable {
        this.loadAll(context);
        super.initList(context);
    }

    @Override
    public WhiteListForm newInstance(DefaultContext context) throws Throwable {
        return new WhiteListForm();
    }

    @Override
    public String getKeyColumnName() {
        return WhiteListForm.FORM_KEY;
    }
}
