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
 * ECO_MatEstimateCostCompStruct(ECO_MatEstimateCostCompStruct)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MatEstimateCostCompStruct_Loader extends AbstractTableLoader<ECO_MatEstimateCostCompStruct_Loader> {

    /**
     * Protected, so callers start from ECO_MatEstimateCostCompStruct.loader(context). The table
     * key passed up selects the table that every load method reads.
     */
    protected ECO_MatEstimateCostCompStruct_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MatEstimateCostCompStruct.ECO_MatEstimateCostCompStruct);
    }
    
    /**
     * Each column method adds one condition through addMetaColumnValue and returns this for
     * chaining. The key strings come from ECO_MatEstimateCostCompStruct, so IsValID here uses that
     * class's spelling.
     */
    public ECO_MatEstimateCostCompStruct_Loader EstimateType(String value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.EstimateType, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader EstimateVoucherID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.EstimateVoucherID, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Operator form: the operator and the value are passed to addMetaColumnValueObjectOperator.
     * Only FiscalPeriod and FiscalYear have this form in this loader.
     */
    public ECO_MatEstimateCostCompStruct_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MatEstimateCostCompStruct.FiscalPeriod, operator, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.FiscalYear, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MatEstimateCostCompStruct.FiscalYear, operator, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader IsSubCost(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.IsSubCost, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader IsValID(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.IsValID, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.MaterialID, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.PlantID, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader SaleOrderDtlID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.SaleOrderDtlID, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader SaleOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.SaleOrderID, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct_Loader ValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCostCompStruct.ValuationTypeID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no data. Otherwise wraps row 0 only, with its OID.
     * orderBys are not passed in this call, so use loadFirst when the chosen row must follow
     * orderBy.
     */
    @Override
    public ECO_MatEstimateCostCompStruct load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MatEstimateCostCompStruct.ECO_MatEstimateCostCompStruct);
        if (rst == null) {
            return null;
        }
        return new ECO_MatEstimateCostCompStruct(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError for this entity class when load returns null.
     */
    @Override
    public ECO_MatEstimateCostCompStruct loadNotNull() throws Throwable {
        ECO_MatEstimateCostCompStruct result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MatEstimateCostCompStruct.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys, so rows come back in the order set by orderBy, desc and asc. Returns null
     * rather than an empty list when nothing matches.
     */
    @Override
    public List<ECO_MatEstimateCostCompStruct> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MatEstimateCostCompStruct.ECO_MatEstimateCostCompStruct);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MatEstimateCostCompStruct> resultList = new ArrayList<ECO_MatEstimateCostCompStruct>(length);
        // The OID column index is resolved once and reused for every row, which avoids a key
        // lookup per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity holds the same rst and is told apart only by its oid and rowIndex.
            ECO_MatEstimateCostCompStruct tmp = new ECO_MatEstimateCostCompStruct(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList returns null.
     */
    @Override
    public List<ECO_MatEstimateCostCompStruct> loadListNotNull() throws Throwable {
        List<ECO_MatEstimateCostCompStruct> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MatEstimateCostCompStruct.class);
        }
        return result;
    }
    
    /**
     * Takes element 0 of the ordered loadList, or returns null when nothing matches.
     */
    public ECO_MatEstimateCostCompStruct loadFirst() throws Throwable {
        List<ECO_MatEstimateCostCompStruct> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates fieldKey through ECO_MatEstimateCostCompStruct.key2ColumnNames, which is
     * case-sensitive. An unknown key gives OrderByExpression a null column name.
     */
    public ECO_MatEstimateCostCompStruct_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_MatEstimateCostCompStruct.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden to return this loader type so chaining continues. AbstractTableLoader applies the
     * direction.
     */
    @Override
    public ECO_MatEstimateCostCompStruct_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: delegates to the superclass and returns this.
     */
    @Override
    public ECO_MatEstimateCostCompStruct_Loader asc() {
        super.asc();
        return this;
    }
}
