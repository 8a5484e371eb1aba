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
 * EAM_Transactions(EAM_Transactions)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_Transactions_Loader extends AbstractTableLoader<EAM_Transactions_Loader> {

    /**
     * Binds the loader to the context and to the EAM_Transactions table key. Instances come from
     * EAM_Transactions.loader.
     */
    protected EAM_Transactions_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_Transactions.EAM_Transactions);
    }
    
    /**
     * Passes the asset card ID to addMetaColumnValue and returns this loader, so more calls can be
     * chained before loading.
     */
    public EAM_Transactions_Loader AssetsCardID(Long value) throws Throwable {
        addMetaColumnValue(EAM_Transactions.AssetsCardID, value);
        return this;
    }
    
    @Override
    public EAM_Transactions load() throws Throwable {
        // The loader is passed along so that the AssetsCardID value reaches the lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_Transactions.EAM_Transactions);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by the system key; extra rows are left out.
        return new EAM_Transactions(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_Transactions loadNotNull() throws Throwable {
        // A null result from load becomes a throwTableEntityNotNullError call.
        EAM_Transactions result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_Transactions.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_Transactions> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_Transactions.EAM_Transactions);
        int length = rst == null ? 0 : rst.size();
        // A missing table and a table with no rows both give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EAM_Transactions> resultList = new ArrayList<EAM_Transactions>(length);
        // The column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in row index and OID; two rows give entities
            // for rows 0 and 1.
            EAM_Transactions tmp = new EAM_Transactions(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_Transactions> loadListNotNull() throws Throwable {
        // A null result from loadList, including the zero-row case, becomes a
        // throwTableEntityListNotNullError call.
        List<EAM_Transactions> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_Transactions.class);
        }
        return result;
    }
    
}
