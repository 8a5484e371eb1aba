/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_Routing_AttributionDtl(EPP_Routing_AttributionDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_AttributionDtl_Loader extends AbstractTableLoader<EPP_Routing_AttributionDtl_Loader> {

    /**
     * Binds the loader to the EPP_Routing_AttributionDtl table key. Every condition added through
     * the column methods below, and every query run by load or loadList, targets that one table.
     */
    protected EPP_Routing_AttributionDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Routing_AttributionDtl.EPP_Routing_AttributionDtl);
    }
    
    /**
     * Each single-value column method records a condition through addMetaColumnValue and returns
     * this, so calls chain, e.g. PlantID(p).MaterialID(m).loadList(). The loader itself is handed
     * to EntityContext by load and loadList, which is how these conditions reach the query.
     */
    public EPP_Routing_AttributionDtl_Loader EquipmentID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.EquipmentID, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader FunctionalLocationID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.FunctionalLocationID, value);
        return this;
    }
    
    /**
     * GroupCounter takes a primitive int, so unlike the Long-based column methods it cannot be
     * given null.
     */
    public EPP_Routing_AttributionDtl_Loader GroupCounter(int value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.GroupCounter, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader LotSizeFrom(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.LotSizeFrom, value);
        return this;
    }
    
    /**
     * The two-argument overloads go through addMetaColumnValueObjectOperator. They pair the value
     * with a caller-supplied operator string instead of the plain condition. LotSizeFrom and
     * LotSizeTo each add their own condition, so both can be applied to the same loader.
     */
    public EPP_Routing_AttributionDtl_Loader LotSizeFrom(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_AttributionDtl.LotSizeFrom, operator, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader LotSizeTo(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.LotSizeTo, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader LotSizeTo(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_AttributionDtl.LotSizeTo, operator, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.MaterialID, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.PlantID, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader RoutingListType(String value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.RoutingListType, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader RoutingStatusID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.RoutingStatusID, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader RoutingUsageID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.RoutingUsageID, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader StrategiesID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.StrategiesID, value);
        return this;
    }
    
    /**
     * For a single Long argument, Java overload rules pick StrategiesID(Long). This varargs form
     * is chosen for zero, two or more Longs, or for an explicit Long[], and the whole array goes
     * to addMetaColumnValue as one value.
     */
    public EPP_Routing_AttributionDtl_Loader StrategiesID(Long... value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.StrategiesID, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader StrategiesID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_AttributionDtl.StrategiesID, operator, value);
        return this;
    }
    
    /**
     * The date columns are passed as Long values; this loader does no conversion from any date
     * type. Each date column has both a plain form and an operator form.
     */
    public EPP_Routing_AttributionDtl_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.ValidEndDate, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_AttributionDtl.ValidEndDate, operator, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader ValidFromDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.ValidFromDate, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader ValidFromDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_AttributionDtl.ValidFromDate, operator, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributionDtl.ValidStartDate, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_AttributionDtl.ValidStartDate, operator, value);
        return this;
    }
    
    /**
     * Runs the collected conditions through EntityContext.findTableEntityData and wraps row 0 of
     * the result. A null result means no match and gives null, not an exception.
     */
    @Override
    public EPP_Routing_AttributionDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Routing_AttributionDtl.EPP_Routing_AttributionDtl);
        if (rst == null) {
            return null;
        }
        // The entity shares the returned DataTable and reads its OID from row 0 by the system OID
        // key. It therefore always stands for the first row, even if the table holds more than
        // one.
        return new EPP_Routing_AttributionDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Uses the same lookup as load. A missing row is routed to throwTableEntityNotNullError with
     * the entity class instead of being returned as null.
     */
    @Override
    public EPP_Routing_AttributionDtl loadNotNull() throws Throwable {
        EPP_Routing_AttributionDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Routing_AttributionDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the query with the orderBys built up by orderBy, asc and desc, then wraps every
     * returned row in its own entity.
     */
    @Override
    public List<EPP_Routing_AttributionDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Routing_AttributionDtl.EPP_Routing_AttributionDtl);
        // A null result and a zero-row result both become a null return, not an empty list.
        // Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Routing_AttributionDtl> resultList = new ArrayList<EPP_Routing_AttributionDtl>(length);
        // The OID column index is resolved once, before the loop. Each entity then gets the shared
        // DataTable, its own OID and its row index, so three rows give entities at rows 0, 1 and 2
        // over one table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Routing_AttributionDtl tmp = new EPP_Routing_AttributionDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and routes its null (no rows) result to throwTableEntityListNotNullError with
     * the entity class.
     */
    @Override
    public List<EPP_Routing_AttributionDtl> loadListNotNull() throws Throwable {
        List<EPP_Routing_AttributionDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Routing_AttributionDtl.class);
        }
        return result;
    }
    
    /**
     * Reuses loadList, so it wraps every matching row before keeping the first. Since loadList
     * returns null instead of an empty list, get(0) is only reached when at least one row exists.
     */
    public EPP_Routing_AttributionDtl loadFirst() throws Throwable {
        List<EPP_Routing_AttributionDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates the field key through EPP_Routing_AttributionDtl.key2ColumnNames before adding
     * the sort. A key missing from that map is passed on as a null column name.
     */
    public EPP_Routing_AttributionDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_Routing_AttributionDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc only narrow the base methods' return type. A chain such as
     * orderBy(k).desc().loadList() keeps this loader's type.
     */
    @Override
    public EPP_Routing_AttributionDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_Routing_AttributionDtl_Loader asc() {
        super.asc();
        return this;
    }
}
