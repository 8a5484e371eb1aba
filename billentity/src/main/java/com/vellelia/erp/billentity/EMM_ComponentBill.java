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
 * EMM_ComponentBill(EMM_ComponentBill)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ComponentBill extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey and as the table name in load.
     */
    public static final String EMM_ComponentBill = "EMM_ComponentBill";
    /**
     * Typed link to the owning bill, set only when that bill is a PP_PlanOrder. getBillEntity
     * returns this field, not the general billEntity.
     */
    public PP_PlanOrder pP_PlanOrder;

    /**
     * The no-argument form clears the plan-order link. Only the superclass defaults remain.
     */
    protected EMM_ComponentBill() {
        super();
        pP_PlanOrder = null;
    }
    
    /**
     * Always stores billEntity and tableKey. The instanceof check fills pP_PlanOrder only for
     * PP_PlanOrder parents, so a parent of any other type leaves it null.
     */
    public EMM_ComponentBill(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        if (billEntity instanceof PP_PlanOrder) {
            this.pP_PlanOrder = (PP_PlanOrder)billEntity;
        }
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row wrapper used by parseRowset and load. It has no plan-order link and uses the
     * fixed EMM_ComponentBill table key.
     */
    public EMM_ComponentBill(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        pP_PlanOrder = null;
        this.tableKey = EMM_ComponentBill;
    }
    
    /**
     * Wraps one row. It is a thin alias for the four-argument constructor.
     */
    public static EMM_ComponentBill parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_ComponentBill(context, data, oid, rowIndex);
    }
    
    /**
     * A null table gives null. A table with zero rows gives an empty list. Otherwise it returns
     * one entity per row, each sharing the same DataTable at its own index.
     */
    public static List<EMM_ComponentBill> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EMM_ComponentBill> result = new ArrayList<EMM_ComponentBill>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Reads the OID by the system key on every row, instead of resolving a column index
            // once as the loaders do.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_ComponentBill resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Returns pP_PlanOrder. A row built under a parent of another type therefore reports null
     * here, even though billEntity holds that parent.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return pP_PlanOrder;
    }
    
    /**
     * Reports MM_PurchaseOrder as the owning bill key. It is a fixed value, whatever the actual
     * parent bill is.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseOrder.MM_PurchaseOrder;
    }
    
    /**
     * Column keys whose values equal their names. getters and setters pass them to the inherited
     * value and valueByColumnName methods.
     */
    public static final String AllowQuantity = "AllowQuantity";
    public static final String AssemblyLossRate = "AssemblyLossRate";
    public static final String AssemblyTypeID = "AssemblyTypeID";
    public static final String BOMBaseQuantity = "BOMBaseQuantity";
    public static final String BOMBaseUnitConversion = "BOMBaseUnitConversion";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BatchCode = "BatchCode";
    public static final String BomUnitConversion = "BomUnitConversion";
    public static final String BusinessBOMBaseQuantity = "BusinessBOMBaseQuantity";
    public static final String BusinessNetScale = "BusinessNetScale";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CommittedQuantity = "CommittedQuantity";
    /**
     * Read and written like every other key, through the same map and value methods.
     */
    public static final String Comp_ModifyManually_NODB = "Comp_ModifyManually_NODB";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ComponentNotes = "ComponentNotes";
    public static final String CostElementID = "CostElementID";
    public static final String CurrentItemLevel = "CurrentItemLevel";
    public static final String CurrentItemRoute = "CurrentItemRoute";
    public static final String Description = "Description";
    public static final String Direction = "Direction";
    public static final String DiscontinuationType = "DiscontinuationType";
    public static final String DivisionID = "DivisionID";
    public static final String DynDirectPurchOrderID = "DynDirectPurchOrderID";
    public static final String DynDirectPurchOrderIDItemKey = "DynDirectPurchOrderIDItemKey";
    public static final String DynIdentityID = "DynIdentityID";
    public static final String DynIdentityIDItemKey = "DynIdentityIDItemKey";
    public static final String EnablePercent = "EnablePercent";
    public static final String EndGroup = "EndGroup";
    public static final String FixVendorID = "FixVendorID";
    public static final String FollowupGroup = "FollowupGroup";
    public static final String FollowupItem = "FollowupItem";
    public static final String FormulaID = "FormulaID";
    public static final String IdentityID = "IdentityID";
    public static final String IdentityIDItemKey = "IdentityIDItemKey";
    public static final String IsBulkMaterial = "IsBulkMaterial";
    public static final String IsCoProduct = "IsCoProduct";
    public static final String IsDeleted = "IsDeleted";
    public static final String IsDirectPurchase = "IsDirectPurchase";
    public static final String IsFinalIssue = "IsFinalIssue";
    public static final String IsFindDelivery = "IsFindDelivery";
    public static final String IsFixedQuantity = "IsFixedQuantity";
    public static final String IsNetID = "IsNetID";
    public static final String IsNoFinalAssembly = "IsNoFinalAssembly";
    public static final String IsQuantityFixed = "IsQuantityFixed";
    public static final String IsVirtualAssembly = "IsVirtualAssembly";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemText = "ItemText";
    public static final String MRPElementID = "MRPElementID";
    public static final String MRPElementTextID = "MRPElementTextID";
    public static final String ManualFlag = "ManualFlag";
    public static final String MaterialBOMDtlID = "MaterialBOMDtlID";
    public static final String MaterialBomDtlOID = "MaterialBomDtlOID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialSupplyIndicator = "MaterialSupplyIndicator";
    public static final String MaxReplaceQuantity = "MaxReplaceQuantity";
    public static final String NetID = "NetID";
    public static final String NetPriceAmount = "NetPriceAmount";
    public static final String NetPriceCurrencyID = "NetPriceCurrencyID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OriginalQuantity = "OriginalQuantity";
    public static final String POID = "POID";
    public static final String PPOrderBillID = "PPOrderBillID";
    public static final String ParentItemLevel = "ParentItemLevel";
    public static final String ParentItemRoute = "ParentItemRoute";
    public static final String PickUpBusinessQuantity = "PickUpBusinessQuantity";
    public static final String PickUpQuantity = "PickUpQuantity";
    public static final String PickupBaseQuantity = "PickupBaseQuantity";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String PriceCurrencyID = "PriceCurrencyID";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String Priority = "Priority";
    public static final String ProcessLossRate = "ProcessLossRate";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String Quantity = "Quantity";
    public static final String RelevancyToCostingID = "RelevancyToCostingID";
    public static final String RequirementDate = "RequirementDate";
    public static final String ReservationBillDtlID = "ReservationBillDtlID";
    public static final String ReservationBillID = "ReservationBillID";
    public static final String ReservationDtlOID = "ReservationDtlOID";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String SOID = "SOID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String Sequence = "Sequence";
    public static final String Size1 = "Size1";
    public static final String Size2 = "Size2";
    public static final String Size3 = "Size3";
    public static final String SizeUnitID = "SizeUnitID";
    public static final String SortTerm = "SortTerm";
    public static final String SourceMaterialID = "SourceMaterialID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcMaterialID = "SrcMaterialID";
    public static final String SrcPRComponentDtlOID = "SrcPRComponentDtlOID";
    public static final String SrcPlanOrderDtlID = "SrcPlanOrderDtlID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String Strategy = "Strategy";
    public static final String SubstituteProjectGroup = "SubstituteProjectGroup";
    public static final String SuperBomBillDtlID = "SuperBomBillDtlID";
    public static final String SuperBomBillID = "SuperBomBillID";
    public static final String SuperBomOID = "SuperBomOID";
    public static final String SuperBomSOID = "SuperBomSOID";
    public static final String UnitID = "UnitID";
    public static final String VariableSizeQuantity = "VariableSizeQuantity";
    public static final String VariableSizeQuantity1 = "VariableSizeQuantity1";
    public static final String VendorID = "VendorID";
    /**
     * The static block puts all 116 keys defined above, each under its own name, so
     * getColumnNameByKey maps a key to itself. An unlisted key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllowQuantity", AllowQuantity);
        key2ColumnNames.put("AssemblyLossRate", AssemblyLossRate);
        key2ColumnNames.put("AssemblyTypeID", AssemblyTypeID);
        key2ColumnNames.put("BOMBaseQuantity", BOMBaseQuantity);
        key2ColumnNames.put("BOMBaseUnitConversion", BOMBaseUnitConversion);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BomUnitConversion", BomUnitConversion);
        key2ColumnNames.put("BusinessBOMBaseQuantity", BusinessBOMBaseQuantity);
        key2ColumnNames.put("BusinessNetScale", BusinessNetScale);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("CommittedQuantity", CommittedQuantity);
        key2ColumnNames.put("Comp_ModifyManually_NODB", Comp_ModifyManually_NODB);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ComponentNotes", ComponentNotes);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrentItemLevel", CurrentItemLevel);
        key2ColumnNames.put("CurrentItemRoute", CurrentItemRoute);
        key2ColumnNames.put("Description", Description);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DiscontinuationType", DiscontinuationType);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DynDirectPurchOrderID", DynDirectPurchOrderID);
        key2ColumnNames.put("DynDirectPurchOrderIDItemKey", DynDirectPurchOrderIDItemKey);
        key2ColumnNames.put("DynIdentityID", DynIdentityID);
        key2ColumnNames.put("DynIdentityIDItemKey", DynIdentityIDItemKey);
        key2ColumnNames.put("EnablePercent", EnablePercent);
        key2ColumnNames.put("EndGroup", EndGroup);
        key2ColumnNames.put("FixVendorID", FixVendorID);
        key2ColumnNames.put("FollowupGroup", FollowupGroup);
        key2ColumnNames.put("FollowupItem", FollowupItem);
        key2ColumnNames.put("FormulaID", FormulaID);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IdentityIDItemKey", IdentityIDItemKey);
        key2ColumnNames.put("IsBulkMaterial", IsBulkMaterial);
        key2ColumnNames.put("IsCoProduct", IsCoProduct);
        key2ColumnNames.put("IsDeleted", IsDeleted);
        key2ColumnNames.put("IsDirectPurchase", IsDirectPurchase);
        key2ColumnNames.put("IsFinalIssue", IsFinalIssue);
        key2ColumnNames.put("IsFindDelivery", IsFindDelivery);
        key2ColumnNames.put("IsFixedQuantity", IsFixedQuantity);
        key2ColumnNames.put("IsNetID", IsNetID);
        key2ColumnNames.put("IsNoFinalAssembly", IsNoFinalAssembly);
        key2ColumnNames.put("IsQuantityFixed", IsQuantityFixed);
        key2ColumnNames.put("IsVirtualAssembly", IsVirtualAssembly);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemText", ItemText);
        key2ColumnNames.put("MRPElementID", MRPElementID);
        key2ColumnNames.put("MRPElementTextID", MRPElementTextID);
        key2ColumnNames.put("ManualFlag", ManualFlag);
        key2ColumnNames.put("MaterialBOMDtlID", MaterialBOMDtlID);
        key2ColumnNames.put("MaterialBomDtlOID", MaterialBomDtlOID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialSupplyIndicator", MaterialSupplyIndicator);
        key2ColumnNames.put("MaxReplaceQuantity", MaxReplaceQuantity);
        key2ColumnNames.put("NetID", NetID);
        key2ColumnNames.put("NetPriceAmount", NetPriceAmount);
        key2ColumnNames.put("NetPriceCurrencyID", NetPriceCurrencyID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OriginalQuantity", OriginalQuantity);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PPOrderBillID", PPOrderBillID);
        key2ColumnNames.put("ParentItemLevel", ParentItemLevel);
        key2ColumnNames.put("ParentItemRoute", ParentItemRoute);
        key2ColumnNames.put("PickUpBusinessQuantity", PickUpBusinessQuantity);
        key2ColumnNames.put("PickUpQuantity", PickUpQuantity);
        key2ColumnNames.put("PickupBaseQuantity", PickupBaseQuantity);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceCurrencyID", PriceCurrencyID);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("Priority", Priority);
        key2ColumnNames.put("ProcessLossRate", ProcessLossRate);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RelevancyToCostingID", RelevancyToCostingID);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("ReservationBillDtlID", ReservationBillDtlID);
        key2ColumnNames.put("ReservationBillID", ReservationBillID);
        key2ColumnNames.put("ReservationDtlOID", ReservationDtlOID);
        key2ColumnNames.put("ReservationSOID", ReservationSOID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrderBillID", SaleOrderBillID);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("Size1", Size1);
        key2ColumnNames.put("Size2", Size2);
        key2ColumnNames.put("Size3", Size3);
        key2ColumnNames.put("SizeUnitID", SizeUnitID);
        key2ColumnNames.put("SortTerm", SortTerm);
        key2ColumnNames.put("SourceMaterialID", SourceMaterialID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcMaterialID", SrcMaterialID);
        key2ColumnNames.put("SrcPRComponentDtlOID", SrcPRComponentDtlOID);
        key2ColumnNames.put("SrcPlanOrderDtlID", SrcPlanOrderDtlID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("Strategy", Strategy);
        key2ColumnNames.put("SubstituteProjectGroup", SubstituteProjectGroup);
        key2ColumnNames.put("SuperBomBillDtlID", SuperBomBillDtlID);
        key2ColumnNames.put("SuperBomBillID", SuperBomBillID);
        key2ColumnNames.put("SuperBomOID", SuperBomOID);
        key2ColumnNames.put("SuperBomSOID", SuperBomSOID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("VariableSizeQuantity", VariableSizeQuantity);
        key2ColumnNames.put("VariableSizeQuantity1", VariableSizeQuantity1);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Plain HashMap lookup into key2ColumnNames. A null or unknown key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Quantity columns such as AllowQuantity are read through value_BigDecimal, so they stay exact
     * decimals. This method applies no rounding or scaling.
     */
    public BigDecimal getAllowQuantity() throws Throwable {
        return value_BigDecimal(AllowQuantity);
    }
    
    /**
     * Setters write one column through valueByColumnName and return this, so calls can be chained,
     * e.g. setMaterialID(m).setPlantID(p).setQuantity(q).
     */
    public EMM_ComponentBill setAllowQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(AllowQuantity, value);
        return this;
    }
    
    /**
     * Loss rates are BigDecimal like the quantities. The stored value is returned as read, with no
     * percentage conversion here.
     */
    public BigDecimal getAssemblyLossRate() throws Throwable {
        return value_BigDecimal(AssemblyLossRate);
    }
    
    /**
     * Stores the rate as given. No range check stops a negative rate or one above any limit.
     */
    public EMM_ComponentBill setAssemblyLossRate(BigDecimal value) throws Throwable {
        valueByColumnName(AssemblyLossRate, value);
        return this;
    }
    
    /**
     * ID columns are Long values. This getter returns the raw reference ID and loads no entity for
     * it.
     */
    public Long getAssemblyTypeID() throws Throwable {
        return value_Long(AssemblyTypeID);
    }
    
    public EMM_ComponentBill setAssemblyTypeID(Long value) throws Throwable {
        valueByColumnName(AssemblyTypeID, value);
        return this;
    }
    
    /**
     * BOMBaseQuantity is its own column. Setting BaseQuantity or BusinessBOMBaseQuantity does not
     * change it.
     */
    public BigDecimal getBOMBaseQuantity() throws Throwable {
        return value_BigDecimal(BOMBaseQuantity);
    }
    
    public EMM_ComponentBill setBOMBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BOMBaseQuantity, value);
        return this;
    }
    
    /**
     * BOMBaseUnitConversion and BomUnitConversion are distinct columns despite the similar keys.
     * Each getter and setter touches only its own.
     */
    public BigDecimal getBOMBaseUnitConversion() throws Throwable {
        return value_BigDecimal(BOMBaseUnitConversion);
    }
    
    public EMM_ComponentBill setBOMBaseUnitConversion(BigDecimal value) throws Throwable {
        valueByColumnName(BOMBaseUnitConversion, value);
        return this;
    }
    
    /**
     * BaseQuantity is read alone. This class derives nothing from it and recomputes no other
     * quantity when it changes.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * Writes only BaseQuantity. BusinessQuantity or Quantity are not adjusted to match.
     */
    public EMM_ComponentBill setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * BaseUnitNumerator and BaseUnitDenominator are separate int columns that this class never
     * combines. Any ratio between them is computed by the caller.
     */
    public int getBaseUnitDenominator() throws Throwable {
        return value_Int(BaseUnitDenominator);
    }
    
    /**
     * Accepts any int, zero included. No check runs before the write, so a zero denominator is
     * stored as given.
     */
    public EMM_ComponentBill setBaseUnitDenominator(int value) throws Throwable {
        valueByColumnName(BaseUnitDenominator, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EMM_ComponentBill setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * The numerator half of the base-unit pair. It is read as an int and independent of the
     * denominator column.
     */
    public int getBaseUnitNumerator() throws Throwable {
        return value_Int(BaseUnitNumerator);
    }
    
    public EMM_ComponentBill setBaseUnitNumerator(int value) throws Throwable {
        valueByColumnName(BaseUnitNumerator, value);
        return this;
    }
    
    /**
     * Read as a String. BatchCode has a getter here but no setter.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    /**
     * BomUnitConversion is read on its own. This class never combines it with
     * BOMBaseUnitConversion.
     */
    public BigDecimal getBomUnitConversion() throws Throwable {
        return value_BigDecimal(BomUnitConversion);
    }
    
    public EMM_ComponentBill setBomUnitConversion(BigDecimal value) throws Throwable {
        valueByColumnName(BomUnitConversion, value);
        return this;
    }
    
    /**
     * Business-unit counterpart of BOMBaseQuantity. It lives in its own column, and setting one
     * never updates the other.
     */
    public BigDecimal getBusinessBOMBaseQuantity() throws Throwable {
        return value_BigDecimal(BusinessBOMBaseQuantity);
    }
    
    public EMM_ComponentBill setBusinessBOMBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessBOMBaseQuantity, value);
        return this;
    }
    
    /**
     * BusinessNetScale is a BigDecimal column, read and written exactly as stored.
     */
    public BigDecimal getBusinessNetScale() throws Throwable {
        return value_BigDecimal(BusinessNetScale);
    }
    
    public EMM_ComponentBill setBusinessNetScale(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessNetScale, value);
        return this;
    }
    
    /**
     * BusinessQuantity is kept apart from Quantity and BaseQuantity. Any unit conversion between
     * them happens outside this class.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EMM_ComponentBill setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    /**
     * BusinessUnitID is one of several unit references, alongside BaseUnitID, UnitID, PriceUnitID
     * and SizeUnitID, each in its own Long column.
     */
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public EMM_ComponentBill setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    /**
     * CommittedQuantity is a BigDecimal column, independent of the pickup and original quantities.
     */
    public BigDecimal getCommittedQuantity() throws Throwable {
        return value_BigDecimal(CommittedQuantity);
    }
    
    public EMM_ComponentBill setCommittedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(CommittedQuantity, value);
        return this;
    }
    
    /**
     * An int column read through value_Int. Writes go through setComp_ModifyManually_NODB below.
     */
    public int getComp_ModifyManually_NODB() throws Throwable {
        return value_Int(Comp_ModifyManually_NODB);
    }
    
    public EMM_ComponentBill setComp_ModifyManually_NODB(int value) throws Throwable {
        valueByColumnName(Comp_ModifyManually_NODB, value);
        return this;
    }
    
    /**
     * CompanyCodeID is a Long reference. Only the ID is returned, not a loaded company entity.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EMM_ComponentBill setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * ComponentNotes, Notes, Description and ItemText are four separate string columns. Writing
     * one leaves the rest unchanged.
     */
    public String getComponentNotes() throws Throwable {
        return value_String(ComponentNotes);
    }
    
    public EMM_ComponentBill setComponentNotes(String value) throws Throwable {
        valueByColumnName(ComponentNotes, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public EMM_ComponentBill setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * CurrentItemLevel and CurrentItemRoute are ints kept beside ParentItemLevel and
     * ParentItemRoute. This class does not relate the two pairs.
     */
    public int getCurrentItemLevel() throws Throwable {
        return value_Int(CurrentItemLevel);
    }
    
    public EMM_ComponentBill setCurrentItemLevel(int value) throws Throwable {
        valueByColumnName(CurrentItemLevel, value);
        return this;
    }
    
    /**
     * Returns the route value for this row as an int. Changing the level column does not change
     * it.
     */
    public int getCurrentItemRoute() throws Throwable {
        return value_Int(CurrentItemRoute);
    }
    
    public EMM_ComponentBill setCurrentItemRoute(int value) throws Throwable {
        valueByColumnName(CurrentItemRoute, value);
        return this;
    }
    
    /**
     * Description has only a setter in this class. Its value is written but never read back here.
     */
    public EMM_ComponentBill setDescription(String value) throws Throwable {
        valueByColumnName(Description, value);
        return this;
    }
    
    /**
     * Direction is stored as an int. Any meaning given to particular values is decided outside
     * this class.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EMM_ComponentBill setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * DiscontinuationType is an int column. The setter stores the value without validating it.
     */
    public int getDiscontinuationType() throws Throwable {
        return value_Int(DiscontinuationType);
    }
    
    public EMM_ComponentBill setDiscontinuationType(int value) throws Throwable {
        valueByColumnName(DiscontinuationType, value);
        return this;
    }
    
    /**
     * DivisionID is read as a Long. There is no setter for it in this class.
     */
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    /**
     * DynDirectPurchOrderID and its ItemKey column are written by separate setters, so the pair
     * stays consistent only when a caller sets both.
     */
    public Long getDynDirectPurchOrderID() throws Throwable {
        return value_Long(DynDirectPurchOrderID);
    }
    
    public EMM_ComponentBill setDynDirectPurchOrderID(Long value) throws Throwable {
        valueByColumnName(DynDirectPurchOrderID, value);
        return this;
    }
    
    /**
     * Writes only the item-key string for the dynamic purchase-order reference. The ID column is
     * left untouched.
     */
    public EMM_ComponentBill setDynDirectPurchOrderIDItemKey(String value) throws Throwable {
        valueByColumnName(DynDirectPurchOrderIDItemKey, value);
        return this;
    }
    
    /**
     * DynIdentityID follows the same pattern as the purchase-order pair. Its item key is written
     * by setDynIdentityIDItemKey.
     */
    public Long getDynIdentityID() throws Throwable {
        return value_Long(DynIdentityID);
    }
    
    public EMM_ComponentBill setDynIdentityID(Long value) throws Throwable {
        valueByColumnName(DynIdentityID, value);
        return this;
    }
    
    /**
     * Sets the string key that accompanies DynIdentityID. It has no effect on IdentityIDItemKey.
     */
    public EMM_ComponentBill setDynIdentityIDItemKey(String value) throws Throwable {
        valueByColumnName(DynIdentityIDItemKey, value);
        return this;
    }
    
    /**
     * EnablePercent is an int column. The setter writes it without checking its range.
     */
    public int getEnablePercent() throws Throwable {
        return value_Int(EnablePercent);
    }
    
    public EMM_ComponentBill setEnablePercent(int value) throws Throwable {
        valueByColumnName(EnablePercent, value);
        return this;
    }
    
    /**
     * EndGroup, FollowupGroup and FollowupItem are string columns. Only FollowupItem can be
     * written through this class.
     */
    public String getEndGroup() throws Throwable {
        return value_String(EndGroup);
    }
    
    public Long getFixVendorID() throws Throwable {
        return value_Long(FixVendorID);
    }
    
    public EMM_ComponentBill setFixVendorID(Long value) throws Throwable {
        valueByColumnName(FixVendorID, value);
        return this;
    }
    
    public String getFollowupGroup() throws Throwable {
        return value_String(FollowupGroup);
    }
    
    public String getFollowupItem() throws Throwable {
        return value_String(FollowupItem);
    }
    
    /**
     * Stores the follow-up item string as given and returns this for chaining.
     */
    public EMM_ComponentBill setFollowupItem(String value) throws Throwable {
        valueByColumnName(FollowupItem, value);
        return this;
    }
    
    /**
     * FormulaID is a Long reference column. This class does no lookup of the formula.
     */
    public Long getFormulaID() throws Throwable {
        return value_Long(FormulaID);
    }
    
    public EMM_ComponentBill setFormulaID(Long value) throws Throwable {
        valueByColumnName(FormulaID, value);
        return this;
    }
    
    /**
     * IdentityID is separate from DynIdentityID. Each has its own getter, setter and item-key
     * column.
     */
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public EMM_ComponentBill setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    /**
     * IdentityIDItemKey is readable here, while its setter is absent.
     */
    public String getIdentityIDItemKey() throws Throwable {
        return value_String(IdentityIDItemKey);
    }
    
    /**
     * Flags with the Is prefix are int columns, not booleans. This setter stores whatever int it
     * receives.
     */
    public EMM_ComponentBill setIsBulkMaterial(int value) throws Throwable {
        valueByColumnName(IsBulkMaterial, value);
        return this;
    }
    
    /**
     * IsCoProduct is returned as the raw int, with no conversion to a boolean.
     */
    public int getIsCoProduct() throws Throwable {
        return value_Int(IsCoProduct);
    }
    
    public EMM_ComponentBill setIsCoProduct(int value) throws Throwable {
        valueByColumnName(IsCoProduct, value);
        return this;
    }
    
    /**
     * Only changes the IsDeleted column value. The method removes no row from the table.
     */
    public EMM_ComponentBill setIsDeleted(int value) throws Throwable {
        valueByColumnName(IsDeleted, value);
        return this;
    }
    
    /**
     * Reads the direct-purchase flag as an int. This class does nothing else with it.
     */
    public int getIsDirectPurchase() throws Throwable {
        return value_Int(IsDirectPurchase);
    }
    
    public EMM_ComponentBill setIsDirectPurchase(int value) throws Throwable {
        valueByColumnName(IsDirectPurchase, value);
        return this;
    }
    
    /**
     * IsFinalIssue can be set here but has no getter in this class.
     */
    public EMM_ComponentBill setIsFinalIssue(int value) throws Throwable {
        valueByColumnName(IsFinalIssue, value);
        return this;
    }
    
    public int getIsFindDelivery() throws Throwable {
        return value_Int(IsFindDelivery);
    }
    
    public EMM_ComponentBill setIsFindDelivery(int value) throws Throwable {
        valueByColumnName(IsFindDelivery, value);
        return this;
    }
    
    /**
     * IsFixedQuantity and IsQuantityFixed are two distinct int columns. Each getter and setter
     * touches only its own.
     */
    public int getIsFixedQuantity() throws Throwable {
        return value_Int(IsFixedQuantity);
    }
    
    public EMM_ComponentBill setIsFixedQuantity(int value) throws Throwable {
        valueByColumnName(IsFixedQuantity, value);
        return this;
    }
    
    /**
     * setIsNetID writes the IsNetID flag. The separate NetID int column is written by setNetID.
     */
    public EMM_ComponentBill setIsNetID(int value) throws Throwable {
        valueByColumnName(IsNetID, value);
        return this;
    }
    
    /**
     * Reads the int flag for IsNoFinalAssembly, independent of IsVirtualAssembly.
     */
    public int getIsNoFinalAssembly() throws Throwable {
        return value_Int(IsNoFinalAssembly);
    }
    
    public EMM_ComponentBill setIsNoFinalAssembly(int value) throws Throwable {
        valueByColumnName(IsNoFinalAssembly, value);
        return this;
    }
    
    /**
     * The second of the two fixed-quantity flags, with its own column and setter.
     */
    public int getIsQuantityFixed() throws Throwable {
        return value_Int(IsQuantityFixed);
    }
    
    public EMM_ComponentBill setIsQuantityFixed(int value) throws Throwable {
        valueByColumnName(IsQuantityFixed, value);
        return this;
    }
    
    /**
     * IsVirtualAssembly is an int flag. Setting it does not touch AssemblyTypeID.
     */
    public int getIsVirtualAssembly() throws Throwable {
        return value_Int(IsVirtualAssembly);
    }
    
    public EMM_ComponentBill setIsVirtualAssembly(int value) throws Throwable {
        valueByColumnName(IsVirtualAssembly, value);
        return this;
    }
    
    /**
     * An ItemCategoryID of 0 returns EPP_ItemCategory.getInstance() without a load. Any other ID
     * is loaded through EPP_ItemCategory.load, with the inherited context cast to
     * RichDocumentContext. The ID column is read once for the test and again for the load.
     */
    public EPP_ItemCategory getItemCategory() throws Throwable {
        // equals(0L) compares the boxed Long with zero. ID 0 takes the getInstance branch, and ID
        // 12 takes the load branch.
        if (value_Long(ItemCategoryID).equals(0L)) {
            return EPP_ItemCategory.getInstance();
        } else {
            return EPP_ItemCategory.load((RichDocumentContext)context, value_Long(ItemCategoryID));
        }
    }
    
    /**
     * Returns the raw ID only. getItemCategory above goes on to turn it into an entity.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public EMM_ComponentBill setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    /**
     * ItemText is a string column. This class reads it but never writes it.
     */
    public String getItemText() throws Throwable {
        return value_String(ItemText);
    }
    
    /**
     * MRPElementID is a Long column. MRPElementTextID has only a setter.
     */
    public Long getMRPElementID() throws Throwable {
        return value_Long(MRPElementID);
    }
    
    public EMM_ComponentBill setMRPElementID(Long value) throws Throwable {
        valueByColumnName(MRPElementID, value);
        return this;
    }
    
    public EMM_ComponentBill setMRPElementTextID(Long value) throws Throwable {
        valueByColumnName(MRPElementTextID, value);
        return this;
    }
    
    /**
     * ManualFlag is an int. Its setter writes any value given.
     */
    public int getManualFlag() throws Throwable {
        return value_Int(ManualFlag);
    }
    
    public EMM_ComponentBill setManualFlag(int value) throws Throwable {
        valueByColumnName(ManualFlag, value);
        return this;
    }
    
    /**
     * MaterialBOMDtlID and MaterialBomDtlOID are two separate Long columns whose keys differ in
     * case and suffix.
     */
    public Long getMaterialBOMDtlID() throws Throwable {
        return value_Long(MaterialBOMDtlID);
    }
    
    public EMM_ComponentBill setMaterialBOMDtlID(Long value) throws Throwable {
        valueByColumnName(MaterialBOMDtlID, value);
        return this;
    }
    
    /**
     * Reads the second BOM-detail reference. It is never synced with MaterialBOMDtlID here.
     */
    public Long getMaterialBomDtlOID() throws Throwable {
        return value_Long(MaterialBomDtlOID);
    }
    
    public EMM_ComponentBill setMaterialBomDtlOID(Long value) throws Throwable {
        valueByColumnName(MaterialBomDtlOID, value);
        return this;
    }
    
    /**
     * MaterialGroupID is kept apart from MaterialID. Changing the material does not reset the
     * group.
     */
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public EMM_ComponentBill setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    /**
     * MaterialID is distinct from SourceMaterialID and SrcMaterialID, and each is written by its
     * own setter.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_ComponentBill setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MaterialSupplyIndicator is stored as a String, not as a numeric code.
     */
    public String getMaterialSupplyIndicator() throws Throwable {
        return value_String(MaterialSupplyIndicator);
    }
    
    public EMM_ComponentBill setMaterialSupplyIndicator(String value) throws Throwable {
        valueByColumnName(MaterialSupplyIndicator, value);
        return this;
    }
    
    /**
     * MaxReplaceQuantity can be written but not read through this class.
     */
    public EMM_ComponentBill setMaxReplaceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(MaxReplaceQuantity, value);
        return this;
    }
    
    /**
     * NetID is an int column, distinct from the IsNetID flag set above.
     */
    public int getNetID() throws Throwable {
        return value_Int(NetID);
    }
    
    public EMM_ComponentBill setNetID(int value) throws Throwable {
        valueByColumnName(NetID, value);
        return this;
    }
    
    /**
     * NetPriceAmount and NetPriceCurrencyID are separate from Price and PriceCurrencyID. Both
     * pairs must be set on their own.
     */
    public EMM_ComponentBill setNetPriceAmount(BigDecimal value) throws Throwable {
        valueByColumnName(NetPriceAmount, value);
        return this;
    }
    
    public EMM_ComponentBill setNetPriceCurrencyID(Long value) throws Throwable {
        valueByColumnName(NetPriceCurrencyID, value);
        return this;
    }
    
    /**
     * Notes has only a setter here. It is separate from ComponentNotes.
     */
    public EMM_ComponentBill setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * Read from this row's OID column. primaryID returns the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseNumerator and Order2BaseDenominator mirror the base-unit pair as two independent
     * int columns. No division is done here.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    /**
     * Stores the denominator without checking it, so zero is accepted.
     */
    public EMM_ComponentBill setOrder2BaseDenominator(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator, value);
        return this;
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public EMM_ComponentBill setOrder2BaseNumerator(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator, value);
        return this;
    }
    
    /**
     * OriginalQuantity is its own BigDecimal column. Later changes to Quantity do not alter it.
     */
    public BigDecimal getOriginalQuantity() throws Throwable {
        return value_BigDecimal(OriginalQuantity);
    }
    
    public EMM_ComponentBill setOriginalQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OriginalQuantity, value);
        return this;
    }
    
    /**
     * POID is a Long column held apart from SOID and the other bill references.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EMM_ComponentBill setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * PPOrderBillID is a stored Long. It is not derived from the pP_PlanOrder link set in the
     * constructor.
     */
    public Long getPPOrderBillID() throws Throwable {
        return value_Long(PPOrderBillID);
    }
    
    public EMM_ComponentBill setPPOrderBillID(Long value) throws Throwable {
        valueByColumnName(PPOrderBillID, value);
        return this;
    }
    
    /**
     * ParentItemLevel and ParentItemRoute are the parent-side int pair. This class never compares
     * them with the current-item pair.
     */
    public int getParentItemLevel() throws Throwable {
        return value_Int(ParentItemLevel);
    }
    
    public EMM_ComponentBill setParentItemLevel(int value) throws Throwable {
        valueByColumnName(ParentItemLevel, value);
        return this;
    }
    
    public int getParentItemRoute() throws Throwable {
        return value_Int(ParentItemRoute);
    }
    
    public EMM_ComponentBill setParentItemRoute(int value) throws Throwable {
        valueByColumnName(ParentItemRoute, value);
        return this;
    }
    
    /**
     * PickUpBusinessQuantity, PickUpQuantity and PickupBaseQuantity are three separate columns,
     * and the case of their keys differs. Each accessor reads exactly the key it names.
     */
    public BigDecimal getPickUpBusinessQuantity() throws Throwable {
        return value_BigDecimal(PickUpBusinessQuantity);
    }
    
    public EMM_ComponentBill setPickUpBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PickUpBusinessQuantity, value);
        return this;
    }
    
    /**
     * Returns the stored pickup quantity. It is not computed from the business or base variants.
     */
    public BigDecimal getPickUpQuantity() throws Throwable {
        return value_BigDecimal(PickUpQuantity);
    }
    
    public EMM_ComponentBill setPickUpQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PickUpQuantity, value);
        return this;
    }
    
    /**
     * Reads PickupBaseQuantity, whose key uses a lowercase u unlike the two columns above.
     */
    public BigDecimal getPickupBaseQuantity() throws Throwable {
        return value_BigDecimal(PickupBaseQuantity);
    }
    
    public EMM_ComponentBill setPickupBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PickupBaseQuantity, value);
        return this;
    }
    
    /**
     * PlantID is a Long reference. It is independent of StorageLocationID, and a setter changes
     * only its own column.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_ComponentBill setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Price is a BigDecimal held beside PriceQuantity and PriceUnitID. This class does no
     * price-per-unit arithmetic.
     */
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public EMM_ComponentBill setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public Long getPriceCurrencyID() throws Throwable {
        return value_Long(PriceCurrencyID);
    }
    
    public EMM_ComponentBill setPriceCurrencyID(Long value) throws Throwable {
        valueByColumnName(PriceCurrencyID, value);
        return this;
    }
    
    /**
     * PriceQuantity is readable but has no setter here.
     */
    public BigDecimal getPriceQuantity() throws Throwable {
        return value_BigDecimal(PriceQuantity);
    }
    
    public Long getPriceUnitID() throws Throwable {
        return value_Long(PriceUnitID);
    }
    
    public EMM_ComponentBill setPriceUnitID(Long value) throws Throwable {
        valueByColumnName(PriceUnitID, value);
        return this;
    }
    
    /**
     * Priority is returned as the stored int, and there is no setter for it in this class.
     */
    public int getPriority() throws Throwable {
        return value_Int(Priority);
    }
    
    /**
     * Read as a BigDecimal, separate from AssemblyLossRate.
     */
    public BigDecimal getProcessLossRate() throws Throwable {
        return value_BigDecimal(ProcessLossRate);
    }
    
    public EMM_ComponentBill setProcessLossRate(BigDecimal value) throws Throwable {
        valueByColumnName(ProcessLossRate, value);
        return this;
    }
    
    /**
     * PurchasingGroupID and PurchasingOrganizationID are independent Long columns.
     */
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public EMM_ComponentBill setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public EMM_ComponentBill setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * Quantity is the plain BigDecimal quantity column. Setting it leaves the base, business and
     * original quantities as they were.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_ComponentBill setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * RelevancyToCostingID is a Long reference column.
     */
    public Long getRelevancyToCostingID() throws Throwable {
        return value_Long(RelevancyToCostingID);
    }
    
    public EMM_ComponentBill setRelevancyToCostingID(Long value) throws Throwable {
        valueByColumnName(RelevancyToCostingID, value);
        return this;
    }
    
    /**
     * RequirementDate is held as a Long, not as a date object. Callers convert it themselves.
     */
    public Long getRequirementDate() throws Throwable {
        return value_Long(RequirementDate);
    }
    
    public EMM_ComponentBill setRequirementDate(Long value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    /**
     * ReservationBillDtlID, ReservationBillID, ReservationDtlOID and ReservationSOID are four
     * separate Long columns, each written by its own setter.
     */
    public Long getReservationBillDtlID() throws Throwable {
        return value_Long(ReservationBillDtlID);
    }
    
    public EMM_ComponentBill setReservationBillDtlID(Long value) throws Throwable {
        valueByColumnName(ReservationBillDtlID, value);
        return this;
    }
    
    public EMM_ComponentBill setReservationBillID(Long value) throws Throwable {
        valueByColumnName(ReservationBillID, value);
        return this;
    }
    
    /**
     * Reads the reservation detail OID. It is not tied to ReservationBillDtlID by any code here.
     */
    public Long getReservationDtlOID() throws Throwable {
        return value_Long(ReservationDtlOID);
    }
    
    public EMM_ComponentBill setReservationDtlOID(Long value) throws Throwable {
        valueByColumnName(ReservationDtlOID, value);
        return this;
    }
    
    public Long getReservationSOID() throws Throwable {
        return value_Long(ReservationSOID);
    }
    
    public EMM_ComponentBill setReservationSOID(Long value) throws Throwable {
        valueByColumnName(ReservationSOID, value);
        return this;
    }
    
    /**
     * SOID can be written here but has no getter in this class.
     */
    public EMM_ComponentBill setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * SaleOrderBillID and SaleOrderSOID are separate Long columns. Setting one leaves the other
     * unchanged.
     */
    public Long getSaleOrderBillID() throws Throwable {
        return value_Long(SaleOrderBillID);
    }
    
    public EMM_ComponentBill setSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SaleOrderBillID, value);
        return this;
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public EMM_ComponentBill setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    /**
     * Sequence is an int column. No ordering of rows is enforced when it changes.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_ComponentBill setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * Size1, Size2 and Size3 are BigDecimal columns with a shared SizeUnitID. No size arithmetic
     * is done here.
     */
    public BigDecimal getSize1() throws Throwable {
        return value_BigDecimal(Size1);
    }
    
    public EMM_ComponentBill setSize1(BigDecimal value) throws Throwable {
        valueByColumnName(Size1, value);
        return this;
    }
    
    public BigDecimal getSize2() throws Throwable {
        return value_BigDecimal(Size2);
    }
    
    public EMM_ComponentBill setSize2(BigDecimal value) throws Throwable {
        valueByColumnName(Size2, value);
        return this;
    }
    
    public BigDecimal getSize3() throws Throwable {
        return value_BigDecimal(Size3);
    }
    
    public EMM_ComponentBill setSize3(BigDecimal value) throws Throwable {
        valueByColumnName(Size3, value);
        return this;
    }
    
    /**
     * The single unit reference used alongside the three size columns.
     */
    public Long getSizeUnitID() throws Throwable {
        return value_Long(SizeUnitID);
    }
    
    public EMM_ComponentBill setSizeUnitID(Long value) throws Throwable {
        valueByColumnName(SizeUnitID, value);
        return this;
    }
    
    /**
     * SortTerm can only be written through this class.
     */
    public EMM_ComponentBill setSortTerm(String value) throws Throwable {
        valueByColumnName(SortTerm, value);
        return this;
    }
    
    public Long getSourceMaterialID() throws Throwable {
        return value_Long(SourceMaterialID);
    }
    
    public EMM_ComponentBill setSourceMaterialID(Long value) throws Throwable {
        valueByColumnName(SourceMaterialID, value);
        return this;
    }
    
    /**
     * SpecialIdentity is a String column with both a getter and a setter.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EMM_ComponentBill setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * SrcMaterialID has only a setter. SourceMaterialID, a different column, has both.
     */
    public EMM_ComponentBill setSrcMaterialID(Long value) throws Throwable {
        valueByColumnName(SrcMaterialID, value);
        return this;
    }
    
    /**
     * SrcPRComponentDtlOID and SrcPlanOrderDtlID are read-only here.
     */
    public Long getSrcPRComponentDtlOID() throws Throwable {
        return value_Long(SrcPRComponentDtlOID);
    }
    
    public Long getSrcPlanOrderDtlID() throws Throwable {
        return value_Long(SrcPlanOrderDtlID);
    }
    
    /**
     * StorageLocationID is a Long reference, written without a check against PlantID.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EMM_ComponentBill setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    /**
     * Strategy is an int with no setter in this class.
     */
    public int getStrategy() throws Throwable {
        return value_Int(Strategy);
    }
    
    /**
     * SubstituteProjectGroup is a String column. The setter stores it as given.
     */
    public String getSubstituteProjectGroup() throws Throwable {
        return value_String(SubstituteProjectGroup);
    }
    
    public EMM_ComponentBill setSubstituteProjectGroup(String value) throws Throwable {
        valueByColumnName(SubstituteProjectGroup, value);
        return this;
    }
    
    /**
     * SuperBomBillDtlID and SuperBomBillID are read-only. SuperBomOID and SuperBomSOID have
     * setters as well.
     */
    public Long getSuperBomBillDtlID() throws Throwable {
        return value_Long(SuperBomBillDtlID);
    }
    
    public Long getSuperBomBillID() throws Throwable {
        return value_Long(SuperBomBillID);
    }
    
    /**
     * SuperBomOID is separate from SuperBomSOID. Writing one leaves the other as it was.
     */
    public Long getSuperBomOID() throws Throwable {
        return value_Long(SuperBomOID);
    }
    
    public EMM_ComponentBill setSuperBomOID(Long value) throws Throwable {
        valueByColumnName(SuperBomOID, value);
        return this;
    }
    
    public Long getSuperBomSOID() throws Throwable {
        return value_Long(SuperBomSOID);
    }
    
    public EMM_ComponentBill setSuperBomSOID(Long value) throws Throwable {
        valueByColumnName(SuperBomSOID, value);
        return this;
    }
    
    /**
     * UnitID is yet another unit reference, distinct from BaseUnitID and BusinessUnitID.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_ComponentBill setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * VariableSizeQuantity and VariableSizeQuantity1 are separate BigDecimal columns, and both are
     * write-only here.
     */
    public EMM_ComponentBill setVariableSizeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(VariableSizeQuantity, value);
        return this;
    }
    
    public EMM_ComponentBill setVariableSizeQuantity1(BigDecimal value) throws Throwable {
        valueByColumnName(VariableSizeQuantity1, value);
        return this;
    }
    
    /**
     * VendorID is written here, while FixVendorID has its own getter and setter.
     */
    public EMM_ComponentBill setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * The primary identity is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to this table. Conditions set on it apply only to that instance.
     */
    public static EMM_ComponentBill_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ComponentBill_Loader(context);
    }
    
    /**
     * A null or empty lookup raises the not-null error with the requested key. Otherwise row 0 is
     * wrapped as a standalone entity under that key.
     */
    public static EMM_ComponentBill load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_ComponentBill, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_ComponentBill.class, primaryValue);
        }
        return new EMM_ComponentBill(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over the parent document's table for tableKey. When that table is
     * absent it falls back to EntityUtil.newSmallArrayList, so the result is not null.
     */
    public static List<EMM_ComponentBill> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ComponentBill> clz, final Map<Long, EMM_ComponentBill> map) throws Throwable {
        List<EMM_ComponentBill> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ComponentBill>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is missing or empty, or when no row matches oid.
     * Otherwise it wraps the first matching row.
     */
    public static EMM_ComponentBill getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ComponentBill result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so a PP_PlanOrder parent also becomes the
            // pP_PlanOrder link that getBillEntity returns.
            result = new EMM_ComponentBill(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
