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
 * EBM_BlankBillBookDtl(EBM_BlankBillBookDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBM_BlankBillBookDtl_Loader extends AbstractTableLoader<EBM_BlankBillBookDtl_Loader> {

    /**
     * Fixes the table key to EBM_BlankBillBookDtl for every query made by this loader.
     */
    protected EBM_BlankBillBookDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBM_BlankBillBookDtl.EBM_BlankBillBookDtl);
    }
    
    /**
     * Records BillsNo as a String column value on this loader and returns the loader for chaining;
     * a null String is forwarded as is.
     */
    public EBM_BlankBillBookDtl_Loader BillsNo(String value) throws Throwable {
        addMetaColumnValue(EBM_BlankBillBookDtl.BillsNo, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds nothing. Otherwise builds the entity from row 0 with
     * the four-argument constructor, so the result has no parent bill attached.
     */
    @Override
    public EBM_BlankBillBookDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBM_BlankBillBookDtl.EBM_BlankBillBookDtl);
        if (rst == null) {
            return null;
        }
        return new EBM_BlankBillBookDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and reports a null result through throwTableEntityNotNullError with the
     * EBM_BlankBillBookDtl class.
     */
    @Override
    public EBM_BlankBillBookDtl loadNotNull() throws Throwable {
        EBM_BlankBillBookDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBM_BlankBillBookDtl.class);
        }
        return result;
    }
    
    /**
     * No table or zero rows gives null instead of an empty list. Every entity shares the returned
     * DataTable at its own row; for example, four rows become entities at rows 0 to 3.
     */
    @Override
    public List<EBM_BlankBillBookDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBM_BlankBillBookDtl.EBM_BlankBillBookDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBM_BlankBillBookDtl> resultList = new ArrayList<EBM_BlankBillBookDtl>(length);
        // Finds the OID column index once so the loop only reads values by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBM_BlankBillBookDtl tmp = new EBM_BlankBillBookDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Because loadList returns null for an empty result, that case is reported through
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EBM_BlankBillBookDtl> loadListNotNull() throws Throwable {
        List<EBM_BlankBillBookDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBM_BlankBillBookDtl.class);
        }
        return result;
    }
    
}
