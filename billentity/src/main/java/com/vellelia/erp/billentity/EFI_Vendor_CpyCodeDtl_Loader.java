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
 * EFI_Vendor_CpyCodeDtl(EFI_Vendor_CpyCodeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_Vendor_CpyCodeDtl_Loader extends AbstractTableLoader<EFI_Vendor_CpyCodeDtl_Loader> {

    /**
     * The constructor binds the loader to the caller's context and to the
     * EFI_VoucherClearHistoryDtl-style table key of EFI_Vendor_CpyCodeDtl. Because it is
     * protected, callers outside the package or its subclasses cannot create it directly.
     */
    protected EFI_Vendor_CpyCodeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_Vendor_CpyCodeDtl.EFI_Vendor_CpyCodeDtl);
    }
    
    /**
     * Records a CompanyCodeID condition through addMetaColumnValue and returns this, so conditions
     * can be chained before load or loadList is called.
     */
    public EFI_Vendor_CpyCodeDtl_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_Vendor_CpyCodeDtl.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Records an SOID condition in the same way as CompanyCodeID, and also returns this for
     * chaining.
     */
    public EFI_Vendor_CpyCodeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_Vendor_CpyCodeDtl.SOID, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the result, taking its OID from the system OID column. When the lookup
     * finds nothing, it returns null instead of an entity.
     */
    @Override
    public EFI_Vendor_CpyCodeDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_Vendor_CpyCodeDtl.EFI_Vendor_CpyCodeDtl);
        if (rst == null) {
            return null;
        }
        return new EFI_Vendor_CpyCodeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load. A missing row is handed to throwTableEntityNotNullError rather
     * than going straight back to the caller as null.
     */
    @Override
    public EFI_Vendor_CpyCodeDtl loadNotNull() throws Throwable {
        EFI_Vendor_CpyCodeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_Vendor_CpyCodeDtl.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per row, in the order the table comes back after orderBys is applied.
     */
    @Override
    public List<EFI_Vendor_CpyCodeDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_Vendor_CpyCodeDtl.EFI_Vendor_CpyCodeDtl);
        // A null table and a zero-row table both end as null, not as an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_Vendor_CpyCodeDtl> resultList = new ArrayList<EFI_Vendor_CpyCodeDtl>(length);
        // The OID column index is looked up once and reused for every row. Each entity shares rst
        // and keeps its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_Vendor_CpyCodeDtl tmp = new EFI_Vendor_CpyCodeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, but an empty result goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_Vendor_CpyCodeDtl> loadListNotNull() throws Throwable {
        List<EFI_Vendor_CpyCodeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_Vendor_CpyCodeDtl.class);
        }
        return result;
    }
    
}
