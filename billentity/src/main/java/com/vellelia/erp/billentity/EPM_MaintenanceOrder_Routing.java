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
 * EPM_MaintenanceOrder_Routing(EPM_MaintenanceOrder_Routing)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceOrder_Routing extends AbstractTableEntity {
    /**
     * Table key for this entity. The loader passes it to its superclass and its queries, and the
     * four-argument constructor stores it as tableKey.
     */
    public static final String EPM_MaintenanceOrder_Routing = "EPM_MaintenanceOrder_Routing";
    /**
     * Constructor limited to subclasses and this package. It supplies no context, data or table
     * key.
     */
    protected EPM_MaintenanceOrder_Routing() {
        super();
    }
    
    /**
     * Builds an entity attached to a parent bill: the row at rowIndex of data with the given oid,
     * plus the table key the row came from. getTableEntitie uses this form so the entity knows its
     * bill.
     */
    public EPM_MaintenanceOrder_Routing(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone entity, as the loaders do. tableKey is fixed to this table's own key,
     * and billEntity is not assigned here.
     */
    public EPM_MaintenanceOrder_Routing(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenanceOrder_Routing;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenanceOrder.PM_MaintenanceOrder;
    }
    
    /**
     * Column key constants. Each string equals its constant's name, and the same strings serve as
     * keys and values in key2ColumnNames.
     */
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualWorkTime = "ActualWorkTime";
    public static final String CalculationKey = "CalculationKey";
    public static final String ConfirmOperation = "ConfirmOperation";
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String ControlCodeID = "ControlCodeID";
    public static final String CostElementID = "CostElementID";
    public static final String EarliestEndDate = "EarliestEndDate";
    public static final String EarliestStartDate = "EarliestStartDate";
    public static final String EquipmentID = "EquipmentID";
    public static final String ExecutionFactor = "ExecutionFactor";
    public static final String ForecastWorkTime = "ForecastWorkTime";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String IsComponent = "IsComponent";
    public static final String IsNoRemainingWork = "IsNoRemainingWork";
    public static final String IsOutsourcing = "IsOutsourcing";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String NetPrice = "NetPrice";
    public static final String NetPriceAmount = "NetPriceAmount";
    public static final String NetPriceCurrencyID = "NetPriceCurrencyID";
    public static final String NotificationID = "NotificationID";
    public static final String OID = "OID";
    public static final String OperationBaseUnitID = "OperationBaseUnitID";
    public static final String OperationQuantity = "OperationQuantity";
    public static final String OperationShortText = "OperationShortText";
    public static final String PlannedDeliveryTime = "PlannedDeliveryTime";
    public static final String PlantID = "PlantID";
    public static final String ProcessNo = "ProcessNo";
    public static final String PurchaseInfoRecordID = "PurchaseInfoRecordID";
    public static final String PurchaseRequisitioItem = "PurchaseRequisitioItem";
    public static final String PurchaseRequisitionID = "PurchaseRequisitionID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String ResPurReqRelevance = "ResPurReqRelevance";
    public static final String RoutingID = "RoutingID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String SortTerm = "SortTerm";
    public static final String SourseDtlID = "SourseDtlID";
    public static final String SystemStatusText = "SystemStatusText";
    public static final String Text = "Text";
    public static final String VendorID = "VendorID";
    public static final String WorkActiveTime = "WorkActiveTime";
    public static final String WorkActiveUnitID = "WorkActiveUnitID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Lookup from field key to column name, used by getColumnNameByKey and by the loader's
     * orderBy. It is filled once in the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Every entry maps a key to an identical string, so the map holds exactly the 45 known
        // columns and any other key looks up to null.
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActualWorkTime", ActualWorkTime);
        key2ColumnNames.put("CalculationKey", CalculationKey);
        key2ColumnNames.put("ConfirmOperation", ConfirmOperation);
        key2ColumnNames.put("ConfirmQuantity", ConfirmQuantity);
        key2ColumnNames.put("ControlCodeID", ControlCodeID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("EarliestEndDate", EarliestEndDate);
        key2ColumnNames.put("EarliestStartDate", EarliestStartDate);
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("ExecutionFactor", ExecutionFactor);
        key2ColumnNames.put("ForecastWorkTime", ForecastWorkTime);
        key2ColumnNames.put("FunctionalLocationID", FunctionalLocationID);
        key2ColumnNames.put("IsComponent", IsComponent);
        key2ColumnNames.put("IsNoRemainingWork", IsNoRemainingWork);
        key2ColumnNames.put("IsOutsourcing", IsOutsourcing);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("NetPriceAmount", NetPriceAmount);
        key2ColumnNames.put("NetPriceCurrencyID", NetPriceCurrencyID);
        key2ColumnNames.put("NotificationID", NotificationID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperationBaseUnitID", OperationBaseUnitID);
        key2ColumnNames.put("OperationQuantity", OperationQuantity);
        key2ColumnNames.put("OperationShortText", OperationShortText);
        key2ColumnNames.put("PlannedDeliveryTime", PlannedDeliveryTime);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("PurchaseInfoRecordID", PurchaseInfoRecordID);
        key2ColumnNames.put("PurchaseRequisitioItem", PurchaseRequisitioItem);
        key2ColumnNames.put("PurchaseRequisitionID", PurchaseRequisitionID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("ResPurReqRelevance", ResPurReqRelevance);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SortTerm", SortTerm);
        key2ColumnNames.put("SourseDtlID", SourseDtlID);
        key2ColumnNames.put("SystemStatusText", SystemStatusText);
        key2ColumnNames.put("Text", Text);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("WorkActiveTime", WorkActiveTime);
        key2ColumnNames.put("WorkActiveUnitID", WorkActiveUnitID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through the typed inherited accessor for the column. ID columns
     * like this one go through value_Long.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    /**
     * Setters write through valueByColumnName with the constant column key and return this, so
     * several fields of one row can be set in a single chain.
     */
    public EPM_MaintenanceOrder_Routing setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * Work time, quantity, price and amount columns are read and written as BigDecimal.
     */
    public BigDecimal getActualWorkTime() throws Throwable {
        return value_BigDecimal(ActualWorkTime);
    }
    
    public EPM_MaintenanceOrder_Routing setActualWorkTime(BigDecimal value) throws Throwable {
        valueByColumnName(ActualWorkTime, value);
        return this;
    }
    
    /**
     * Text-like columns are read with value_String.
     */
    public String getCalculationKey() throws Throwable {
        return value_String(CalculationKey);
    }
    
    public EPM_MaintenanceOrder_Routing setConfirmOperation(String value) throws Throwable {
        valueByColumnName(ConfirmOperation, value);
        return this;
    }
    
    public BigDecimal getConfirmQuantity() throws Throwable {
        return value_BigDecimal(ConfirmQuantity);
    }
    
    public EPM_MaintenanceOrder_Routing setConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmQuantity, value);
        return this;
    }
    
    public Long getControlCodeID() throws Throwable {
        return value_Long(ControlCodeID);
    }
    
    public EPM_MaintenanceOrder_Routing setControlCodeID(Long value) throws Throwable {
        valueByColumnName(ControlCodeID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public EPM_MaintenanceOrder_Routing setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * Both earliest-date columns are set from a Long rather than a date object.
     */
    public EPM_MaintenanceOrder_Routing setEarliestEndDate(Long value) throws Throwable {
        valueByColumnName(EarliestEndDate, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_Routing setEarliestStartDate(Long value) throws Throwable {
        valueByColumnName(EarliestStartDate, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_Routing setEquipmentID(Long value) throws Throwable {
        valueByColumnName(EquipmentID, value);
        return this;
    }
    
    /**
     * The execution factor is written as a primitive int, so this setter cannot pass null.
     */
    public EPM_MaintenanceOrder_Routing setExecutionFactor(int value) throws Throwable {
        valueByColumnName(ExecutionFactor, value);
        return this;
    }
    
    public BigDecimal getForecastWorkTime() throws Throwable {
        return value_BigDecimal(ForecastWorkTime);
    }
    
    public EPM_MaintenanceOrder_Routing setForecastWorkTime(BigDecimal value) throws Throwable {
        valueByColumnName(ForecastWorkTime, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_Routing setFunctionalLocationID(Long value) throws Throwable {
        valueByColumnName(FunctionalLocationID, value);
        return this;
    }
    
    /**
     * Returns a primitive int from value_Int. The Is-prefixed flag columns are handled as int
     * here, not boolean.
     */
    public int getIsComponent() throws Throwable {
        return value_Int(IsComponent);
    }
    
    public EPM_MaintenanceOrder_Routing setIsNoRemainingWork(int value) throws Throwable {
        valueByColumnName(IsNoRemainingWork, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_Routing setIsOutsourcing(int value) throws Throwable {
        valueByColumnName(IsOutsourcing, value);
        return this;
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public EPM_MaintenanceOrder_Routing setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    public EPM_MaintenanceOrder_Routing setNetPrice(BigDecimal value) throws Throwable {
        valueByColumnName(NetPrice, value);
        return this;
    }
    
    public BigDecimal getNetPriceAmount() throws Throwable {
        return value_BigDecimal(NetPriceAmount);
    }
    
    public EPM_MaintenanceOrder_Routing setNetPriceAmount(BigDecimal value) throws Throwable {
        valueByColumnName(NetPriceAmount, value);
        return this;
    }
    
    public Long getNetPriceCurrencyID() throws Throwable {
        return value_Long(NetPriceCurrencyID);
    }
    
    public EPM_MaintenanceOrder_Routing setNetPriceCurrencyID(Long value) throws Throwable {
        valueByColumnName(NetPriceCurrencyID, value);
        return this;
    }
    
    public Long getNotificationID() throws Throwable {
        return value_Long(NotificationID);
    }
    
    public EPM_MaintenanceOrder_Routing setNotificationID(Long value) throws Throwable {
        valueByColumnName(NotificationID, value);
        return this;
    }
    
    /**
     * Reads OID from the current row's column. primaryID depends on this.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOperationBaseUnitID() throws Throwable {
        return value_Long(OperationBaseUnitID);
    }
    
    public BigDecimal getOperationQuantity() throws Throwable {
        return value_BigDecimal(OperationQuantity);
    }
    
    public String getOperationShortText() throws Throwable {
        return value_String(OperationShortText);
    }
    
    public EPM_MaintenanceOrder_Routing setOperationShortText(String value) throws Throwable {
        valueByColumnName(OperationShortText, value);
        return this;
    }
    
    /**
     * Planned delivery time is an int column, unlike the BigDecimal work times.
     */
    public int getPlannedDeliveryTime() throws Throwable {
        return value_Int(PlannedDeliveryTime);
    }
    
    public EPM_MaintenanceOrder_Routing setPlannedDeliveryTime(int value) throws Throwable {
        valueByColumnName(PlannedDeliveryTime, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPM_MaintenanceOrder_Routing setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public String getProcessNo() throws Throwable {
        return value_String(ProcessNo);
    }
    
    public EPM_MaintenanceOrder_Routing setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    public Long getPurchaseInfoRecordID() throws Throwable {
        return value_Long(PurchaseInfoRecordID);
    }
    
    public EPM_MaintenanceOrder_Routing setPurchaseInfoRecordID(Long value) throws Throwable {
        valueByColumnName(PurchaseInfoRecordID, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_Routing setPurchaseRequisitioItem(String value) throws Throwable {
        valueByColumnName(PurchaseRequisitioItem, value);
        return this;
    }
    
    public Long getPurchaseRequisitionID() throws Throwable {
        return value_Long(PurchaseRequisitionID);
    }
    
    public EPM_MaintenanceOrder_Routing setPurchaseRequisitionID(Long value) throws Throwable {
        valueByColumnName(PurchaseRequisitionID, value);
        return this;
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public EPM_MaintenanceOrder_Routing setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public EPM_MaintenanceOrder_Routing setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * Read as a primitive int through value_Int, like the other int columns.
     */
    public int getResPurReqRelevance() throws Throwable {
        return value_Int(ResPurReqRelevance);
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public EPM_MaintenanceOrder_Routing setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    /**
     * Sequence takes an int, while SortTerm below takes a String.
     */
    public EPM_MaintenanceOrder_Routing setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_Routing setSortTerm(String value) throws Throwable {
        valueByColumnName(SortTerm, value);
        return this;
    }
    
    public Long getSourseDtlID() throws Throwable {
        return value_Long(SourseDtlID);
    }
    
    public EPM_MaintenanceOrder_Routing setSourseDtlID(Long value) throws Throwable {
        valueByColumnName(SourseDtlID, value);
        return this;
    }
    
    public String getSystemStatusText() throws Throwable {
        return value_String(SystemStatusText);
    }
    
    public EPM_MaintenanceOrder_Routing setSystemStatusText(String value) throws Throwable {
        valueByColumnName(SystemStatusText, value);
        return this;
    }
    
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    public EPM_MaintenanceOrder_Routing setText(String value) throws Throwable {
        valueByColumnName(Text, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EPM_MaintenanceOrder_Routing setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    public BigDecimal getWorkActiveTime() throws Throwable {
        return value_BigDecimal(WorkActiveTime);
    }
    
    public EPM_MaintenanceOrder_Routing setWorkActiveTime(BigDecimal value) throws Throwable {
        valueByColumnName(WorkActiveTime, value);
        return this;
    }
    
    public Long getWorkActiveUnitID() throws Throwable {
        return value_Long(WorkActiveUnitID);
    }
    
    public EPM_MaintenanceOrder_Routing setWorkActiveUnitID(Long value) throws Throwable {
        valueByColumnName(WorkActiveUnitID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public EPM_MaintenanceOrder_Routing setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries on this table. The loader's constructor is protected, so code
     * outside this package and its subclasses goes through here.
     */
    public static EPM_MaintenanceOrder_Routing_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MaintenanceOrder_Routing_Loader(context);
    }
    /**
     * Returns the parent's rows stored under tableKey as a list of entities. context, parent,
     * tableKey, clz and map are passed unchanged to EntityArrayList.
     */
    public static List<EPM_MaintenanceOrder_Routing> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenanceOrder_Routing> clz, final Map<Long, EPM_MaintenanceOrder_Routing> map) throws Throwable {
        List<EPM_MaintenanceOrder_Routing> result = null;

        // Whether the parent document holds a table under tableKey decides the branch. A table,
        // even one with zero rows, gives a list over it; no table gives
        // EntityUtil.newSmallArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenanceOrder_Routing>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent's table and wraps it with the parent
     * attached. It returns null when the table is missing or empty, or no row matches.
     */
    public static EPM_MaintenanceOrder_Routing getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenanceOrder_Routing result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives row indices whose system OID equals oid, and only the first is
            // used. For example, {4, 9} builds the entity at row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null array and an empty array both mean no match, so the still-null result is
            // returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenanceOrder_Routing(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
