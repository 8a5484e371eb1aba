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
 * ECO_MatEstimateVoucherH(ECO_MatEstimateVoucherH)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MatEstimateVoucherH_Loader extends AbstractTableLoader<ECO_MatEstimateVoucherH_Loader> {

    /**
     * Protected: obtained through ECO_MatEstimateVoucherH.loader, and bound here to the header
     * table's key.
     */
    protected ECO_MatEstimateVoucherH_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MatEstimateVoucherH.ECO_MatEstimateVoucherH);
    }
    
    /**
     * Each single-argument filter adds a condition on its column through addMetaColumnValue and
     * returns this. Conditions build up until load, loadFirst or loadList runs the query.
     */
    public ECO_MatEstimateVoucherH_Loader AlternateProcurement(String value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.AlternateProcurement, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader BatchID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.BatchID, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader CostStatus(String value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.CostStatus, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader CostingValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.CostingValidEndDate, value);
        return this;
    }
    
    /**
     * Operator overloads pass the operator string and value through
     * addMetaColumnValueObjectOperator unchanged; which operators are accepted is decided there.
     * The same column may be given several conditions by repeated calls.
     */
    public ECO_MatEstimateVoucherH_Loader CostingValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MatEstimateVoucherH.CostingValidEndDate, operator, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader CostingValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.CostingValidStartDate, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader CostingValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MatEstimateVoucherH.CostingValidStartDate, operator, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader CostingVariantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.CostingVariantID, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader EstimateType(String value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.EstimateType, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear filters take int, matching the entity's int accessors for these
     * columns.
     */
    public ECO_MatEstimateVoucherH_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.FiscalPeriod, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MatEstimateVoucherH.FiscalPeriod, operator, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.FiscalYear, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader IsValid(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.IsValid, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader MaterialCode(String value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.MaterialCode, value);
        return this;
    }
    
    /**
     * MaterialCode can be filtered by value or with an operator, although the entity in this class
     * exposes neither a getter nor a setter for it.
     */
    public ECO_MatEstimateVoucherH_Loader MaterialCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MatEstimateVoucherH.MaterialCode, operator, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.MaterialID, value);
        return this;
    }
    
    /**
     * Filters on the OID column; the static ECO_MatEstimateVoucherH.load instead looks a row up
     * directly by primary value.
     */
    public ECO_MatEstimateVoucherH_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.OID, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.PlantID, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader ProductCostCollectorID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.ProductCostCollectorID, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader QtyStructureDate(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.QtyStructureDate, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader SaleOrderDtlOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.SaleOrderDtlOID, value);
        return this;
    }
    
    /**
     * SaleOrderDtlOID with an operator passes a Long value alongside the operator string, as the
     * other operator overloads do.
     */
    public ECO_MatEstimateVoucherH_Loader SaleOrderDtlOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MatEstimateVoucherH.SaleOrderDtlOID, operator, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH_Loader SaleOrderSOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherH.SaleOrderSOID, value);
        return this;
    }
    
    /**
     * Returns null only when the query returns no table. Otherwise it wraps row 0 with the OID
     * read from that row, ignoring any later rows and the orderBy settings that loadList and
     * loadFirst use.
     */
    @Override
    public ECO_MatEstimateVoucherH load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MatEstimateVoucherH.ECO_MatEstimateVoucherH);
        if (rst == null) {
            return null;
        }
        return new ECO_MatEstimateVoucherH(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Converts a null from load into the table-entity error, so a returned value is never null.
     */
    @Override
    public ECO_MatEstimateVoucherH loadNotNull() throws Throwable {
        ECO_MatEstimateVoucherH result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MatEstimateVoucherH.class);
        }
        return result;
    }
    
    /**
     * Queries with the accumulated conditions and orderBys. It returns null, not an empty list,
     * when no rows match. The OID column index is found once; each row becomes an entity sharing
     * rst, so two rows give entities on rows 0 and 1.
     */
    @Override
    public List<ECO_MatEstimateVoucherH> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MatEstimateVoucherH.ECO_MatEstimateVoucherH);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MatEstimateVoucherH> resultList = new ArrayList<ECO_MatEstimateVoucherH>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_MatEstimateVoucherH tmp = new ECO_MatEstimateVoucherH(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts a null from loadList into the list error rather than passing null on.
     */
    @Override
    public List<ECO_MatEstimateVoucherH> loadListNotNull() throws Throwable {
        List<ECO_MatEstimateVoucherH> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MatEstimateVoucherH.class);
        }
        return result;
    }
    
    /**
     * Runs the full loadList and returns its element 0, the first row in the order set through
     * orderBy, desc and asc. The null check suffices because loadList returns null rather than an
     * empty list, so get(0) always has a row. Every matching row is still turned into an entity
     * first.
     */
    public ECO_MatEstimateVoucherH loadFirst() throws Throwable {
        List<ECO_MatEstimateVoucherH> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates the field key through key2ColumnNames before adding the sort. A key that is not
     * in the map yields an expression on null.
     */
    public ECO_MatEstimateVoucherH_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_MatEstimateVoucherH.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return the concrete loader type, so a chain after desc or asc keeps
     * access to this class's filters and loadFirst.
     */
    @Override
    public ECO_MatEstimateVoucherH_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_MatEstimateVoucherH_Loader asc() {
        super.asc();
        return this;
    }
}
