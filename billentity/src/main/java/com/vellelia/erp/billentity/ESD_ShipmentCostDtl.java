/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * ESD_ShipmentCostDtl(ESD_ShipmentCostDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ShipmentCostDtl extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor assigns it as tableKey and the rest of the
     * class uses it as the table name.
     */
    public static final String ESD_ShipmentCostDtl = "ESD_ShipmentCostDtl";
    /**
     * No-argument constructor that only defers to the base class and sets no row data.
     */
    protected ESD_ShipmentCostDtl() {
        super();
    }
    
    /**
     * Row view used by getTableEntitie: it wraps the row at rowIndex of the given DataTable,
     * records the owning bill so getBillEntity can return it, and keeps the caller's tableKey
     * rather than the default constant.
     */
    public ESD_ShipmentCostDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view that is not assigned to any bill here; tableKey is fixed to
     * ESD_ShipmentCostDtl, so only this form ties the row to the default table name.
     */
    public ESD_ShipmentCostDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ShipmentCostDtl;
    }
    
    /**
     * Returns the billEntity field, which in this class is assigned only by the six-argument
     * constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports SD_ShipmentCost's key as the bill this detail table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_ShipmentCost.SD_ShipmentCost;
    }
    
    /**
     * Column key constants; each string equals its constant's name and is passed as-is to the
     * value_ and valueByColumnName accessors.
     */
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String BillingPartyID = "BillingPartyID";
    public static final String CalculatedStatus = "CalculatedStatus";
    public static final String CancelSettlementDate = "CancelSettlementDate";
    public static final String CostAssignment = "CostAssignment";
    public static final String IsCancelTransfer_NODB = "IsCancelTransfer_NODB";
    public static final String IsTransfer_NODB = "IsTransfer_NODB";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PurchaseOrderDtlOID = "PurchaseOrderDtlOID";
    public static final String PurchaseOrderSOID = "PurchaseOrderSOID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String ReferenceDescription = "ReferenceDescription";
    public static final String ReferenceDocNo = "ReferenceDocNo";
    public static final String ServiceAgentID = "ServiceAgentID";
    public static final String SettlementDate = "SettlementDate";
    public static final String ShippingTypeID = "ShippingTypeID";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcSOID = "SrcSOID";
    public static final String TransPlanPointID = "TransPlanPointID";
    public static final String TransferredStatus = "TransferredStatus";
    /**
     * Maps every column key to the same string. It is filled once in the static block, and
     * HashMap.get returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("BillingPartyID", BillingPartyID);
        key2ColumnNames.put("CalculatedStatus", CalculatedStatus);
        key2ColumnNames.put("CancelSettlementDate", CancelSettlementDate);
        key2ColumnNames.put("CostAssignment", CostAssignment);
        key2ColumnNames.put("IsCancelTransfer_NODB", IsCancelTransfer_NODB);
        key2ColumnNames.put("IsTransfer_NODB", IsTransfer_NODB);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PurchaseOrderDtlOID", PurchaseOrderDtlOID);
        key2ColumnNames.put("PurchaseOrderSOID", PurchaseOrderSOID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("ReferenceDescription", ReferenceDescription);
        key2ColumnNames.put("ReferenceDocNo", ReferenceDocNo);
        key2ColumnNames.put("ServiceAgentID", ServiceAgentID);
        key2ColumnNames.put("SettlementDate", SettlementDate);
        key2ColumnNames.put("ShippingTypeID", ShippingTypeID);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("TransPlanPointID", TransPlanPointID);
        key2ColumnNames.put("TransferredStatus", TransferredStatus);
    }

    /**
     * Resolves a key through key2ColumnNames, so an unknown key yields null instead of a column
     * name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the column as a Long through the base accessor; the ID getters below follow the same
     * pattern.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    /**
     * Writes the value into the current row by column name and returns this entity, so several
     * setters can be chained.
     */
    public ESD_ShipmentCostDtl setBillingPartyID(Long value) throws Throwable {
        valueByColumnName(BillingPartyID, value);
        return this;
    }
    
    public ESD_ShipmentCostDtl setCalculatedStatus(String value) throws Throwable {
        valueByColumnName(CalculatedStatus, value);
        return this;
    }
    
    /**
     * The date column is read as a Long rather than as a date type; getSettlementDate does the
     * same.
     */
    public Long getCancelSettlementDate() throws Throwable {
        return value_Long(CancelSettlementDate);
    }
    
    public ESD_ShipmentCostDtl setCostAssignment(String value) throws Throwable {
        valueByColumnName(CostAssignment, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int, and written back by the int setter below.
     */
    public int getIsCancelTransfer_NODB() throws Throwable {
        return value_Int(IsCancelTransfer_NODB);
    }
    
    public ESD_ShipmentCostDtl setIsCancelTransfer_NODB(int value) throws Throwable {
        valueByColumnName(IsCancelTransfer_NODB, value);
        return this;
    }
    
    public int getIsTransfer_NODB() throws Throwable {
        return value_Int(IsTransfer_NODB);
    }
    
    public ESD_ShipmentCostDtl setIsTransfer_NODB(int value) throws Throwable {
        valueByColumnName(IsTransfer_NODB, value);
        return this;
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    /**
     * Reads the OID column of the wrapped row; primaryID relies on this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ESD_ShipmentCostDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getPurchaseOrderDtlOID() throws Throwable {
        return value_Long(PurchaseOrderDtlOID);
    }
    
    public ESD_ShipmentCostDtl setPurchaseOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderDtlOID, value);
        return this;
    }
    
    public Long getPurchaseOrderSOID() throws Throwable {
        return value_Long(PurchaseOrderSOID);
    }
    
    public ESD_ShipmentCostDtl setPurchaseOrderSOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderSOID, value);
        return this;
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public ESD_ShipmentCostDtl setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public ESD_ShipmentCostDtl setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    public ESD_ShipmentCostDtl setReferenceDescription(String value) throws Throwable {
        valueByColumnName(ReferenceDescription, value);
        return this;
    }
    
    public ESD_ShipmentCostDtl setReferenceDocNo(String value) throws Throwable {
        valueByColumnName(ReferenceDocNo, value);
        return this;
    }
    
    public ESD_ShipmentCostDtl setServiceAgentID(Long value) throws Throwable {
        valueByColumnName(ServiceAgentID, value);
        return this;
    }
    
    public Long getSettlementDate() throws Throwable {
        return value_Long(SettlementDate);
    }
    
    public ESD_ShipmentCostDtl setShippingTypeID(Long value) throws Throwable {
        valueByColumnName(ShippingTypeID, value);
        return this;
    }
    
    public ESD_ShipmentCostDtl setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public ESD_ShipmentCostDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public ESD_ShipmentCostDtl setTransPlanPointID(Long value) throws Throwable {
        valueByColumnName(TransPlanPointID, value);
        return this;
    }
    
    /**
     * The only String getter in the class, read through value_String.
     */
    public String getTransferredStatus() throws Throwable {
        return value_String(TransferredStatus);
    }
    
    /**
     * The primary ID is taken from the row's OID column, not from the oid argument given to the
     * constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList bound to the parent's table of this key, and passes the caller's
     * class and map on to it. If the parent's document has no such table, a new empty small list
     * comes back instead, so the result is never null.
     */
    public static List<ESD_ShipmentCostDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_ShipmentCostDtl> clz, final Map<Long, ESD_ShipmentCostDtl> map) throws Throwable {
        List<ESD_ShipmentCostDtl> result = null;

        // Finds the detail table by the caller's tableKey in the parent bill's document, not by
        // the ESD_ShipmentCostDtl constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_ShipmentCostDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row has the given OID. Otherwise
     * it wraps the first matching row: if fastFilter returns {4, 7}, the entity is built on row 4.
     */
    public static ESD_ShipmentCostDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_ShipmentCostDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of the rows whose system OID column equals oid; a null
            // or empty array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_ShipmentCostDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
