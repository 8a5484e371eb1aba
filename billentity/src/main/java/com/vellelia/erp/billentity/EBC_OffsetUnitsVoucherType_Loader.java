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
 * EBC_OffsetUnitsVoucherType(EBC_OffsetUnitsVoucherType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_OffsetUnitsVoucherType_Loader extends AbstractTableLoader<EBC_OffsetUnitsVoucherType_Loader> {

    /**
     * Protected; callers get an instance through EBC_OffsetUnitsVoucherType.loader(context). The
     * table key passed to the superclass fixes which table each query reads.
     */
    protected EBC_OffsetUnitsVoucherType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_OffsetUnitsVoucherType.EBC_OffsetUnitsVoucherType);
    }
    
    /**
     * Each condition method records the column and value through addMetaColumnValue and returns
     * this loader, e.g. loader(ctx).SOID(s).VersionID(v).loadList().
     */
    public EBC_OffsetUnitsVoucherType_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_OffsetUnitsVoucherType.DimensionID, value);
        return this;
    }
    
    public EBC_OffsetUnitsVoucherType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_OffsetUnitsVoucherType.SOID, value);
        return this;
    }
    
    public EBC_OffsetUnitsVoucherType_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_OffsetUnitsVoucherType.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * This overload passes the operator string to addMetaColumnValueObjectOperator unchanged
     * instead of using the plain form above.
     */
    public EBC_OffsetUnitsVoucherType_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_OffsetUnitsVoucherType.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    public EBC_OffsetUnitsVoucherType_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_OffsetUnitsVoucherType.VersionID, value);
        return this;
    }
    
    /**
     * Queries with the recorded conditions but does not pass orderBys, so the row it returns
     * follows whatever order findTableEntityData yields. It returns null when no table comes back.
     */
    @Override
    public EBC_OffsetUnitsVoucherType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_OffsetUnitsVoucherType.EBC_OffsetUnitsVoucherType);
        if (rst == null) {
            return null;
        }
        // Binds row 0 and reads that row's OID from the system OID column to use as the entity's
        // oid.
        return new EBC_OffsetUnitsVoucherType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same query as load; a null result goes to throwTableEntityNotNullError with this entity
     * class.
     */
    @Override
    public EBC_OffsetUnitsVoucherType loadNotNull() throws Throwable {
        EBC_OffsetUnitsVoucherType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_OffsetUnitsVoucherType.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this method passes orderBys, so orderBy, asc and desc affect only the
     * list-based methods.
     */
    @Override
    public List<EBC_OffsetUnitsVoucherType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_OffsetUnitsVoucherType.EBC_OffsetUnitsVoucherType);
        // A null table and a table with no rows both give length 0, and in either case the method
        // returns null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_OffsetUnitsVoucherType> resultList = new ArrayList<EBC_OffsetUnitsVoucherType>(length);
        // The OID column index is looked up once, outside the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same rst and differs only in rowIndex.
            EBC_OffsetUnitsVoucherType tmp = new EBC_OffsetUnitsVoucherType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_OffsetUnitsVoucherType> loadListNotNull() throws Throwable {
        List<EBC_OffsetUnitsVoucherType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_OffsetUnitsVoucherType.class);
        }
        return result;
    }
    
    /**
     * loadList returns null for zero rows, so any non-null list has at least one element and
     * get(0) is in range. With orderBy set, the result is the first row in that order.
     */
    public EBC_OffsetUnitsVoucherType loadFirst() throws Throwable {
        List<EBC_OffsetUnitsVoucherType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates the field key to a column name through key2ColumnNames before building the
     * OrderByExpression.
     */
    public EBC_OffsetUnitsVoucherType_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_OffsetUnitsVoucherType.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc are overridden only to return this loader type, so chained calls keep access to
     * the methods declared here.
     */
    @Override
    public EBC_OffsetUnitsVoucherType_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_OffsetUnitsVoucherType_Loader asc() {
        super.asc();
        return this;
    }
}
