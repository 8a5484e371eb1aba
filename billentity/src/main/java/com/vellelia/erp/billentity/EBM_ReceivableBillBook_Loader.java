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
 * EBM_ReceivableBillBook(EBM_ReceivableBillBook)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBM_ReceivableBillBook_Loader extends AbstractTableLoader<EBM_ReceivableBillBook_Loader> {

    /**
     * Protected; callers get an instance through EBM_ReceivableBillBook.loader(context).
     */
    protected EBM_ReceivableBillBook_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBM_ReceivableBillBook.EBM_ReceivableBillBook);
    }
    
    /**
     * BillNumber, OID and SOID each record their value against their column on this loader and
     * return the loader, so several can be chained, e.g. BillNumber(no).SOID(id).load().
     */
    public EBM_ReceivableBillBook_Loader BillNumber(String value) throws Throwable {
        addMetaColumnValue(EBM_ReceivableBillBook.BillNumber, value);
        return this;
    }
    
    public EBM_ReceivableBillBook_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBM_ReceivableBillBook.OID, value);
        return this;
    }
    
    public EBM_ReceivableBillBook_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBM_ReceivableBillBook.SOID, value);
        return this;
    }
    
    @Override
    public EBM_ReceivableBillBook load() throws Throwable {
        // The loader carries every recorded value into findTableEntityData; a null result becomes
        // a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBM_ReceivableBillBook.EBM_ReceivableBillBook);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by the system OID key.
        return new EBM_ReceivableBillBook(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBM_ReceivableBillBook loadNotNull() throws Throwable {
        // Runs the same query as load and raises the class-specific not-null error when the result
        // is null.
        EBM_ReceivableBillBook result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBM_ReceivableBillBook.class);
        }
        return result;
    }
    
    @Override
    public List<EBM_ReceivableBillBook> loadList() throws Throwable {
        // Passes orderBys along with the conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBM_ReceivableBillBook.EBM_ReceivableBillBook);
        int length = rst == null ? 0 : rst.size();
        // A null result and an empty one both yield null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<EBM_ReceivableBillBook> resultList = new ArrayList<EBM_ReceivableBillBook>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All the entities share rst, and each keeps its own rowIndex.
            EBM_ReceivableBillBook tmp = new EBM_ReceivableBillBook(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBM_ReceivableBillBook> loadListNotNull() throws Throwable {
        // Turns a null list into the list not-null error for this class.
        List<EBM_ReceivableBillBook> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBM_ReceivableBillBook.class);
        }
        return result;
    }
    
}
