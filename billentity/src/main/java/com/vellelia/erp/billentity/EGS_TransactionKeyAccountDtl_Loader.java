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
 * EGS_TransactionKeyAccountDtl(EGS_TransactionKeyAccountDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TransactionKeyAccountDtl_Loader extends AbstractTableLoader<EGS_TransactionKeyAccountDtl_Loader> {

    /**
     * Binds the loader to the context and to the detail table name. The constructor is protected,
     * so callers go through EGS_TransactionKeyAccountDtl.loader.
     */
    protected EGS_TransactionKeyAccountDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TransactionKeyAccountDtl.EGS_TransactionKeyAccountDtl);
    }
    
    /**
     * Each filter method records a column and value through addMetaColumnValue and returns this,
     * so filters can be chained. load and loadList then hand this loader, with its recorded pairs,
     * to EntityContext.
     */
    public EGS_TransactionKeyAccountDtl_Loader DebitAccountID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountDtl.DebitAccountID, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl_Loader ExchRateDifferenceKey(String value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountDtl.ExchRateDifferenceKey, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl_Loader GeneralModifyCode(String value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountDtl.GeneralModifyCode, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl_Loader ReasonCodeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountDtl.ReasonCodeID, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl_Loader ReconAccountID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountDtl.ReconAccountID, value);
        return this;
    }
    
    /**
     * Filtering by SOID is the one way this code narrows the search to the detail rows under a
     * given SOID value.
     */
    public EGS_TransactionKeyAccountDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountDtl.SOID, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl_Loader TaxCodeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountDtl.TaxCodeID, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl_Loader ValuationClassID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountDtl.ValuationClassID, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountDtl_Loader ValuationGroupCode(String value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountDtl.ValuationGroupCode, value);
        return this;
    }
    
    /**
     * Returns the first row as an entity, or null when no table comes back. orderBys is not passed
     * here, so "first" does not follow any ordering set on the loader.
     */
    @Override
    public EGS_TransactionKeyAccountDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TransactionKeyAccountDtl.EGS_TransactionKeyAccountDtl);
        if (rst == null) {
            return null;
        }
        // The OID is read by key from row 0, and index 0 tells the entity which row to read.
        return new EGS_TransactionKeyAccountDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_TransactionKeyAccountDtl loadNotNull() throws Throwable {
        // A null result goes to throwTableEntityNotNullError with the entity class.
        EGS_TransactionKeyAccountDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TransactionKeyAccountDtl.class);
        }
        return result;
    }
    
    /**
     * Returns one entity per row, all sharing one DataTable. When no table comes back or it has
     * zero rows, it returns null rather than an empty list.
     */
    @Override
    public List<EGS_TransactionKeyAccountDtl> loadList() throws Throwable {
        // orderBys is passed along, so any ordering set on the loader fixes the order of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TransactionKeyAccountDtl.EGS_TransactionKeyAccountDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TransactionKeyAccountDtl> resultList = new ArrayList<EGS_TransactionKeyAccountDtl>(length);
        // The OID column index is found once. The loop then reads each row by that index, so a
        // five-row table takes one lookup and five reads.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_TransactionKeyAccountDtl tmp = new EGS_TransactionKeyAccountDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_TransactionKeyAccountDtl> loadListNotNull() throws Throwable {
        // Both a missing table and a table with zero rows arrive here as null and go to
        // throwTableEntityListNotNullError.
        List<EGS_TransactionKeyAccountDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TransactionKeyAccountDtl.class);
        }
        return result;
    }
    
    /**
     * Returns the first entity of the full list, so unlike load it honours orderBys. The null
     * check alone is enough, because loadList returns null rather than an empty list, so get(0)
     * always has an element.
     */
    public EGS_TransactionKeyAccountDtl loadFirst() throws Throwable {
        List<EGS_TransactionKeyAccountDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
