/*
 * Keeps the whitelisted forms. initList first loads the rows of EAU_WhiteListDict, with
 * newInstance supplying a WhiteListForm for each one. Only then does the base class build its
 * list, keyed by the form-key column.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseNameListMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Whitelisted dictionaries read from EAU_WhiteListDict and keyed by its FormKey column.
 */
public class WhiteListDictMap extends BaseNameListMap {

    public static final String TABLE_NAME = "EAU_WhiteListDict";

    private static final long serialVersionUID = 1L;

    public WhiteListDictMap() {
        super(TABLE_NAME);
    }

    @Override
    public void initList(DefaultContext context) throws Throwable {
        // The load must come before super.initList, so the base list is built from loaded data
        // rather than an empty map.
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
