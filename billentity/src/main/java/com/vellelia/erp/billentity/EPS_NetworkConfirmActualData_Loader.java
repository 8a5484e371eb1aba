/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_NetworkConfirmActualData(EPS_NetworkConfirmActualData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkConfirmActualData_Loader extends AbstractTableLoader<EPS_NetworkConfirmActualData_Loader> {

    /**
     * Fixes the queried table to EPS_NetworkConfirmActualData. Because this constructor is
     * protected, callers get a loader through EPS_NetworkConfirmActualData.loader.
     */
    protected EPS_NetworkConfirmActualData_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_NetworkConfirmActualData.EPS_NetworkConfirmActualData);
    }
    
    /**
     * Adds a condition on Activity through addMetaColumnValue and returns this loader so that
     * calls chain, for example loader(ctx).Activity(a).ActivityElement(e).loadList().
     */
    public EPS_NetworkConfirmActualData_Loader Activity(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkConfirmActualData.Activity, value);
        return this;
    }
    
    public EPS_NetworkConfirmActualData_Loader ActivityElement(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkConfirmActualData.ActivityElement, value);
        return this;
    }
    
    /**
     * Of the two overloads, this one passes the value straight to addMetaColumnValue. The next one
     * hands the caller's operator string, unchanged, to addMetaColumnValueObjectOperator.
     */
    public EPS_NetworkConfirmActualData_Loader ProcessingPercentage(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPS_NetworkConfirmActualData.ProcessingPercentage, value);
        return this;
    }
    
    public EPS_NetworkConfirmActualData_Loader ProcessingPercentage(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_NetworkConfirmActualData.ProcessingPercentage, operator, value);
        return this;
    }
    
    @Override
    public EPS_NetworkConfirmActualData load() throws Throwable {
        // Queries with the conditions collected so far. Unlike loadList, it does not pass
        // orderBys.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_NetworkConfirmActualData.EPS_NetworkConfirmActualData);
        // No data gives null rather than an error; loadNotNull turns this case into an error.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by key. Any further rows in rst are ignored.
        return new EPS_NetworkConfirmActualData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_NetworkConfirmActualData loadNotNull() throws Throwable {
        EPS_NetworkConfirmActualData result = load();
        if (result == null) {
            // Raises the base class's not-null error for this entity class, so result is returned
            // only when load found data.
            throwTableEntityNotNullError(EPS_NetworkConfirmActualData.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_NetworkConfirmActualData> loadList() throws Throwable {
        // The orderBys held by the base loader set the row order, and the list keeps that order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_NetworkConfirmActualData.EPS_NetworkConfirmActualData);
        int length = rst == null ? 0 : rst.size();
        // A null table and a zero-row table both give null, not an empty list. Callers must test
        // for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EPS_NetworkConfirmActualData> resultList = new ArrayList<EPS_NetworkConfirmActualData>(length);
        // Looks up the OID column index once and reuses it for every row, instead of a key lookup
        // per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same rst and differ only in rowIndex, so table row 2 becomes
            // list element 2.
            EPS_NetworkConfirmActualData tmp = new EPS_NetworkConfirmActualData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_NetworkConfirmActualData> loadListNotNull() throws Throwable {
        List<EPS_NetworkConfirmActualData> result = loadList();
        // Null here covers both a missing table and an empty one.
        if (result == null) {
            throwTableEntityListNotNullError(EPS_NetworkConfirmActualData.class);
        }
        return result;
    }
    
}
