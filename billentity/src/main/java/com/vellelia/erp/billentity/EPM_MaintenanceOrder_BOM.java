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
 * EPM_MaintenanceOrder_BOM(EPM_MaintenanceOrder_BOM)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceOrder_BOM extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor uses it as tableKey, and the static load uses it as
     * the table to read.
     */
    public static final String EPM_MaintenanceOrder_BOM = "EPM_MaintenanceOrder_BOM";
    /**
     * Sets no context, data, row or table key. It is protected, so only the package and subclasses
     * can call it.
     */
    protected EPM_MaintenanceOrder_BOM() {
        super();
    }
    
    /**
     * Bill-bound constructor, used by getTableEntitie. The row lives in the parent document's
     * DataTable under tableKey, and billEntity records the owner that getBillEntity returns.
     */
    public EPM_MaintenanceOrder_BOM(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor, used by the static load and parseRowset. It leaves billEntity
     * unassigned and fixes tableKey to EPM_MaintenanceOrder_BOM.
     */
    public EPM_MaintenanceOrder_BOM(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenanceOrder_BOM;
    }
    
    /**
     * Static factory equal to the four-argument constructor. It performs no checks: rowIndex must
     * be a valid row of data, and oid is stored as given without being compared to that row.
     */
    public static EPM_MaintenanceOrder_BOM parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPM_MaintenanceOrder_BOM(context, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the same PM_MaintenanceOrder bill key as EPM_MaintenanceOrderObjects, so both tables
     * report one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenanceOrder.PM_MaintenanceOrder;
    }
    
    /**
     * Each constant serves as both the field key and the column name. Getters pass it to
     * value_Long, value_Int, value_String or value_BigDecimal; setters pass it to
     * valueByColumnName.
     */
    public static final String AssemblyTypeID = "AssemblyTypeID";
    public static final String BO_IsChecked_NODB = "BO_IsChecked_NODB";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String CommittedQuantity = "CommittedQuantity";
    public static final String CostElementID = "CostElementID";
    public static final String DynIdentityID = "DynIdentityID";
    public static final String IdentityID = "IdentityID";
    /**
     * The string is the lookup key for this column exactly as spelled. Changing it here alone
     * breaks lookups unless the map entry and the column change with it. The same applies to
     * PurchaseRequisitioItem.
     */
    public static final String IsAllowedMovment = "IsAllowedMovment";
    public static final String IsBackFlush = "IsBackFlush";
    public static final String IsFinalIssue = "IsFinalIssue";
    public static final String IsFixedQuantity = "IsFixedQuantity";
    public static final String IsRefurbishment = "IsRefurbishment";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String MovementID = "MovementID";
    public static final String NetPrice = "NetPrice";
    public static final String NetPriceCurrencyID = "NetPriceCurrencyID";
    public static final String NetPriceQuantity = "NetPriceQuantity";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String POID = "POID";
    public static final String ParentBillDtlID = "ParentBillDtlID";
    public static final String ParentMaintOrderRoutingOID = "ParentMaintOrderRoutingOID";
    public static final String PlantID = "PlantID";
    public static final String ProcessNo = "ProcessNo";
    public static final String ProvisionIndicator = "ProvisionIndicator";
    public static final String PurchaseReqSOID = "PurchaseReqSOID";
    public static final String PurchaseRequisitioItem = "PurchaseRequisitioItem";
    public static final String PurchaseRequisitionDtlOID = "PurchaseRequisitionDtlOID";
    public static final String PurchaseRequisitionID = "PurchaseRequisitionID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String ReceiptProcessDays = "ReceiptProcessDays";
    public static final String RefProcessNo = "RefProcessNo";
    public static final String RequirementQuantity = "RequirementQuantity";
    public static final String RequisitionCreationControl = "RequisitionCreationControl";
    public static final String ResPurReqRelevance = "ResPurReqRelevance";
    public static final String ReservationBillDtlID = "ReservationBillDtlID";
    public static final String ReservationDtlOID = "ReservationDtlOID";
    public static final String ReservationID = "ReservationID";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String Sequence = "Sequence";
    public static final String ShortText = "ShortText";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StatusItem = "StatusItem";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    public static final String WithdrawnQuantity = "WithdrawnQuantity";
    /**
     * Every put maps a key to an identical string, e.g. "NetPrice" to "NetPrice". Adding a column
     * needs both a new constant and a new put; otherwise getColumnNameByKey returns null for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssemblyTypeID", AssemblyTypeID);
        key2ColumnNames.put("BO_IsChecked_NODB", BO_IsChecked_NODB);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("CommittedQuantity", CommittedQuantity);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("DynIdentityID", DynIdentityID);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IsAllowedMovment", IsAllowedMovment);
        key2ColumnNames.put("IsBackFlush", IsBackFlush);
        key2ColumnNames.put("IsFinalIssue", IsFinalIssue);
        key2ColumnNames.put("IsFixedQuantity", IsFixedQuantity);
        key2ColumnNames.put("IsRefurbishment", IsRefurbishment);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("MovementID", MovementID);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("NetPriceCurrencyID", NetPriceCurrencyID);
        key2ColumnNames.put("NetPriceQuantity", NetPriceQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentBillDtlID", ParentBillDtlID);
        key2ColumnNames.put("ParentMaintOrderRoutingOID", ParentMaintOrderRoutingOID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("ProvisionIndicator", ProvisionIndicator);
        key2ColumnNames.put("PurchaseReqSOID", PurchaseReqSOID);
        key2ColumnNames.put("PurchaseRequisitioItem", PurchaseRequisitioItem);
        key2ColumnNames.put("PurchaseRequisitionDtlOID", PurchaseRequisitionDtlOID);
        key2ColumnNames.put("PurchaseRequisitionID", PurchaseRequisitionID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("ReceiptProcessDays", ReceiptProcessDays);
        key2ColumnNames.put("RefProcessNo", RefProcessNo);
        key2ColumnNames.put("RequirementQuantity", RequirementQuantity);
        key2ColumnNames.put("RequisitionCreationControl", RequisitionCreationControl);
        key2ColumnNames.put("ResPurReqRelevance", ResPurReqRelevance);
        key2ColumnNames.put("ReservationBillDtlID", ReservationBillDtlID);
        key2ColumnNames.put("ReservationDtlOID", ReservationDtlOID);
        key2ColumnNames.put("ReservationID", ReservationID);
        key2ColumnNames.put("ReservationSOID", ReservationSOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("StatusItem", StatusItem);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WithdrawnQuantity", WithdrawnQuantity);
    }

    /**
     * Plain, case-sensitive HashMap lookup: "netprice" returns null, while "NetPrice" returns
     * "NetPrice".
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read this entity's row through the typed value_ helpers. Setters write through
     * valueByColumnName and return this, so writes chain, e.g.
     * bom.setMaterialID(m).setPlantID(p).setSequence(10).
     */
    public Long getAssemblyTypeID() throws Throwable {
        return value_Long(AssemblyTypeID);
    }
    
    public EPM_MaintenanceOrder_BOM setAssemblyTypeID(Long value) throws Throwable {
        valueByColumnName(AssemblyTypeID, value);
        return this;
    }
    
    /**
     * This flag is exposed as a primitive int rather than a boolean. The values it may hold are
     * not restricted here.
     */
    public int getBO_IsChecked_NODB() throws Throwable {
        return value_Int(BO_IsChecked_NODB);
    }
    
    public EPM_MaintenanceOrder_BOM setBO_IsChecked_NODB(int value) throws Throwable {
        valueByColumnName(BO_IsChecked_NODB, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EPM_MaintenanceOrder_BOM setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * BatchCode has a getter only, so this class offers no way to write it.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    /**
     * Quantities and prices use BigDecimal. Callers should compare them with compareTo, because
     * equals also compares scale, so 1.0 and 1.00 are not equal under equals.
     */
    public BigDecimal getCommittedQuantity() throws Throwable {
        return value_BigDecimal(CommittedQuantity);
    }
    
    public EPM_MaintenanceOrder_BOM setCommittedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(CommittedQuantity, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public EPM_MaintenanceOrder_BOM setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * DynIdentityID is read-only here, while IdentityID just below can be both read and written.
     */
    public Long getDynIdentityID() throws Throwable {
        return value_Long(DynIdentityID);
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public EPM_MaintenanceOrder_BOM setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    /**
     * IsAllowedMovment is write-only here; there is no matching getter.
     */
    public EPM_MaintenanceOrder_BOM setIsAllowedMovment(int value) throws Throwable {
        valueByColumnName(IsAllowedMovment, value);
        return this;
    }
    
    /**
     * IsBackFlush is both readable and settable, unlike IsFinalIssue and IsRefurbishment, which
     * only have setters.
     */
    public int getIsBackFlush() throws Throwable {
        return value_Int(IsBackFlush);
    }
    
    public EPM_MaintenanceOrder_BOM setIsBackFlush(int value) throws Throwable {
        valueByColumnName(IsBackFlush, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_BOM setIsFinalIssue(int value) throws Throwable {
        valueByColumnName(IsFinalIssue, value);
        return this;
    }
    
    /**
     * IsFixedQuantity is read-only here.
     */
    public int getIsFixedQuantity() throws Throwable {
        return value_Int(IsFixedQuantity);
    }
    
    public EPM_MaintenanceOrder_BOM setIsRefurbishment(int value) throws Throwable {
        valueByColumnName(IsRefurbishment, value);
        return this;
    }
    
    /**
     * ItemCategoryID is read-only, while MaterialGroupID and MaterialID can be both read and
     * written.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public EPM_MaintenanceOrder_BOM setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPM_MaintenanceOrder_BOM setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MoveTypeID is read-only, while MovementID below can be both read and written.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public Long getMovementID() throws Throwable {
        return value_Long(MovementID);
    }
    
    public EPM_MaintenanceOrder_BOM setMovementID(Long value) throws Throwable {
        valueByColumnName(MovementID, value);
        return this;
    }
    
    /**
     * NetPrice, NetPriceCurrencyID and NetPriceQuantity are separate columns. No getter combines
     * or converts them.
     */
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    public EPM_MaintenanceOrder_BOM setNetPrice(BigDecimal value) throws Throwable {
        valueByColumnName(NetPrice, value);
        return this;
    }
    
    public Long getNetPriceCurrencyID() throws Throwable {
        return value_Long(NetPriceCurrencyID);
    }
    
    public EPM_MaintenanceOrder_BOM setNetPriceCurrencyID(Long value) throws Throwable {
        valueByColumnName(NetPriceCurrencyID, value);
        return this;
    }
    
    public BigDecimal getNetPriceQuantity() throws Throwable {
        return value_BigDecimal(NetPriceQuantity);
    }
    
    /**
     * Reads the OID column of this row. primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * These two getters return raw ints and do no conversion. A caller that divides them must
     * guard against a zero denominator and against integer truncation: 3/2 gives 1 in int
     * arithmetic.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    /**
     * POID and ParentBillDtlID have setters only, so this class can link the row to parent records
     * but cannot read those links back.
     */
    public EPM_MaintenanceOrder_BOM setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_BOM setParentBillDtlID(Long value) throws Throwable {
        valueByColumnName(ParentBillDtlID, value);
        return this;
    }
    
    /**
     * ParentMaintOrderRoutingOID is read-only here.
     */
    public Long getParentMaintOrderRoutingOID() throws Throwable {
        return value_Long(ParentMaintOrderRoutingOID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPM_MaintenanceOrder_BOM setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * ProcessNo and RefProcessNo are plain strings, both readable and settable. Nothing here
     * checks them against each other.
     */
    public String getProcessNo() throws Throwable {
        return value_String(ProcessNo);
    }
    
    public EPM_MaintenanceOrder_BOM setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    /**
     * ProvisionIndicator is write-only and takes a String.
     */
    public EPM_MaintenanceOrder_BOM setProvisionIndicator(String value) throws Throwable {
        valueByColumnName(ProvisionIndicator, value);
        return this;
    }
    
    /**
     * PurchaseReqSOID and PurchaseRequisitionDtlOID are both readable and settable, while
     * PurchaseRequisitionID and PurchaseRequisitioItem only have setters.
     */
    public Long getPurchaseReqSOID() throws Throwable {
        return value_Long(PurchaseReqSOID);
    }
    
    public EPM_MaintenanceOrder_BOM setPurchaseReqSOID(Long value) throws Throwable {
        valueByColumnName(PurchaseReqSOID, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_BOM setPurchaseRequisitioItem(String value) throws Throwable {
        valueByColumnName(PurchaseRequisitioItem, value);
        return this;
    }
    
    public Long getPurchaseRequisitionDtlOID() throws Throwable {
        return value_Long(PurchaseRequisitionDtlOID);
    }
    
    public EPM_MaintenanceOrder_BOM setPurchaseRequisitionDtlOID(Long value) throws Throwable {
        valueByColumnName(PurchaseRequisitionDtlOID, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_BOM setPurchaseRequisitionID(Long value) throws Throwable {
        valueByColumnName(PurchaseRequisitionID, value);
        return this;
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public EPM_MaintenanceOrder_BOM setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    /**
     * ReceiptProcessDays is a write-only int. Its range is not checked here.
     */
    public EPM_MaintenanceOrder_BOM setReceiptProcessDays(int value) throws Throwable {
        valueByColumnName(ReceiptProcessDays, value);
        return this;
    }
    
    public String getRefProcessNo() throws Throwable {
        return value_String(RefProcessNo);
    }
    
    public EPM_MaintenanceOrder_BOM setRefProcessNo(String value) throws Throwable {
        valueByColumnName(RefProcessNo, value);
        return this;
    }
    
    /**
     * RequirementQuantity, CommittedQuantity and WithdrawnQuantity are independent columns.
     * Nothing here keeps any relation between them; a caller that needs one must enforce it when
     * setting.
     */
    public BigDecimal getRequirementQuantity() throws Throwable {
        return value_BigDecimal(RequirementQuantity);
    }
    
    public EPM_MaintenanceOrder_BOM setRequirementQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RequirementQuantity, value);
        return this;
    }
    
    /**
     * RequisitionCreationControl and ResPurReqRelevance are int codes that are readable and
     * settable. No validation of their values happens in these accessors.
     */
    public int getRequisitionCreationControl() throws Throwable {
        return value_Int(RequisitionCreationControl);
    }
    
    public EPM_MaintenanceOrder_BOM setRequisitionCreationControl(int value) throws Throwable {
        valueByColumnName(RequisitionCreationControl, value);
        return this;
    }
    
    public int getResPurReqRelevance() throws Throwable {
        return value_Int(ResPurReqRelevance);
    }
    
    public EPM_MaintenanceOrder_BOM setResPurReqRelevance(int value) throws Throwable {
        valueByColumnName(ResPurReqRelevance, value);
        return this;
    }
    
    /**
     * The reservation fields mix access: ReservationBillDtlID and ReservationID can be read and
     * written, while ReservationDtlOID and ReservationSOID are read-only here.
     */
    public Long getReservationBillDtlID() throws Throwable {
        return value_Long(ReservationBillDtlID);
    }
    
    public EPM_MaintenanceOrder_BOM setReservationBillDtlID(Long value) throws Throwable {
        valueByColumnName(ReservationBillDtlID, value);
        return this;
    }
    
    public Long getReservationDtlOID() throws Throwable {
        return value_Long(ReservationDtlOID);
    }
    
    public Long getReservationID() throws Throwable {
        return value_Long(ReservationID);
    }
    
    public EPM_MaintenanceOrder_BOM setReservationID(Long value) throws Throwable {
        valueByColumnName(ReservationID, value);
        return this;
    }
    
    public Long getReservationSOID() throws Throwable {
        return value_Long(ReservationSOID);
    }
    
    /**
     * Sequence is a primitive int, so the getter cannot report a missing value as null.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPM_MaintenanceOrder_BOM setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EPM_MaintenanceOrder_BOM setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    /**
     * SpecialIdentity is a String column, unlike the Long-valued IdentityID and DynIdentityID.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EPM_MaintenanceOrder_BOM setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * StatusItem is read-only here.
     */
    public int getStatusItem() throws Throwable {
        return value_Int(StatusItem);
    }
    
    /**
     * StorageLocationID and UnitID are read-only, while BaseUnitID can be both read and written.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public BigDecimal getWithdrawnQuantity() throws Throwable {
        return value_BigDecimal(WithdrawnQuantity);
    }
    
    public EPM_MaintenanceOrder_BOM setWithdrawnQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WithdrawnQuantity, value);
        return this;
    }
    
    /**
     * Returns this row's OID column value, which the two bill lookups also match on through
     * OID_SYS_KEY.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on every call, so conditions added to one loader never carry over to
     * the next.
     */
    public static EPM_MaintenanceOrder_BOM_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MaintenanceOrder_BOM_Loader(context);
    }
    
    /**
     * Reads the row by table key and primary value. A null or empty result is passed to
     * throwTableEntityNotNullError together with the primary value. The entity is built on row 0,
     * and its oid is primaryValue as passed rather than a value read from the row.
     */
    public static EPM_MaintenanceOrder_BOM load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_MaintenanceOrder_BOM, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_MaintenanceOrder_BOM.class, primaryValue);
        }
        return new EPM_MaintenanceOrder_BOM(context, data, primaryValue, 0);
    }

    /**
     * If the parent document yields a table for tableKey, the result is an EntityArrayList bound
     * to the parent, key, class and the caller's map. Otherwise it is a new small list from
     * EntityUtil, so callers can iterate without a null check.
     */
    public static List<EPM_MaintenanceOrder_BOM> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenanceOrder_BOM> clz, final Map<Long, EPM_MaintenanceOrder_BOM> map) throws Throwable {
        List<EPM_MaintenanceOrder_BOM> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenanceOrder_BOM>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null in three cases: no table under tableKey, a table with zero rows, or no row
     * whose OID equals oid. The size check avoids calling fastFilter on an empty table.
     */
    public static EPM_MaintenanceOrder_BOM getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenanceOrder_BOM result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows matching oid on OID_SYS_KEY. With
            // duplicates the first index wins, e.g. matches {4, 9} build the entity on row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-bound constructor, so the entity reports parent as its bill and keeps
            // tableKey for later access to the same document table.
            result = new EPM_MaintenanceOrder_BOM(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
