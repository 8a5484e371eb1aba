/*
 * Implements IEnhance around a RichDocumentContext kept from construction, and exec returns null.
 * exec_BOM2PPBlackflushBOM takes a DataTable and an EPP_ProductionOrder_BOM and also returns null
 * without reading either argument.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 生产订单发料单增强实现（BOM2PPBlackflushEnhance）
 *
 */
public class BOM2PPBlackflush implements IEnhance
{

    //TODO:需要自行补充增强实现
    private RichDocumentContext context;

    public BOM2PPBlackflush(RichDocumentContext context)
    {
        this.context = context;
    }

    @Override
    public Object exec() throws Throwable
    {
        return null;
    }

    /**
     * 生产订单专用BOM数据导入逆冲行
     */
    public Object exec_BOM2PPBlackflushBOM(DataTable destBillDataTable,
            EPP_ProductionOrder_BOM destObject) throws Throwable
    {
        // Callers get null back here, so any code that uses this return value must accept null.
        return null;
    }
}
