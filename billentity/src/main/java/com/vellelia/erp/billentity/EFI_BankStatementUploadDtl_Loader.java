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
 * EFI_BankStatementUploadDtl(EFI_BankStatementUploadDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatementUploadDtl_Loader extends AbstractTableLoader<EFI_BankStatementUploadDtl_Loader> {

    /**
     * The constructor binds this loader to the EFI_BankStatementUploadDtl table key, so every
     * condition and query targets that table.
     */
    protected EFI_BankStatementUploadDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl);
    }
    
    /**
     * The single-argument date methods record a plain value for the column through
     * addMetaColumnValue and return this for chaining.
     */
    public EFI_BankStatementUploadDtl_Loader BizEndDate(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementUploadDtl.BizEndDate, value);
        return this;
    }
    
    /**
     * This overload passes an operator string with the value to addMetaColumnValueObjectOperator,
     * so the condition is not limited to a plain value match. The operator text is forwarded
     * unchanged.
     */
    public EFI_BankStatementUploadDtl_Loader BizEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_BankStatementUploadDtl.BizEndDate, operator, value);
        return this;
    }
    
    public EFI_BankStatementUploadDtl_Loader BizStartDate(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementUploadDtl.BizStartDate, value);
        return this;
    }
    
    /**
     * This is the same operator form for BizStartDate. A loader can carry conditions on both date
     * columns at once by chaining the two calls.
     */
    public EFI_BankStatementUploadDtl_Loader BizStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_BankStatementUploadDtl.BizStartDate, operator, value);
        return this;
    }
    
    public EFI_BankStatementUploadDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementUploadDtl.SOID, value);
        return this;
    }
    
    /**
     * The array overload hands the whole Long[] of SOIDs to addMetaColumnValue in one condition.
     */
    public EFI_BankStatementUploadDtl_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementUploadDtl.SOID, value);
        return this;
    }
    
    @Override
    public EFI_BankStatementUploadDtl load() throws Throwable {
        // Only row 0 of the found table becomes an entity, with its OID read by key name. A null
        // table gives null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl);
        if (rst == null) {
            return null;
        }
        return new EFI_BankStatementUploadDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankStatementUploadDtl loadNotNull() throws Throwable {
        // A null from load goes to throwTableEntityNotNullError with the entity class. Otherwise
        // the entity is returned unchanged.
        EFI_BankStatementUploadDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankStatementUploadDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankStatementUploadDtl> loadList() throws Throwable {
        // The inherited orderBys are passed along, so any ordering held by the superclass decides
        // the row order of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl);
        // A null or empty table returns null rather than an empty list, which is what
        // loadListNotNull checks for.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankStatementUploadDtl> resultList = new ArrayList<EFI_BankStatementUploadDtl>(length);
        // The OID column index is resolved once before iterating. Each row then reads its OID by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only by rowIndex.
            EFI_BankStatementUploadDtl tmp = new EFI_BankStatementUploadDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankStatementUploadDtl> loadListNotNull() throws Throwable {
        // A null list goes to throwTableEntityListNotNullError with the entity class.
        List<EFI_BankStatementUploadDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankStatementUploadDtl.class);
        }
        return result;
    }
    
}
