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
 * EGS_SDOrderHis(EGS_SDOrderHis)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SDOrderHis_Loader extends AbstractTableLoader<EGS_SDOrderHis_Loader> {

    /**
     * Binds the loader to the context and to the table key EGS_SDOrderHis.
     */
    protected EGS_SDOrderHis_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SDOrderHis.EGS_SDOrderHis);
    }
    
    /**
     * Each filter method records a condition on its column through addMetaColumnValue and returns
     * this loader, e.g. loader(ctx).BillType(t).HReferenceID(id).loadList().
     */
    public EGS_SDOrderHis_Loader BillType(int value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHis.BillType, value);
        return this;
    }
    
    /**
     * Adds a condition on HReferenceID with the given value, using addMetaColumnValue's default
     * comparison.
     */
    public EGS_SDOrderHis_Loader HReferenceID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHis.HReferenceID, value);
        return this;
    }
    
    /**
     * Overload that passes the operator string to addMetaColumnValueObjectOperator, so the
     * condition uses that operator instead of the default.
     */
    public EGS_SDOrderHis_Loader HReferenceID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_SDOrderHis.HReferenceID, operator, value);
        return this;
    }
    
    /**
     * Adds a condition on the InvoiceDTLID column.
     */
    public EGS_SDOrderHis_Loader InvoiceDTLID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHis.InvoiceDTLID, value);
        return this;
    }
    
    /**
     * Adds a condition on the MSEGDtlID column.
     */
    public EGS_SDOrderHis_Loader MSEGDtlID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHis.MSEGDtlID, value);
        return this;
    }
    
    /**
     * Adds a condition on the ParentBillDtlID column.
     */
    public EGS_SDOrderHis_Loader ParentBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHis.ParentBillDtlID, value);
        return this;
    }
    
    /**
     * Adds a condition on the ReferenceParentID column; it combines with any other conditions
     * already added.
     */
    public EGS_SDOrderHis_Loader ReferenceParentID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHis.ReferenceParentID, value);
        return this;
    }
    
    @Override
    public EGS_SDOrderHis load() throws Throwable {
        // A null table means no row matched, and load returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SDOrderHis.EGS_SDOrderHis);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, with its OID read by the system OID key.
        return new EGS_SDOrderHis(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_SDOrderHis loadNotNull() throws Throwable {
        // Turns load's null into the superclass's not-null error.
        EGS_SDOrderHis result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SDOrderHis.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_SDOrderHis> loadList() throws Throwable {
        // Applies the inherited orderBys, so the list order follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SDOrderHis.EGS_SDOrderHis);
        // A null table and a zero-row table both give length 0, which returns null instead of an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_SDOrderHis> resultList = new ArrayList<EGS_SDOrderHis>(length);
        // Resolves the OID column index once for the whole loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share this DataTable, each pointing at its own row.
            EGS_SDOrderHis tmp = new EGS_SDOrderHis(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_SDOrderHis> loadListNotNull() throws Throwable {
        // Turns loadList's null into the list-not-null error.
        List<EGS_SDOrderHis> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SDOrderHis.class);
        }
        return result;
    }
    
}
