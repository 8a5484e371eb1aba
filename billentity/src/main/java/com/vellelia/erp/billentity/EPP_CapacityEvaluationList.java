/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_CapacityEvaluationList(EPP_CapacityEvaluationList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_CapacityEvaluationList extends AbstractTableEntity {
    /**
     * Table key used by the stand-alone constructor, equal to the class name.
     */
    public static final String EPP_CapacityEvaluationList = "EPP_CapacityEvaluationList";
    protected EPP_CapacityEvaluationList() {
        super();
    }
    
    /**
     * Row bound to a parent bill entity under a table key chosen by the caller. getTableEntitie
     * creates rows this way so the row can reach its bill through getBillEntity.
     */
    public EPP_CapacityEvaluationList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone row: the key is fixed to EPP_CapacityEvaluationList and billEntity is not
     * assigned here.
     */
    public EPP_CapacityEvaluationList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_CapacityEvaluationList;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PP_CapacityEvaluationList bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_CapacityEvaluationList.PP_CapacityEvaluationList;
    }
    
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualEndTime = "ActualEndTime";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String ActualStartTime = "ActualStartTime";
    public static final String CapacityCategoriesID = "CapacityCategoriesID";
    public static final String CapacityCategoryID = "CapacityCategoryID";
    public static final String OID = "OID";
    public static final String OperationNumber = "OperationNumber";
    public static final String OperationQuantity = "OperationQuantity";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderDocNo = "OrderDocNo";
    public static final String OrderDocumentNumber = "OrderDocumentNumber";
    public static final String PlanOrderSOID = "PlanOrderSOID";
    public static final String PlannedOrderID = "PlannedOrderID";
    public static final String PlanningPeriod = "PlanningPeriod";
    public static final String PlanningPeriodDate = "PlanningPeriodDate";
    public static final String PlantID = "PlantID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ProductionOrderSOID = "ProductionOrderSOID";
    public static final String ProductionSchedulerID = "ProductionSchedulerID";
    public static final String RestCapacityRequire = "RestCapacityRequire";
    public static final String SOPOrderID = "SOPOrderID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Holds one entry for each of the 23 column constants, each mapped to itself. Adding a column
     * needs both a constant and an entry, or getColumnNameByKey returns null for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualEndDate", ActualEndDate);
        key2ColumnNames.put("ActualEndTime", ActualEndTime);
        key2ColumnNames.put("ActualStartDate", ActualStartDate);
        key2ColumnNames.put("ActualStartTime", ActualStartTime);
        key2ColumnNames.put("CapacityCategoriesID", CapacityCategoriesID);
        key2ColumnNames.put("CapacityCategoryID", CapacityCategoryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperationNumber", OperationNumber);
        key2ColumnNames.put("OperationQuantity", OperationQuantity);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderDocNo", OrderDocNo);
        key2ColumnNames.put("OrderDocumentNumber", OrderDocumentNumber);
        key2ColumnNames.put("PlanOrderSOID", PlanOrderSOID);
        key2ColumnNames.put("PlannedOrderID", PlannedOrderID);
        key2ColumnNames.put("PlanningPeriod", PlanningPeriod);
        key2ColumnNames.put("PlanningPeriodDate", PlanningPeriodDate);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ProductionOrderSOID", ProductionOrderSOID);
        key2ColumnNames.put("ProductionSchedulerID", ProductionSchedulerID);
        key2ColumnNames.put("RestCapacityRequire", RestCapacityRequire);
        key2ColumnNames.put("SOPOrderID", SOPOrderID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    /**
     * Looks up the argument in key2ColumnNames. For example, "OrderCategory" gives "OrderCategory"
     * and an unlisted key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column through valueByColumnName and returns this for chaining. This
     * class does no checking, so a null or out-of-range value goes straight to the base class.
     */
    public EPP_CapacityEvaluationList setActualEndDate(Long value) throws Throwable {
        valueByColumnName(ActualEndDate, value);
        return this;
    }
    
    /**
     * Start and end are each split across two columns: the date as a Long through the Date setters
     * and the time as a String through the Time setters. Both halves must be set to describe one
     * moment.
     */
    public EPP_CapacityEvaluationList setActualEndTime(String value) throws Throwable {
        valueByColumnName(ActualEndTime, value);
        return this;
    }
    
    public EPP_CapacityEvaluationList setActualStartDate(Long value) throws Throwable {
        valueByColumnName(ActualStartDate, value);
        return this;
    }
    
    public EPP_CapacityEvaluationList setActualStartTime(String value) throws Throwable {
        valueByColumnName(ActualStartTime, value);
        return this;
    }
    
    /**
     * CapacityCategoriesID and CapacityCategoryID are distinct columns with separate setters.
     * Writing one does not fill the other.
     */
    public EPP_CapacityEvaluationList setCapacityCategoriesID(Long value) throws Throwable {
        valueByColumnName(CapacityCategoriesID, value);
        return this;
    }
    
    /**
     * Second capacity-category column, written independently of CapacityCategoriesID.
     */
    public EPP_CapacityEvaluationList setCapacityCategoryID(Long value) throws Throwable {
        valueByColumnName(CapacityCategoryID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_CapacityEvaluationList setOperationNumber(String value) throws Throwable {
        valueByColumnName(OperationNumber, value);
        return this;
    }
    
    /**
     * Operation quantity is a BigDecimal, so the decimal scale the caller passes reaches the
     * column unchanged by this class.
     */
    public EPP_CapacityEvaluationList setOperationQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OperationQuantity, value);
        return this;
    }
    
    public EPP_CapacityEvaluationList setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    /**
     * OrderDocNo and OrderDocumentNumber are two separate String columns, and each has its own
     * setter.
     */
    public EPP_CapacityEvaluationList setOrderDocNo(String value) throws Throwable {
        valueByColumnName(OrderDocNo, value);
        return this;
    }
    
    /**
     * Independent of OrderDocNo. Setting one leaves the other as it was.
     */
    public EPP_CapacityEvaluationList setOrderDocumentNumber(String value) throws Throwable {
        valueByColumnName(OrderDocumentNumber, value);
        return this;
    }
    
    /**
     * The planned order is referenced by two columns, PlanOrderSOID and PlannedOrderID, which are
     * set separately. ProductionOrderSOID and ProductionOrderID below follow the same pattern.
     */
    public EPP_CapacityEvaluationList setPlanOrderSOID(Long value) throws Throwable {
        valueByColumnName(PlanOrderSOID, value);
        return this;
    }
    
    public EPP_CapacityEvaluationList setPlannedOrderID(Long value) throws Throwable {
        valueByColumnName(PlannedOrderID, value);
        return this;
    }
    
    /**
     * The period is kept twice: as a String here and as a Long in PlanningPeriodDate. This class
     * does not keep the two in step.
     */
    public EPP_CapacityEvaluationList setPlanningPeriod(String value) throws Throwable {
        valueByColumnName(PlanningPeriod, value);
        return this;
    }
    
    /**
     * Long form of the planning period, set independently of the String form.
     */
    public EPP_CapacityEvaluationList setPlanningPeriodDate(Long value) throws Throwable {
        valueByColumnName(PlanningPeriodDate, value);
        return this;
    }
    
    public EPP_CapacityEvaluationList setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPP_CapacityEvaluationList setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public EPP_CapacityEvaluationList setProductionOrderSOID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderSOID, value);
        return this;
    }
    
    public EPP_CapacityEvaluationList setProductionSchedulerID(Long value) throws Throwable {
        valueByColumnName(ProductionSchedulerID, value);
        return this;
    }
    
    /**
     * The remaining capacity requirement is a BigDecimal, the same type EPP_CapacityEvaluation
     * uses for its column of this name.
     */
    public EPP_CapacityEvaluationList setRestCapacityRequire(BigDecimal value) throws Throwable {
        valueByColumnName(RestCapacityRequire, value);
        return this;
    }
    
    public EPP_CapacityEvaluationList setSOPOrderID(Long value) throws Throwable {
        valueByColumnName(SOPOrderID, value);
        return this;
    }
    
    public EPP_CapacityEvaluationList setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * The primary ID is the row's OID, which is also the value getTableEntitie matches on.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table when its document holds tableKey, and
     * otherwise a small list from EntityUtil, so callers can iterate without a null check.
     */
    public static List<EPP_CapacityEvaluationList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_CapacityEvaluationList> clz, final Map<Long, EPP_CapacityEvaluationList> map) throws Throwable {
        List<EPP_CapacityEvaluationList> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_CapacityEvaluationList>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the given OID, or null.
     */
    public static EPP_CapacityEvaluationList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_CapacityEvaluationList result = null;

        // Returns null when the parent's document lacks the table or the table has no rows, so
        // fastFilter is only called on a non-empty table.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields row indexes whose OID system field equals oid. A null or empty
            // result returns null, and if it returns {2, 5}, the entity wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_CapacityEvaluationList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
