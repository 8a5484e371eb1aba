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
 * EFI_Ledger(EFI_Ledger)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_Ledger_Loader extends AbstractTableLoader<EFI_Ledger_Loader> {

    /**
     * Ties this loader to the EFI_Ledger table key, so its conditions and finds run against that
     * table.
     */
    protected EFI_Ledger_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_Ledger.EFI_Ledger);
    }
    
    /**
     * Adds ClientID as a column condition through addMetaColumnValue and returns this for
     * chaining.
     */
    public EFI_Ledger_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EFI_Ledger.ClientID, value);
        return this;
    }
    
    /**
     * Passes the int unchanged as the condition value. The meaning of particular values is not
     * decided in this class.
     */
    public EFI_Ledger_Loader IsLeadingLedger(int value) throws Throwable {
        addMetaColumnValue(EFI_Ledger.IsLeadingLedger, value);
        return this;
    }
    
    public EFI_Ledger_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_Ledger.SOID, value);
        return this;
    }
    
    @Override
    public EFI_Ledger load() throws Throwable {
        // The find runs with this loader's conditions. Without a table, load gives null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_Ledger.EFI_Ledger);
        if (rst == null) {
            return null;
        }
        // Only the first row is used. Its OID is read by the system OID column key, and the entity
        // is built on row 0.
        return new EFI_Ledger(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_Ledger loadNotNull() throws Throwable {
        EFI_Ledger result = load();
        if (result == null) {
            // loadNotNull hands the missing-row case to the inherited helper instead of returning
            // null.
            throwTableEntityNotNullError(EFI_Ledger.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_Ledger> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_Ledger.EFI_Ledger);
        // Both a null table and zero rows return null from loadList, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_Ledger> resultList = new ArrayList<EFI_Ledger>(length);
        // Gets the OID column index once from the table metadata for use in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity keeps the shared table and its own row index. For two rows, entities on
            // rows 0 and 1 are added in the order the find returned them.
            EFI_Ledger tmp = new EFI_Ledger(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_Ledger> loadListNotNull() throws Throwable {
        List<EFI_Ledger> result = loadList();
        if (result == null) {
            // Turns a null list into a call to the list error helper with EFI_Ledger.class.
            throwTableEntityListNotNullError(EFI_Ledger.class);
        }
        return result;
    }
    
}
