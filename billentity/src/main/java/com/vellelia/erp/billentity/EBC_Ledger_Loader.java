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
 * EBC_Ledger(EBC_Ledger)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_Ledger_Loader extends AbstractTableLoader<EBC_Ledger_Loader> {

    /**
     * Queries the EBC_Ledger table, here by OID through the inherited addMetaColumnValue. load
     * fetches the matching DataTable through EntityContext and wraps row 0 as an EBC_Ledger.
     * loadList wraps every row, with each entity sharing the same table. The NotNull variants
     * raise the inherited error when nothing is found.
     */
    protected EBC_Ledger_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_Ledger.EBC_Ledger);
    }
    
    /**
     * Filters on the primary key, so load is the natural call after it. Returns this for chaining.
     */
    public EBC_Ledger_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_Ledger.OID, value);
        return this;
    }
    
    @Override
    public EBC_Ledger load() throws Throwable {
        // Null means no ledger matched. Otherwise the entity reads row 0, with its OID taken by
        // the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_Ledger.EBC_Ledger);
        if (rst == null) {
            return null;
        }
        return new EBC_Ledger(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_Ledger loadNotNull() throws Throwable {
        EBC_Ledger result = load();
        if (result == null) {
            // Reached only when load returned null.
            throwTableEntityNotNullError(EBC_Ledger.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_Ledger> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_Ledger.EBC_Ledger);
        int length = rst == null ? 0 : rst.size();
        // An empty or missing result gives null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EBC_Ledger> resultList = new ArrayList<EBC_Ledger>(length);
        // The OID column index is found once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and is told which row to read by rowIndex.
            EBC_Ledger tmp = new EBC_Ledger(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_Ledger> loadListNotNull() throws Throwable {
        List<EBC_Ledger> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_Ledger.class);
        }
        return result;
    }
    
}
