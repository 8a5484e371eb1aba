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
 * EFI_BankStatementUploadHead(EFI_BankStatementUploadHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatementUploadHead_Loader extends AbstractTableLoader<EFI_BankStatementUploadHead_Loader> {

    protected EFI_BankStatementUploadHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankStatementUploadHead.EFI_BankStatementUploadHead);
    }
    
    /**
     * Each filter method records one column/value pair through addMetaColumnValue and returns
     * this, so calls chain, as in loader.CompanyCodeID(c).CurrencyID(k).load(). The recorded pairs
     * reach the query because load and loadList pass this loader to EntityContext.
     */
    public EFI_BankStatementUploadHead_Loader BankAccountPackageID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementUploadHead.BankAccountPackageID, value);
        return this;
    }
    
    public EFI_BankStatementUploadHead_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementUploadHead.CompanyCodeID, value);
        return this;
    }
    
    public EFI_BankStatementUploadHead_Loader CurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementUploadHead.CurrencyID, value);
        return this;
    }
    
    @Override
    public EFI_BankStatementUploadHead load() throws Throwable {
        // The loader itself carries the column conditions set by the filter methods. The table key
        // tells EntityContext which table to search.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankStatementUploadHead.EFI_BankStatementUploadHead);
        // A null table means nothing matched. load reports that as null, while loadNotNull turns
        // it into an error.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from the system OID column. If more rows match,
        // the rest are not used here, so use loadList when several heads can share the same
        // filters.
        return new EFI_BankStatementUploadHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankStatementUploadHead loadNotNull() throws Throwable {
        EFI_BankStatementUploadHead result = load();
        if (result == null) {
            // The no-row case goes to the shared error helper together with the entity class,
            // instead of handing null back to the caller.
            throwTableEntityNotNullError(EFI_BankStatementUploadHead.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankStatementUploadHead> loadList() throws Throwable {
        // Only loadList passes orderBys explicitly, so any sort set on the loader shapes the order
        // of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankStatementUploadHead.EFI_BankStatementUploadHead);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty table both end here, and the result is null rather than an
        // empty list. Callers must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EFI_BankStatementUploadHead> resultList = new ArrayList<EFI_BankStatementUploadHead>(length);
        // The OID column index is resolved once before the loop, so each row is read by position
        // rather than by looking up the key again.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one result table and points at its own row. For example,
            // three rows give three entities at rows 0, 1 and 2.
            EFI_BankStatementUploadHead tmp = new EFI_BankStatementUploadHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankStatementUploadHead> loadListNotNull() throws Throwable {
        List<EFI_BankStatementUploadHead> result = loadList();
        if (result == null) {
            // An empty or missing result is reported through the list error helper, so the method
            // never hands back the null that loadList uses for no rows.
            throwTableEntityListNotNullError(EFI_BankStatementUploadHead.class);
        }
        return result;
    }
    
}
