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
 * EPS_MaterialComponent(EPS_MaterialComponent)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_MaterialComponent_Loader extends AbstractTableLoader<EPS_MaterialComponent_Loader> {

    /**
     * Binds the loader to the EPS_MaterialComponent table key. The same constant is passed again
     * to the EntityContext lookups in load and loadList.
     */
    protected EPS_MaterialComponent_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_MaterialComponent.EPS_MaterialComponent);
    }
    
    /**
     * Each filter method hands its column key and value to an inherited recorder and returns this,
     * so conditions chain, as in .PlantID(p).IsDeleted(0).loadList(). The recorded conditions
     * reach the query because load and loadList pass this loader itself to EntityContext.
     */
    public EPS_MaterialComponent_Loader Activity(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.Activity, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader ActivityID(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.ActivityID, value);
        return this;
    }
    
    /**
     * This array overload passes the whole Long[] as one value under ActivityID. The overload
     * above takes a single Long instead.
     */
    public EPS_MaterialComponent_Loader ActivityID(Long[] value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.ActivityID, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader BOMDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.BOMDtlOID, value);
        return this;
    }
    
    /**
     * The operator overloads route through addMetaColumnValueObjectOperator with an operator
     * string next to the value, instead of through addMetaColumnValue. The operator text is not
     * checked in this class.
     */
    public EPS_MaterialComponent_Loader BOMDtlOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_MaterialComponent.BOMDtlOID, operator, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader BOMSOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.BOMSOID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so the value is boxed when passed on, and no null can be given for
     * this column.
     */
    public EPS_MaterialComponent_Loader IsDeleted(int value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.IsDeleted, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader ItemCategoryID(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.ItemCategoryID, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader ItemNo(String value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.ItemNo, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader ItemNo(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_MaterialComponent.ItemNo, operator, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.MaterialID, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader MaterialID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_MaterialComponent.MaterialID, operator, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader NetworkID(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.NetworkID, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.OID, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.PlantID, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader PlantID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_MaterialComponent.PlantID, operator, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader PurchaseReqSOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.PurchaseReqSOID, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader PurchaseReqSOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_MaterialComponent.PurchaseReqSOID, operator, value);
        return this;
    }
    
    /**
     * RequirementDate is filtered with a Long, like the ID columns, not with a date type.
     */
    public EPS_MaterialComponent_Loader RequirementDate(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.RequirementDate, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader RequirementDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_MaterialComponent.RequirementDate, operator, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader ReservOrDependReqDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_MaterialComponent.ReservOrDependReqDtlOID, value);
        return this;
    }
    
    public EPS_MaterialComponent_Loader ReservOrDependReqDtlOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_MaterialComponent.ReservOrDependReqDtlOID, operator, value);
        return this;
    }
    
    /**
     * Looks up rows matching the recorded conditions and returns null when no table comes back.
     * Otherwise it wraps row 0 and reads its OID through the OID_SYS_KEY column. For example, a
     * result whose row 0 has OID 42 gives an entity with oid 42 and rowIndex 0.
     */
    @Override
    public EPS_MaterialComponent load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_MaterialComponent.EPS_MaterialComponent);
        if (rst == null) {
            return null;
        }
        return new EPS_MaterialComponent(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load, but hands a null result to throwTableEntityNotNullError with
     * the entity class. A non-null entity is returned unchanged.
     */
    @Override
    public EPS_MaterialComponent loadNotNull() throws Throwable {
        EPS_MaterialComponent result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_MaterialComponent.class);
        }
        return result;
    }
    
    /**
     * Applies the recorded conditions plus orderBys. A null table and a zero-row table both return
     * null, never an empty list.
     */
    @Override
    public List<EPS_MaterialComponent> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_MaterialComponent.EPS_MaterialComponent);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_MaterialComponent> resultList = new ArrayList<EPS_MaterialComponent>(length);
        // The OID column index is resolved once before the loop, so each row is read by index
        // rather than by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity shares the same DataTable and differs only in rowIndex. For 3 rows, the
        // list holds entities at rowIndex 0, 1 and 2, in the table's order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_MaterialComponent tmp = new EPS_MaterialComponent(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null for no rows into a throwTableEntityListNotNullError call with the
     * entity class.
     */
    @Override
    public List<EPS_MaterialComponent> loadListNotNull() throws Throwable {
        List<EPS_MaterialComponent> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_MaterialComponent.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query, so orderBy, asc and desc decide which row comes first. get(0)
     * never meets an empty list, because loadList returns null for zero rows.
     */
    public EPS_MaterialComponent loadFirst() throws Throwable {
        List<EPS_MaterialComponent> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates a field key to its column name through EPS_MaterialComponent.key2ColumnNames
     * before building the OrderByExpression. A key missing from the map puts a null column name
     * into the expression.
     */
    public EPS_MaterialComponent_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_MaterialComponent.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc only call the inherited version and return this, typed as this loader. That
     * lets a chain continue with the column filter methods.
     */
    @Override
    public EPS_MaterialComponent_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPS_MaterialComponent_Loader asc() {
        super.asc();
        return this;
    }
}
