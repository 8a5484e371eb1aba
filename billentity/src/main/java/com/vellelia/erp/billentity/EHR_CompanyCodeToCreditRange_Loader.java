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
 * EHR_CompanyCodeToCreditRange(EHR_CompanyCodeToCreditRange)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_CompanyCodeToCreditRange_Loader extends AbstractTableLoader<EHR_CompanyCodeToCreditRange_Loader> {

    /**
     * Hands the base loader the table key constant from EHR_CompanyCodeToCreditRange, so queries
     * go against that table.
     */
    protected EHR_CompanyCodeToCreditRange_Loader(RichDocumentContext context) throws Throwable {
        super(context, EHR_CompanyCodeToCreditRange.EHR_CompanyCodeToCreditRange);
    }
    
    /**
     * Adds the company code ID through addMetaColumnValue and returns this loader. This is the
     * only condition method this loader offers.
     */
    public EHR_CompanyCodeToCreditRange_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EHR_CompanyCodeToCreditRange.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EHR_CompanyCodeToCreditRange load() throws Throwable {
        // The loader is passed in with its recorded CompanyCodeID condition. A null result means
        // no table came back.
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_CompanyCodeToCreditRange.EHR_CompanyCodeToCreditRange);
        if (rst == null) {
            return null;
        }
        // Builds the entity on row 0 and takes its OID from that row by the system OID key rather
        // than from the caller.
        return new EHR_CompanyCodeToCreditRange(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EHR_CompanyCodeToCreditRange loadNotNull() throws Throwable {
        EHR_CompanyCodeToCreditRange result = load();
        if (result == null) {
            // Handles the case where load found nothing by passing the entity class to the base
            // error helper.
            throwTableEntityNotNullError(EHR_CompanyCodeToCreditRange.class);
        }
        return result;
    }
    
    @Override
    public List<EHR_CompanyCodeToCreditRange> loadList() throws Throwable {
        // This loader has no orderBy method, so orderBys here holds only what the base class
        // collected.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_CompanyCodeToCreditRange.EHR_CompanyCodeToCreditRange);
        // A table with no rows is treated the same as a null table.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EHR_CompanyCodeToCreditRange> resultList = new ArrayList<EHR_CompanyCodeToCreditRange>(length);
        // The column index of the OID is found once from the table metadata and reused for every
        // row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity is bound to the shared result table at its own row. For example, row 2
            // gives an entity whose OID is read from row 2.
            EHR_CompanyCodeToCreditRange tmp = new EHR_CompanyCodeToCreditRange(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EHR_CompanyCodeToCreditRange> loadListNotNull() throws Throwable {
        List<EHR_CompanyCodeToCreditRange> result = loadList();
        if (result == null) {
            // Reached when loadList returned null, which happens for both no table and zero rows.
            throwTableEntityListNotNullError(EHR_CompanyCodeToCreditRange.class);
        }
        return result;
    }
    
}
