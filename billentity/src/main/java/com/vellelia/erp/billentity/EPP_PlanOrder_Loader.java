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
 * EPP_PlanOrder(EPP_PlanOrder)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanOrder_Loader extends AbstractTableLoader<EPP_PlanOrder_Loader> {

    /**
     * Protected constructor; the base class is given the EPP_PlanOrder table key to query.
     */
    protected EPP_PlanOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_PlanOrder.EPP_PlanOrder);
    }
    
    /**
     * Adds a filter value for BasicEndDate and returns this; the overload below passes an operator
     * string through addMetaColumnValueObjectOperator instead.
     */
    public EPP_PlanOrder_Loader BasicEndDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.BasicEndDate, value);
        return this;
    }
    
    /**
     * The operator string is passed through to addMetaColumnValueObjectOperator together with the
     * value, e.g. BasicEndDate(op, date).
     */
    public EPP_PlanOrder_Loader BasicEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_PlanOrder.BasicEndDate, operator, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader BasicStartDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.BasicStartDate, value);
        return this;
    }
    
    /**
     * Operator form for BasicStartDate; pairing it with BasicEndDate(op, date) limits both ends of
     * the date columns in one query.
     */
    public EPP_PlanOrder_Loader BasicStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_PlanOrder.BasicStartDate, operator, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader BulletinBoardID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.BulletinBoardID, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.DocumentNumber, value);
        return this;
    }
    
    /**
     * IsFixed and IsManuallyCreated take int values, matching the int-typed flag columns.
     */
    public EPP_PlanOrder_Loader IsFixed(int value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.IsFixed, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader IsManuallyCreated(int value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.IsManuallyCreated, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader MRPDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.MRPDate, value);
        return this;
    }
    
    /**
     * Operator form for MRPDate, handled the same way as the BasicEndDate overload.
     */
    public EPP_PlanOrder_Loader MRPDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_PlanOrder.MRPDate, operator, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader MaterialBOMID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.MaterialBOMID, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.MaterialID, value);
        return this;
    }
    
    /**
     * The array overload passes the whole Long array as the value for MaterialID through the same
     * addMetaColumnValue call as the single-value form.
     */
    public EPP_PlanOrder_Loader MaterialID(Long[] value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.MaterialID, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader OrderType(String value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.OrderType, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader PlanPlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.PlanPlantID, value);
        return this;
    }
    
    /**
     * Array overload for PlanPlantID, sent through addMetaColumnValue like the single-value form
     * above.
     */
    public EPP_PlanOrder_Loader PlanPlantID(Long[] value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.PlanPlantID, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader PlanSchemeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.PlanSchemeID, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader ProductionVersionID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.ProductionVersionID, value);
        return this;
    }
    
    /**
     * PurchasingOrganizationID has only an array form in this loader.
     */
    public EPP_PlanOrder_Loader PurchasingOrganizationID(Long[] value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.PurchasingOrganizationID, value);
        return this;
    }
    
    public EPP_PlanOrder_Loader SaleOrderItemID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.SaleOrderItemID, value);
        return this;
    }
    
    /**
     * TotalBaseQuantity is filtered by a BigDecimal value.
     */
    public EPP_PlanOrder_Loader TotalBaseQuantity(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrder.TotalBaseQuantity, value);
        return this;
    }
    
    /**
     * Wraps row 0 with the OID read from row 0; no data gives null, and extra rows are ignored.
     */
    @Override
    public EPP_PlanOrder load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_PlanOrder.EPP_PlanOrder);
        if (rst == null) {
            return null;
        }
        return new EPP_PlanOrder(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null result from load goes to throwTableEntityNotNullError with the entity class.
     */
    @Override
    public EPP_PlanOrder loadNotNull() throws Throwable {
        EPP_PlanOrder result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_PlanOrder.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys to the query; returns null instead of an empty list when no row matches.
     */
    @Override
    public List<EPP_PlanOrder> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_PlanOrder.EPP_PlanOrder);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_PlanOrder> resultList = new ArrayList<EPP_PlanOrder>(length);
        // The OID column index is found once and reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Builds one EPP_PlanOrder per row, all sharing the same DataTable; row i becomes element
        // i.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_PlanOrder tmp = new EPP_PlanOrder(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list from loadList goes to throwTableEntityListNotNullError with the entity class.
     */
    @Override
    public List<EPP_PlanOrder> loadListNotNull() throws Throwable {
        List<EPP_PlanOrder> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_PlanOrder.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and returns element 0, so its pick follows any orderBy and desc set
     * before; because loadList gives null rather than an empty list, a non-null result always has
     * an element 0.
     */
    public EPP_PlanOrder loadFirst() throws Throwable {
        List<EPP_PlanOrder> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates a field key to its column name through EPP_PlanOrder.key2ColumnNames before
     * building the OrderByExpression; a key missing from that map passes null to
     * OrderByExpression.
     */
    public EPP_PlanOrder_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_PlanOrder.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only so chained calls keep the EPP_PlanOrder_Loader type, as in
     * loader.PlanPlantID(p).orderBy("MRPDate").desc().loadFirst().
     */
    @Override
    public EPP_PlanOrder_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same reason as desc: returns this typed as EPP_PlanOrder_Loader.
     */
    @Override
    public EPP_PlanOrder_Loader asc() {
        super.asc();
        return this;
    }
}
