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
 * EHR_PA2013(EHR_PA2013)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_PA2013_Loader extends AbstractTableLoader<EHR_PA2013_Loader> {

    /**
     * Passes the EHR_PA2013 table key to the base loader. The constructor is protected, so outside
     * code calls EHR_PA2013.loader.
     */
    protected EHR_PA2013_Loader(RichDocumentContext context) throws Throwable {
        super(context, EHR_PA2013.EHR_PA2013);
    }
    
    /**
     * Adds an EmployeeID filter value and returns this loader so that more filters can follow.
     */
    public EHR_PA2013_Loader EmployeeID(Long value) throws Throwable {
        addMetaColumnValue(EHR_PA2013.EmployeeID, value);
        return this;
    }
    
    /**
     * Adds an EndDate filter without an operator. Date columns take Long values.
     */
    public EHR_PA2013_Loader EndDate(Long value) throws Throwable {
        addMetaColumnValue(EHR_PA2013.EndDate, value);
        return this;
    }
    
    /**
     * Sends the caller's operator string together with the value to
     * addMetaColumnValueObjectOperator, unlike the plain EndDate form.
     */
    public EHR_PA2013_Loader EndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EHR_PA2013.EndDate, operator, value);
        return this;
    }
    
    /**
     * Filters on OID, this table's own row key as read by EHR_PA2013.getOID.
     */
    public EHR_PA2013_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EHR_PA2013.OID, value);
        return this;
    }
    
    /**
     * Filters on SOID through addMetaColumnValue. It can be combined with the other filters on the
     * same loader.
     */
    public EHR_PA2013_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EHR_PA2013.SOID, value);
        return this;
    }
    
    /**
     * Adds a StartDate filter without an operator.
     */
    public EHR_PA2013_Loader StartDate(Long value) throws Throwable {
        addMetaColumnValue(EHR_PA2013.StartDate, value);
        return this;
    }
    
    /**
     * Adds a StartDate filter with a caller-chosen operator. Together with the EndDate forms, it
     * can bound a row by both date columns.
     */
    public EHR_PA2013_Loader StartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EHR_PA2013.StartDate, operator, value);
        return this;
    }
    
    @Override
    public EHR_PA2013 load() throws Throwable {
        // A null table becomes a null entity. Otherwise row 0 is wrapped and keyed by its OID.
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_PA2013.EHR_PA2013);
        if (rst == null) {
            return null;
        }
        return new EHR_PA2013(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EHR_PA2013 loadNotNull() throws Throwable {
        // Delegates to load() and passes EHR_PA2013.class to throwTableEntityNotNullError when the
        // result is null.
        EHR_PA2013 result = load();
        if (result == null) {
            throwTableEntityNotNullError(EHR_PA2013.class);
        }
        return result;
    }
    
    @Override
    public List<EHR_PA2013> loadList() throws Throwable {
        // The list query receives orderBys, so ordering set on the loader fixes the order of the
        // returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_PA2013.EHR_PA2013);
        // Both a null table and a table with zero rows give null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EHR_PA2013> resultList = new ArrayList<EHR_PA2013>(length);
        // The OID column index is resolved once. Each entity shares rst and is located by
        // rowIndex, so the entities read their columns from rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EHR_PA2013 tmp = new EHR_PA2013(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EHR_PA2013> loadListNotNull() throws Throwable {
        // Converts loadList's null into a call to throwTableEntityListNotNullError with
        // EHR_PA2013.class.
        List<EHR_PA2013> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EHR_PA2013.class);
        }
        return result;
    }
    
}
