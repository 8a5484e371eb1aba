/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_BankStatementUploadSubDtl(EFI_BankStatementUploadSubDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatementUploadSubDtl_Loader extends AbstractTableLoader<EFI_BankStatementUploadSubDtl_Loader> {

    /**
     * The loader is fixed to the detail table's default key. load and loadList pass that same key
     * to EntityContext.
     */
    protected EFI_BankStatementUploadSubDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankStatementUploadSubDtl.EFI_BankStatementUploadSubDtl);
    }
    
    /**
     * This adds a POID condition to the loader and returns this for chaining. For example,
     * POID(p).orderBy("TransactionDate").loadList() reads the rows carrying that POID value,
     * sorted by date.
     */
    public EFI_BankStatementUploadSubDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementUploadSubDtl.POID, value);
        return this;
    }
    
    @Override
    public EFI_BankStatementUploadSubDtl load() throws Throwable {
        // The loader passes itself so its POID and other column conditions take part in the
        // lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankStatementUploadSubDtl.EFI_BankStatementUploadSubDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, with its OID read from the system OID column. Use loadList
        // when a POID can match more than one row.
        return new EFI_BankStatementUploadSubDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankStatementUploadSubDtl loadNotNull() throws Throwable {
        EFI_BankStatementUploadSubDtl result = load();
        if (result == null) {
            // A missing row goes to the shared error helper with the entity class, instead of
            // being handed back as null.
            throwTableEntityNotNullError(EFI_BankStatementUploadSubDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankStatementUploadSubDtl> loadList() throws Throwable {
        // orderBys holds the sort expressions added through orderBy, desc and asc. load does not
        // pass them, but loadList does.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankStatementUploadSubDtl.EFI_BankStatementUploadSubDtl);
        int length = rst == null ? 0 : rst.size();
        // No table or zero rows give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EFI_BankStatementUploadSubDtl> resultList = new ArrayList<EFI_BankStatementUploadSubDtl>(length);
        // The OID column position is found once, so the loop reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity points into the same result table at its own row. Five rows give
            // entities at row indexes 0 through 4.
            EFI_BankStatementUploadSubDtl tmp = new EFI_BankStatementUploadSubDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankStatementUploadSubDtl> loadListNotNull() throws Throwable {
        List<EFI_BankStatementUploadSubDtl> result = loadList();
        if (result == null) {
            // The null result from loadList becomes an error here, so callers of this method
            // always deal with a list.
            throwTableEntityListNotNullError(EFI_BankStatementUploadSubDtl.class);
        }
        return result;
    }
    
    /**
     * The field key is translated to a column name through key2ColumnNames before it becomes an
     * OrderByExpression. A key not in the map gives a null column name, and it is passed on as is.
     */
    public EFI_BankStatementUploadSubDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EFI_BankStatementUploadSubDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EFI_BankStatementUploadSubDtl_Loader desc() {
        // This is overridden only to return the detail loader type, so desc() can be followed by
        // more detail-specific calls in one chain.
        super.desc();
        return this;
    }
    
    @Override
    public EFI_BankStatementUploadSubDtl_Loader asc() {
        super.asc();
        return this;
    }
}
