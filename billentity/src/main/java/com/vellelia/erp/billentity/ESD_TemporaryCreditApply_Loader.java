/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_TemporaryCreditApply(ESD_TemporaryCreditApply)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_TemporaryCreditApply_Loader extends AbstractTableLoader<ESD_TemporaryCreditApply_Loader> {

    /**
     * Binds the loader to the ESD_TemporaryCreditApply table key used by load and loadList.
     */
    protected ESD_TemporaryCreditApply_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_TemporaryCreditApply.ESD_TemporaryCreditApply);
    }
    
    /**
     * Adds the credit control area filter and returns this loader for chaining.
     */
    public ESD_TemporaryCreditApply_Loader CreditControlAreaID(Long value) throws Throwable {
        addMetaColumnValue(ESD_TemporaryCreditApply.CreditControlAreaID, value);
        return this;
    }
    
    public ESD_TemporaryCreditApply_Loader CustomerID(Long value) throws Throwable {
        addMetaColumnValue(ESD_TemporaryCreditApply.CustomerID, value);
        return this;
    }
    
    /**
     * The one-argument date filters pass the Long value to addMetaColumnValue.
     */
    public ESD_TemporaryCreditApply_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(ESD_TemporaryCreditApply.ValidEndDate, value);
        return this;
    }
    
    /**
     * This overload sends the operator with the value to addMetaColumnValueObjectOperator instead
     * of addMetaColumnValue.
     */
    public ESD_TemporaryCreditApply_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_TemporaryCreditApply.ValidEndDate, operator, value);
        return this;
    }
    
    public ESD_TemporaryCreditApply_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(ESD_TemporaryCreditApply.ValidStartDate, value);
        return this;
    }
    
    /**
     * Same as the ValidEndDate operator form, for ValidStartDate; both can be chained on one
     * loader to set a lower and an upper bound.
     */
    public ESD_TemporaryCreditApply_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_TemporaryCreditApply.ValidStartDate, operator, value);
        return this;
    }
    
    /**
     * YearMonth takes an int rather than a Long.
     */
    public ESD_TemporaryCreditApply_Loader YearMonth(int value) throws Throwable {
        addMetaColumnValue(ESD_TemporaryCreditApply.YearMonth, value);
        return this;
    }
    
    /**
     * Single-row lookup: null is returned as is, otherwise row 0 is wrapped with its OID from the
     * system OID column.
     */
    @Override
    public ESD_TemporaryCreditApply load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_TemporaryCreditApply.ESD_TemporaryCreditApply);
        if (rst == null) {
            return null;
        }
        return new ESD_TemporaryCreditApply(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null load result into a call to throwTableEntityNotNullError.
     */
    @Override
    public ESD_TemporaryCreditApply loadNotNull() throws Throwable {
        ESD_TemporaryCreditApply result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_TemporaryCreditApply.class);
        }
        return result;
    }
    
    /**
     * Fetches all matching rows in orderBys order; a null or empty table returns null rather than
     * an empty list.
     */
    @Override
    public List<ESD_TemporaryCreditApply> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_TemporaryCreditApply.ESD_TemporaryCreditApply);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_TemporaryCreditApply> resultList = new ArrayList<ESD_TemporaryCreditApply>(length);
        // The OID column index is resolved once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity shares rst and keeps its own rowIndex, so list position n holds row n.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_TemporaryCreditApply tmp = new ESD_TemporaryCreditApply(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list is handed to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_TemporaryCreditApply> loadListNotNull() throws Throwable {
        List<ESD_TemporaryCreditApply> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_TemporaryCreditApply.class);
        }
        return result;
    }
    
    /**
     * Returns the first entry of loadList, so which row comes first depends on the orderBy, asc
     * and desc calls made before; no rows gives null.
     */
    public ESD_TemporaryCreditApply loadFirst() throws Throwable {
        List<ESD_TemporaryCreditApply> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Converts the field key to its column name through key2ColumnNames before building the
     * OrderByExpression; fieldKey must be one of the entity's keys, or null is passed as the
     * column.
     */
    public ESD_TemporaryCreditApply_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ESD_TemporaryCreditApply.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Delegates to the base desc and returns this loader so the chain keeps this loader's type.
     */
    @Override
    public ESD_TemporaryCreditApply_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc, but delegates to the base asc.
     */
    @Override
    public ESD_TemporaryCreditApply_Loader asc() {
        super.asc();
        return this;
    }
}
