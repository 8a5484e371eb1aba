/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_MaintenanceOrderHead(EPM_MaintenanceOrderHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceOrderHead extends AbstractTableEntity {
    /**
     * Table key, which the row constructor stores as tableKey.
     */
    public static final String EPM_MaintenanceOrderHead = "EPM_MaintenanceOrderHead";
    /**
     * Creates an instance with no row attached. It is protected, so only this package and
     * subclasses can call it.
     */
    protected EPM_MaintenanceOrderHead() {
        super();
    }
    
    /**
     * This is the only constructor that takes row data, and it has no bill-entity parameter, so no
     * constructor of this class assigns billEntity.
     */
    public EPM_MaintenanceOrderHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenanceOrderHead;
    }
    
    /**
     * Wraps a single row. It does exactly what the constructor does, but can be called as a static
     * method.
     */
    public static EPM_MaintenanceOrderHead parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPM_MaintenanceOrderHead(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null for a null table and an empty list for a table with zero rows. Otherwise it
     * wraps each row in order, so 3 rows give entities for rows 0, 1 and 2, all over the same
     * DataTable.
     */
    public static List<EPM_MaintenanceOrderHead> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPM_MaintenanceOrderHead> result = new ArrayList<EPM_MaintenanceOrderHead>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read by the system field key on every row, unlike the loaders in this
            // package, which resolve the column index once before the loop.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPM_MaintenanceOrderHead resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form, but passes a null context to every entity it creates.
     */
    public static List<EPM_MaintenanceOrderHead> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table names no owning bill, unlike the detail tables in this package.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each of the 44 constants is both lookup key and column name. MaintenancePlanCallNo is mapped
     * but has no accessor in this class.
     */
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicFinishDate = "BasicFinishDate";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessTotalQuantity = "BusinessTotalQuantity";
    public static final String ClientID = "ClientID";
    public static final String CompleteTime = "CompleteTime";
    public static final String CompletionDate = "CompletionDate";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EquipmentID = "EquipmentID";
    public static final String FromPlantID = "FromPlantID";
    public static final String FromStorageLocationID = "FromStorageLocationID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String MaintPlantID = "MaintPlantID";
    public static final String MaintenancePlanCallNo = "MaintenancePlanCallNo";
    public static final String MaintenancePlanID = "MaintenancePlanID";
    public static final String MaintenancePlanItem = "MaintenancePlanItem";
    public static final String MaterialID = "MaterialID";
    public static final String NotificationID = "NotificationID";
    public static final String NotificationStatus = "NotificationStatus";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator_Head = "Order2BaseDenominator_Head";
    public static final String Order2BaseNumerator_Head = "Order2BaseNumerator_Head";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String OrderTypesID = "OrderTypesID";
    public static final String OrgBusinessAreaID = "OrgBusinessAreaID";
    public static final String OrgCompanyCodeID = "OrgCompanyCodeID";
    public static final String OrgWBSElementID = "OrgWBSElementID";
    public static final String PlannerGrouPlantID = "PlannerGrouPlantID";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String ToPlantID = "ToPlantID";
    public static final String ToStorageLocationID = "ToStorageLocationID";
    public static final String TotalQuantity = "TotalQuantity";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps every key to an identical column name. It is filled once by the static block, and
     * unmapped keys look up as null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BasicEndDate", BasicEndDate);
        key2ColumnNames.put("BasicFinishDate", BasicFinishDate);
        key2ColumnNames.put("BasicStartDate", BasicStartDate);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessTotalQuantity", BusinessTotalQuantity);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompleteTime", CompleteTime);
        key2ColumnNames.put("CompletionDate", CompletionDate);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("FromPlantID", FromPlantID);
        key2ColumnNames.put("FromStorageLocationID", FromStorageLocationID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("FunctionalLocationID", FunctionalLocationID);
        key2ColumnNames.put("MaintPlantID", MaintPlantID);
        key2ColumnNames.put("MaintenancePlanCallNo", MaintenancePlanCallNo);
        key2ColumnNames.put("MaintenancePlanID", MaintenancePlanID);
        key2ColumnNames.put("MaintenancePlanItem", MaintenancePlanItem);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NotificationID", NotificationID);
        key2ColumnNames.put("NotificationStatus", NotificationStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator_Head", Order2BaseDenominator_Head);
        key2ColumnNames.put("Order2BaseNumerator_Head", Order2BaseNumerator_Head);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
        key2ColumnNames.put("OrderTypesID", OrderTypesID);
        key2ColumnNames.put("OrgBusinessAreaID", OrgBusinessAreaID);
        key2ColumnNames.put("OrgCompanyCodeID", OrgCompanyCodeID);
        key2ColumnNames.put("OrgWBSElementID", OrgWBSElementID);
        key2ColumnNames.put("PlannerGrouPlantID", PlannerGrouPlantID);
        key2ColumnNames.put("PlanningPlantID", PlanningPlantID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("ToPlantID", ToPlantID);
        key2ColumnNames.put("ToStorageLocationID", ToStorageLocationID);
        key2ColumnNames.put("TotalQuantity", TotalQuantity);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a key through key2ColumnNames and returns null for any key the static block did not
     * add.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BaseUnitNumerator and BaseUnitDenominator are read as ints through value_Int, as are
     * Order2BaseNumerator_Head and Order2BaseDenominator_Head. None of the four can be written
     * here.
     */
    public int getBaseUnitDenominator() throws Throwable {
        return value_Int(BaseUnitDenominator);
    }
    
    public int getBaseUnitNumerator() throws Throwable {
        return value_Int(BaseUnitNumerator);
    }
    
    /**
     * BasicEndDate, BasicFinishDate and BasicStartDate are three separate Long columns, each read
     * on its own and none writable through this class.
     */
    public Long getBasicEndDate() throws Throwable {
        return value_Long(BasicEndDate);
    }
    
    public Long getBasicFinishDate() throws Throwable {
        return value_Long(BasicFinishDate);
    }
    
    public Long getBasicStartDate() throws Throwable {
        return value_Long(BasicStartDate);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * BusinessTotalQuantity, ReceiptQuantity and TotalQuantity are read as BigDecimal through
     * value_BigDecimal.
     */
    public BigDecimal getBusinessTotalQuantity() throws Throwable {
        return value_BigDecimal(BusinessTotalQuantity);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * CompleteTime is a Timestamp column, separate from the Long CompletionDate. Each has its own
     * setter, and neither setter updates the other.
     */
    public Timestamp getCompleteTime() throws Throwable {
        return value_Timestamp(CompleteTime);
    }
    
    /**
     * Writes CompleteTime and returns this, so it can be chained with setCompletionDate and
     * setNotificationStatus.
     */
    public EPM_MaintenanceOrderHead setCompleteTime(Timestamp value) throws Throwable {
        valueByColumnName(CompleteTime, value);
        return this;
    }
    
    public Long getCompletionDate() throws Throwable {
        return value_Long(CompletionDate);
    }
    
    /**
     * Writes CompletionDate as a Long and returns this.
     */
    public EPM_MaintenanceOrderHead setCompletionDate(Long value) throws Throwable {
        valueByColumnName(CompletionDate, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * DocumentDate is a Long column, and DocumentNumber next to it is read as a string.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    /**
     * FromPlantID and FromStorageLocationID, like ToPlantID and ToStorageLocationID further down,
     * are separate Long columns that are read only.
     */
    public Long getFromPlantID() throws Throwable {
        return value_Long(FromPlantID);
    }
    
    public Long getFromStorageLocationID() throws Throwable {
        return value_Long(FromStorageLocationID);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    public Long getMaintPlantID() throws Throwable {
        return value_Long(MaintPlantID);
    }
    
    /**
     * MaintenancePlanID and MaintenancePlanItem are both read as Long. MaintenancePlanCallNo has
     * no getter.
     */
    public Long getMaintenancePlanID() throws Throwable {
        return value_Long(MaintenancePlanID);
    }
    
    public Long getMaintenancePlanItem() throws Throwable {
        return value_Long(MaintenancePlanItem);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getNotificationID() throws Throwable {
        return value_Long(NotificationID);
    }
    
    /**
     * NotificationStatus is read and written as a string. Together with CompleteTime and
     * CompletionDate, it is one of the three columns this class can write.
     */
    public String getNotificationStatus() throws Throwable {
        return value_String(NotificationStatus);
    }
    
    public EPM_MaintenanceOrderHead setNotificationStatus(String value) throws Throwable {
        valueByColumnName(NotificationStatus, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getOrder2BaseDenominator_Head() throws Throwable {
        return value_Int(Order2BaseDenominator_Head);
    }
    
    public int getOrder2BaseNumerator_Head() throws Throwable {
        return value_Int(Order2BaseNumerator_Head);
    }
    
    /**
     * OrderTypeID and OrderTypesID are two distinct columns, each read on its own.
     */
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    public Long getOrderTypesID() throws Throwable {
        return value_Long(OrderTypesID);
    }
    
    /**
     * OrgBusinessAreaID, OrgCompanyCodeID and OrgWBSElementID are columns distinct from
     * BusinessAreaID and WBSElementID. Each getter reads only its own key.
     */
    public Long getOrgBusinessAreaID() throws Throwable {
        return value_Long(OrgBusinessAreaID);
    }
    
    public Long getOrgCompanyCodeID() throws Throwable {
        return value_Long(OrgCompanyCodeID);
    }
    
    public Long getOrgWBSElementID() throws Throwable {
        return value_Long(OrgWBSElementID);
    }
    
    public Long getPlannerGrouPlantID() throws Throwable {
        return value_Long(PlannerGrouPlantID);
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public BigDecimal getReceiptQuantity() throws Throwable {
        return value_BigDecimal(ReceiptQuantity);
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
     * SpecialIdentity is read as a string and has no setter.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public Long getToPlantID() throws Throwable {
        return value_Long(ToPlantID);
    }
    
    public Long getToStorageLocationID() throws Throwable {
        return value_Long(ToStorageLocationID);
    }
    
    public BigDecimal getTotalQuantity() throws Throwable {
        return value_BigDecimal(TotalQuantity);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * The primary ID is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EPM_MaintenanceOrderHead_Loader bound to context.
     */
    public static EPM_MaintenanceOrderHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MaintenanceOrderHead_Loader(context);
    }
    
    /**
     * Fetches the row with this primary key through EntityContext.findTableEntityData. A null or
     * empty result is passed to AbstractTableLoader.throwTableEntityNotNullError together with the
     * class and key.
     */
    public static EPM_MaintenanceOrderHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_MaintenanceOrderHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_MaintenanceOrderHead.class, primaryValue);
        }
        // Wraps row 0 and takes the oid from primaryValue rather than reading it from the row.
        return new EPM_MaintenanceOrderHead(context, data, primaryValue, 0);
    }

}
