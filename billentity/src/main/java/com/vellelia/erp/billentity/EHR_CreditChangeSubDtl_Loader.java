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
 * EHR_CreditChangeSubDtl(EHR_CreditChangeSubDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_CreditChangeSubDtl_Loader extends AbstractTableLoader<EHR_CreditChangeSubDtl_Loader> {

    protected EHR_CreditChangeSubDtl_Loader(RichDocumentContext context) throws Throwable {
        // Hands the base loader the EHR_CreditChangeSubDtl table key.
        super(context, EHR_CreditChangeSubDtl.EHR_CreditChangeSubDtl);
    }
    
    public EHR_CreditChangeSubDtl_Loader IsNew(int value) throws Throwable {
        // IsNew is recorded as an int value through addMetaColumnValue, the same int type that
        // setIsNew writes.
        addMetaColumnValue(EHR_CreditChangeSubDtl.IsNew, value);
        return this;
    }
    
    public EHR_CreditChangeSubDtl_Loader POID(Long value) throws Throwable {
        // Filters by POID, the parent link that setPOID writes on the entity.
        addMetaColumnValue(EHR_CreditChangeSubDtl.POID, value);
        return this;
    }
    
    public EHR_CreditChangeSubDtl_Loader SrcFormKeyID(Long value) throws Throwable {
        // Adds the source form key ID as a condition value and returns this loader for chaining.
        addMetaColumnValue(EHR_CreditChangeSubDtl.SrcFormKeyID, value);
        return this;
    }
    
    public EHR_CreditChangeSubDtl_Loader UpdateDirection(int value) throws Throwable {
        // Records the update direction as an int value, matching getUpdateDirection on the entity.
        addMetaColumnValue(EHR_CreditChangeSubDtl.UpdateDirection, value);
        return this;
    }
    
    public EHR_CreditChangeSubDtl_Loader UpdateYearMonth(int value) throws Throwable {
        // Records the update year-month as an int, the type setUpdateYearMonth uses.
        addMetaColumnValue(EHR_CreditChangeSubDtl.UpdateYearMonth, value);
        return this;
    }
    
    @Override
    public EHR_CreditChangeSubDtl load() throws Throwable {
        // Every condition added through the five methods above travels with this loader into the
        // query.
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_CreditChangeSubDtl.EHR_CreditChangeSubDtl);
        if (rst == null) {
            return null;
        }
        // Builds the entity through the constructor without a parent bill, so its getBillEntity
        // does not return a parent, and binds it to row 0.
        return new EHR_CreditChangeSubDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EHR_CreditChangeSubDtl loadNotNull() throws Throwable {
        EHR_CreditChangeSubDtl result = load();
        if (result == null) {
            // Passes the entity class to the base error helper when load found no table.
            throwTableEntityNotNullError(EHR_CreditChangeSubDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EHR_CreditChangeSubDtl> loadList() throws Throwable {
        // The sort list is passed along, but this loader defines no orderBy method of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_CreditChangeSubDtl.EHR_CreditChangeSubDtl);
        int length = rst == null ? 0 : rst.size();
        // Null is returned rather than an empty list, both for no table and for zero rows.
        if (length == 0) {
            return null;
        }
        List<EHR_CreditChangeSubDtl> resultList = new ArrayList<EHR_CreditChangeSubDtl>(length);
        // The OID column index is found once and then reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the result table and is tied to its own row and the OID read from
            // it.
            EHR_CreditChangeSubDtl tmp = new EHR_CreditChangeSubDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EHR_CreditChangeSubDtl> loadListNotNull() throws Throwable {
        List<EHR_CreditChangeSubDtl> result = loadList();
        if (result == null) {
            // Reached whenever loadList gave null, so an empty result and a missing table end up
            // in the same place.
            throwTableEntityListNotNullError(EHR_CreditChangeSubDtl.class);
        }
        return result;
    }
    
}
