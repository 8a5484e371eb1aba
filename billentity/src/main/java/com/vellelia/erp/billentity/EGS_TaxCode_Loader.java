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
 * EGS_TaxCode(EGS_TaxCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TaxCode_Loader extends AbstractTableLoader<EGS_TaxCode_Loader> {

    /**
     * Binds the loader to the EGS_TaxCode table key, so that every filter added later and every
     * query the base class builds target that table.
     */
    protected EGS_TaxCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TaxCode.EGS_TaxCode);
    }
    
    /**
     * Adds the value as a filter on the CountryID column and returns this same loader, so a call
     * can be chained straight into load or loadList.
     */
    public EGS_TaxCode_Loader CountryID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TaxCode.CountryID, value);
        return this;
    }
    
    @Override
    public EGS_TaxCode load() throws Throwable {
        // Runs a single-row lookup using the filters collected on this loader, and returns null
        // when nothing is found. Otherwise it wraps row 0 of the result and reads that row's OID
        // from the system key column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TaxCode.EGS_TaxCode);
        if (rst == null) {
            return null;
        }
        return new EGS_TaxCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_TaxCode loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError, naming
        // EGS_TaxCode as the type.
        EGS_TaxCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TaxCode.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_TaxCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TaxCode.EGS_TaxCode);
        // A null table and an empty table both give a length of 0. Both cases return null rather
        // than an empty list, so callers must check for null or use loadListNotNull instead.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TaxCode> resultList = new ArrayList<EGS_TaxCode>(length);
        // Resolves the OID column index once, before the loop, and reuses it for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by its row index. For a
            // three-row result, the entities point at rows 0, 1 and 2.
            EGS_TaxCode tmp = new EGS_TaxCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_TaxCode> loadListNotNull() throws Throwable {
        // Delegates to loadList. A null list, which is also what loadList returns for zero rows,
        // goes to throwTableEntityListNotNullError.
        List<EGS_TaxCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TaxCode.class);
        }
        return result;
    }
    
}
