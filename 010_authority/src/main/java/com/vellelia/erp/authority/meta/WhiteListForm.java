/*
 * Represents one row of the form white list. loadData reads the form key from the FormKey column,
 * and getFormName falls back to the form's caption from the meta factory when the base class holds
 * no name.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseNameList;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class WhiteListForm extends BaseNameList {

    public static final String FORM_KEY = "FormKey";

    @Override
    public String getFormName(DefaultContext context) throws Throwable {
        String formName = super.getFormName(context);
        // 如果没有名字，用Caption替换
        if (formName == null) {
            // The caption is stored with setFormName, so later calls get it from the base class
            // without looking up the form metadata again.
            formName = context.getVE().getMetaFactory().getMetaForm(this.getFormKey()).getCaption();
            this.setFormName(formName);
        }
        return formName;
    }

    @Override
    public void loadData(DefaultContext context, DataTable dt, int pos) throws Throwable {
        super.loadData(context, dt, pos);
        this.setFormKey(dt.getString(pos, FORM_KEY));
    }
}
