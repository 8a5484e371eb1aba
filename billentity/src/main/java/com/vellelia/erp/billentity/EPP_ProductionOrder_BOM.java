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
 * EPP_ProductionOrder_BOM(EPP_ProductionOrder_BOM)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_BOM extends AbstractTableEntity {
    /**
     * Table key for this entity's table. The standalone constructor, the static load and the
     * loader all use it.
     */
    public static final String EPP_ProductionOrder_BOM = "EPP_ProductionOrder_BOM";
    /**
     * Typed parent reference. It is set only when the parent-bound constructor receives a
     * PP_ProductionOrder and stays null otherwise. getBillEntity returns this field.
     */
    public PP_ProductionOrder pP_ProductionOrder;

    /**
     * No-argument form. It leaves the row state unset and clears the typed parent.
     */
    protected EPP_ProductionOrder_BOM() {
        super();
        pP_ProductionOrder = null;
    }
    
    /**
     * Stores the parent twice: always in the inherited billEntity field, and in pP_ProductionOrder
     * only when the parent is a PP_ProductionOrder. With a parent of another bill type, billEntity
     * is set but getBillEntity returns null.
     */
    public EPP_ProductionOrder_BOM(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        if (billEntity instanceof PP_ProductionOrder) {
            this.pP_ProductionOrder = (PP_ProductionOrder)billEntity;
        }
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the static load and the loader. There is no parent, and tableKey is
     * fixed to this class's key.
     */
    public EPP_ProductionOrder_BOM(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        pP_ProductionOrder = null;
        this.tableKey = EPP_ProductionOrder_BOM;
    }
    
    /**
     * Returns the typed field, not the inherited billEntity. The result is null for standalone
     * entities and for parents that are not a PP_ProductionOrder.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return pP_ProductionOrder;
    }
    
    /**
     * Returns the same bill key as the activity type table, so both row types report the
     * production order bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionOrder.PP_ProductionOrder;
    }
    
    /**
     * Each constant doubles as field key and column name, and the accessors below pass it directly
     * to the inherited readers and to valueByColumnName.
     */
    public static final String AssemblyLossRate = "AssemblyLossRate";
    public static final String AssemblyTypeID = "AssemblyTypeID";
    public static final String BOMBaseQuantity = "BOMBaseQuantity";
    /**
     * BOM_Selected_NODB is read as an int through getBOM_Selected_NODB. This class declares no
     * setter for it.
     */
    public static final String BOM_Selected_NODB = "BOM_Selected_NODB";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String BusinessBaseQuantity = "BusinessBaseQuantity";
    public static final String BusinessDemandQuantity = "BusinessDemandQuantity";
    public static final String BusinessNetScale = "BusinessNetScale";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CommittedQuantity = "CommittedQuantity";
    public static final String CostElementID = "CostElementID";
    public static final String CurrentItemLevel = "CurrentItemLevel";
    public static final String CurrentItemRoute = "CurrentItemRoute";
    public static final String DemandBaseQuantity = "DemandBaseQuantity";
    public static final String DemandQuantity = "DemandQuantity";
    public static final String DiscontinuationType = "DiscontinuationType";
    public static final String DivisionID = "DivisionID";
    public static final String DynIdentityID = "DynIdentityID";
    public static final String EnablePercent = "EnablePercent";
    public static final String EndGroup = "EndGroup";
    public static final String FollowupGroup = "FollowupGroup";
    public static final String FollowupItem = "FollowupItem";
    public static final String FormulaID = "FormulaID";
    public static final String GeneratorMethod = "GeneratorMethod";
    public static final String IdentityID = "IdentityID";
    public static final String IdentityIDItemKey = "IdentityIDItemKey";
    public static final String IsAllowMove = "IsAllowMove";
    public static final String IsAssembly = "IsAssembly";
    public static final String IsBlackflush = "IsBlackflush";
    public static final String IsCoProduct = "IsCoProduct";
    public static final String IsCompleteShipment = "IsCompleteShipment";
    public static final String IsDeleted = "IsDeleted";
    public static final String IsNetID = "IsNetID";
    public static final String IsQuantityFixed = "IsQuantityFixed";
    public static final String IsVirtualAssembly = "IsVirtualAssembly";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemNo = "ItemNo";
    public static final String ManualFlag = "ManualFlag";
    public static final String MaterialBOMDtlID = "MaterialBOMDtlID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialSupplyIndicator = "MaterialSupplyIndicator";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String NetPriceAmount = "NetPriceAmount";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OriginalQuantity = "OriginalQuantity";
    public static final String ParentItemLevel = "ParentItemLevel";
    public static final String ParentItemRoute = "ParentItemRoute";
    public static final String PickingApplyQuantity = "PickingApplyQuantity";
    public static final String PlanOrderComponentBillOID = "PlanOrderComponentBillOID";
    public static final String PlantCode = "PlantCode";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String Priority = "Priority";
    public static final String ProcessLossRate = "ProcessLossRate";
    public static final String ProcessNo = "ProcessNo";
    public static final String ProcessSelect = "ProcessSelect";
    public static final String PurchaseReqDtlID = "PurchaseReqDtlID";
    public static final String PurchaseReqID = "PurchaseReqID";
    public static final String PurchaseReqItemRow = "PurchaseReqItemRow";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String RelevancyToCostingID = "RelevancyToCostingID";
    public static final String RequirementDate = "RequirementDate";
    public static final String RequisiteQuantity = "RequisiteQuantity";
    public static final String ReservationDtlID = "ReservationDtlID";
    public static final String ReservationDtlOID = "ReservationDtlOID";
    public static final String ReservationItemRow = "ReservationItemRow";
    public static final String ReturnApplyQuantity = "ReturnApplyQuantity";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String Size1 = "Size1";
    public static final String Size2 = "Size2";
    public static final String Size3 = "Size3";
    public static final String SizeUnitID = "SizeUnitID";
    public static final String SourcePlannedOrderDtlID = "SourcePlannedOrderDtlID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcPlanDoc = "SrcPlanDoc";
    public static final String SrcPlanOrdBomIDList = "SrcPlanOrdBomIDList";
    public static final String SrcPlanOrderIDList = "SrcPlanOrderIDList";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String Strategy = "Strategy";
    public static final String SubstituteProjectGroup = "SubstituteProjectGroup";
    public static final String UnitID = "UnitID";
    /**
     * Holds one entry for each of the 88 column constants above, each mapped to the same string.
     * Lookups are case-sensitive: "MaterialID" is found and "materialid" is not.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssemblyLossRate", AssemblyLossRate);
        key2ColumnNames.put("AssemblyTypeID", AssemblyTypeID);
        key2ColumnNames.put("BOMBaseQuantity", BOMBaseQuantity);
        key2ColumnNames.put("BOM_Selected_NODB", BOM_Selected_NODB);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BusinessBaseQuantity", BusinessBaseQuantity);
        key2ColumnNames.put("BusinessDemandQuantity", BusinessDemandQuantity);
        key2ColumnNames.put("BusinessNetScale", BusinessNetScale);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("CommittedQuantity", CommittedQuantity);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrentItemLevel", CurrentItemLevel);
        key2ColumnNames.put("CurrentItemRoute", CurrentItemRoute);
        key2ColumnNames.put("DemandBaseQuantity", DemandBaseQuantity);
        key2ColumnNames.put("DemandQuantity", DemandQuantity);
        key2ColumnNames.put("DiscontinuationType", DiscontinuationType);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DynIdentityID", DynIdentityID);
        key2ColumnNames.put("EnablePercent", EnablePercent);
        key2ColumnNames.put("EndGroup", EndGroup);
        key2ColumnNames.put("FollowupGroup", FollowupGroup);
        key2ColumnNames.put("FollowupItem", FollowupItem);
        key2ColumnNames.put("FormulaID", FormulaID);
        key2ColumnNames.put("GeneratorMethod", GeneratorMethod);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IdentityIDItemKey", IdentityIDItemKey);
        key2ColumnNames.put("IsAllowMove", IsAllowMove);
        key2ColumnNames.put("IsAssembly", IsAssembly);
        key2ColumnNames.put("IsBlackflush", IsBlackflush);
        key2ColumnNames.put("IsCoProduct", IsCoProduct);
        key2ColumnNames.put("IsCompleteShipment", IsCompleteShipment);
        key2ColumnNames.put("IsDeleted", IsDeleted);
        key2ColumnNames.put("IsNetID", IsNetID);
        key2ColumnNames.put("IsQuantityFixed", IsQuantityFixed);
        key2ColumnNames.put("IsVirtualAssembly", IsVirtualAssembly);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("ManualFlag", ManualFlag);
        key2ColumnNames.put("MaterialBOMDtlID", MaterialBOMDtlID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialSupplyIndicator", MaterialSupplyIndicator);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("NetPriceAmount", NetPriceAmount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OriginalQuantity", OriginalQuantity);
        key2ColumnNames.put("ParentItemLevel", ParentItemLevel);
        key2ColumnNames.put("ParentItemRoute", ParentItemRoute);
        key2ColumnNames.put("PickingApplyQuantity", PickingApplyQuantity);
        key2ColumnNames.put("PlanOrderComponentBillOID", PlanOrderComponentBillOID);
        key2ColumnNames.put("PlantCode", PlantCode);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("Priority", Priority);
        key2ColumnNames.put("ProcessLossRate", ProcessLossRate);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("ProcessSelect", ProcessSelect);
        key2ColumnNames.put("PurchaseReqDtlID", PurchaseReqDtlID);
        key2ColumnNames.put("PurchaseReqID", PurchaseReqID);
        key2ColumnNames.put("PurchaseReqItemRow", PurchaseReqItemRow);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("RelevancyToCostingID", RelevancyToCostingID);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("RequisiteQuantity", RequisiteQuantity);
        key2ColumnNames.put("ReservationDtlID", ReservationDtlID);
        key2ColumnNames.put("ReservationDtlOID", ReservationDtlOID);
        key2ColumnNames.put("ReservationItemRow", ReservationItemRow);
        key2ColumnNames.put("ReturnApplyQuantity", ReturnApplyQuantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("Size1", Size1);
        key2ColumnNames.put("Size2", Size2);
        key2ColumnNames.put("Size3", Size3);
        key2ColumnNames.put("SizeUnitID", SizeUnitID);
        key2ColumnNames.put("SourcePlannedOrderDtlID", SourcePlannedOrderDtlID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcPlanDoc", SrcPlanDoc);
        key2ColumnNames.put("SrcPlanOrdBomIDList", SrcPlanOrdBomIDList);
        key2ColumnNames.put("SrcPlanOrderIDList", SrcPlanOrderIDList);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("Strategy", Strategy);
        key2ColumnNames.put("SubstituteProjectGroup", SubstituteProjectGroup);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Returns null for a key that key2ColumnNames does not contain.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The loss-rate columns are BigDecimal and go through unchanged: no scaling or rounding
     * happens in this class.
     */
    public BigDecimal getAssemblyLossRate() throws Throwable {
        return value_BigDecimal(AssemblyLossRate);
    }
    
    public EPP_ProductionOrder_BOM setAssemblyLossRate(BigDecimal value) throws Throwable {
        valueByColumnName(AssemblyLossRate, value);
        return this;
    }
    
    /**
     * AssemblyTypeID is a Long column. A null Long passed to the setter goes to valueByColumnName
     * as is.
     */
    public Long getAssemblyTypeID() throws Throwable {
        return value_Long(AssemblyTypeID);
    }
    
    public EPP_ProductionOrder_BOM setAssemblyTypeID(Long value) throws Throwable {
        valueByColumnName(AssemblyTypeID, value);
        return this;
    }
    
    /**
     * BOMBaseQuantity is read-only here. BaseQuantity, just below, has both a getter and a setter.
     */
    public BigDecimal getBOMBaseQuantity() throws Throwable {
        return value_BigDecimal(BOMBaseQuantity);
    }
    
    /**
     * Read through value_Int, which returns a primitive int.
     */
    public int getBOM_Selected_NODB() throws Throwable {
        return value_Int(BOM_Selected_NODB);
    }
    
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * Returns this so quantity and unit can be set in one chain, for example
     * setBaseQuantity(q).setBaseUnitID(u).
     */
    public EPP_ProductionOrder_BOM setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * BaseUnitID is readable and writable. UnitID, near the end of the class, has only a getter.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EPP_ProductionOrder_BOM setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * BatchCode is exposed only for reading.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    /**
     * The business quantity, scale and unit columns each have a separate getter and setter.
     * Setting one does not change the others here.
     */
    public BigDecimal getBusinessBaseQuantity() throws Throwable {
        return value_BigDecimal(BusinessBaseQuantity);
    }
    
    public EPP_ProductionOrder_BOM setBusinessBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getBusinessDemandQuantity() throws Throwable {
        return value_BigDecimal(BusinessDemandQuantity);
    }
    
    public EPP_ProductionOrder_BOM setBusinessDemandQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessDemandQuantity, value);
        return this;
    }
    
    /**
     * BusinessNetScale is a BigDecimal, so a fractional value keeps its scale as passed.
     */
    public BigDecimal getBusinessNetScale() throws Throwable {
        return value_BigDecimal(BusinessNetScale);
    }
    
    public EPP_ProductionOrder_BOM setBusinessNetScale(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessNetScale, value);
        return this;
    }
    
    /**
     * A Long column holding BusinessUnitID. No conversion against BaseUnitID is made in this
     * class.
     */
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public EPP_ProductionOrder_BOM setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    /**
     * CommittedQuantity is read and written independently of DemandQuantity and RequisiteQuantity.
     */
    public BigDecimal getCommittedQuantity() throws Throwable {
        return value_BigDecimal(CommittedQuantity);
    }
    
    public EPP_ProductionOrder_BOM setCommittedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(CommittedQuantity, value);
        return this;
    }
    
    /**
     * CostElementID has both a getter and a setter here.
     */
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public EPP_ProductionOrder_BOM setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * CurrentItemLevel and CurrentItemRoute, like the parent level and route further down, are
     * write-only int columns in this class.
     */
    public EPP_ProductionOrder_BOM setCurrentItemLevel(int value) throws Throwable {
        valueByColumnName(CurrentItemLevel, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM setCurrentItemRoute(int value) throws Throwable {
        valueByColumnName(CurrentItemRoute, value);
        return this;
    }
    
    /**
     * DemandBaseQuantity can only be read. DemandQuantity, next, can be read and written.
     */
    public BigDecimal getDemandBaseQuantity() throws Throwable {
        return value_BigDecimal(DemandBaseQuantity);
    }
    
    public BigDecimal getDemandQuantity() throws Throwable {
        return value_BigDecimal(DemandQuantity);
    }
    
    public EPP_ProductionOrder_BOM setDemandQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(DemandQuantity, value);
        return this;
    }
    
    /**
     * DiscontinuationType is an int column. The setter takes a primitive, so null cannot be
     * written through it.
     */
    public int getDiscontinuationType() throws Throwable {
        return value_Int(DiscontinuationType);
    }
    
    public EPP_ProductionOrder_BOM setDiscontinuationType(int value) throws Throwable {
        valueByColumnName(DiscontinuationType, value);
        return this;
    }
    
    /**
     * DivisionID has both a getter and a setter here.
     */
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public EPP_ProductionOrder_BOM setDivisionID(Long value) throws Throwable {
        valueByColumnName(DivisionID, value);
        return this;
    }
    
    /**
     * DynIdentityID is exposed only for reading.
     */
    public Long getDynIdentityID() throws Throwable {
        return value_Long(DynIdentityID);
    }
    
    /**
     * EnablePercent is read-only here and is returned as a primitive int.
     */
    public int getEnablePercent() throws Throwable {
        return value_Int(EnablePercent);
    }
    
    /**
     * EndGroup, FollowupGroup and FollowupItem are String columns with both getters and setters.
     * Values are stored as passed, with no trimming or parsing.
     */
    public String getEndGroup() throws Throwable {
        return value_String(EndGroup);
    }
    
    public EPP_ProductionOrder_BOM setEndGroup(String value) throws Throwable {
        valueByColumnName(EndGroup, value);
        return this;
    }
    
    public String getFollowupGroup() throws Throwable {
        return value_String(FollowupGroup);
    }
    
    public EPP_ProductionOrder_BOM setFollowupGroup(String value) throws Throwable {
        valueByColumnName(FollowupGroup, value);
        return this;
    }
    
    public String getFollowupItem() throws Throwable {
        return value_String(FollowupItem);
    }
    
    public EPP_ProductionOrder_BOM setFollowupItem(String value) throws Throwable {
        valueByColumnName(FollowupItem, value);
        return this;
    }
    
    /**
     * FormulaID can only be written through this class.
     */
    public EPP_ProductionOrder_BOM setFormulaID(Long value) throws Throwable {
        valueByColumnName(FormulaID, value);
        return this;
    }
    
    /**
     * GeneratorMethod is an int column with both a getter and a setter.
     */
    public int getGeneratorMethod() throws Throwable {
        return value_Int(GeneratorMethod);
    }
    
    public EPP_ProductionOrder_BOM setGeneratorMethod(int value) throws Throwable {
        valueByColumnName(GeneratorMethod, value);
        return this;
    }
    
    /**
     * IdentityID can be read and written. IdentityIDItemKey can only be read.
     */
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public EPP_ProductionOrder_BOM setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    public String getIdentityIDItemKey() throws Throwable {
        return value_String(IdentityIDItemKey);
    }
    
    /**
     * IsAllowMove and IsAssembly are write-only here and take primitive ints.
     */
    public EPP_ProductionOrder_BOM setIsAllowMove(int value) throws Throwable {
        valueByColumnName(IsAllowMove, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM setIsAssembly(int value) throws Throwable {
        valueByColumnName(IsAssembly, value);
        return this;
    }
    
    /**
     * The Is- columns are ints, not booleans. This class passes values through without mapping
     * them to true or false.
     */
    public int getIsBlackflush() throws Throwable {
        return value_Int(IsBlackflush);
    }
    
    public EPP_ProductionOrder_BOM setIsBlackflush(int value) throws Throwable {
        valueByColumnName(IsBlackflush, value);
        return this;
    }
    
    public int getIsCoProduct() throws Throwable {
        return value_Int(IsCoProduct);
    }
    
    public EPP_ProductionOrder_BOM setIsCoProduct(int value) throws Throwable {
        valueByColumnName(IsCoProduct, value);
        return this;
    }
    
    /**
     * IsCompleteShipment can only be written through this class.
     */
    public EPP_ProductionOrder_BOM setIsCompleteShipment(int value) throws Throwable {
        valueByColumnName(IsCompleteShipment, value);
        return this;
    }
    
    /**
     * IsDeleted is an ordinary int column here. The setter writes only this column's value through
     * valueByColumnName.
     */
    public int getIsDeleted() throws Throwable {
        return value_Int(IsDeleted);
    }
    
    public EPP_ProductionOrder_BOM setIsDeleted(int value) throws Throwable {
        valueByColumnName(IsDeleted, value);
        return this;
    }
    
    /**
     * IsNetID is read and written as an int despite the ID suffix, unlike the Long ID columns.
     */
    public int getIsNetID() throws Throwable {
        return value_Int(IsNetID);
    }
    
    public EPP_ProductionOrder_BOM setIsNetID(int value) throws Throwable {
        valueByColumnName(IsNetID, value);
        return this;
    }
    
    /**
     * IsQuantityFixed and IsVirtualAssembly have both an int getter and an int setter.
     */
    public int getIsQuantityFixed() throws Throwable {
        return value_Int(IsQuantityFixed);
    }
    
    public EPP_ProductionOrder_BOM setIsQuantityFixed(int value) throws Throwable {
        valueByColumnName(IsQuantityFixed, value);
        return this;
    }
    
    public int getIsVirtualAssembly() throws Throwable {
        return value_Int(IsVirtualAssembly);
    }
    
    public EPP_ProductionOrder_BOM setIsVirtualAssembly(int value) throws Throwable {
        valueByColumnName(IsVirtualAssembly, value);
        return this;
    }
    
    /**
     * ItemCategoryID is exposed only for reading.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    /**
     * ManualFlag is an int column with both a getter and a setter.
     */
    public int getManualFlag() throws Throwable {
        return value_Int(ManualFlag);
    }
    
    public EPP_ProductionOrder_BOM setManualFlag(int value) throws Throwable {
        valueByColumnName(ManualFlag, value);
        return this;
    }
    
    /**
     * MaterialBOMDtlID has both a getter and a setter here.
     */
    public Long getMaterialBOMDtlID() throws Throwable {
        return value_Long(MaterialBOMDtlID);
    }
    
    public EPP_ProductionOrder_BOM setMaterialBOMDtlID(Long value) throws Throwable {
        valueByColumnName(MaterialBOMDtlID, value);
        return this;
    }
    
    /**
     * MaterialGroupID can only be written through this class. MaterialID, next, can be read and
     * written.
     */
    public EPP_ProductionOrder_BOM setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_ProductionOrder_BOM setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MaterialSupplyIndicator is a String column stored as passed.
     */
    public String getMaterialSupplyIndicator() throws Throwable {
        return value_String(MaterialSupplyIndicator);
    }
    
    public EPP_ProductionOrder_BOM setMaterialSupplyIndicator(String value) throws Throwable {
        valueByColumnName(MaterialSupplyIndicator, value);
        return this;
    }
    
    /**
     * MoveTypeID has both a getter and a setter here.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public EPP_ProductionOrder_BOM setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * NetPriceAmount can only be read, while Price further down has both accessors. Neither is
     * computed from the other here.
     */
    public BigDecimal getNetPriceAmount() throws Throwable {
        return value_BigDecimal(NetPriceAmount);
    }
    
    /**
     * Reads the OID column of the row. primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are two separate int columns. Each is read and
     * written on its own, and this class does no arithmetic with them.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public EPP_ProductionOrder_BOM setOrder2BaseDenominator(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator, value);
        return this;
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public EPP_ProductionOrder_BOM setOrder2BaseNumerator(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator, value);
        return this;
    }
    
    /**
     * OriginalQuantity is kept in its own column, and setting DemandQuantity does not touch it
     * here.
     */
    public BigDecimal getOriginalQuantity() throws Throwable {
        return value_BigDecimal(OriginalQuantity);
    }
    
    public EPP_ProductionOrder_BOM setOriginalQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OriginalQuantity, value);
        return this;
    }
    
    /**
     * ParentItemLevel and ParentItemRoute are write-only int columns, matching the current level
     * and route setters above.
     */
    public EPP_ProductionOrder_BOM setParentItemLevel(int value) throws Throwable {
        valueByColumnName(ParentItemLevel, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM setParentItemRoute(int value) throws Throwable {
        valueByColumnName(ParentItemRoute, value);
        return this;
    }
    
    /**
     * PickingApplyQuantity has both a getter and a setter. ReturnApplyQuantity follows the same
     * pattern further down.
     */
    public BigDecimal getPickingApplyQuantity() throws Throwable {
        return value_BigDecimal(PickingApplyQuantity);
    }
    
    public EPP_ProductionOrder_BOM setPickingApplyQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PickingApplyQuantity, value);
        return this;
    }
    
    /**
     * PlanOrderComponentBillOID is exposed only for reading.
     */
    public Long getPlanOrderComponentBillOID() throws Throwable {
        return value_Long(PlanOrderComponentBillOID);
    }
    
    /**
     * PlantCode is a read-only String. PlantID, next, is a Long that can be read and written. The
     * two are not kept in step by this class.
     */
    public String getPlantCode() throws Throwable {
        return value_String(PlantCode);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_ProductionOrder_BOM setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Price is a BigDecimal column with both a getter and a setter. The matching PriceUnitID is
     * write-only.
     */
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public EPP_ProductionOrder_BOM setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM setPriceUnitID(Long value) throws Throwable {
        valueByColumnName(PriceUnitID, value);
        return this;
    }
    
    /**
     * Priority is an int column with both a getter and a setter.
     */
    public int getPriority() throws Throwable {
        return value_Int(Priority);
    }
    
    public EPP_ProductionOrder_BOM setPriority(int value) throws Throwable {
        valueByColumnName(Priority, value);
        return this;
    }
    
    /**
     * ProcessLossRate can be read and written, like AssemblyLossRate above.
     */
    public BigDecimal getProcessLossRate() throws Throwable {
        return value_BigDecimal(ProcessLossRate);
    }
    
    public EPP_ProductionOrder_BOM setProcessLossRate(BigDecimal value) throws Throwable {
        valueByColumnName(ProcessLossRate, value);
        return this;
    }
    
    /**
     * ProcessNo is a String column with both a getter and a setter. ProcessSelect can only be
     * read.
     */
    public String getProcessNo() throws Throwable {
        return value_String(ProcessNo);
    }
    
    public EPP_ProductionOrder_BOM setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    public String getProcessSelect() throws Throwable {
        return value_String(ProcessSelect);
    }
    
    /**
     * PurchaseReqDtlID has both a getter and a setter. PurchaseReqID, PurchaseReqItemRow and
     * PurchasingGroupID can only be written.
     */
    public Long getPurchaseReqDtlID() throws Throwable {
        return value_Long(PurchaseReqDtlID);
    }
    
    public EPP_ProductionOrder_BOM setPurchaseReqDtlID(Long value) throws Throwable {
        valueByColumnName(PurchaseReqDtlID, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM setPurchaseReqID(Long value) throws Throwable {
        valueByColumnName(PurchaseReqID, value);
        return this;
    }
    
    /**
     * The setter takes a primitive int, so null cannot be written through it.
     */
    public EPP_ProductionOrder_BOM setPurchaseReqItemRow(int value) throws Throwable {
        valueByColumnName(PurchaseReqItemRow, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    /**
     * RelevancyToCostingID has both a getter and a setter here.
     */
    public Long getRelevancyToCostingID() throws Throwable {
        return value_Long(RelevancyToCostingID);
    }
    
    public EPP_ProductionOrder_BOM setRelevancyToCostingID(Long value) throws Throwable {
        valueByColumnName(RelevancyToCostingID, value);
        return this;
    }
    
    /**
     * RequisiteQuantity can be read and written.
     */
    public BigDecimal getRequisiteQuantity() throws Throwable {
        return value_BigDecimal(RequisiteQuantity);
    }
    
    public EPP_ProductionOrder_BOM setRequisiteQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RequisiteQuantity, value);
        return this;
    }
    
    /**
     * ReservationDtlID can be read and written. ReservationDtlOID and ReservationItemRow, which
     * follow, can only be read.
     */
    public Long getReservationDtlID() throws Throwable {
        return value_Long(ReservationDtlID);
    }
    
    public EPP_ProductionOrder_BOM setReservationDtlID(Long value) throws Throwable {
        valueByColumnName(ReservationDtlID, value);
        return this;
    }
    
    public Long getReservationDtlOID() throws Throwable {
        return value_Long(ReservationDtlOID);
    }
    
    public int getReservationItemRow() throws Throwable {
        return value_Int(ReservationItemRow);
    }
    
    /**
     * ReturnApplyQuantity can be read and written.
     */
    public BigDecimal getReturnApplyQuantity() throws Throwable {
        return value_BigDecimal(ReturnApplyQuantity);
    }
    
    public EPP_ProductionOrder_BOM setReturnApplyQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReturnApplyQuantity, value);
        return this;
    }
    
    /**
     * Sequence has a getter here, while the activity type entity offers only a setter.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPP_ProductionOrder_BOM setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * Size1, Size2, Size3 and SizeUnitID are write-only in this class.
     */
    public EPP_ProductionOrder_BOM setSize1(BigDecimal value) throws Throwable {
        valueByColumnName(Size1, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM setSize2(BigDecimal value) throws Throwable {
        valueByColumnName(Size2, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM setSize3(BigDecimal value) throws Throwable {
        valueByColumnName(Size3, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM setSizeUnitID(Long value) throws Throwable {
        valueByColumnName(SizeUnitID, value);
        return this;
    }
    
    /**
     * SourcePlannedOrderDtlID has both a getter and a setter here.
     */
    public Long getSourcePlannedOrderDtlID() throws Throwable {
        return value_Long(SourcePlannedOrderDtlID);
    }
    
    public EPP_ProductionOrder_BOM setSourcePlannedOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SourcePlannedOrderDtlID, value);
        return this;
    }
    
    /**
     * SpecialIdentity is a String column stored as passed.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EPP_ProductionOrder_BOM setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * SrcPlanDoc and the two IdList columns are plain Strings. This class does not split or parse
     * them.
     */
    public String getSrcPlanDoc() throws Throwable {
        return value_String(SrcPlanDoc);
    }
    
    public EPP_ProductionOrder_BOM setSrcPlanDoc(String value) throws Throwable {
        valueByColumnName(SrcPlanDoc, value);
        return this;
    }
    
    public String getSrcPlanOrdBomIDList() throws Throwable {
        return value_String(SrcPlanOrdBomIDList);
    }
    
    public EPP_ProductionOrder_BOM setSrcPlanOrdBomIDList(String value) throws Throwable {
        valueByColumnName(SrcPlanOrdBomIDList, value);
        return this;
    }
    
    public String getSrcPlanOrderIDList() throws Throwable {
        return value_String(SrcPlanOrderIDList);
    }
    
    public EPP_ProductionOrder_BOM setSrcPlanOrderIDList(String value) throws Throwable {
        valueByColumnName(SrcPlanOrderIDList, value);
        return this;
    }
    
    /**
     * StorageLocationID has both a getter and a setter here.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EPP_ProductionOrder_BOM setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    /**
     * Strategy is an int column with both a getter and a setter.
     */
    public int getStrategy() throws Throwable {
        return value_Int(Strategy);
    }
    
    public EPP_ProductionOrder_BOM setStrategy(int value) throws Throwable {
        valueByColumnName(Strategy, value);
        return this;
    }
    
    /**
     * SubstituteProjectGroup is a String column with both a getter and a setter.
     */
    public String getSubstituteProjectGroup() throws Throwable {
        return value_String(SubstituteProjectGroup);
    }
    
    public EPP_ProductionOrder_BOM setSubstituteProjectGroup(String value) throws Throwable {
        valueByColumnName(SubstituteProjectGroup, value);
        return this;
    }
    
    /**
     * UnitID can only be read. BaseUnitID and BusinessUnitID also have setters.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Returns the OID column value of the row, not the oid given to a constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call makes a new loader, so conditions do not carry from one call to the next.
     */
    public static EPP_ProductionOrder_BOM_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ProductionOrder_BOM_Loader(context);
    }
    
    /**
     * Looks up the row by primary key. When the result is null or empty, it calls the not-null
     * error helper with the class and the key before any entity is built. A found row is wrapped
     * as a standalone entity on row 0, using primaryValue as its oid.
     */
    public static EPP_ProductionOrder_BOM load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ProductionOrder_BOM, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ProductionOrder_BOM.class, primaryValue);
        }
        return new EPP_ProductionOrder_BOM(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over the parent document's table under tableKey when that table
     * exists. Otherwise it returns whatever EntityUtil.newSmallArrayList gives. clz and map are
     * passed through unchanged.
     */
    public static List<EPP_ProductionOrder_BOM> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProductionOrder_BOM> clz, final Map<Long, EPP_ProductionOrder_BOM> map) throws Throwable {
        List<EPP_ProductionOrder_BOM> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProductionOrder_BOM>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or has no row with this OID. On several
     * matches only the first is used: fastFilter giving {2, 5} builds the entity on row 2.
     */
    public static EPP_ProductionOrder_BOM getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProductionOrder_BOM result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ProductionOrder_BOM(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
