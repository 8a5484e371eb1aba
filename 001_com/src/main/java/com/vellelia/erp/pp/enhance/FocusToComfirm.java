/*
 * Implements IEnhance around a RichDocumentContext kept from construction, and exec returns null.
 * exec_FocusToComfirm takes an EPP_FocusConfirm and an EPP_ProductionOrder_Routing and returns at
 * once.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.EPP_FocusConfirm;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 集中报工单工单增强实现（FocusToComfirmEnhance）
 *
 */
public class FocusToComfirm implements IEnhance
{

    //TODO:需要自行补充增强实现
    private RichDocumentContext context;

    public FocusToComfirm(RichDocumentContext context)
    {
        this.context = context;
    }

    @Override
    public Object exec() throws Throwable
    {
        return null;
    }

    /**
     * 集中报工单到确认单
     */
    public void exec_FocusToComfirm(EPP_FocusConfirm billMainObj,
            EPP_ProductionOrder_Routing dataTable) throws Throwable
    {
        // The second argument is named dataTable but is a production order routing entity, and
        // returning here leaves both arguments unchanged.
        return;
    }
}
