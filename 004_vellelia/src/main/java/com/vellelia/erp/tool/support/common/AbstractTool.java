/*
 * Shared base for ERP helper tools. It holds a tool's caption and module for the IToolItem
 * getters. Subclasses collect error text in sb, then call finishCheck or finishUpdate, which
 * either throw with that text or queue a success Alert for the client. It also builds empty result
 * tables from column keys and reads the optional tool parameter from the mid context.
 */
package com.vellelia.erp.tool.support.common;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ERP助手Action
 */
public abstract class AbstractTool extends EntityContextAction implements IToolItem {
    protected final int ErpVersion = 6;

    // 收集的错误信息，非空时结束检查或调整会抛出异常
    protected StringBuilder sb = new StringBuilder();
    // 列属性
    protected HashMapIgnoreCase<String> columns;

    /**
     * Per the interface this lists the main form and then its detail forms; it is null until a
     * subclass assigns it, and getRelationForms then returns null.
     */
    protected HashMapIgnoreCase<String> relationForms;
    private final String caption;
    private final String moduleName;

    public AbstractTool(RichDocumentContext _context, String caption) {
        this(_context, IToolItem.Module_PJ, caption);
    }

    public AbstractTool(RichDocumentContext _context, String moduleName, String caption) {
        super(_context);
        this.caption = caption;
        this.moduleName = moduleName;
    }

    @Override
    public String getCaption() {
        return this.caption;
    }

    @Override
    public String getModule() {
        return this.moduleName;
    }

    /**
     * Call after a check has appended its messages to sb: any non-empty text aborts with one
     * exception carrying all of it, and only an empty sb leads to the check-passed Alert.
     */
    protected void finishCheck() throws Throwable {
        if (sb.toString().length() > 0) {
            throw new Exception(sb.toString());
        }
        this._context.getDocumentRecordDirty().appendUICommand(new UICommand("Alert", cCheckFinish, new Object[0]));
    }

    /**
     * Same rule as finishCheck but for adjustments, ending with the adjustment-finished Alert; sb
     * is not cleared, so text from an earlier step still fails this one.
     */
    protected void finishUpdate() throws Throwable {
        if (sb.toString().length() > 0) {
            throw new Exception(sb.toString());
        }
        this._context.getDocumentRecordDirty().appendUICommand(new UICommand("Alert", cUpFinish, new Object[0]));
    }

    /**
     * Builds an empty table with one column per key of metaColumns, each with the same type code
     * 1002; the map values (captions) are not used.
     */
    protected DataTable pGenResultRst(HashMapIgnoreCase<String> metaColumns) throws Throwable {
        DataTable dtlResultRst = new DataTable();
        for (String key : metaColumns.keySet()) {
            ColumnInfo co1 = new ColumnInfo(key, 1002);
            dtlResultRst.addColumn(co1);
        }
        return dtlResultRst;
    }

    /**
     * Array variant of the method above, adding columns in array order; a duplicate key reaches
     * addColumn twice.
     */
    protected DataTable pGenResultRst(String[] columnKey) throws Throwable {
        DataTable dtlResultRst = new DataTable();
        for (String key : columnKey) {
            ColumnInfo co1 = new ColumnInfo(key, 1002);
            dtlResultRst.addColumn(co1);
        }
        return dtlResultRst;
    }

    protected String getPara() throws Throwable {
        // Yields the text of the toolPara parameter, or an empty string when it is unset, so
        // callers need no null check.
        return getMidContext().getPara(IToolItem.toolPara) == null ? "" : getMidContext().getPara(IToolItem.toolPara).toString();
    }

    @Override
    public HashMapIgnoreCase<String> getColumns() {
        return columns;
    }

    @Override
    public HashMapIgnoreCase<String> getRelationForms() {
        return relationForms;
    }
}
