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
 * ECO_ActualCostingExecuteRecord(ECO_ActualCostingExecuteRecord)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActualCostingExecuteRecord_Loader extends AbstractTableLoader<ECO_ActualCostingExecuteRecord_Loader> {

    /**
     * Protected, so it is reached through ECO_ActualCostingExecuteRecord.loader. It fixes the
     * table key that every query from this loader runs against.
     */
    protected ECO_ActualCostingExecuteRecord_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActualCostingExecuteRecord.ECO_ActualCostingExecuteRecord);
    }
    
    /**
     * Adds an equality condition on CostingRunID; each condition method returns this so several
     * can be chained before a load call.
     */
    public ECO_ActualCostingExecuteRecord_Loader CostingRunID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActualCostingExecuteRecord.CostingRunID, value);
        return this;
    }
    
    public ECO_ActualCostingExecuteRecord_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_ActualCostingExecuteRecord.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Adds a FiscalYearPeriod condition with a caller-chosen comparison operator. The operator
     * string goes unchanged to addMetaColumnValueObjectOperator.
     */
    public ECO_ActualCostingExecuteRecord_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_ActualCostingExecuteRecord.FiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * Adds an equality condition on the int IsReserve column.
     */
    public ECO_ActualCostingExecuteRecord_Loader IsReserve(int value) throws Throwable {
        addMetaColumnValue(ECO_ActualCostingExecuteRecord.IsReserve, value);
        return this;
    }
    
    /**
     * Runs the query built so far and returns null when no table comes back. Otherwise it wraps
     * row 0, reading that row's OID by the system key, so only the first matching row is returned.
     */
    @Override
    public ECO_ActualCostingExecuteRecord load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActualCostingExecuteRecord.ECO_ActualCostingExecuteRecord);
        if (rst == null) {
            return null;
        }
        return new ECO_ActualCostingExecuteRecord(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is passed to throwTableEntityNotNullError with this entity
     * class.
     */
    @Override
    public ECO_ActualCostingExecuteRecord loadNotNull() throws Throwable {
        ECO_ActualCostingExecuteRecord result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ActualCostingExecuteRecord.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the query yields no table or zero rows. The OID column
     * index is found once and then reused for every row. For example, three rows give three
     * entities that share the same DataTable at row indexes 0, 1 and 2.
     */
    @Override
    public List<ECO_ActualCostingExecuteRecord> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActualCostingExecuteRecord.ECO_ActualCostingExecuteRecord);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ActualCostingExecuteRecord> resultList = new ArrayList<ECO_ActualCostingExecuteRecord>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActualCostingExecuteRecord tmp = new ECO_ActualCostingExecuteRecord(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and sends its null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_ActualCostingExecuteRecord> loadListNotNull() throws Throwable {
        List<ECO_ActualCostingExecuteRecord> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActualCostingExecuteRecord.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through ECO_ActualCostingExecuteRecord.key2ColumnNames before
     * building the OrderByExpression. A key not in that map gives a null column name.
     */
    public ECO_ActualCostingExecuteRecord_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_ActualCostingExecuteRecord.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so chained calls keep access to its
     * condition methods.
     */
    @Override
    public ECO_ActualCostingExecuteRecord_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Like desc, returns this loader's own type so the chain can continue.
     */
    @Override
    public ECO_ActualCostingExecuteRecord_Loader asc() {
        super.asc();
        return this;
    }
}
