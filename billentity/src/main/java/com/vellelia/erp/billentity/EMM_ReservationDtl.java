/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EMM_ReservationDtl(EMM_ReservationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ReservationDtl extends AbstractTableEntity {
    /**
     * Table key string. Lookups, the loader and the standalone constructor all use it.
     */
    public static final String EMM_ReservationDtl = "EMM_ReservationDtl";
    /**
     * Typed link to the owning reservation bill. Only the six-argument constructor can set it, and
     * only when the bill passed in is an MM_Reservation; every other path leaves it null.
     */
    public MM_Reservation mM_Reservation;

    /**
     * Protected no-argument constructor. It clears the reservation link explicitly and leaves
     * everything else to the superclass.
     */
    protected EMM_ReservationDtl() {
        super();
        mM_Reservation = null;
    }
    
    /**
     * Builds a row entity that belongs to a bill. The caller supplies the table key, so rows read
     * from a bill's document carry that document's key rather than the constant.
     */
    public EMM_ReservationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // The typed link is set only for an MM_Reservation. Any other bill type is still stored in
        // billEntity below, but getBillEntity will then return null because it reads only this
        // typed field.
        if (billEntity instanceof MM_Reservation) {
            this.mM_Reservation = (MM_Reservation)billEntity;
        }
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor for rows loaded directly from the table. It has no bill link, and
     * tableKey is fixed to EMM_ReservationDtl.
     */
    public EMM_ReservationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        mM_Reservation = null;
        this.tableKey = EMM_ReservationDtl;
    }
    
    /**
     * Wraps a single row without any checks. It uses the standalone constructor, so the result has
     * no bill link.
     */
    public static EMM_ReservationDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_ReservationDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Converts a whole DataTable into entities. A null table gives null, while a table with zero
     * rows gives an empty list.
     */
    public static List<EMM_ReservationDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        // The list is pre-sized to the row count, and each entity shares data and is bound to its
        // own row index.
        int length = data.size();
        List<EMM_ReservationDtl> result = new ArrayList<EMM_ReservationDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Unlike the loaders, this reads the OID by column key on every row instead of
            // resolving a column index once.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_ReservationDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Convenience form that passes a null context. Entities built this way carry no context for
     * later lookups such as getItemCategory or getMoveType.
     */
    public static List<EMM_ReservationDtl> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns only the typed reservation link, not the inherited billEntity field. A row built
     * standalone, or under a bill that is not an MM_Reservation, therefore reports null here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return mM_Reservation;
    }
    
    /**
     * Declares MM_Reservation as the bill this table belongs to, in contrast to the standalone
     * tables that return null for this.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Reservation.MM_Reservation;
    }
    
    /**
     * Column name constants. Each string equals its constant's name and is used both as the map
     * key and as the column name in the typed accessors below.
     */
    public static final String AllowQuantity = "AllowQuantity";
    public static final String AssemblyTypeID = "AssemblyTypeID";
    public static final String BOMBaseQuantity = "BOMBaseQuantity";
    public static final String BaseLineDate = "BaseLineDate";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BatchCode = "BatchCode";
    public static final String BulletinBoardID = "BulletinBoardID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessBOMBaseQuantity = "BusinessBOMBaseQuantity";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String ClientID = "ClientID";
    public static final String CommittedQuantity = "CommittedQuantity";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConsumptionIndicator = "ConsumptionIndicator";
    public static final String ControlCycleID = "ControlCycleID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CurrentItemLevel = "CurrentItemLevel";
    public static final String CurrentItemRoute = "CurrentItemRoute";
    public static final String Direction = "Direction";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DynIdentityID = "DynIdentityID";
    public static final String DynIdentityIDItemKey = "DynIdentityIDItemKey";
    public static final String FixVendorID = "FixVendorID";
    public static final String GLAccountID = "GLAccountID";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String IdentityID = "IdentityID";
    public static final String IdentityIDItemKey = "IdentityIDItemKey";
    public static final String InOutPlantID = "InOutPlantID";
    public static final String InOutStorageLocationID = "InOutStorageLocationID";
    public static final String IsAllowGoodsMove4Reservation = "IsAllowGoodsMove4Reservation";
    public static final String IsBlackflush = "IsBlackflush";
    public static final String IsBulkMaterial = "IsBulkMaterial";
    public static final String IsCalculateCalendar = "IsCalculateCalendar";
    public static final String IsCoProduct = "IsCoProduct";
    public static final String IsDeleted = "IsDeleted";
    public static final String IsDirectPurchase = "IsDirectPurchase";
    public static final String IsFinalIssue = "IsFinalIssue";
    public static final String IsFixedOrder = "IsFixedOrder";
    public static final String IsNoFinalAssembly = "IsNoFinalAssembly";
    public static final String IsQuantityFixed = "IsQuantityFixed";
    public static final String IsReverseFlush = "IsReverseFlush";
    public static final String IsShowBill = "IsShowBill";
    public static final String IsVirtualAssembly = "IsVirtualAssembly";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MRPElementID = "MRPElementID";
    public static final String MRPElementTextID = "MRPElementTextID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialPlanEffective = "MaterialPlanEffective";
    public static final String MaterialSupplyIndicator = "MaterialSupplyIndicator";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderIsFixed = "OrderIsFixed";
    public static final String ParentItemLevel = "ParentItemLevel";
    public static final String ParentItemRoute = "ParentItemRoute";
    public static final String PickedQuantity = "PickedQuantity";
    public static final String PickupBaseQuantity = "PickupBaseQuantity";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String Quantity = "Quantity";
    public static final String RelevancyToCostingID = "RelevancyToCostingID";
    public static final String RequirementDate = "RequirementDate";
    public static final String ReturnedQuantity = "ReturnedQuantity";
    public static final String ReverseStatus = "ReverseStatus";
    public static final String RoutingID = "RoutingID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcBOMBillDtlID = "SrcBOMBillDtlID";
    public static final String SrcBOMBillID = "SrcBOMBillID";
    public static final String SrcDemandMRPElementID = "SrcDemandMRPElementID";
    public static final String SrcDemandOrderBillDtlID = "SrcDemandOrderBillDtlID";
    public static final String SrcDemandOrderBillID = "SrcDemandOrderBillID";
    public static final String SrcDemandOrderOID = "SrcDemandOrderOID";
    public static final String SrcDemandOrderSOID = "SrcDemandOrderSOID";
    public static final String SrcMaintenanceBillDtlBOMID = "SrcMaintenanceBillDtlBOMID";
    public static final String SrcMaintenanceOrderBillID = "SrcMaintenanceOrderBillID";
    public static final String SrcMaintenanceOrderDocmentNO = "SrcMaintenanceOrderDocmentNO";
    public static final String SrcMaintenanceOrderSOID = "SrcMaintenanceOrderSOID";
    public static final String SrcMaterialBOMDtlOID = "SrcMaterialBOMDtlOID";
    public static final String SrcMaterialBOMSOID = "SrcMaterialBOMSOID";
    public static final String SrcMaterialID = "SrcMaterialID";
    public static final String SrcPOComponentOID = "SrcPOComponentOID";
    public static final String SrcPPOrderBillDtlID = "SrcPPOrderBillDtlID";
    public static final String SrcPPOrderBillID = "SrcPPOrderBillID";
    public static final String SrcPPOrderNO = "SrcPPOrderNO";
    public static final String SrcPRCompBillDtlID = "SrcPRCompBillDtlID";
    public static final String SrcPSMaterialComponentID = "SrcPSMaterialComponentID";
    public static final String SrcPlanOrderBillDtlID = "SrcPlanOrderBillDtlID";
    public static final String SrcPlanOrderDocNo = "SrcPlanOrderDocNo";
    public static final String SrcPlanOrderDocNumber = "SrcPlanOrderDocNumber";
    public static final String SrcPlanOrderDtlOID = "SrcPlanOrderDtlOID";
    public static final String SrcPlanOrderID = "SrcPlanOrderID";
    public static final String SrcPlanOrderSOID = "SrcPlanOrderSOID";
    public static final String SrcProductionOrderBOMOID = "SrcProductionOrderBOMOID";
    public static final String SrcProductionOrderDocNo = "SrcProductionOrderDocNo";
    public static final String SrcProductionOrderSOID = "SrcProductionOrderSOID";
    public static final String SrcPurOrderDocNumber = "SrcPurOrderDocNumber";
    public static final String SrcPurRequisitionBillDtlID = "SrcPurRequisitionBillDtlID";
    public static final String SrcPurRequisitionDocNo = "SrcPurRequisitionDocNo";
    public static final String SrcPurRequisitionDocNumber = "SrcPurRequisitionDocNumber";
    public static final String SrcPurRequisitionDtlOID = "SrcPurRequisitionDtlOID";
    public static final String SrcPurchaseOrderDtlOID = "SrcPurchaseOrderDtlOID";
    public static final String SrcPurchaseOrderSOID = "SrcPurchaseOrderSOID";
    public static final String SrcPurchaseRequisitionID = "SrcPurchaseRequisitionID";
    public static final String SrcPurchaseRequisitionSOID = "SrcPurchaseRequisitionSOID";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String SrcSaleOrderSOID = "SrcSaleOrderSOID";
    public static final String SrcSuperBOMBillDtlID = "SrcSuperBOMBillDtlID";
    public static final String SrcSuperBOMBillID = "SrcSuperBOMBillID";
    public static final String SrcSuperBOMOID = "SrcSuperBOMOID";
    public static final String SrcSuperBOMSOID = "SrcSuperBOMSOID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String TCodeID = "TCodeID";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Identity map from column key to column name, filled once when the class loads.
     * getColumnNameByKey depends on it, so a new column needs an entry here as well as a constant.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllowQuantity", AllowQuantity);
        key2ColumnNames.put("AssemblyTypeID", AssemblyTypeID);
        key2ColumnNames.put("BOMBaseQuantity", BOMBaseQuantity);
        key2ColumnNames.put("BaseLineDate", BaseLineDate);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BulletinBoardID", BulletinBoardID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessBOMBaseQuantity", BusinessBOMBaseQuantity);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CommittedQuantity", CommittedQuantity);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ConsumptionIndicator", ConsumptionIndicator);
        key2ColumnNames.put("ControlCycleID", ControlCycleID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CurrentItemLevel", CurrentItemLevel);
        key2ColumnNames.put("CurrentItemRoute", CurrentItemRoute);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DynIdentityID", DynIdentityID);
        key2ColumnNames.put("DynIdentityIDItemKey", DynIdentityIDItemKey);
        key2ColumnNames.put("FixVendorID", FixVendorID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IdentityIDItemKey", IdentityIDItemKey);
        key2ColumnNames.put("InOutPlantID", InOutPlantID);
        key2ColumnNames.put("InOutStorageLocationID", InOutStorageLocationID);
        key2ColumnNames.put("IsAllowGoodsMove4Reservation", IsAllowGoodsMove4Reservation);
        key2ColumnNames.put("IsBlackflush", IsBlackflush);
        key2ColumnNames.put("IsBulkMaterial", IsBulkMaterial);
        key2ColumnNames.put("IsCalculateCalendar", IsCalculateCalendar);
        key2ColumnNames.put("IsCoProduct", IsCoProduct);
        key2ColumnNames.put("IsDeleted", IsDeleted);
        key2ColumnNames.put("IsDirectPurchase", IsDirectPurchase);
        key2ColumnNames.put("IsFinalIssue", IsFinalIssue);
        key2ColumnNames.put("IsFixedOrder", IsFixedOrder);
        key2ColumnNames.put("IsNoFinalAssembly", IsNoFinalAssembly);
        key2ColumnNames.put("IsQuantityFixed", IsQuantityFixed);
        key2ColumnNames.put("IsReverseFlush", IsReverseFlush);
        key2ColumnNames.put("IsShowBill", IsShowBill);
        key2ColumnNames.put("IsVirtualAssembly", IsVirtualAssembly);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MRPElementID", MRPElementID);
        key2ColumnNames.put("MRPElementTextID", MRPElementTextID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialPlanEffective", MaterialPlanEffective);
        key2ColumnNames.put("MaterialSupplyIndicator", MaterialSupplyIndicator);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderIsFixed", OrderIsFixed);
        key2ColumnNames.put("ParentItemLevel", ParentItemLevel);
        key2ColumnNames.put("ParentItemRoute", ParentItemRoute);
        key2ColumnNames.put("PickedQuantity", PickedQuantity);
        key2ColumnNames.put("PickupBaseQuantity", PickupBaseQuantity);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RelevancyToCostingID", RelevancyToCostingID);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("ReturnedQuantity", ReturnedQuantity);
        key2ColumnNames.put("ReverseStatus", ReverseStatus);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcBOMBillDtlID", SrcBOMBillDtlID);
        key2ColumnNames.put("SrcBOMBillID", SrcBOMBillID);
        key2ColumnNames.put("SrcDemandMRPElementID", SrcDemandMRPElementID);
        key2ColumnNames.put("SrcDemandOrderBillDtlID", SrcDemandOrderBillDtlID);
        key2ColumnNames.put("SrcDemandOrderBillID", SrcDemandOrderBillID);
        key2ColumnNames.put("SrcDemandOrderOID", SrcDemandOrderOID);
        key2ColumnNames.put("SrcDemandOrderSOID", SrcDemandOrderSOID);
        key2ColumnNames.put("SrcMaintenanceBillDtlBOMID", SrcMaintenanceBillDtlBOMID);
        key2ColumnNames.put("SrcMaintenanceOrderBillID", SrcMaintenanceOrderBillID);
        key2ColumnNames.put("SrcMaintenanceOrderDocmentNO", SrcMaintenanceOrderDocmentNO);
        key2ColumnNames.put("SrcMaintenanceOrderSOID", SrcMaintenanceOrderSOID);
        key2ColumnNames.put("SrcMaterialBOMDtlOID", SrcMaterialBOMDtlOID);
        key2ColumnNames.put("SrcMaterialBOMSOID", SrcMaterialBOMSOID);
        key2ColumnNames.put("SrcMaterialID", SrcMaterialID);
        key2ColumnNames.put("SrcPOComponentOID", SrcPOComponentOID);
        key2ColumnNames.put("SrcPPOrderBillDtlID", SrcPPOrderBillDtlID);
        key2ColumnNames.put("SrcPPOrderBillID", SrcPPOrderBillID);
        key2ColumnNames.put("SrcPPOrderNO", SrcPPOrderNO);
        key2ColumnNames.put("SrcPRCompBillDtlID", SrcPRCompBillDtlID);
        key2ColumnNames.put("SrcPSMaterialComponentID", SrcPSMaterialComponentID);
        key2ColumnNames.put("SrcPlanOrderBillDtlID", SrcPlanOrderBillDtlID);
        key2ColumnNames.put("SrcPlanOrderDocNo", SrcPlanOrderDocNo);
        key2ColumnNames.put("SrcPlanOrderDocNumber", SrcPlanOrderDocNumber);
        key2ColumnNames.put("SrcPlanOrderDtlOID", SrcPlanOrderDtlOID);
        key2ColumnNames.put("SrcPlanOrderID", SrcPlanOrderID);
        key2ColumnNames.put("SrcPlanOrderSOID", SrcPlanOrderSOID);
        key2ColumnNames.put("SrcProductionOrderBOMOID", SrcProductionOrderBOMOID);
        key2ColumnNames.put("SrcProductionOrderDocNo", SrcProductionOrderDocNo);
        key2ColumnNames.put("SrcProductionOrderSOID", SrcProductionOrderSOID);
        key2ColumnNames.put("SrcPurOrderDocNumber", SrcPurOrderDocNumber);
        key2ColumnNames.put("SrcPurRequisitionBillDtlID", SrcPurRequisitionBillDtlID);
        key2ColumnNames.put("SrcPurRequisitionDocNo", SrcPurRequisitionDocNo);
        key2ColumnNames.put("SrcPurRequisitionDocNumber", SrcPurRequisitionDocNumber);
        key2ColumnNames.put("SrcPurRequisitionDtlOID", SrcPurRequisitionDtlOID);
        key2ColumnNames.put("SrcPurchaseOrderDtlOID", SrcPurchaseOrderDtlOID);
        key2ColumnNames.put("SrcPurchaseOrderSOID", SrcPurchaseOrderSOID);
        key2ColumnNames.put("SrcPurchaseRequisitionID", SrcPurchaseRequisitionID);
        key2ColumnNames.put("SrcPurchaseRequisitionSOID", SrcPurchaseRequisitionSOID);
        key2ColumnNames.put("SrcSaleOrderBillID", SrcSaleOrderBillID);
        key2ColumnNames.put("SrcSaleOrderSOID", SrcSaleOrderSOID);
        key2ColumnNames.put("SrcSuperBOMBillDtlID", SrcSuperBOMBillDtlID);
        key2ColumnNames.put("SrcSuperBOMBillID", SrcSuperBOMBillID);
        key2ColumnNames.put("SrcSuperBOMOID", SrcSuperBOMOID);
        key2ColumnNames.put("SrcSuperBOMSOID", SrcSuperBOMSOID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("TCodeID", TCodeID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a key through key2ColumnNames. A key that was never put in the map returns null, as
     * HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter in this class hands the value to the inherited valueByColumnName under the
     * matching column name and returns this, so calls chain, for example
     * dtl.setMaterialID(m).setPlantID(p).setQuantity(q).
     */
    public EMM_ReservationDtl setAllowQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(AllowQuantity, value);
        return this;
    }
    
    /**
     * Reference columns such as AssemblyTypeID are plain Long IDs; no related entity is loaded
     * when they are set.
     */
    public EMM_ReservationDtl setAssemblyTypeID(Long value) throws Throwable {
        valueByColumnName(AssemblyTypeID, value);
        return this;
    }
    
    /**
     * Quantity columns take BigDecimal, so values keep exact decimal scale rather than being
     * passed through double.
     */
    public EMM_ReservationDtl setBOMBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BOMBaseQuantity, value);
        return this;
    }
    
    /**
     * Dates are held as Long values, as BaseLineDate shows, with no date type involved.
     */
    public EMM_ReservationDtl setBaseLineDate(Long value) throws Throwable {
        valueByColumnName(BaseLineDate, value);
        return this;
    }
    
    /**
     * BaseQuantity has both a getter and a setter. It is read through the inherited BigDecimal
     * accessor.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EMM_ReservationDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * The base-unit numerator and denominator are separate int columns. This class stores and
     * returns them as they are and does no arithmetic on them.
     */
    public int getBaseUnitDenominator() throws Throwable {
        return value_Int(BaseUnitDenominator);
    }
    
    public EMM_ReservationDtl setBaseUnitDenominator(int value) throws Throwable {
        valueByColumnName(BaseUnitDenominator, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EMM_ReservationDtl setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * Read and written independently of BaseUnitDenominator, so a caller that changes one keeps
     * the pair consistent itself.
     */
    public int getBaseUnitNumerator() throws Throwable {
        return value_Int(BaseUnitNumerator);
    }
    
    public EMM_ReservationDtl setBaseUnitNumerator(int value) throws Throwable {
        valueByColumnName(BaseUnitNumerator, value);
        return this;
    }
    
    /**
     * BatchCode is a free String column with no conversion in this class.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public EMM_ReservationDtl setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    /**
     * BulletinBoardID is a Long reference, readable and writable.
     */
    public Long getBulletinBoardID() throws Throwable {
        return value_Long(BulletinBoardID);
    }
    
    public EMM_ReservationDtl setBulletinBoardID(Long value) throws Throwable {
        valueByColumnName(BulletinBoardID, value);
        return this;
    }
    
    /**
     * BusinessAreaID has only a getter here, so this entity can read it but offers no setter for
     * it.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * BusinessBOMBaseQuantity is write-only in this class and is set as a BigDecimal.
     */
    public EMM_ReservationDtl setBusinessBOMBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessBOMBaseQuantity, value);
        return this;
    }
    
    /**
     * BusinessQuantity sits beside Quantity and BaseQuantity as its own BigDecimal column, and
     * this class does not convert between them.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EMM_ReservationDtl setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    /**
     * BusinessUnitID is the unit reference that pairs with BusinessQuantity. The two are read and
     * written separately.
     */
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public EMM_ReservationDtl setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    /**
     * ClientID can be read and set as a Long.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public EMM_ReservationDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * CommittedQuantity is another independent BigDecimal column with a getter and a setter.
     */
    public BigDecimal getCommittedQuantity() throws Throwable {
        return value_BigDecimal(CommittedQuantity);
    }
    
    public EMM_ReservationDtl setCommittedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(CommittedQuantity, value);
        return this;
    }
    
    /**
     * CompanyCodeID is write-only here.
     */
    public EMM_ReservationDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * ConsumptionIndicator is stored as a String code and written without validation in this
     * class.
     */
    public EMM_ReservationDtl setConsumptionIndicator(String value) throws Throwable {
        valueByColumnName(ConsumptionIndicator, value);
        return this;
    }
    
    /**
     * ControlCycleID is a Long reference with both accessors.
     */
    public Long getControlCycleID() throws Throwable {
        return value_Long(ControlCycleID);
    }
    
    public EMM_ReservationDtl setControlCycleID(Long value) throws Throwable {
        valueByColumnName(ControlCycleID, value);
        return this;
    }
    
    /**
     * CostCenterID can only be read here, while CostElementID below can only be written.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_ReservationDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * CurrencyID is read-only in this class.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * CurrentItemLevel and CurrentItemRoute are int columns that only have setters;
     * ParentItemLevel and ParentItemRoute further down follow the same pattern.
     */
    public EMM_ReservationDtl setCurrentItemLevel(int value) throws Throwable {
        valueByColumnName(CurrentItemLevel, value);
        return this;
    }
    
    public EMM_ReservationDtl setCurrentItemRoute(int value) throws Throwable {
        valueByColumnName(CurrentItemRoute, value);
        return this;
    }
    
    /**
     * Direction is an int column, read and written without range checks here.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EMM_ReservationDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * DocumentDate is a Long, like the other date columns in this table.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public EMM_ReservationDtl setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * DocumentNumber is a String with both accessors.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EMM_ReservationDtl setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * DynIdentityID is a Long reference. Its companion DynIdentityIDItemKey is a separate String
     * column that only has a setter.
     */
    public Long getDynIdentityID() throws Throwable {
        return value_Long(DynIdentityID);
    }
    
    public EMM_ReservationDtl setDynIdentityID(Long value) throws Throwable {
        valueByColumnName(DynIdentityID, value);
        return this;
    }
    
    public EMM_ReservationDtl setDynIdentityIDItemKey(String value) throws Throwable {
        valueByColumnName(DynIdentityIDItemKey, value);
        return this;
    }
    
    /**
     * FixVendorID can only be read.
     */
    public Long getFixVendorID() throws Throwable {
        return value_Long(FixVendorID);
    }
    
    /**
     * GLAccountID can be both read and set.
     */
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    public EMM_ReservationDtl setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    /**
     * GlobalValuationTypeID is read-only, and so is ValuationTypeID further down.
     */
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    /**
     * IdentityID and IdentityIDItemKey mirror the DynIdentityID pair. The ID is a readable and
     * writable Long, and the key is a write-only String.
     */
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public EMM_ReservationDtl setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    public EMM_ReservationDtl setIdentityIDItemKey(String value) throws Throwable {
        valueByColumnName(IdentityIDItemKey, value);
        return this;
    }
    
    /**
     * InOutPlantID and InOutStorageLocationID are separate from PlantID and StorageLocationID, and
     * each has its own getter and setter.
     */
    public Long getInOutPlantID() throws Throwable {
        return value_Long(InOutPlantID);
    }
    
    public EMM_ReservationDtl setInOutPlantID(Long value) throws Throwable {
        valueByColumnName(InOutPlantID, value);
        return this;
    }
    
    public Long getInOutStorageLocationID() throws Throwable {
        return value_Long(InOutStorageLocationID);
    }
    
    public EMM_ReservationDtl setInOutStorageLocationID(Long value) throws Throwable {
        valueByColumnName(InOutStorageLocationID, value);
        return this;
    }
    
    /**
     * Flag columns prefixed with Is are ints, not booleans, and both accessors pass the int
     * through unchanged. The same column name also appears in the reservation default-value
     * tables.
     */
    public int getIsAllowGoodsMove4Reservation() throws Throwable {
        return value_Int(IsAllowGoodsMove4Reservation);
    }
    
    public EMM_ReservationDtl setIsAllowGoodsMove4Reservation(int value) throws Throwable {
        valueByColumnName(IsAllowGoodsMove4Reservation, value);
        return this;
    }
    
    /**
     * IsBlackflush is write-only. IsReverseFlush further down is read-only, and the two are
     * distinct columns.
     */
    public EMM_ReservationDtl setIsBlackflush(int value) throws Throwable {
        valueByColumnName(IsBlackflush, value);
        return this;
    }
    
    /**
     * IsBulkMaterial is read-only and returned as an int.
     */
    public int getIsBulkMaterial() throws Throwable {
        return value_Int(IsBulkMaterial);
    }
    
    public EMM_ReservationDtl setIsCalculateCalendar(int value) throws Throwable {
        valueByColumnName(IsCalculateCalendar, value);
        return this;
    }
    
    public int getIsCoProduct() throws Throwable {
        return value_Int(IsCoProduct);
    }
    
    /**
     * IsDeleted is an ordinary int column here. Setting it only writes the value through
     * valueByColumnName; this class removes no rows.
     */
    public int getIsDeleted() throws Throwable {
        return value_Int(IsDeleted);
    }
    
    public EMM_ReservationDtl setIsDeleted(int value) throws Throwable {
        valueByColumnName(IsDeleted, value);
        return this;
    }
    
    public int getIsDirectPurchase() throws Throwable {
        return value_Int(IsDirectPurchase);
    }
    
    /**
     * IsFinalIssue has both accessors and uses the same int-flag convention.
     */
    public int getIsFinalIssue() throws Throwable {
        return value_Int(IsFinalIssue);
    }
    
    public EMM_ReservationDtl setIsFinalIssue(int value) throws Throwable {
        valueByColumnName(IsFinalIssue, value);
        return this;
    }
    
    public EMM_ReservationDtl setIsFixedOrder(int value) throws Throwable {
        valueByColumnName(IsFixedOrder, value);
        return this;
    }
    
    public int getIsNoFinalAssembly() throws Throwable {
        return value_Int(IsNoFinalAssembly);
    }
    
    public EMM_ReservationDtl setIsQuantityFixed(int value) throws Throwable {
        valueByColumnName(IsQuantityFixed, value);
        return this;
    }
    
    public int getIsReverseFlush() throws Throwable {
        return value_Int(IsReverseFlush);
    }
    
    public EMM_ReservationDtl setIsShowBill(int value) throws Throwable {
        valueByColumnName(IsShowBill, value);
        return this;
    }
    
    public EMM_ReservationDtl setIsVirtualAssembly(int value) throws Throwable {
        valueByColumnName(IsVirtualAssembly, value);
        return this;
    }
    
    /**
     * Resolves the item category entity from ItemCategoryID. An ID of 0 returns
     * EMM_ItemCategory.getInstance() without a lookup, and any other ID is loaded through
     * EMM_ItemCategory.load with this row's context. For example, 0 gives the shared instance and
     * 5001 loads category 5001.
     */
    public EMM_ItemCategory getItemCategory() throws Throwable {
        // The column is read once for the comparison and read again for the load. The comparison
        // uses equals on the Long against 0L.
        if (value_Long(ItemCategoryID).equals(0L)) {
            return EMM_ItemCategory.getInstance();
        } else {
            return EMM_ItemCategory.load((RichDocumentContext)context, value_Long(ItemCategoryID));
        }
    }
    
    /**
     * Returns the raw ID without loading the category.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public EMM_ReservationDtl setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    /**
     * MRPElementID and MRPElementTextID are separate Long references, and each can be read and
     * set.
     */
    public Long getMRPElementID() throws Throwable {
        return value_Long(MRPElementID);
    }
    
    public EMM_ReservationDtl setMRPElementID(Long value) throws Throwable {
        valueByColumnName(MRPElementID, value);
        return this;
    }
    
    public Long getMRPElementTextID() throws Throwable {
        return value_Long(MRPElementTextID);
    }
    
    public EMM_ReservationDtl setMRPElementTextID(Long value) throws Throwable {
        valueByColumnName(MRPElementTextID, value);
        return this;
    }
    
    public EMM_ReservationDtl setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    /**
     * MaterialID can be read and written. SrcMaterialID further down is a separate column.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_ReservationDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MaterialPlanEffective is stored as a String, not as a date or number.
     */
    public String getMaterialPlanEffective() throws Throwable {
        return value_String(MaterialPlanEffective);
    }
    
    public EMM_ReservationDtl setMaterialPlanEffective(String value) throws Throwable {
        valueByColumnName(MaterialPlanEffective, value);
        return this;
    }
    
    public EMM_ReservationDtl setMaterialSupplyIndicator(String value) throws Throwable {
        valueByColumnName(MaterialSupplyIndicator, value);
        return this;
    }
    
    /**
     * Works like getItemCategory: a MoveTypeID of 0 returns EMM_MoveType.getInstance() without a
     * lookup, and any other value loads the move type with the context held by this entity.
     */
    public EMM_MoveType getMoveType() throws Throwable {
        if (value_Long(MoveTypeID).equals(0L)) {
            return EMM_MoveType.getInstance();
        } else {
            return EMM_MoveType.load((RichDocumentContext)context, value_Long(MoveTypeID));
        }
    }
    
    /**
     * Returns the raw move type ID without loading anything.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public EMM_ReservationDtl setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    public EMM_ReservationDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * OID is this row's identity, and primaryID returns the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Overwrites the OID column. Entities built by this class were also given an oid at
     * construction, so a caller changing this keeps the two in step itself.
     */
    public EMM_ReservationDtl setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are write-only int columns. This class does no
     * arithmetic on them.
     */
    public EMM_ReservationDtl setOrder2BaseDenominator(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator, value);
        return this;
    }
    
    public EMM_ReservationDtl setOrder2BaseNumerator(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator, value);
        return this;
    }
    
    /**
     * OrderCategory is read-only and returned as a String code.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public EMM_ReservationDtl setOrderIsFixed(int value) throws Throwable {
        valueByColumnName(OrderIsFixed, value);
        return this;
    }
    
    public EMM_ReservationDtl setParentItemLevel(int value) throws Throwable {
        valueByColumnName(ParentItemLevel, value);
        return this;
    }
    
    public EMM_ReservationDtl setParentItemRoute(int value) throws Throwable {
        valueByColumnName(ParentItemRoute, value);
        return this;
    }
    
    /**
     * PickedQuantity is a BigDecimal with both accessors, independent of Quantity.
     */
    public BigDecimal getPickedQuantity() throws Throwable {
        return value_BigDecimal(PickedQuantity);
    }
    
    public EMM_ReservationDtl setPickedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PickedQuantity, value);
        return this;
    }
    
    /**
     * PickupBaseQuantity is a separate BigDecimal column, and this class does not derive it from
     * PickedQuantity.
     */
    public BigDecimal getPickupBaseQuantity() throws Throwable {
        return value_BigDecimal(PickupBaseQuantity);
    }
    
    public EMM_ReservationDtl setPickupBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PickupBaseQuantity, value);
        return this;
    }
    
    /**
     * PlantID can be read and written. It is the same column name the default-value loaders filter
     * on.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_ReservationDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Price and PriceUnitID are write-only in this class.
     */
    public EMM_ReservationDtl setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public EMM_ReservationDtl setPriceUnitID(Long value) throws Throwable {
        valueByColumnName(PriceUnitID, value);
        return this;
    }
    
    public EMM_ReservationDtl setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    /**
     * Quantity is the plain BigDecimal quantity column. Writing it does not touch BaseQuantity or
     * BusinessQuantity.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_ReservationDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EMM_ReservationDtl setRelevancyToCostingID(Long value) throws Throwable {
        valueByColumnName(RelevancyToCostingID, value);
        return this;
    }
    
    /**
     * RequirementDate is a Long date value with both accessors.
     */
    public Long getRequirementDate() throws Throwable {
        return value_Long(RequirementDate);
    }
    
    public EMM_ReservationDtl setRequirementDate(Long value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    /**
     * ReturnedQuantity is an independent BigDecimal column.
     */
    public BigDecimal getReturnedQuantity() throws Throwable {
        return value_BigDecimal(ReturnedQuantity);
    }
    
    public EMM_ReservationDtl setReturnedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReturnedQuantity, value);
        return this;
    }
    
    /**
     * ReverseStatus is stored as a String, not as an int flag.
     */
    public String getReverseStatus() throws Throwable {
        return value_String(ReverseStatus);
    }
    
    public EMM_ReservationDtl setReverseStatus(String value) throws Throwable {
        valueByColumnName(ReverseStatus, value);
        return this;
    }
    
    public EMM_ReservationDtl setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    /**
     * Sequence is an int column, and this class neither assigns nor checks it.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_ReservationDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * SpecialIdentity is a String code with both accessors.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EMM_ReservationDtl setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * The Src-prefixed columns hold IDs and document numbers that point back to source documents.
     * This class only stores and returns them and never follows them. SrcBOMBillDtlID and
     * SrcBOMBillID are write-only.
     */
    public EMM_ReservationDtl setSrcBOMBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcBOMBillDtlID, value);
        return this;
    }
    
    public EMM_ReservationDtl setSrcBOMBillID(Long value) throws Throwable {
        valueByColumnName(SrcBOMBillID, value);
        return this;
    }
    
    /**
     * The SrcDemand group (MRP element, bill, bill detail, OID and SOID) can all be both read and
     * written.
     */
    public Long getSrcDemandMRPElementID() throws Throwable {
        return value_Long(SrcDemandMRPElementID);
    }
    
    public EMM_ReservationDtl setSrcDemandMRPElementID(Long value) throws Throwable {
        valueByColumnName(SrcDemandMRPElementID, value);
        return this;
    }
    
    public Long getSrcDemandOrderBillDtlID() throws Throwable {
        return value_Long(SrcDemandOrderBillDtlID);
    }
    
    public EMM_ReservationDtl setSrcDemandOrderBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcDemandOrderBillDtlID, value);
        return this;
    }
    
    /**
     * SrcDemandOrderBillID is kept separately from SrcDemandOrderOID and SrcDemandOrderSOID, and
     * the class does not relate them.
     */
    public Long getSrcDemandOrderBillID() throws Throwable {
        return value_Long(SrcDemandOrderBillID);
    }
    
    public EMM_ReservationDtl setSrcDemandOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcDemandOrderBillID, value);
        return this;
    }
    
    public Long getSrcDemandOrderOID() throws Throwable {
        return value_Long(SrcDemandOrderOID);
    }
    
    public EMM_ReservationDtl setSrcDemandOrderOID(Long value) throws Throwable {
        valueByColumnName(SrcDemandOrderOID, value);
        return this;
    }
    
    public Long getSrcDemandOrderSOID() throws Throwable {
        return value_Long(SrcDemandOrderSOID);
    }
    
    public EMM_ReservationDtl setSrcDemandOrderSOID(Long value) throws Throwable {
        valueByColumnName(SrcDemandOrderSOID, value);
        return this;
    }
    
    /**
     * SrcMaintenanceBillDtlBOMID is write-only.
     */
    public EMM_ReservationDtl setSrcMaintenanceBillDtlBOMID(Long value) throws Throwable {
        valueByColumnName(SrcMaintenanceBillDtlBOMID, value);
        return this;
    }
    
    /**
     * SrcMaintenanceOrderBillID can be read and written.
     */
    public Long getSrcMaintenanceOrderBillID() throws Throwable {
        return value_Long(SrcMaintenanceOrderBillID);
    }
    
    public EMM_ReservationDtl setSrcMaintenanceOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcMaintenanceOrderBillID, value);
        return this;
    }
    
    /**
     * SrcMaintenanceOrderDocmentNO is a write-only String, and its constant keeps that spelling.
     */
    public EMM_ReservationDtl setSrcMaintenanceOrderDocmentNO(String value) throws Throwable {
        valueByColumnName(SrcMaintenanceOrderDocmentNO, value);
        return this;
    }
    
    /**
     * SrcMaintenanceOrderSOID, SrcMaterialBOMDtlOID and SrcMaterialBOMSOID are read-only here.
     */
    public Long getSrcMaintenanceOrderSOID() throws Throwable {
        return value_Long(SrcMaintenanceOrderSOID);
    }
    
    public Long getSrcMaterialBOMDtlOID() throws Throwable {
        return value_Long(SrcMaterialBOMDtlOID);
    }
    
    public Long getSrcMaterialBOMSOID() throws Throwable {
        return value_Long(SrcMaterialBOMSOID);
    }
    
    /**
     * SrcMaterialID can be read and written, independently of MaterialID.
     */
    public Long getSrcMaterialID() throws Throwable {
        return value_Long(SrcMaterialID);
    }
    
    public EMM_ReservationDtl setSrcMaterialID(Long value) throws Throwable {
        valueByColumnName(SrcMaterialID, value);
        return this;
    }
    
    /**
     * SrcPOComponentOID has both accessors.
     */
    public Long getSrcPOComponentOID() throws Throwable {
        return value_Long(SrcPOComponentOID);
    }
    
    public EMM_ReservationDtl setSrcPOComponentOID(Long value) throws Throwable {
        valueByColumnName(SrcPOComponentOID, value);
        return this;
    }
    
    /**
     * SrcPPOrderBillDtlID and SrcPPOrderBillID are Long references with both accessors.
     * SrcPPOrderNO below is a write-only String.
     */
    public Long getSrcPPOrderBillDtlID() throws Throwable {
        return value_Long(SrcPPOrderBillDtlID);
    }
    
    public EMM_ReservationDtl setSrcPPOrderBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPPOrderBillDtlID, value);
        return this;
    }
    
    public Long getSrcPPOrderBillID() throws Throwable {
        return value_Long(SrcPPOrderBillID);
    }
    
    public EMM_ReservationDtl setSrcPPOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcPPOrderBillID, value);
        return this;
    }
    
    public EMM_ReservationDtl setSrcPPOrderNO(String value) throws Throwable {
        valueByColumnName(SrcPPOrderNO, value);
        return this;
    }
    
    /**
     * SrcPRCompBillDtlID and SrcPSMaterialComponentID can each be read and written.
     */
    public Long getSrcPRCompBillDtlID() throws Throwable {
        return value_Long(SrcPRCompBillDtlID);
    }
    
    public EMM_ReservationDtl setSrcPRCompBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPRCompBillDtlID, value);
        return this;
    }
    
    public Long getSrcPSMaterialComponentID() throws Throwable {
        return value_Long(SrcPSMaterialComponentID);
    }
    
    public EMM_ReservationDtl setSrcPSMaterialComponentID(Long value) throws Throwable {
        valueByColumnName(SrcPSMaterialComponentID, value);
        return this;
    }
    
    /**
     * SrcPlanOrderBillDtlID is write-only.
     */
    public EMM_ReservationDtl setSrcPlanOrderBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPlanOrderBillDtlID, value);
        return this;
    }
    
    /**
     * SrcPlanOrderDocNo and SrcPlanOrderDocNumber are two distinct columns. This getter reads the
     * first, and the setter below writes the second, so a value written there is not read back
     * here.
     */
    public String getSrcPlanOrderDocNo() throws Throwable {
        return value_String(SrcPlanOrderDocNo);
    }
    
    public EMM_ReservationDtl setSrcPlanOrderDocNumber(String value) throws Throwable {
        valueByColumnName(SrcPlanOrderDocNumber, value);
        return this;
    }
    
    /**
     * SrcPlanOrderDtlOID is read-only, SrcPlanOrderID is write-only, and SrcPlanOrderSOID has both
     * accessors.
     */
    public Long getSrcPlanOrderDtlOID() throws Throwable {
        return value_Long(SrcPlanOrderDtlOID);
    }
    
    public EMM_ReservationDtl setSrcPlanOrderID(Long value) throws Throwable {
        valueByColumnName(SrcPlanOrderID, value);
        return this;
    }
    
    public Long getSrcPlanOrderSOID() throws Throwable {
        return value_Long(SrcPlanOrderSOID);
    }
    
    public EMM_ReservationDtl setSrcPlanOrderSOID(Long value) throws Throwable {
        valueByColumnName(SrcPlanOrderSOID, value);
        return this;
    }
    
    /**
     * The SrcProductionOrder columns (BOM OID, document number and SOID) are read-only in this
     * class.
     */
    public Long getSrcProductionOrderBOMOID() throws Throwable {
        return value_Long(SrcProductionOrderBOMOID);
    }
    
    public String getSrcProductionOrderDocNo() throws Throwable {
        return value_String(SrcProductionOrderDocNo);
    }
    
    public Long getSrcProductionOrderSOID() throws Throwable {
        return value_Long(SrcProductionOrderSOID);
    }
    
    /**
     * SrcPurOrderDocNumber can be read and written.
     */
    public String getSrcPurOrderDocNumber() throws Throwable {
        return value_String(SrcPurOrderDocNumber);
    }
    
    public EMM_ReservationDtl setSrcPurOrderDocNumber(String value) throws Throwable {
        valueByColumnName(SrcPurOrderDocNumber, value);
        return this;
    }
    
    /**
     * SrcPurRequisitionBillDtlID has both accessors.
     */
    public Long getSrcPurRequisitionBillDtlID() throws Throwable {
        return value_Long(SrcPurRequisitionBillDtlID);
    }
    
    public EMM_ReservationDtl setSrcPurRequisitionBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPurRequisitionBillDtlID, value);
        return this;
    }
    
    /**
     * As with the plan order, this reads SrcPurRequisitionDocNo, while the setter below writes the
     * separate SrcPurRequisitionDocNumber column.
     */
    public String getSrcPurRequisitionDocNo() throws Throwable {
        return value_String(SrcPurRequisitionDocNo);
    }
    
    public EMM_ReservationDtl setSrcPurRequisitionDocNumber(String value) throws Throwable {
        valueByColumnName(SrcPurRequisitionDocNumber, value);
        return this;
    }
    
    /**
     * SrcPurRequisitionDtlOID is read-only.
     */
    public Long getSrcPurRequisitionDtlOID() throws Throwable {
        return value_Long(SrcPurRequisitionDtlOID);
    }
    
    /**
     * SrcPurchaseOrderDtlOID and SrcPurchaseOrderSOID both have getters and setters.
     */
    public Long getSrcPurchaseOrderDtlOID() throws Throwable {
        return value_Long(SrcPurchaseOrderDtlOID);
    }
    
    public EMM_ReservationDtl setSrcPurchaseOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SrcPurchaseOrderDtlOID, value);
        return this;
    }
    
    public Long getSrcPurchaseOrderSOID() throws Throwable {
        return value_Long(SrcPurchaseOrderSOID);
    }
    
    public EMM_ReservationDtl setSrcPurchaseOrderSOID(Long value) throws Throwable {
        valueByColumnName(SrcPurchaseOrderSOID, value);
        return this;
    }
    
    /**
     * SrcPurchaseRequisitionID is write-only, and SrcPurchaseRequisitionSOID below is read-only.
     */
    public EMM_ReservationDtl setSrcPurchaseRequisitionID(Long value) throws Throwable {
        valueByColumnName(SrcPurchaseRequisitionID, value);
        return this;
    }
    
    public Long getSrcPurchaseRequisitionSOID() throws Throwable {
        return value_Long(SrcPurchaseRequisitionSOID);
    }
    
    /**
     * SrcSaleOrderBillID can be read and written, while SrcSaleOrderSOID is read-only.
     */
    public Long getSrcSaleOrderBillID() throws Throwable {
        return value_Long(SrcSaleOrderBillID);
    }
    
    public EMM_ReservationDtl setSrcSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderBillID, value);
        return this;
    }
    
    public Long getSrcSaleOrderSOID() throws Throwable {
        return value_Long(SrcSaleOrderSOID);
    }
    
    /**
     * The SrcSuperBOM bill and bill-detail IDs are write-only, while the SrcSuperBOM OID and SOID
     * further down are read-only.
     */
    public EMM_ReservationDtl setSrcSuperBOMBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcSuperBOMBillDtlID, value);
        return this;
    }
    
    public EMM_ReservationDtl setSrcSuperBOMBillID(Long value) throws Throwable {
        valueByColumnName(SrcSuperBOMBillID, value);
        return this;
    }
    
    public Long getSrcSuperBOMOID() throws Throwable {
        return value_Long(SrcSuperBOMOID);
    }
    
    public Long getSrcSuperBOMSOID() throws Throwable {
        return value_Long(SrcSuperBOMSOID);
    }
    
    /**
     * StorageLocationID has both accessors, separate from InOutStorageLocationID.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EMM_ReservationDtl setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    /**
     * TCodeID is write-only.
     */
    public EMM_ReservationDtl setTCodeID(Long value) throws Throwable {
        valueByColumnName(TCodeID, value);
        return this;
    }
    
    /**
     * UnitID is its own column, and neither accessor involves BaseUnitID or BusinessUnitID.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_ReservationDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * ValuationTypeID is read-only here.
     */
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * WBSElementID is write-only.
     */
    public EMM_ReservationDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The framework identity is the OID column of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EMM_ReservationDtl_Loader bound to this context for query-style lookups.
     */
    public static EMM_ReservationDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ReservationDtl_Loader(context);
    }
    
    /**
     * Looks up one row by primary key and raises the not-null error, carrying primaryValue, when
     * the result is null or has zero rows.
     */
    public static EMM_ReservationDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_ReservationDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_ReservationDtl.class, primaryValue);
        }
        // Wraps row 0 with the standalone constructor, using the primaryValue passed in as the
        // OID. The entity therefore has no reservation link, and getBillEntity returns null.
        return new EMM_ReservationDtl(context, data, primaryValue, 0);
    }

    /**
     * Builds the detail list for a parent bill from the parent document's table under tableKey.
     * The map argument is handed straight to the list and not used otherwise.
     */
    public static List<EMM_ReservationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ReservationDtl> clz, final Map<Long, EMM_ReservationDtl> map) throws Throwable {
        List<EMM_ReservationDtl> result = null;

        // The table is taken from the parent's document, so the parent must already have its
        // document; a missing table is treated as having no rows.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, an EntityArrayList bound to the context, parent, table key,
            // class and map is returned.
            result = new EntityArrayList<EMM_ReservationDtl>(context, parent, tableKey, clz, map);
        } else {
            // When the document has no such table, a list from EntityUtil.newSmallArrayList is
            // returned in place of a document-backed list.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds a single detail row by OID inside the parent's document table and returns null when
     * the table is missing, has no rows, or holds no row with that OID.
     */
    public static EMM_ReservationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ReservationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row positions whose system OID equals oid. A null or empty
            // result means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the first matching position if several rows carry the same OID. The
            // six-argument constructor links the entity to the parent bill and keeps the caller's
            // table key.
            result = new EMM_ReservationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
