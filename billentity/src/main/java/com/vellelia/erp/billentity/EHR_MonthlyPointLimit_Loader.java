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
 * EHR_MonthlyPointLimit(EHR_MonthlyPointLimit)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_MonthlyPointLimit_Loader extends AbstractTableLoader<EHR_MonthlyPointLimit_Loader> {

    /**
     * Fixes the loader to the EHR_MonthlyPointLimit table key used by both load methods.
     */
    protected EHR_MonthlyPointLimit_Loader(RichDocumentContext context) throws Throwable {
        super(context, EHR_MonthlyPointLimit.EHR_MonthlyPointLimit);
    }
    
    /**
     * Condition methods return this so that, for example, CreditRangeID(range).StartDate(op,
     * day).EndDate(op, day) can narrow the rows before loading.
     */
    public EHR_MonthlyPointLimit_Loader CreditRangeID(Long value) throws Throwable {
        addMetaColumnValue(EHR_MonthlyPointLimit.CreditRangeID, value);
        return this;
    }
    
    /**
     * The one-argument date forms go through addMetaColumnValue with no operator.
     */
    public EHR_MonthlyPointLimit_Loader EndDate(Long value) throws Throwable {
        addMetaColumnValue(EHR_MonthlyPointLimit.EndDate, value);
        return this;
    }
    
    /**
     * Passes the caller's operator string through with the value, via the operator helper.
     */
    public EHR_MonthlyPointLimit_Loader EndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EHR_MonthlyPointLimit.EndDate, operator, value);
        return this;
    }
    
    public EHR_MonthlyPointLimit_Loader StartDate(Long value) throws Throwable {
        addMetaColumnValue(EHR_MonthlyPointLimit.StartDate, value);
        return this;
    }
    
    /**
     * Same as the EndDate operator form, for StartDate.
     */
    public EHR_MonthlyPointLimit_Loader StartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EHR_MonthlyPointLimit.StartDate, operator, value);
        return this;
    }
    
    /**
     * Gives null for no table; otherwise it builds one entity from row 0, reading the OID there by
     * the OID_SYS_KEY column key, and ignores other rows.
     */
    @Override
    public EHR_MonthlyPointLimit load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_MonthlyPointLimit.EHR_MonthlyPointLimit);
        if (rst == null) {
            return null;
        }
        return new EHR_MonthlyPointLimit(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into a call to the not-null error helper for this class.
     */
    @Override
    public EHR_MonthlyPointLimit loadNotNull() throws Throwable {
        EHR_MonthlyPointLimit result = load();
        if (result == null) {
            throwTableEntityNotNullError(EHR_MonthlyPointLimit.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the table is missing or has no rows, so callers must
     * check or use loadListNotNull.
     */
    @Override
    public List<EHR_MonthlyPointLimit> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_MonthlyPointLimit.EHR_MonthlyPointLimit);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EHR_MonthlyPointLimit> resultList = new ArrayList<EHR_MonthlyPointLimit>(length);
        // Resolves the OID column position once for the whole loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share the result table; a result of n rows yields n entities at indexes 0
            // to n-1.
            EHR_MonthlyPointLimit tmp = new EHR_MonthlyPointLimit(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Null from loadList, which stands for both a missing table and zero rows, goes to the list
     * not-null error helper.
     */
    @Override
    public List<EHR_MonthlyPointLimit> loadListNotNull() throws Throwable {
        List<EHR_MonthlyPointLimit> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EHR_MonthlyPointLimit.class);
        }
        return result;
    }
    
}
