/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_MaintenancePlanItemDtl(EPM_MaintenancePlanItemDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenancePlanItemDtl extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor stores it, and load and the loader pass it to
     * EntityContext as the table to search.
     */
    public static final String EPM_MaintenancePlanItemDtl = "EPM_MaintenancePlanItemDtl";
    /**
     * Protected no-row constructor, callable only from this package and subclasses.
     */
    protected EPM_MaintenancePlanItemDtl() {
        super();
    }
    
    /**
     * Child-row form used by getTableEntitie. It keeps the parent bill and the caller's tableKey,
     * which may differ from this table's own name.
     */
    public EPM_MaintenancePlanItemDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form used by load and by the loader. tableKey becomes this table's name, and no
     * parent bill is set here.
     */
    public EPM_MaintenancePlanItemDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenancePlanItemDtl;
    }
    
    /**
     * Returns the parent set by the six-argument constructor; entities created by load or by the
     * loader get none from this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PM_MaintenancePlan as the owning bill, the same owner the cycle item table reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenancePlan.PM_MaintenancePlan;
    }
    
    /**
     * Column keys. Each constant's value is the literal column name, and the getters and setters
     * pass these constants to the base class.
     */
    public static final String ABCIndicatorID = "ABCIndicatorID";
    public static final String ActiveTypeID = "ActiveTypeID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String EquipmentID = "EquipmentID";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String GLAccountID = "GLAccountID";
    public static final String GroupCounter = "GroupCounter";
    public static final String ItemCycleSetSeq = "ItemCycleSetSeq";
    public static final String ItemDescription = "ItemDescription";
    public static final String LocationID = "LocationID";
    public static final String MainWorkCenterID = "MainWorkCenterID";
    public static final String MainWorkPlantID = "MainWorkPlantID";
    public static final String MaintPlantID = "MaintPlantID";
    public static final String MaintenanceActivityTypeID = "MaintenanceActivityTypeID";
    public static final String MaintenanceItemID = "MaintenanceItemID";
    public static final String MaintenancePlantID = "MaintenancePlantID";
    public static final String NotificationTypeID = "NotificationTypeID";
    public static final String OID = "OID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String POOrderDtlID = "POOrderDtlID";
    public static final String POOrderID = "POOrderID";
    /**
     * PlaningPlantID and PlanningPlantID are separate keys mapped to separate column names, as are
     * MaintPlantID and MaintenancePlantID.
     */
    public static final String PlaningPlantID = "PlaningPlantID";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String PlanningBusinessAreaID = "PlanningBusinessAreaID";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String PlantSectionID = "PlantSectionID";
    public static final String Priority = "Priority";
    public static final String PriorityID = "PriorityID";
    public static final String Room = "Room";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingListType = "RoutingListType";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String Sequence = "Sequence";
    public static final String SettlementOrderCategory = "SettlementOrderCategory";
    public static final String SettlementOrderID = "SettlementOrderID";
    public static final String SettlementOrderIDItemKey = "SettlementOrderIDItemKey";
    public static final String TaskListGroup = "TaskListGroup";
    public static final String TaskListType = "TaskListType";
    /**
     * Read as BigDecimal by getTotalVaue, the only decimal column in this class; the key is used
     * exactly as spelled here.
     */
    public static final String TotalVaue = "TotalVaue";
    public static final String UII = "UII";
    public static final String WBSElementID = "WBSElementID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Filled once in the static block. getColumnNameByKey returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ABCIndicatorID", ABCIndicatorID);
        key2ColumnNames.put("ActiveTypeID", ActiveTypeID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("EquipmentSOID", EquipmentSOID);
        key2ColumnNames.put("FunctionalLocationID", FunctionalLocationID);
        key2ColumnNames.put("FunctionalLocationSOID", FunctionalLocationSOID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("GroupCounter", GroupCounter);
        key2ColumnNames.put("ItemCycleSetSeq", ItemCycleSetSeq);
        key2ColumnNames.put("ItemDescription", ItemDescription);
        key2ColumnNames.put("LocationID", LocationID);
        key2ColumnNames.put("MainWorkCenterID", MainWorkCenterID);
        key2ColumnNames.put("MainWorkPlantID", MainWorkPlantID);
        key2ColumnNames.put("MaintPlantID", MaintPlantID);
        key2ColumnNames.put("MaintenanceActivityTypeID", MaintenanceActivityTypeID);
        key2ColumnNames.put("MaintenanceItemID", MaintenanceItemID);
        key2ColumnNames.put("MaintenancePlantID", MaintenancePlantID);
        key2ColumnNames.put("NotificationTypeID", NotificationTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
        key2ColumnNames.put("POOrderDtlID", POOrderDtlID);
        key2ColumnNames.put("POOrderID", POOrderID);
        key2ColumnNames.put("PlaningPlantID", PlaningPlantID);
        key2ColumnNames.put("PlannerGroupID", PlannerGroupID);
        key2ColumnNames.put("PlanningBusinessAreaID", PlanningBusinessAreaID);
        key2ColumnNames.put("PlanningPlantID", PlanningPlantID);
        key2ColumnNames.put("PlantSectionID", PlantSectionID);
        key2ColumnNames.put("Priority", Priority);
        key2ColumnNames.put("PriorityID", PriorityID);
        key2ColumnNames.put("Room", Room);
        key2ColumnNames.put("RoutingGroup", RoutingGroup);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("RoutingListType", RoutingListType);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SettlementOrderCategory", SettlementOrderCategory);
        key2ColumnNames.put("SettlementOrderID", SettlementOrderID);
        key2ColumnNames.put("SettlementOrderIDItemKey", SettlementOrderIDItemKey);
        key2ColumnNames.put("TaskListGroup", TaskListGroup);
        key2ColumnNames.put("TaskListType", TaskListType);
        key2ColumnNames.put("TotalVaue", TotalVaue);
        key2ColumnNames.put("UII", UII);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    /**
     * Resolves a key through key2ColumnNames. Since every entry maps a name to itself, a listed
     * key comes back unchanged and an unlisted one comes back as null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads this row's ABCIndicatorID as a Long through the base class; the setter that follows
     * writes the same column.
     */
    public Long getABCIndicatorID() throws Throwable {
        return value_Long(ABCIndicatorID);
    }
    
    /**
     * Writes the value and returns this, so several setters can be chained on one row.
     */
    public EPM_MaintenancePlanItemDtl setABCIndicatorID(Long value) throws Throwable {
        valueByColumnName(ABCIndicatorID, value);
        return this;
    }
    
    public Long getActiveTypeID() throws Throwable {
        return value_Long(ActiveTypeID);
    }
    
    /**
     * AssetCardSOID has its own getter and setter, on a column separate from AssetID below.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EPM_MaintenancePlanItemDtl setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public EPM_MaintenancePlanItemDtl setAssetID(Long value) throws Throwable {
        valueByColumnName(AssetID, value);
        return this;
    }
    
    /**
     * BusinessAreaID is a different column from PlanningBusinessAreaID, so setting one leaves the
     * other as it was.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EPM_MaintenancePlanItemDtl setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    /**
     * The company code, controlling area and cost center pairs below follow the same pattern: read
     * a Long, or write and return this, each on its own column.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EPM_MaintenancePlanItemDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public EPM_MaintenancePlanItemDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EPM_MaintenancePlanItemDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * EquipmentID can be read here, but the setter that follows writes EquipmentSOID, a different
     * column.
     */
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public Long getEquipmentSOID() throws Throwable {
        return value_Long(EquipmentSOID);
    }
    
    public EPM_MaintenancePlanItemDtl setEquipmentSOID(Long value) throws Throwable {
        valueByColumnName(EquipmentSOID, value);
        return this;
    }
    
    /**
     * The same split applies here: FunctionalLocationID is read, while the setter below targets
     * FunctionalLocationSOID.
     */
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    public Long getFunctionalLocationSOID() throws Throwable {
        return value_Long(FunctionalLocationSOID);
    }
    
    public EPM_MaintenancePlanItemDtl setFunctionalLocationSOID(Long value) throws Throwable {
        valueByColumnName(FunctionalLocationSOID, value);
        return this;
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    /**
     * GroupCounter comes back as a primitive int through value_Int, unlike the Long id columns.
     */
    public int getGroupCounter() throws Throwable {
        return value_Int(GroupCounter);
    }
    
    /**
     * ItemCycleSetSeq is an int column separate from Sequence, which is read by getSequence.
     */
    public int getItemCycleSetSeq() throws Throwable {
        return value_Int(ItemCycleSetSeq);
    }
    
    /**
     * The item text is read as a String through value_String.
     */
    public String getItemDescription() throws Throwable {
        return value_String(ItemDescription);
    }
    
    /**
     * LocationID is read and written as a Long on this row.
     */
    public Long getLocationID() throws Throwable {
        return value_Long(LocationID);
    }
    
    public EPM_MaintenancePlanItemDtl setLocationID(Long value) throws Throwable {
        valueByColumnName(LocationID, value);
        return this;
    }
    
    /**
     * MainWorkCenterID and WorkCenterID are separate columns, each with its own getter and setter.
     */
    public Long getMainWorkCenterID() throws Throwable {
        return value_Long(MainWorkCenterID);
    }
    
    public EPM_MaintenancePlanItemDtl setMainWorkCenterID(Long value) throws Throwable {
        valueByColumnName(MainWorkCenterID, value);
        return this;
    }
    
    /**
     * MainWorkPlantID is read and written as a Long on its own column.
     */
    public Long getMainWorkPlantID() throws Throwable {
        return value_Long(MainWorkPlantID);
    }
    
    public EPM_MaintenancePlanItemDtl setMainWorkPlantID(Long value) throws Throwable {
        valueByColumnName(MainWorkPlantID, value);
        return this;
    }
    
    /**
     * MaintPlantID has a setter here, while MaintenancePlantID further down is only read.
     */
    public Long getMaintPlantID() throws Throwable {
        return value_Long(MaintPlantID);
    }
    
    public EPM_MaintenancePlanItemDtl setMaintPlantID(Long value) throws Throwable {
        valueByColumnName(MaintPlantID, value);
        return this;
    }
    
    /**
     * Writes MaintenanceActivityTypeID. ActiveTypeID, read by getActiveTypeID, is a separate
     * column.
     */
    public EPM_MaintenancePlanItemDtl setMaintenanceActivityTypeID(Long value) throws Throwable {
        valueByColumnName(MaintenanceActivityTypeID, value);
        return this;
    }
    
    /**
     * This is the column the loader filters on through its MaintenanceItemID method.
     */
    public Long getMaintenanceItemID() throws Throwable {
        return value_Long(MaintenanceItemID);
    }
    
    public EPM_MaintenancePlanItemDtl setMaintenanceItemID(Long value) throws Throwable {
        valueByColumnName(MaintenanceItemID, value);
        return this;
    }
    
    /**
     * Reads MaintenancePlantID, which is distinct from MaintPlantID above.
     */
    public Long getMaintenancePlantID() throws Throwable {
        return value_Long(MaintenancePlantID);
    }
    
    /**
     * NotificationTypeID is read and written as a Long.
     */
    public Long getNotificationTypeID() throws Throwable {
        return value_Long(NotificationTypeID);
    }
    
    public EPM_MaintenancePlanItemDtl setNotificationTypeID(Long value) throws Throwable {
        valueByColumnName(NotificationTypeID, value);
        return this;
    }
    
    /**
     * Reads the OID column; primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderTypeID is read and written as a Long.
     */
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    public EPM_MaintenancePlanItemDtl setOrderTypeID(Long value) throws Throwable {
        valueByColumnName(OrderTypeID, value);
        return this;
    }
    
    /**
     * POOrderDtlID and POOrderID are two separate Long columns read independently.
     */
    public Long getPOOrderDtlID() throws Throwable {
        return value_Long(POOrderDtlID);
    }
    
    public Long getPOOrderID() throws Throwable {
        return value_Long(POOrderID);
    }
    
    /**
     * Reads PlaningPlantID, whose key differs from PlanningPlantID at the getter further down.
     */
    public Long getPlaningPlantID() throws Throwable {
        return value_Long(PlaningPlantID);
    }
    
    public EPM_MaintenancePlanItemDtl setPlaningPlantID(Long value) throws Throwable {
        valueByColumnName(PlaningPlantID, value);
        return this;
    }
    
    /**
     * PlannerGroupID is read as a Long.
     */
    public Long getPlannerGroupID() throws Throwable {
        return value_Long(PlannerGroupID);
    }
    
    /**
     * PlanningBusinessAreaID is read and written independently of BusinessAreaID.
     */
    public Long getPlanningBusinessAreaID() throws Throwable {
        return value_Long(PlanningBusinessAreaID);
    }
    
    public EPM_MaintenancePlanItemDtl setPlanningBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(PlanningBusinessAreaID, value);
        return this;
    }
    
    /**
     * PlanningPlantID has its own getter and setter, distinct from PlaningPlantID.
     */
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public EPM_MaintenancePlanItemDtl setPlanningPlantID(Long value) throws Throwable {
        valueByColumnName(PlanningPlantID, value);
        return this;
    }
    
    /**
     * PlantSectionID is read and written as a Long.
     */
    public Long getPlantSectionID() throws Throwable {
        return value_Long(PlantSectionID);
    }
    
    public EPM_MaintenancePlanItemDtl setPlantSectionID(Long value) throws Throwable {
        valueByColumnName(PlantSectionID, value);
        return this;
    }
    
    /**
     * Priority is a String column, while PriorityID below is a Long column; the two are stored
     * side by side.
     */
    public String getPriority() throws Throwable {
        return value_String(Priority);
    }
    
    public Long getPriorityID() throws Throwable {
        return value_Long(PriorityID);
    }
    
    public EPM_MaintenancePlanItemDtl setPriorityID(Long value) throws Throwable {
        valueByColumnName(PriorityID, value);
        return this;
    }
    
    /**
     * Room is stored as a String and can be both read and written.
     */
    public String getRoom() throws Throwable {
        return value_String(Room);
    }
    
    public EPM_MaintenancePlanItemDtl setRoom(String value) throws Throwable {
        valueByColumnName(Room, value);
        return this;
    }
    
    /**
     * RoutingGroup is a String, while RoutingID below is a Long with a setter.
     */
    public String getRoutingGroup() throws Throwable {
        return value_String(RoutingGroup);
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public EPM_MaintenancePlanItemDtl setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    /**
     * RoutingListType is a String column separate from TaskListType.
     */
    public String getRoutingListType() throws Throwable {
        return value_String(RoutingListType);
    }
    
    /**
     * SaleOrderDtlOID and SaleOrderItemID are separate Long columns.
     */
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    /**
     * Sequence is read as an int through value_Int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * The settlement order is spread over three columns: category as a String, ID as a Long and
     * item key as a String.
     */
    public String getSettlementOrderCategory() throws Throwable {
        return value_String(SettlementOrderCategory);
    }
    
    public Long getSettlementOrderID() throws Throwable {
        return value_Long(SettlementOrderID);
    }
    
    public String getSettlementOrderIDItemKey() throws Throwable {
        return value_String(SettlementOrderIDItemKey);
    }
    
    /**
     * TaskListGroup and TaskListType are both read as Strings.
     */
    public String getTaskListGroup() throws Throwable {
        return value_String(TaskListGroup);
    }
    
    public String getTaskListType() throws Throwable {
        return value_String(TaskListType);
    }
    
    /**
     * Reads TotalVaue as a BigDecimal through value_BigDecimal.
     */
    public BigDecimal getTotalVaue() throws Throwable {
        return value_BigDecimal(TotalVaue);
    }
    
    /**
     * UII is a String column with a getter and a setter.
     */
    public String getUII() throws Throwable {
        return value_String(UII);
    }
    
    public EPM_MaintenancePlanItemDtl setUII(String value) throws Throwable {
        valueByColumnName(UII, value);
        return this;
    }
    
    /**
     * WBSElementID is read and written as a Long.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EPM_MaintenancePlanItemDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * WorkCenterID is separate from MainWorkCenterID.
     */
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public EPM_MaintenancePlanItemDtl setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * The primary id is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a condition-based query. The returned loader collects conditions such as
     * MaintenanceItemID before load or loadList is called.
     */
    public static EPM_MaintenancePlanItemDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MaintenancePlanItemDtl_Loader(context);
    }
    
    /**
     * Looks up primaryValue through EntityContext. A null or zero-row result is passed to
     * throwTableEntityNotNullError; otherwise row 0 is wrapped under primaryValue with no parent
     * bill.
     */
    public static EPM_MaintenancePlanItemDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_MaintenancePlanItemDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_MaintenancePlanItemDtl.class, primaryValue);
        }
        return new EPM_MaintenancePlanItemDtl(context, data, primaryValue, 0);
    }

    /**
     * Only checks that the parent's document has a table under tableKey. If so it returns an
     * EntityArrayList bound to that key, class and map; otherwise it returns a fresh list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EPM_MaintenancePlanItemDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenancePlanItemDtl> clz, final Map<Long, EPM_MaintenancePlanItemDtl> map) throws Throwable {
        List<EPM_MaintenancePlanItemDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenancePlanItemDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has zero rows, or has no row with this oid.
     */
    public static EPM_MaintenancePlanItemDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenancePlanItemDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used, so matches [4, 9] give an entity on row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenancePlanItemDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
