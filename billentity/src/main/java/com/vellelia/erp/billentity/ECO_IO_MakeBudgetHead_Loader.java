/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_IO_MakeBudgetHead(ECO_IO_MakeBudgetHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_IO_MakeBudgetHead_Loader extends AbstractTableLoader<ECO_IO_MakeBudgetHead_Loader> {

    /**
     * Protected, so only code in this package or a subclass can create the loader; it fixes the
     * table key that every later filter, load and loadList call in this class works against.
     */
    protected ECO_IO_MakeBudgetHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_IO_MakeBudgetHead.ECO_IO_MakeBudgetHead);
    }
    
    /**
     * Adds HeadCostOrderID to the column values collected by the base loader and returns the same
     * instance, so several filters can be chained before load or loadList is called.
     */
    public ECO_IO_MakeBudgetHead_Loader HeadCostOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_IO_MakeBudgetHead.HeadCostOrderID, value);
        return this;
    }
    
    @Override
    public ECO_IO_MakeBudgetHead load() throws Throwable {
        // Passes this loader, with whatever filter values were added, to the lookup; a null result
        // means nothing was found and becomes a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_IO_MakeBudgetHead.ECO_IO_MakeBudgetHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by system key; if the lookup returns several
        // rows, load exposes just the first.
        return new ECO_IO_MakeBudgetHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_IO_MakeBudgetHead loadNotNull() throws Throwable {
        // Delegates to load and turns a null result into the not-null error, so callers that
        // require a row need no null check of their own.
        ECO_IO_MakeBudgetHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_IO_MakeBudgetHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_IO_MakeBudgetHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_IO_MakeBudgetHead.ECO_IO_MakeBudgetHead);
        // A missing table and a table with zero rows both give length 0, so loadList returns null
        // rather than an empty list; loadListNotNull depends on that null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_IO_MakeBudgetHead> resultList = new ArrayList<ECO_IO_MakeBudgetHead>(length);
        // The OID column index is resolved once, outside the loop, so each row is read by index
        // instead of repeating the key lookup.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and keeps its own row index; with three rows
            // the list holds entities for rows 0, 1 and 2 of one table.
            ECO_IO_MakeBudgetHead tmp = new ECO_IO_MakeBudgetHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_IO_MakeBudgetHead> loadListNotNull() throws Throwable {
        List<ECO_IO_MakeBudgetHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_IO_MakeBudgetHead.class);
        }
        return result;
    }
    
}
