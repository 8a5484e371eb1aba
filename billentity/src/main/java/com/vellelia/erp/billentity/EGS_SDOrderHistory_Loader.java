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
 * EGS_SDOrderHistory(EGS_SDOrderHistory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SDOrderHistory_Loader extends AbstractTableLoader<EGS_SDOrderHistory_Loader> {

    /**
     * Binds the loader to the EGS_SDOrderHistory table name. The load methods below pass that same
     * name to EntityContext when they fetch rows.
     */
    protected EGS_SDOrderHistory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SDOrderHistory.EGS_SDOrderHistory);
    }
    
    /**
     * Each filter setter hands one column name and its value to addMetaColumnValue and returns
     * this, so several conditions can be chained before a load call. The loader itself, carrying
     * those conditions, is what load and loadList pass to EntityContext.
     */
    public EGS_SDOrderHistory_Loader ConditionRecordOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHistory.ConditionRecordOID, value);
        return this;
    }
    
    public EGS_SDOrderHistory_Loader FormType(int value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHistory.FormType, value);
        return this;
    }
    
    public EGS_SDOrderHistory_Loader InvoiceDTLID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHistory.InvoiceDTLID, value);
        return this;
    }
    
    public EGS_SDOrderHistory_Loader MSEGDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHistory.MSEGDtlOID, value);
        return this;
    }
    
    public EGS_SDOrderHistory_Loader MSEGSOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHistory.MSEGSOID, value);
        return this;
    }
    
    public EGS_SDOrderHistory_Loader ReferenceDocumentOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHistory.ReferenceDocumentOID, value);
        return this;
    }
    
    /**
     * Unlike the one-argument overload, this passes a caller-supplied operator string along with
     * the value, through addMetaColumnValueObjectOperator instead of addMetaColumnValue.
     */
    public EGS_SDOrderHistory_Loader ReferenceDocumentOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_SDOrderHistory.ReferenceDocumentOID, operator, value);
        return this;
    }
    
    public EGS_SDOrderHistory_Loader ReferenceParentDocumentOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHistory.ReferenceParentDocumentOID, value);
        return this;
    }
    
    public EGS_SDOrderHistory_Loader SaleOrderDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SDOrderHistory.SaleOrderDtlOID, value);
        return this;
    }
    
    @Override
    public EGS_SDOrderHistory load() throws Throwable {
        // A null table gives back null. Otherwise only row 0 is wrapped, with its OID read from
        // the OID_SYS_KEY column, so any later rows in rst are not read here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SDOrderHistory.EGS_SDOrderHistory);
        if (rst == null) {
            return null;
        }
        return new EGS_SDOrderHistory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_SDOrderHistory loadNotNull() throws Throwable {
        // Delegates to load and passes the null case to throwTableEntityNotNullError with the
        // entity class. A non-null entity is returned unchanged.
        EGS_SDOrderHistory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SDOrderHistory.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_SDOrderHistory> loadList() throws Throwable {
        // The orderBys gathered on the loader are passed along, so the list below keeps the row
        // order of the returned table.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SDOrderHistory.EGS_SDOrderHistory);
        int length = rst == null ? 0 : rst.size();
        // A null table and a zero-row table both yield null rather than an empty list, so callers
        // must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EGS_SDOrderHistory> resultList = new ArrayList<EGS_SDOrderHistory>(length);
        // The OID column index is resolved once, outside the loop. Every entity shares the same
        // DataTable rst and differs only by row index; for example, three rows give entities on
        // rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SDOrderHistory tmp = new EGS_SDOrderHistory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_SDOrderHistory> loadListNotNull() throws Throwable {
        // Follows the same pattern as loadNotNull, with throwTableEntityListNotNullError receiving
        // the null case.
        List<EGS_SDOrderHistory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SDOrderHistory.class);
        }
        return result;
    }
    
}
