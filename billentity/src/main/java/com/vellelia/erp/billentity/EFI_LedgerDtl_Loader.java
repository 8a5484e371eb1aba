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
 * EFI_LedgerDtl(EFI_LedgerDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_LedgerDtl_Loader extends AbstractTableLoader<EFI_LedgerDtl_Loader> {

    /**
     * Binds the loader to the EFI_LedgerDtl table key through the superclass and keeps the context
     * that every later load or delete call uses.
     */
    protected EFI_LedgerDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_LedgerDtl.EFI_LedgerDtl);
    }
    
    /**
     * Passes the CompanyCodeID column key and value to addMetaColumnValue and returns this, so
     * several conditions can be chained before a load call.
     */
    public EFI_LedgerDtl_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_LedgerDtl.CompanyCodeID, value);
        return this;
    }
    
    public EFI_LedgerDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_LedgerDtl.SOID, value);
        return this;
    }
    
    /**
     * Unlike the one-argument SOID, this form also hands an operator string to
     * addMetaColumnValueObjectOperator along with the column key and value.
     */
    public EFI_LedgerDtl_Loader SOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_LedgerDtl.SOID, operator, value);
        return this;
    }
    
    @Override
    public EFI_LedgerDtl load() throws Throwable {
        // Only row 0 of the returned table becomes an entity, and its OID is read through the
        // system OID column key. Any further rows are not used here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_LedgerDtl.EFI_LedgerDtl);
        // No data gives null rather than an exception. loadNotNull is the form that reports the
        // missing row.
        if (rst == null) {
            return null;
        }
        return new EFI_LedgerDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_LedgerDtl loadNotNull() throws Throwable {
        EFI_LedgerDtl result = load();
        if (result == null) {
            // The missing case goes to the inherited error helper, which is given this entity
            // class.
            throwTableEntityNotNullError(EFI_LedgerDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_LedgerDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_LedgerDtl.EFI_LedgerDtl);
        // A null table and a table with zero rows both give length 0, and both return null rather
        // than an empty list. Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_LedgerDtl> resultList = new ArrayList<EFI_LedgerDtl>(length);
        // The OID column index is looked up once and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only by row index. For three rows,
            // the list holds entities on rows 0, 1 and 2 of the table that was fetched with
            // orderBys.
            EFI_LedgerDtl tmp = new EFI_LedgerDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_LedgerDtl> loadListNotNull() throws Throwable {
        List<EFI_LedgerDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_LedgerDtl.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletion passes the class and the inherited whereExpression straight to EntityContext,
        // so no entities are built first.
        EntityContext.deleteTableEntities(context, EFI_LedgerDtl.class, whereExpression, this);
    }
    
}
