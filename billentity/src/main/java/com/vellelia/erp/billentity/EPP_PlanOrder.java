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
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_PlanOrder(EPP_PlanOrder)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanOrder extends AbstractTableEntity {
    /**
     * Table key, used as the default tableKey of standalone rows and as the table name passed to
     * EntityContext.
     */
    public static final String EPP_PlanOrder = "EPP_PlanOrder";
    /**
     * Calls only the base no-argument constructor; no context, data, row or table key is set here.
     */
    protected EPP_PlanOrder() {
        super();
    }
    
    /**
     * Wraps a row owned by a bill entity and keeps the caller's tableKey. getTableEntitie uses
     * this form, so getBillEntity returns that parent.
     */
    public EPP_PlanOrder(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a standalone row; tableKey falls back to the EPP_PlanOrder constant and billEntity is
     * not assigned here.
     */
    public EPP_PlanOrder(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PlanOrder;
    }
    
    public static EPP_PlanOrder parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Wraps one existing row without copying it; the oid given is trusted as the row's key and
        // not re-read.
        return new EPP_PlanOrder(context, data, oid, rowIndex);
    }
    
    /**
     * Null data gives null, and an empty table gives an empty list. Otherwise each row's OID is
     * read by the system key and wrapped at its own index, so rows 0 to n-1 become n entities
     * sharing one DataTable.
     */
    public static List<EPP_PlanOrder> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPP_PlanOrder> result = new ArrayList<EPP_PlanOrder>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPP_PlanOrder resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    public static List<EPP_PlanOrder> parseRowset(DataTable data) throws Throwable {
        // Passes a null context, so entities parsed this way carry no RichDocumentContext.
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent stored by the six-argument constructor.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the PP_PlanMergeConvert key as the bill this table's metadata belongs to, not a
        // bill named after EPP_PlanOrder.
        return PP_PlanMergeConvert.PP_PlanMergeConvert;
    }
    
    /**
     * Column keys. Each constant's text matches its name, and all of them, IsSelect_NODB included,
     * are entered into key2ColumnNames below.
     */
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String BulletinBoardID = "BulletinBoardID";
    public static final String ChangeBaseQuantity = "ChangeBaseQuantity";
    public static final String ChangeQuantity = "ChangeQuantity";
    public static final String ChangeScrapeBaseQuantity = "ChangeScrapeBaseQuantity";
    public static final String ClientID = "ClientID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FixVendorCode = "FixVendorCode";
    public static final String FixVendorID = "FixVendorID";
    public static final String InspectionDay = "InspectionDay";
    public static final String IsFixed = "IsFixed";
    public static final String IsManuallyCreated = "IsManuallyCreated";
    public static final String IsRepetitiveProduction = "IsRepetitiveProduction";
    public static final String IsSelect_NODB = "IsSelect_NODB";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MRPDate = "MRPDate";
    public static final String MaterialBOMID = "MaterialBOMID";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialGroupCode = "MaterialGroupCode";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String ModifyTime = "ModifyTime";
    public static final String OID = "OID";
    public static final String OrderType = "OrderType";
    public static final String OutstandingDate = "OutstandingDate";
    public static final String PlanOrderParameterSetID = "PlanOrderParameterSetID";
    public static final String PlanPlantCode = "PlanPlantCode";
    public static final String PlanPlantID = "PlanPlantID";
    public static final String PlanSchemeID = "PlanSchemeID";
    public static final String PlannedBaseQuantity = "PlannedBaseQuantity";
    public static final String PlannedQuantity = "PlannedQuantity";
    public static final String ProductEndDate = "ProductEndDate";
    public static final String ProductPlantID = "ProductPlantID";
    public static final String ProductStartDate = "ProductStartDate";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String PurchaseType = "PurchaseType";
    public static final String PurchasingOrganizationCode = "PurchasingOrganizationCode";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String ReservationDtlOID = "ReservationDtlOID";
    public static final String ReservationID = "ReservationID";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String ScrapBaseQuantity = "ScrapBaseQuantity";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String SpecialGain = "SpecialGain";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcDemandDtlOID = "SrcDemandDtlOID";
    public static final String SrcDemandOrderBillID = "SrcDemandOrderBillID";
    public static final String SrcDemandOrderID = "SrcDemandOrderID";
    public static final String SrcDemandSOID = "SrcDemandSOID";
    public static final String SrcMRPElementID = "SrcMRPElementID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String SuperPlanOrderSOID = "SuperPlanOrderSOID";
    public static final String TotalBaseQuantity = "TotalBaseQuantity";
    public static final String WBSElementID = "WBSElementID";
    /**
     * One map shared by all EPP_PlanOrder instances, filled once when the class initialises. Every
     * entry maps a key to an identical column-name string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BasicEndDate", BasicEndDate);
        key2ColumnNames.put("BasicStartDate", BasicStartDate);
        key2ColumnNames.put("BulletinBoardID", BulletinBoardID);
        key2ColumnNames.put("ChangeBaseQuantity", ChangeBaseQuantity);
        key2ColumnNames.put("ChangeQuantity", ChangeQuantity);
        key2ColumnNames.put("ChangeScrapeBaseQuantity", ChangeScrapeBaseQuantity);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FixVendorCode", FixVendorCode);
        key2ColumnNames.put("FixVendorID", FixVendorID);
        key2ColumnNames.put("InspectionDay", InspectionDay);
        key2ColumnNames.put("IsFixed", IsFixed);
        key2ColumnNames.put("IsManuallyCreated", IsManuallyCreated);
        key2ColumnNames.put("IsRepetitiveProduction", IsRepetitiveProduction);
        key2ColumnNames.put("IsSelect_NODB", IsSelect_NODB);
        key2ColumnNames.put("MRPControllerID", MRPControllerID);
        key2ColumnNames.put("MRPDate", MRPDate);
        key2ColumnNames.put("MaterialBOMID", MaterialBOMID);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialGroupCode", MaterialGroupCode);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderType", OrderType);
        key2ColumnNames.put("OutstandingDate", OutstandingDate);
        key2ColumnNames.put("PlanOrderParameterSetID", PlanOrderParameterSetID);
        key2ColumnNames.put("PlanPlantCode", PlanPlantCode);
        key2ColumnNames.put("PlanPlantID", PlanPlantID);
        key2ColumnNames.put("PlanSchemeID", PlanSchemeID);
        key2ColumnNames.put("PlannedBaseQuantity", PlannedBaseQuantity);
        key2ColumnNames.put("PlannedQuantity", PlannedQuantity);
        key2ColumnNames.put("ProductEndDate", ProductEndDate);
        key2ColumnNames.put("ProductPlantID", ProductPlantID);
        key2ColumnNames.put("ProductStartDate", ProductStartDate);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("PurchaseType", PurchaseType);
        key2ColumnNames.put("PurchasingOrganizationCode", PurchasingOrganizationCode);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("ReservationDtlOID", ReservationDtlOID);
        key2ColumnNames.put("ReservationID", ReservationID);
        key2ColumnNames.put("ReservationSOID", ReservationSOID);
        key2ColumnNames.put("SaleOrderBillID", SaleOrderBillID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("ScrapBaseQuantity", ScrapBaseQuantity);
        key2ColumnNames.put("ScrapQuantity", ScrapQuantity);
        key2ColumnNames.put("SpecialGain", SpecialGain);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcDemandDtlOID", SrcDemandDtlOID);
        key2ColumnNames.put("SrcDemandOrderBillID", SrcDemandOrderBillID);
        key2ColumnNames.put("SrcDemandOrderID", SrcDemandOrderID);
        key2ColumnNames.put("SrcDemandSOID", SrcDemandSOID);
        key2ColumnNames.put("SrcMRPElementID", SrcMRPElementID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("SuperPlanOrderSOID", SuperPlanOrderSOID);
        key2ColumnNames.put("TotalBaseQuantity", TotalBaseQuantity);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBaseUnitID() throws Throwable {
        // Getters read this entity's row through the base value_ helpers chosen by Java type; none
        // of them converts or validates the value.
        return value_Long(BaseUnitID);
    }
    
    /**
     * BasicEndDate, BasicStartDate, MRPDate, ProductEndDate, ProductStartDate and OutstandingDate
     * are all held as Long, while ModifyTime alone is a Timestamp.
     */
    public Long getBasicEndDate() throws Throwable {
        return value_Long(BasicEndDate);
    }
    
    /**
     * Setters write by column name and return this for chaining, for example
     * setBasicStartDate(s).setBasicEndDate(e). Neither setter checks the start against the end.
     */
    public EPP_PlanOrder setBasicEndDate(Long value) throws Throwable {
        valueByColumnName(BasicEndDate, value);
        return this;
    }
    
    public Long getBasicStartDate() throws Throwable {
        return value_Long(BasicStartDate);
    }
    
    public EPP_PlanOrder setBasicStartDate(Long value) throws Throwable {
        valueByColumnName(BasicStartDate, value);
        return this;
    }
    
    /**
     * The Change quantity columns can only be read here. ChangeScrapeBaseQuantity keeps its
     * spelling as a key, so it must be used exactly as written.
     */
    public BigDecimal getChangeBaseQuantity() throws Throwable {
        return value_BigDecimal(ChangeBaseQuantity);
    }
    
    public BigDecimal getChangeQuantity() throws Throwable {
        return value_BigDecimal(ChangeQuantity);
    }
    
    public BigDecimal getChangeScrapeBaseQuantity() throws Throwable {
        return value_BigDecimal(ChangeScrapeBaseQuantity);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Code and text columns such as DocumentNumber, FixVendorCode and OrderType are strings, kept
     * separate from the matching Long ID columns; reading one does not fill in the other.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getFixVendorCode() throws Throwable {
        return value_String(FixVendorCode);
    }
    
    public Long getFixVendorID() throws Throwable {
        return value_Long(FixVendorID);
    }
    
    /**
     * Only FixVendorID is written here; FixVendorCode is a separate column that this setter leaves
     * unchanged.
     */
    public EPP_PlanOrder setFixVendorID(Long value) throws Throwable {
        valueByColumnName(FixVendorID, value);
        return this;
    }
    
    /**
     * InspectionDay is written as an int.
     */
    public EPP_PlanOrder setInspectionDay(int value) throws Throwable {
        valueByColumnName(InspectionDay, value);
        return this;
    }
    
    /**
     * IsFixed and IsRepetitiveProduction are int columns read with value_Int; only IsFixed has a
     * setter.
     */
    public int getIsFixed() throws Throwable {
        return value_Int(IsFixed);
    }
    
    public EPP_PlanOrder setIsFixed(int value) throws Throwable {
        valueByColumnName(IsFixed, value);
        return this;
    }
    
    public int getIsRepetitiveProduction() throws Throwable {
        return value_Int(IsRepetitiveProduction);
    }
    
    public Long getMRPControllerID() throws Throwable {
        return value_Long(MRPControllerID);
    }
    
    public Long getMRPDate() throws Throwable {
        return value_Long(MRPDate);
    }
    
    /**
     * MRPDate is written in the same Long form that getMRPDate returns.
     */
    public EPP_PlanOrder setMRPDate(Long value) throws Throwable {
        valueByColumnName(MRPDate, value);
        return this;
    }
    
    /**
     * MaterialCode, MaterialGroupCode and MaterialGroupID are read on their own; nothing here
     * keeps them consistent with MaterialID.
     */
    public String getMaterialCode() throws Throwable {
        return value_String(MaterialCode);
    }
    
    public String getMaterialGroupCode() throws Throwable {
        return value_String(MaterialGroupCode);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * ModifyTime is the one column read as java.sql.Timestamp through value_Timestamp, and it has
     * no setter in this class.
     */
    public Timestamp getModifyTime() throws Throwable {
        return value_Timestamp(ModifyTime);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderType() throws Throwable {
        return value_String(OrderType);
    }
    
    public EPP_PlanOrder setOutstandingDate(Long value) throws Throwable {
        valueByColumnName(OutstandingDate, value);
        return this;
    }
    
    /**
     * Plan-side columns: PlanPlantID and PlanPlantCode sit beside ProductPlantID, which is a
     * separate column read by its own getter.
     */
    public Long getPlanOrderParameterSetID() throws Throwable {
        return value_Long(PlanOrderParameterSetID);
    }
    
    public String getPlanPlantCode() throws Throwable {
        return value_String(PlanPlantCode);
    }
    
    public Long getPlanPlantID() throws Throwable {
        return value_Long(PlanPlantID);
    }
    
    public Long getPlanSchemeID() throws Throwable {
        return value_Long(PlanSchemeID);
    }
    
    /**
     * Quantities are BigDecimal. PlannedBaseQuantity can be set while PlannedQuantity is read
     * only, and no conversion between the two happens here.
     */
    public BigDecimal getPlannedBaseQuantity() throws Throwable {
        return value_BigDecimal(PlannedBaseQuantity);
    }
    
    public EPP_PlanOrder setPlannedBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getPlannedQuantity() throws Throwable {
        return value_BigDecimal(PlannedQuantity);
    }
    
    public Long getProductEndDate() throws Throwable {
        return value_Long(ProductEndDate);
    }
    
    public Long getProductPlantID() throws Throwable {
        return value_Long(ProductPlantID);
    }
    
    public Long getProductStartDate() throws Throwable {
        return value_Long(ProductStartDate);
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    /**
     * Purchase columns: PurchaseType and PurchasingOrganizationCode are strings, and
     * PurchasingOrganizationID is a Long.
     */
    public String getPurchaseType() throws Throwable {
        return value_String(PurchaseType);
    }
    
    public String getPurchasingOrganizationCode() throws Throwable {
        return value_String(PurchasingOrganizationCode);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    /**
     * Reservation and sale-order references are each split into several Long columns read
     * individually, such as the bill or SOID, the detail OID and the item ID. They are read only.
     */
    public Long getReservationDtlOID() throws Throwable {
        return value_Long(ReservationDtlOID);
    }
    
    public Long getReservationID() throws Throwable {
        return value_Long(ReservationID);
    }
    
    public Long getReservationSOID() throws Throwable {
        return value_Long(ReservationSOID);
    }
    
    public Long getSaleOrderBillID() throws Throwable {
        return value_Long(SaleOrderBillID);
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    /**
     * ScrapBaseQuantity has a setter; ScrapQuantity is read only. The two are not derived from
     * each other here.
     */
    public BigDecimal getScrapBaseQuantity() throws Throwable {
        return value_BigDecimal(ScrapBaseQuantity);
    }
    
    public EPP_PlanOrder setScrapBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ScrapBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getScrapQuantity() throws Throwable {
        return value_BigDecimal(ScrapQuantity);
    }
    
    public String getSpecialGain() throws Throwable {
        return value_String(SpecialGain);
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    /**
     * Source demand references: SrcDemandSOID is the only one of them with a setter; the detail,
     * bill and order IDs are read only.
     */
    public Long getSrcDemandDtlOID() throws Throwable {
        return value_Long(SrcDemandDtlOID);
    }
    
    public Long getSrcDemandOrderBillID() throws Throwable {
        return value_Long(SrcDemandOrderBillID);
    }
    
    public Long getSrcDemandOrderID() throws Throwable {
        return value_Long(SrcDemandOrderID);
    }
    
    public Long getSrcDemandSOID() throws Throwable {
        return value_Long(SrcDemandSOID);
    }
    
    public EPP_PlanOrder setSrcDemandSOID(Long value) throws Throwable {
        valueByColumnName(SrcDemandSOID, value);
        return this;
    }
    
    /**
     * SrcMRPElementID and SuperPlanOrderSOID are Long references read as stored.
     */
    public Long getSrcMRPElementID() throws Throwable {
        return value_Long(SrcMRPElementID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    /**
     * StorageLocationID is a Long object, so null can be written.
     */
    public EPP_PlanOrder setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public Long getSuperPlanOrderSOID() throws Throwable {
        return value_Long(SuperPlanOrderSOID);
    }
    
    /**
     * TotalBaseQuantity is a column of its own and is set directly; it is not summed from the
     * other quantity columns in this class.
     */
    public BigDecimal getTotalBaseQuantity() throws Throwable {
        return value_BigDecimal(TotalBaseQuantity);
    }
    
    public EPP_PlanOrder setTotalBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TotalBaseQuantity, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is this row's OID column, read through getOID.
        return getOID();
    }
    
    public static EPP_PlanOrder_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a fresh EPP_PlanOrder_Loader for this context each time, so conditions are never
        // shared between calls.
        return new EPP_PlanOrder_Loader(context);
    }
    
    public static EPP_PlanOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Fetches by primary key. A null table or a table with zero rows is passed with the key to
        // throwTableEntityNotNullError. The entity is built from row 0 with primaryValue as its
        // OID.
        DataTable data = EntityContext.findTableEntityData(context, EPP_PlanOrder, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_PlanOrder.class, primaryValue);
        }
        return new EPP_PlanOrder(context, data, primaryValue, 0);
    }

    public static List<EPP_PlanOrder> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_PlanOrder> clz, final Map<Long, EPP_PlanOrder> map) throws Throwable {
        List<EPP_PlanOrder> result = null;

        // When the parent document holds a table under tableKey, the result is an EntityArrayList
        // given the context, parent, key, class and map. Otherwise a new list comes from
        // EntityUtil.newSmallArrayList, so callers never get null back.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_PlanOrder>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPP_PlanOrder getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_PlanOrder result = null;

        // Returns null when the table is absent, has no rows, or fastFilter finds no row with this
        // OID.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Wraps only the first index from fastFilter, so with duplicate OIDs the first
            // returned match is used. The entity is bound to the parent and the tableKey passed
            // in.
            result = new EPP_PlanOrder(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
