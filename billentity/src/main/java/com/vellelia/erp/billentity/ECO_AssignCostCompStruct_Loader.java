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
 * ECO_AssignCostCompStruct(ECO_AssignCostCompStruct)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_AssignCostCompStruct_Loader extends AbstractTableLoader<ECO_AssignCostCompStruct_Loader> {

    /**
     * Protected, reached through ECO_AssignCostCompStruct.loader(context); it fixes the table key
     * used by every query below.
     */
    protected ECO_AssignCostCompStruct_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_AssignCostCompStruct.ECO_AssignCostCompStruct);
    }
    
    /**
     * Adds CompanyCodeID as a filter value and returns this so further filters can follow.
     */
    public ECO_AssignCostCompStruct_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AssignCostCompStruct.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Filters on CostCompStructureID, not on the separate CostCompStructID column.
     */
    public ECO_AssignCostCompStruct_Loader CostCompStructureID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AssignCostCompStruct.CostCompStructureID, value);
        return this;
    }
    
    public ECO_AssignCostCompStruct_Loader CostingVariantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AssignCostCompStruct.CostingVariantID, value);
        return this;
    }
    
    /**
     * Adds PlantID as a filter and returns this, e.g.
     * loader(ctx).CompanyCodeID(c).PlantID(p).CostingVariantID(v).
     */
    public ECO_AssignCostCompStruct_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AssignCostCompStruct.PlantID, value);
        return this;
    }
    
    /**
     * StartDate is taken as a Long here; this overload uses addMetaColumnValue like the other
     * filters.
     */
    public ECO_AssignCostCompStruct_Loader StartDate(Long value) throws Throwable {
        addMetaColumnValue(ECO_AssignCostCompStruct.StartDate, value);
        return this;
    }
    
    /**
     * The operator text goes unchanged to addMetaColumnValueObjectOperator together with the
     * value, so that method decides which operator strings are accepted and how they apply.
     */
    public ECO_AssignCostCompStruct_Loader StartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_AssignCostCompStruct.StartDate, operator, value);
        return this;
    }
    
    @Override
    public ECO_AssignCostCompStruct load() throws Throwable {
        // A null table means nothing matched and is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_AssignCostCompStruct.ECO_AssignCostCompStruct);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 with its OID read from that row; with no orderBy applied in this path, which
        // matching row is returned depends on the lookup alone.
        return new ECO_AssignCostCompStruct(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_AssignCostCompStruct loadNotNull() throws Throwable {
        // The null case of load() is handed to throwTableEntityNotNullError with the entity class;
        // a found entity is returned.
        ECO_AssignCostCompStruct result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_AssignCostCompStruct.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_AssignCostCompStruct> loadList() throws Throwable {
        // Unlike load, this path passes the orderBys built by orderBy, desc and asc. Null and zero
        // rows both give length 0 and a null result.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_AssignCostCompStruct.ECO_AssignCostCompStruct);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_AssignCostCompStruct> resultList = new ArrayList<ECO_AssignCostCompStruct>(length);
        // The OID column index is found once. Example: 3 rows give entities at rowIndex 0, 1 and 2
        // over the same DataTable, in the order the query returned them.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_AssignCostCompStruct tmp = new ECO_AssignCostCompStruct(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_AssignCostCompStruct> loadListNotNull() throws Throwable {
        // The no-rows null from loadList is handed to throwTableEntityListNotNullError.
        List<ECO_AssignCostCompStruct> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_AssignCostCompStruct.class);
        }
        return result;
    }
    
    public ECO_AssignCostCompStruct loadFirst() throws Throwable {
        // Goes through loadList rather than load, so any sort set beforehand decides which row is
        // first; e.g. orderBy(StartDate).desc().loadFirst() takes the first row of that sorted
        // list. Every matching row is still wrapped before only index 0 is kept.
        List<ECO_AssignCostCompStruct> result = loadList();
        if (result == null) {
            // No rows gives null here, not an error, because loadList returns null for an empty
            // match.
            return null;
        }
        return result.get(0);
    }
    
    public ECO_AssignCostCompStruct_Loader orderBy(String fieldKey) {
        // fieldKey is translated through key2ColumnNames; since keys equal names, "StartDate"
        // becomes "StartDate", while a key not in the map gives null to OrderByExpression.
        super.orderBy(new OrderByExpression(ECO_AssignCostCompStruct.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to narrow the return type to this loader, so the chain can go on with the
     * filters and loadFirst defined here.
     */
    @Override
    public ECO_AssignCostCompStruct_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same return-type narrowing as desc, so asc() can sit in the middle of a chain.
     */
    @Override
    public ECO_AssignCostCompStruct_Loader asc() {
        super.asc();
        return this;
    }
}
