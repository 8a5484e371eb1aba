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
 * EPM_MaintOrder_Routing(EPM_MaintOrder_Routing)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintOrder_Routing extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, and
     * EPM_MaintOrder_Routing_Loader passes it to its base class.
     */
    public static final String EPM_MaintOrder_Routing = "EPM_MaintOrder_Routing";
    /**
     * Protected no-argument constructor; it gives the base class no context, table or row.
     */
    protected EPM_MaintOrder_Routing() {
        super();
    }
    
    /**
     * Binds row rowIndex of data to billEntity under the caller's tableKey. getTableEntitie uses
     * it after finding the row index by OID.
     */
    public EPM_MaintOrder_Routing(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Bill-less form used by parseRowset and by the loader for each fetched row. tableKey is fixed
     * to this table and billEntity is not assigned.
     */
    public EPM_MaintOrder_Routing(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintOrder_Routing;
    }
    
    /**
     * Static factory equivalent to the four-argument constructor: the entity carries this table's
     * key and no bill.
     */
    public static EPM_MaintOrder_Routing parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPM_MaintOrder_Routing(context, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the PM_MaintenanceOrder bill key, the same one EPM_MaintOrder_NotificationData uses.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenanceOrder.PM_MaintenanceOrder;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActivityTypePrice = "ActivityTypePrice";
    public static final String ActualWorkTime = "ActualWorkTime";
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String ConfirmationDocNo = "ConfirmationDocNo";
    public static final String ControlCodeID = "ControlCodeID";
    public static final String CostElementID = "CostElementID";
    public static final String EarliestStartDate = "EarliestStartDate";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String ForecastWorkTime = "ForecastWorkTime";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String IsNoRemainingWork = "IsNoRemainingWork";
    public static final String IsSubcontract = "IsSubcontract";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String Money = "Money";
    public static final String NetPrice = "NetPrice";
    public static final String NetPriceCurrencyID = "NetPriceCurrencyID";
    public static final String NetPriceQuantity = "NetPriceQuantity";
    public static final String NotificationSOID = "NotificationSOID";
    public static final String OID = "OID";
    public static final String OperationBaseUnitID = "OperationBaseUnitID";
    public static final String OperationQuantity = "OperationQuantity";
    public static final String OperationShortText = "OperationShortText";
    public static final String PlannedDeliveryDay = "PlannedDeliveryDay";
    public static final String PlantID = "PlantID";
    public static final String ProcessWorkTime = "ProcessWorkTime";
    public static final String ProcessWorkTimeUnitID = "ProcessWorkTimeUnitID";
    public static final String PurchaseInfoRecordID = "PurchaseInfoRecordID";
    public static final String PurchaseReqSOID = "PurchaseReqSOID";
    public static final String PurchaseRequisitioItem = "PurchaseRequisitioItem";
    public static final String PurchaseRequisitionDtlOID = "PurchaseRequisitionDtlOID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String RequisitionCreationControl = "RequisitionCreationControl";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StatusItem = "StatusItem";
    public static final String ValueTypeID = "ValueTypeID";
    public static final String VendorID = "VendorID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Identity mapping of 41 keys to column names, filled once by the static block when the class
     * loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActivityTypePrice", ActivityTypePrice);
        key2ColumnNames.put("ActualWorkTime", ActualWorkTime);
        key2ColumnNames.put("ConfirmQuantity", ConfirmQuantity);
        key2ColumnNames.put("ConfirmationDocNo", ConfirmationDocNo);
        key2ColumnNames.put("ControlCodeID", ControlCodeID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("EarliestStartDate", EarliestStartDate);
        key2ColumnNames.put("EquipmentSOID", EquipmentSOID);
        key2ColumnNames.put("ForecastWorkTime", ForecastWorkTime);
        key2ColumnNames.put("FunctionalLocationSOID", FunctionalLocationSOID);
        key2ColumnNames.put("IsNoRemainingWork", IsNoRemainingWork);
        key2ColumnNames.put("IsSubcontract", IsSubcontract);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("NetPriceCurrencyID", NetPriceCurrencyID);
        key2ColumnNames.put("NetPriceQuantity", NetPriceQuantity);
        key2ColumnNames.put("NotificationSOID", NotificationSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperationBaseUnitID", OperationBaseUnitID);
        key2ColumnNames.put("OperationQuantity", OperationQuantity);
        key2ColumnNames.put("OperationShortText", OperationShortText);
        key2ColumnNames.put("PlannedDeliveryDay", PlannedDeliveryDay);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessWorkTime", ProcessWorkTime);
        key2ColumnNames.put("ProcessWorkTimeUnitID", ProcessWorkTimeUnitID);
        key2ColumnNames.put("PurchaseInfoRecordID", PurchaseInfoRecordID);
        key2ColumnNames.put("PurchaseReqSOID", PurchaseReqSOID);
        key2ColumnNames.put("PurchaseRequisitioItem", PurchaseRequisitioItem);
        key2ColumnNames.put("PurchaseRequisitionDtlOID", PurchaseRequisitionDtlOID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("RequisitionCreationControl", RequisitionCreationControl);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StatusItem", StatusItem);
        key2ColumnNames.put("ValueTypeID", ValueTypeID);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    /**
     * Unknown keys get null from the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ActivityTypeID. If it is 0, returns ECO_ActivityType.getInstance(); otherwise it loads
     * the activity type with that ID through the entity's context cast to RichDocumentContext. For
     * example, ID 0 takes the getInstance path, and ID 1001 calls load(context, 1001). The column
     * is read a second time on the load path.
     */
    public ECO_ActivityType getActivityType() throws Throwable {
        if (value_Long(ActivityTypeID).equals(0L)) {
            return ECO_ActivityType.getInstance();
        } else {
            return ECO_ActivityType.load((RichDocumentContext)context, value_Long(ActivityTypeID));
        }
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    /**
     * The price is read as a BigDecimal; nothing in this class combines it with the work times.
     */
    public BigDecimal getActivityTypePrice() throws Throwable {
        return value_BigDecimal(ActivityTypePrice);
    }
    
    /**
     * Setters write one column each through valueByColumnName and return this for chaining. The
     * work-time and quantity columns take BigDecimal.
     */
    public EPM_MaintOrder_Routing setActualWorkTime(BigDecimal value) throws Throwable {
        valueByColumnName(ActualWorkTime, value);
        return this;
    }
    
    public EPM_MaintOrder_Routing setConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmQuantity, value);
        return this;
    }
    
    /**
     * The confirmation document number is a String column that this class only writes.
     */
    public EPM_MaintOrder_Routing setConfirmationDocNo(String value) throws Throwable {
        valueByColumnName(ConfirmationDocNo, value);
        return this;
    }
    
    public Long getControlCodeID() throws Throwable {
        return value_Long(ControlCodeID);
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    /**
     * EarliestStartDate is held as a Long, not a Timestamp.
     */
    public Long getEarliestStartDate() throws Throwable {
        return value_Long(EarliestStartDate);
    }
    
    /**
     * EquipmentSOID and FunctionalLocationSOID are separate columns, and each setter writes only
     * its own.
     */
    public EPM_MaintOrder_Routing setEquipmentSOID(Long value) throws Throwable {
        valueByColumnName(EquipmentSOID, value);
        return this;
    }
    
    public EPM_MaintOrder_Routing setForecastWorkTime(BigDecimal value) throws Throwable {
        valueByColumnName(ForecastWorkTime, value);
        return this;
    }
    
    public EPM_MaintOrder_Routing setFunctionalLocationSOID(Long value) throws Throwable {
        valueByColumnName(FunctionalLocationSOID, value);
        return this;
    }
    
    /**
     * The remaining-work flag takes an int.
     */
    public EPM_MaintOrder_Routing setIsNoRemainingWork(int value) throws Throwable {
        valueByColumnName(IsNoRemainingWork, value);
        return this;
    }
    
    /**
     * IsSubcontract is read as an int through value_Int.
     */
    public int getIsSubcontract() throws Throwable {
        return value_Int(IsSubcontract);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    /**
     * Money is written here, while NetPrice, NetPriceCurrencyID and NetPriceQuantity are only
     * read. Nothing in this class derives Money from them, so the caller supplies the value.
     */
    public EPM_MaintOrder_Routing setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    public Long getNetPriceCurrencyID() throws Throwable {
        return value_Long(NetPriceCurrencyID);
    }
    
    public BigDecimal getNetPriceQuantity() throws Throwable {
        return value_BigDecimal(NetPriceQuantity);
    }
    
    /**
     * NotificationSOID has both a getter and a setter, so callers can read the link and replace
     * it.
     */
    public Long getNotificationSOID() throws Throwable {
        return value_Long(NotificationSOID);
    }
    
    public EPM_MaintOrder_Routing setNotificationSOID(Long value) throws Throwable {
        valueByColumnName(NotificationSOID, value);
        return this;
    }
    
    /**
     * OID backs primaryID.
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
    
    /**
     * OperationShortText is both readable and writable.
     */
    public String getOperationShortText() throws Throwable {
        return value_String(OperationShortText);
    }
    
    public EPM_MaintOrder_Routing setOperationShortText(String value) throws Throwable {
        valueByColumnName(OperationShortText, value);
        return this;
    }
    
    /**
     * PlannedDeliveryDay is read as an int.
     */
    public int getPlannedDeliveryDay() throws Throwable {
        return value_Int(PlannedDeliveryDay);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * PlantID can be read and rewritten.
     */
    public EPM_MaintOrder_Routing setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public BigDecimal getProcessWorkTime() throws Throwable {
        return value_BigDecimal(ProcessWorkTime);
    }
    
    /**
     * Uses the same zero test as getActivityType. A ProcessWorkTimeUnitID of 0 returns
     * BK_Unit.getInstance(); any other ID is loaded with BK_Unit.load through the entity's
     * context.
     */
    public BK_Unit getProcessWorkTimeUnit() throws Throwable {
        if (value_Long(ProcessWorkTimeUnitID).equals(0L)) {
            return BK_Unit.getInstance();
        } else {
            return BK_Unit.load((RichDocumentContext)context, value_Long(ProcessWorkTimeUnitID));
        }
    }
    
    public Long getProcessWorkTimeUnitID() throws Throwable {
        return value_Long(ProcessWorkTimeUnitID);
    }
    
    public Long getPurchaseInfoRecordID() throws Throwable {
        return value_Long(PurchaseInfoRecordID);
    }
    
    /**
     * PurchaseReqSOID has a getter and a setter, as does PurchaseRequisitionDtlOID below.
     */
    public Long getPurchaseReqSOID() throws Throwable {
        return value_Long(PurchaseReqSOID);
    }
    
    public EPM_MaintOrder_Routing setPurchaseReqSOID(Long value) throws Throwable {
        valueByColumnName(PurchaseReqSOID, value);
        return this;
    }
    
    /**
     * PurchaseRequisitioItem is a String column that is only written here.
     */
    public EPM_MaintOrder_Routing setPurchaseRequisitioItem(String value) throws Throwable {
        valueByColumnName(PurchaseRequisitioItem, value);
        return this;
    }
    
    public Long getPurchaseRequisitionDtlOID() throws Throwable {
        return value_Long(PurchaseRequisitionDtlOID);
    }
    
    public EPM_MaintOrder_Routing setPurchaseRequisitionDtlOID(Long value) throws Throwable {
        valueByColumnName(PurchaseRequisitionDtlOID, value);
        return this;
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    /**
     * RequisitionCreationControl is read as an int through value_Int.
     */
    public int getRequisitionCreationControl() throws Throwable {
        return value_Int(RequisitionCreationControl);
    }
    
    /**
     * SrcFormKey can be read back; SrcOID and SrcSOID below can only be set.
     */
    public String getSrcFormKey() throws Throwable {
        return value_String(SrcFormKey);
    }
    
    public EPM_MaintOrder_Routing setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    /**
     * SrcOID and SrcSOID are written independently of SrcFormKey, and each call changes one column
     * only.
     */
    public EPM_MaintOrder_Routing setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public EPM_MaintOrder_Routing setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    /**
     * StatusItem is read as an int.
     */
    public int getStatusItem() throws Throwable {
        return value_Int(StatusItem);
    }
    
    public Long getValueTypeID() throws Throwable {
        return value_Long(ValueTypeID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * WorkCenterID is only written through this class.
     */
    public EPM_MaintOrder_Routing setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader bound to context. Conditions added to it, such as OID, shape
     * what its load methods fetch.
     */
    public static EPM_MaintOrder_Routing_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MaintOrder_Routing_Loader(context);
    }
    /**
     * Builds an EntityArrayList over the parent document's table named by tableKey, with clz and
     * map passed through. If get_impl returns null, the list comes from
     * EntityUtil.newSmallArrayList instead.
     */
    public static List<EPM_MaintOrder_Routing> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintOrder_Routing> clz, final Map<Long, EPM_MaintOrder_Routing> map) throws Throwable {
        List<EPM_MaintOrder_Routing> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintOrder_Routing>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID. Returns null for a missing table, an empty table, or no match, and
     * wraps only the first match when several rows share the OID.
     */
    public static EPM_MaintOrder_Routing getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintOrder_Routing result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintOrder_Routing(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
