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
 * EFI_BankStatementDtl(EFI_BankStatementDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatementDtl_Loader extends AbstractTableLoader<EFI_BankStatementDtl_Loader> {

    /**
     * The constructor fixes the table key to EFI_BankStatementDtl, so every condition and query
     * built on this loader runs against that one table. It is protected, so only code in this
     * package or a subclass can create a loader.
     */
    protected EFI_BankStatementDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankStatementDtl.EFI_BankStatementDtl);
    }
    
    /**
     * Each column method passes its column key and value to addMetaColumnValue and returns this.
     * Conditions can therefore be chained, for example SOID(a).ContraFlag(b), before calling load
     * or loadList.
     */
    public EFI_BankStatementDtl_Loader ContraFlag(int value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementDtl.ContraFlag, value);
        return this;
    }
    
    public EFI_BankStatementDtl_Loader DtlUploadSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementDtl.DtlUploadSOID, value);
        return this;
    }
    
    public EFI_BankStatementDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementDtl.OID, value);
        return this;
    }
    
    /**
     * This array overload hands the whole Long[] to addMetaColumnValue in one call for the OID
     * column, next to the single-value form above.
     */
    public EFI_BankStatementDtl_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementDtl.OID, value);
        return this;
    }
    
    public EFI_BankStatementDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementDtl.SOID, value);
        return this;
    }
    
    @Override
    public EFI_BankStatementDtl load() throws Throwable {
        // Only row 0 of the returned table is wrapped, and its OID is read by key name from that
        // row. A null table means nothing matched, and the caller gets null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankStatementDtl.EFI_BankStatementDtl);
        if (rst == null) {
            return null;
        }
        return new EFI_BankStatementDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankStatementDtl loadNotNull() throws Throwable {
        // Any null from load is handed to throwTableEntityNotNullError with the entity class.
        // Otherwise the entity is returned unchanged.
        EFI_BankStatementDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankStatementDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankStatementDtl> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so ordering set through orderBy, asc or desc affects
        // only the list form.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankStatementDtl.EFI_BankStatementDtl);
        // A null table and an empty table both give length 0. Either case returns null rather than
        // an empty list, and loadListNotNull depends on that null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankStatementDtl> resultList = new ArrayList<EFI_BankStatementDtl>(length);
        // The OID column index is looked up once before the loop. Each row is then read by index
        // instead of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities in the list share the same DataTable rst and differ only in their row
            // index.
            EFI_BankStatementDtl tmp = new EFI_BankStatementDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankStatementDtl> loadListNotNull() throws Throwable {
        List<EFI_BankStatementDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankStatementDtl.class);
        }
        return result;
    }
    
    /**
     * fieldKey is translated through EFI_BankStatementDtl.key2ColumnNames before it is wrapped in
     * an OrderByExpression. A key that is not in that map gives null from HashMap.get.
     */
    public EFI_BankStatementDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EFI_BankStatementDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EFI_BankStatementDtl_Loader desc() {
        // The override only calls the superclass and returns this typed as this loader. That keeps
        // the chain going with the column methods above.
        super.desc();
        return this;
    }
    
    @Override
    public EFI_BankStatementDtl_Loader asc() {
        super.asc();
        return this;
    }
}
