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
 * EFI_InvoiceTypeRelation(EFI_InvoiceTypeRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_InvoiceTypeRelation_Loader extends AbstractTableLoader<EFI_InvoiceTypeRelation_Loader> {

    /**
     * Binds the loader to the context and to the EFI_InvoiceTypeRelation table name, which load
     * and loadList then search.
     */
    protected EFI_InvoiceTypeRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_InvoiceTypeRelation.EFI_InvoiceTypeRelation);
    }
    
    /**
     * Each condition method records a column and value pair through addMetaColumnValue and returns
     * this. This allows chains such as
     * loader(ctx).InvoiceTypeCode(code).RegenInvoiceType(type).load().
     */
    public EFI_InvoiceTypeRelation_Loader InvoiceTypeCode(String value) throws Throwable {
        addMetaColumnValue(EFI_InvoiceTypeRelation.InvoiceTypeCode, value);
        return this;
    }
    
    public EFI_InvoiceTypeRelation_Loader InvoiceTypeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_InvoiceTypeRelation.InvoiceTypeID, value);
        return this;
    }
    
    public EFI_InvoiceTypeRelation_Loader RegenInvoiceType(String value) throws Throwable {
        addMetaColumnValue(EFI_InvoiceTypeRelation.RegenInvoiceType, value);
        return this;
    }
    
    @Override
    public EFI_InvoiceTypeRelation load() throws Throwable {
        // Searches with the conditions collected on this loader. A null result becomes a null
        // entity rather than an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_InvoiceTypeRelation.EFI_InvoiceTypeRelation);
        if (rst == null) {
            return null;
        }
        // Takes the OID from row 0 of the result and wraps that row, so only the first row found
        // is returned.
        return new EFI_InvoiceTypeRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_InvoiceTypeRelation loadNotNull() throws Throwable {
        // Same as load, but a null result goes to the not-found error helper instead of reaching
        // the caller.
        EFI_InvoiceTypeRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_InvoiceTypeRelation.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_InvoiceTypeRelation> loadList() throws Throwable {
        // Runs the collected conditions with the inherited orderBys, so the list follows that row
        // order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_InvoiceTypeRelation.EFI_InvoiceTypeRelation);
        int length = rst == null ? 0 : rst.size();
        // Both a null result and a result with zero rows return null, not an empty list. Callers
        // must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EFI_InvoiceTypeRelation> resultList = new ArrayList<EFI_InvoiceTypeRelation>(length);
        // Finds the OID column index once before the loop instead of looking up the key for each
        // row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Builds one entity per row, all on the same DataTable. For example, three rows give
        // entities on rows 0, 1 and 2, in that order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_InvoiceTypeRelation tmp = new EFI_InvoiceTypeRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_InvoiceTypeRelation> loadListNotNull() throws Throwable {
        // Turns the null from loadList, whether from no data or zero rows, into the list-not-found
        // error.
        List<EFI_InvoiceTypeRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_InvoiceTypeRelation.class);
        }
        return result;
    }
    
}
