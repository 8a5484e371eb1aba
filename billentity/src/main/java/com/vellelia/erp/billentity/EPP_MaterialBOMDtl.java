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
 * EPP_MaterialBOMDtl(EPP_MaterialBOMDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialBOMDtl extends AbstractTableEntity {
    /**
     * Name of the table these rows live in; the four-argument constructor and load use it as the
     * table key, and its value matches the class name.
     */
    public static final String EPP_MaterialBOMDtl = "EPP_MaterialBOMDtl";
    /**
     * Bare constructor that only runs the superclass constructor. It assigns neither a table key
     * nor a bill entity.
     */
    protected EPP_MaterialBOMDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as the entity with key oid and ties it to the parent bill entity
     * that getBillEntity returns. It keeps the caller's tableKey, which need not be
     * EPP_MaterialBOMDtl; getTableEntitie builds rows this way.
     */
    public EPP_MaterialBOMDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * load uses this form. The row is not attached to a bill entity here, and the table key is
     * fixed to EPP_MaterialBOMDtl.
     */
    public EPP_MaterialBOMDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MaterialBOMDtl;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor; the four-argument
     * constructor does not assign one.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PP_MaterialBOM, through that class's key constant, as the bill whose metadata this
     * table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_MaterialBOM.PP_MaterialBOM;
    }
    
    /**
     * Each constant's value equals its own name, and key2ColumnNames registers every one under
     * that same string. Some names differ only slightly: ValidBeginDate and ValidStartDate,
     * RelevancyToSaleID and RelevancyToSalesID, SizeCount and SizeCount1, OID and
     * MaterialBOMDtlOID, SOID and MaterialBOMSOID. Each is still a separate key and column, so
     * picking the wrong one reads or writes a different cell.
     */
    public static final String AssemblyLossRate = "AssemblyLossRate";
    public static final String AssemblyTypeID = "AssemblyTypeID";
    public static final String Assembly_NODB = "Assembly_NODB";
    public static final String BOMBillDtlID = "BOMBillDtlID";
    public static final String BOMBillID = "BOMBillID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BomItemNo = "BomItemNo";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String ClassificationID = "ClassificationID";
    public static final String CostElementID = "CostElementID";
    public static final String EnablePercent = "EnablePercent";
    public static final String EndGroup = "EndGroup";
    public static final String FollowupGroup = "FollowupGroup";
    public static final String FormulaID = "FormulaID";
    public static final String IsBOMBulkMaterial = "IsBOMBulkMaterial";
    public static final String IsCoProduct = "IsCoProduct";
    public static final String IsCore = "IsCore";
    public static final String IsDeleteBOMDtl = "IsDeleteBOMDtl";
    public static final String IsDependencyAssemblyMaterial = "IsDependencyAssemblyMaterial";
    public static final String IsEngineeringdesignRelevnc = "IsEngineeringdesignRelevnc";
    public static final String IsFixQuantity = "IsFixQuantity";
    public static final String IsNetID = "IsNetID";
    public static final String IsPlantMaintenanceRelevnc = "IsPlantMaintenanceRelevnc";
    public static final String IsProductionRelevnc = "IsProductionRelevnc";
    public static final String IsRecursionAllow = "IsRecursionAllow";
    public static final String IsRequiredComponent = "IsRequiredComponent";
    public static final String IsVirtualAssembly = "IsVirtualAssembly";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialBOMDtlOID = "MaterialBOMDtlOID";
    public static final String MaterialBOMSOID = "MaterialBOMSOID";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialSupplyLogo = "MaterialSupplyLogo";
    public static final String ModifyNumberID = "ModifyNumberID";
    public static final String ModifyNumberToID = "ModifyNumberToID";
    public static final String NetPriceAmount = "NetPriceAmount";
    public static final String NetPriceCurrencyID = "NetPriceCurrencyID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String Price = "Price";
    public static final String PriceCurrencyID = "PriceCurrencyID";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String Priority = "Priority";
    public static final String ProcessLossRate = "ProcessLossRate";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String Quantity = "Quantity";
    public static final String ReferencePoint4BOMTransferID = "ReferencePoint4BOMTransferID";
    public static final String RelevancyToCostingID = "RelevancyToCostingID";
    public static final String RelevancyToSaleID = "RelevancyToSaleID";
    public static final String RelevancyToSalesID = "RelevancyToSalesID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String Size1 = "Size1";
    public static final String Size2 = "Size2";
    public static final String Size3 = "Size3";
    public static final String SizeCount = "SizeCount";
    public static final String SizeCount1 = "SizeCount1";
    public static final String SizeUnitID = "SizeUnitID";
    public static final String SortItem = "SortItem";
    public static final String SortTerm = "SortTerm";
    public static final String SparePartIndicatorID = "SparePartIndicatorID";
    public static final String SparepartsRelevncyID = "SparepartsRelevncyID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String Strategy = "Strategy";
    public static final String SubMaterialID = "SubMaterialID";
    public static final String SubstituteProjectGroup = "SubstituteProjectGroup";
    public static final String UnitID = "UnitID";
    public static final String ValidBeginDate = "ValidBeginDate";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    public static final String VendorID = "VendorID";
    /**
     * Every entry maps a key to an identical column name, so a lookup only filters keys: any name
     * outside this list gets null from HashMap.get. The map is static and public, so all rows
     * share one instance, which the block below fills once when the class initialises.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssemblyLossRate", AssemblyLossRate);
        key2ColumnNames.put("AssemblyTypeID", AssemblyTypeID);
        key2ColumnNames.put("Assembly_NODB", Assembly_NODB);
        key2ColumnNames.put("BOMBillDtlID", BOMBillDtlID);
        key2ColumnNames.put("BOMBillID", BOMBillID);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BomItemNo", BomItemNo);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("EnablePercent", EnablePercent);
        key2ColumnNames.put("EndGroup", EndGroup);
        key2ColumnNames.put("FollowupGroup", FollowupGroup);
        key2ColumnNames.put("FormulaID", FormulaID);
        key2ColumnNames.put("IsBOMBulkMaterial", IsBOMBulkMaterial);
        key2ColumnNames.put("IsCoProduct", IsCoProduct);
        key2ColumnNames.put("IsCore", IsCore);
        key2ColumnNames.put("IsDeleteBOMDtl", IsDeleteBOMDtl);
        key2ColumnNames.put("IsDependencyAssemblyMaterial", IsDependencyAssemblyMaterial);
        key2ColumnNames.put("IsEngineeringdesignRelevnc", IsEngineeringdesignRelevnc);
        key2ColumnNames.put("IsFixQuantity", IsFixQuantity);
        key2ColumnNames.put("IsNetID", IsNetID);
        key2ColumnNames.put("IsPlantMaintenanceRelevnc", IsPlantMaintenanceRelevnc);
        key2ColumnNames.put("IsProductionRelevnc", IsProductionRelevnc);
        key2ColumnNames.put("IsRecursionAllow", IsRecursionAllow);
        key2ColumnNames.put("IsRequiredComponent", IsRequiredComponent);
        key2ColumnNames.put("IsVirtualAssembly", IsVirtualAssembly);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MaterialBOMDtlOID", MaterialBOMDtlOID);
        key2ColumnNames.put("MaterialBOMSOID", MaterialBOMSOID);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialSupplyLogo", MaterialSupplyLogo);
        key2ColumnNames.put("ModifyNumberID", ModifyNumberID);
        key2ColumnNames.put("ModifyNumberToID", ModifyNumberToID);
        key2ColumnNames.put("NetPriceAmount", NetPriceAmount);
        key2ColumnNames.put("NetPriceCurrencyID", NetPriceCurrencyID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceCurrencyID", PriceCurrencyID);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("Priority", Priority);
        key2ColumnNames.put("ProcessLossRate", ProcessLossRate);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReferencePoint4BOMTransferID", ReferencePoint4BOMTransferID);
        key2ColumnNames.put("RelevancyToCostingID", RelevancyToCostingID);
        key2ColumnNames.put("RelevancyToSaleID", RelevancyToSaleID);
        key2ColumnNames.put("RelevancyToSalesID", RelevancyToSalesID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("Size1", Size1);
        key2ColumnNames.put("Size2", Size2);
        key2ColumnNames.put("Size3", Size3);
        key2ColumnNames.put("SizeCount", SizeCount);
        key2ColumnNames.put("SizeCount1", SizeCount1);
        key2ColumnNames.put("SizeUnitID", SizeUnitID);
        key2ColumnNames.put("SortItem", SortItem);
        key2ColumnNames.put("SortTerm", SortTerm);
        key2ColumnNames.put("SparePartIndicatorID", SparePartIndicatorID);
        key2ColumnNames.put("SparepartsRelevncyID", SparepartsRelevncyID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("Strategy", Strategy);
        key2ColumnNames.put("SubMaterialID", SubMaterialID);
        key2ColumnNames.put("SubstituteProjectGroup", SubstituteProjectGroup);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValidBeginDate", ValidBeginDate);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Resolves a key through key2ColumnNames; an unregistered key yields null rather than an
     * exception.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The loss rates are BigDecimal columns. This class applies no scaling, rounding or range
     * check of its own; any such handling lies in value_BigDecimal and valueByColumnName.
     */
    public BigDecimal getAssemblyLossRate() throws Throwable {
        return value_BigDecimal(AssemblyLossRate);
    }
    
    /**
     * Each setter passes its value to valueByColumnName under the column constant and returns
     * this, so writes chain, e.g. dtl.setQuantity(q).setUnitID(u).setSequence(10).
     */
    public EPP_MaterialBOMDtl setAssemblyLossRate(BigDecimal value) throws Throwable {
        valueByColumnName(AssemblyLossRate, value);
        return this;
    }
    
    /**
     * AssemblyTypeID is a Long column with both a getter and a setter.
     */
    public Long getAssemblyTypeID() throws Throwable {
        return value_Long(AssemblyTypeID);
    }
    
    public EPP_MaterialBOMDtl setAssemblyTypeID(Long value) throws Throwable {
        valueByColumnName(AssemblyTypeID, value);
        return this;
    }
    
    /**
     * Assembly_NODB is read as an int through value_Int, and this class offers no setter for it.
     */
    public int getAssembly_NODB() throws Throwable {
        return value_Int(Assembly_NODB);
    }
    
    /**
     * BOMBillDtlID can be read and written, while BOMBillID below can only be written through this
     * class.
     */
    public Long getBOMBillDtlID() throws Throwable {
        return value_Long(BOMBillDtlID);
    }
    
    public EPP_MaterialBOMDtl setBOMBillDtlID(Long value) throws Throwable {
        valueByColumnName(BOMBillDtlID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl setBOMBillID(Long value) throws Throwable {
        valueByColumnName(BOMBillID, value);
        return this;
    }
    
    /**
     * BaseQuantity is a read-only BigDecimal, kept apart from Quantity and BusinessQuantity.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * BaseUnitDenominator and BaseUnitNumerator are int columns that are only read here. The
     * Order2Base pair further down is the int pair that can also be set.
     */
    public int getBaseUnitDenominator() throws Throwable {
        return value_Int(BaseUnitDenominator);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public int getBaseUnitNumerator() throws Throwable {
        return value_Int(BaseUnitNumerator);
    }
    
    /**
     * BomItemNo is a String column that this class writes but never reads.
     */
    public EPP_MaterialBOMDtl setBomItemNo(String value) throws Throwable {
        valueByColumnName(BomItemNo, value);
        return this;
    }
    
    /**
     * BusinessQuantity (BigDecimal) and BusinessUnitID (Long) each have a getter and a setter.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EPP_MaterialBOMDtl setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public EPP_MaterialBOMDtl setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    /**
     * CategoryTypeID and ClassificationID are read-only Longs, while CostElementID below can also
     * be set.
     */
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public EPP_MaterialBOMDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * EnablePercent is an int column that this class only reads.
     */
    public int getEnablePercent() throws Throwable {
        return value_Int(EnablePercent);
    }
    
    /**
     * EndGroup and FollowupGroup are String columns with getters only.
     */
    public String getEndGroup() throws Throwable {
        return value_String(EndGroup);
    }
    
    public String getFollowupGroup() throws Throwable {
        return value_String(FollowupGroup);
    }
    
    /**
     * FormulaID is a Long column that can be both read and set.
     */
    public Long getFormulaID() throws Throwable {
        return value_Long(FormulaID);
    }
    
    public EPP_MaterialBOMDtl setFormulaID(Long value) throws Throwable {
        valueByColumnName(FormulaID, value);
        return this;
    }
    
    /**
     * Columns named Is... hold int values read through value_Int, not booleans, so callers compare
     * the returned number. IsDeleteBOMDtl, IsEngineeringdesignRelevnc, IsFixQuantity, IsNetID,
     * IsPlantMaintenanceRelevnc, IsProductionRelevnc and IsVirtualAssembly also have int setters.
     * IsBOMBulkMaterial, IsCoProduct, IsCore, IsDependencyAssemblyMaterial, IsRecursionAllow and
     * IsRequiredComponent are read only.
     */
    public int getIsBOMBulkMaterial() throws Throwable {
        return value_Int(IsBOMBulkMaterial);
    }
    
    public int getIsCoProduct() throws Throwable {
        return value_Int(IsCoProduct);
    }
    
    public int getIsCore() throws Throwable {
        return value_Int(IsCore);
    }
    
    public int getIsDeleteBOMDtl() throws Throwable {
        return value_Int(IsDeleteBOMDtl);
    }
    
    public EPP_MaterialBOMDtl setIsDeleteBOMDtl(int value) throws Throwable {
        valueByColumnName(IsDeleteBOMDtl, value);
        return this;
    }
    
    public int getIsDependencyAssemblyMaterial() throws Throwable {
        return value_Int(IsDependencyAssemblyMaterial);
    }
    
    public int getIsEngineeringdesignRelevnc() throws Throwable {
        return value_Int(IsEngineeringdesignRelevnc);
    }
    
    public EPP_MaterialBOMDtl setIsEngineeringdesignRelevnc(int value) throws Throwable {
        valueByColumnName(IsEngineeringdesignRelevnc, value);
        return this;
    }
    
    public int getIsFixQuantity() throws Throwable {
        return value_Int(IsFixQuantity);
    }
    
    public EPP_MaterialBOMDtl setIsFixQuantity(int value) throws Throwable {
        valueByColumnName(IsFixQuantity, value);
        return this;
    }
    
    /**
     * IsNetID ends in ID but is an int column, read with value_Int and set with an int, unlike the
     * Long-typed ID columns around it.
     */
    public int getIsNetID() throws Throwable {
        return value_Int(IsNetID);
    }
    
    public EPP_MaterialBOMDtl setIsNetID(int value) throws Throwable {
        valueByColumnName(IsNetID, value);
        return this;
    }
    
    public int getIsPlantMaintenanceRelevnc() throws Throwable {
        return value_Int(IsPlantMaintenanceRelevnc);
    }
    
    public EPP_MaterialBOMDtl setIsPlantMaintenanceRelevnc(int value) throws Throwable {
        valueByColumnName(IsPlantMaintenanceRelevnc, value);
        return this;
    }
    
    public int getIsProductionRelevnc() throws Throwable {
        return value_Int(IsProductionRelevnc);
    }
    
    public EPP_MaterialBOMDtl setIsProductionRelevnc(int value) throws Throwable {
        valueByColumnName(IsProductionRelevnc, value);
        return this;
    }
    
    public int getIsRecursionAllow() throws Throwable {
        return value_Int(IsRecursionAllow);
    }
    
    public int getIsRequiredComponent() throws Throwable {
        return value_Int(IsRequiredComponent);
    }
    
    public int getIsVirtualAssembly() throws Throwable {
        return value_Int(IsVirtualAssembly);
    }
    
    public EPP_MaterialBOMDtl setIsVirtualAssembly(int value) throws Throwable {
        valueByColumnName(IsVirtualAssembly, value);
        return this;
    }
    
    /**
     * ItemCategoryID is a read-only Long.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    /**
     * MaterialBOMDtlOID and MaterialBOMSOID are Long columns of their own, separate from this
     * row's OID and SOID, and this class only reads them.
     */
    public Long getMaterialBOMDtlOID() throws Throwable {
        return value_Long(MaterialBOMDtlOID);
    }
    
    public Long getMaterialBOMSOID() throws Throwable {
        return value_Long(MaterialBOMSOID);
    }
    
    /**
     * MaterialCode is a read-only String and MaterialID is a read-only Long. Neither is derived
     * from the other in this class.
     */
    public String getMaterialCode() throws Throwable {
        return value_String(MaterialCode);
    }
    
    /**
     * MaterialGroupID is a Long column with both a getter and a setter.
     */
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public EPP_MaterialBOMDtl setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * MaterialSupplyLogo is a String column that can be both read and written.
     */
    public String getMaterialSupplyLogo() throws Throwable {
        return value_String(MaterialSupplyLogo);
    }
    
    public EPP_MaterialBOMDtl setMaterialSupplyLogo(String value) throws Throwable {
        valueByColumnName(MaterialSupplyLogo, value);
        return this;
    }
    
    /**
     * ModifyNumberID and ModifyNumberToID are separate Long columns, each with its own getter and
     * setter.
     */
    public Long getModifyNumberID() throws Throwable {
        return value_Long(ModifyNumberID);
    }
    
    public EPP_MaterialBOMDtl setModifyNumberID(Long value) throws Throwable {
        valueByColumnName(ModifyNumberID, value);
        return this;
    }
    
    public Long getModifyNumberToID() throws Throwable {
        return value_Long(ModifyNumberToID);
    }
    
    public EPP_MaterialBOMDtl setModifyNumberToID(Long value) throws Throwable {
        valueByColumnName(ModifyNumberToID, value);
        return this;
    }
    
    /**
     * NetPriceAmount and NetPriceCurrencyID are read only, whereas Price below can be set.
     */
    public BigDecimal getNetPriceAmount() throws Throwable {
        return value_BigDecimal(NetPriceAmount);
    }
    
    public Long getNetPriceCurrencyID() throws Throwable {
        return value_Long(NetPriceCurrencyID);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    /**
     * OID can only be read here, and it backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are int columns with getters and setters. They
     * are written independently, so setting one leaves the other as it was.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public EPP_MaterialBOMDtl setOrder2BaseDenominator(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator, value);
        return this;
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public EPP_MaterialBOMDtl setOrder2BaseNumerator(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator, value);
        return this;
    }
    
    /**
     * Price is a BigDecimal with a setter. PriceCurrencyID and PriceQuantity are read only, and
     * PriceUnitID can also be set.
     */
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public EPP_MaterialBOMDtl setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public Long getPriceCurrencyID() throws Throwable {
        return value_Long(PriceCurrencyID);
    }
    
    public BigDecimal getPriceQuantity() throws Throwable {
        return value_BigDecimal(PriceQuantity);
    }
    
    public Long getPriceUnitID() throws Throwable {
        return value_Long(PriceUnitID);
    }
    
    public EPP_MaterialBOMDtl setPriceUnitID(Long value) throws Throwable {
        valueByColumnName(PriceUnitID, value);
        return this;
    }
    
    /**
     * Priority is read as an int and has no setter here.
     */
    public int getPriority() throws Throwable {
        return value_Int(Priority);
    }
    
    public BigDecimal getProcessLossRate() throws Throwable {
        return value_BigDecimal(ProcessLossRate);
    }
    
    public EPP_MaterialBOMDtl setProcessLossRate(BigDecimal value) throws Throwable {
        valueByColumnName(ProcessLossRate, value);
        return this;
    }
    
    /**
     * PurchasingGroupID can be read and set, while PurchasingOrganizationID is read only.
     */
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public EPP_MaterialBOMDtl setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    /**
     * Quantity is a BigDecimal column distinct from BaseQuantity and BusinessQuantity; this setter
     * does not touch those others.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EPP_MaterialBOMDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * ReferencePoint4BOMTransferID is a read-only Long.
     */
    public Long getReferencePoint4BOMTransferID() throws Throwable {
        return value_Long(ReferencePoint4BOMTransferID);
    }
    
    /**
     * RelevancyToCostingID is a Long column with both a getter and a setter.
     */
    public Long getRelevancyToCostingID() throws Throwable {
        return value_Long(RelevancyToCostingID);
    }
    
    public EPP_MaterialBOMDtl setRelevancyToCostingID(Long value) throws Throwable {
        valueByColumnName(RelevancyToCostingID, value);
        return this;
    }
    
    /**
     * RelevancyToSaleID is read only, while RelevancyToSalesID below is a different column that
     * can also be written.
     */
    public Long getRelevancyToSaleID() throws Throwable {
        return value_Long(RelevancyToSaleID);
    }
    
    public Long getRelevancyToSalesID() throws Throwable {
        return value_Long(RelevancyToSalesID);
    }
    
    public EPP_MaterialBOMDtl setRelevancyToSalesID(Long value) throws Throwable {
        valueByColumnName(RelevancyToSalesID, value);
        return this;
    }
    
    /**
     * SOID can only be written through this class, which has no getter for it.
     */
    public EPP_MaterialBOMDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * Sequence is an int column with a getter and a setter.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPP_MaterialBOMDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * Size1, Size2 and Size3 are BigDecimal columns, each readable and writable on its own.
     */
    public BigDecimal getSize1() throws Throwable {
        return value_BigDecimal(Size1);
    }
    
    public EPP_MaterialBOMDtl setSize1(BigDecimal value) throws Throwable {
        valueByColumnName(Size1, value);
        return this;
    }
    
    public BigDecimal getSize2() throws Throwable {
        return value_BigDecimal(Size2);
    }
    
    public EPP_MaterialBOMDtl setSize2(BigDecimal value) throws Throwable {
        valueByColumnName(Size2, value);
        return this;
    }
    
    public BigDecimal getSize3() throws Throwable {
        return value_BigDecimal(Size3);
    }
    
    public EPP_MaterialBOMDtl setSize3(BigDecimal value) throws Throwable {
        valueByColumnName(Size3, value);
        return this;
    }
    
    /**
     * SizeCount and SizeCount1 are two distinct BigDecimal columns, both settable, and SizeUnitID
     * below is a settable Long.
     */
    public BigDecimal getSizeCount() throws Throwable {
        return value_BigDecimal(SizeCount);
    }
    
    public EPP_MaterialBOMDtl setSizeCount(BigDecimal value) throws Throwable {
        valueByColumnName(SizeCount, value);
        return this;
    }
    
    public BigDecimal getSizeCount1() throws Throwable {
        return value_BigDecimal(SizeCount1);
    }
    
    public EPP_MaterialBOMDtl setSizeCount1(BigDecimal value) throws Throwable {
        valueByColumnName(SizeCount1, value);
        return this;
    }
    
    public Long getSizeUnitID() throws Throwable {
        return value_Long(SizeUnitID);
    }
    
    public EPP_MaterialBOMDtl setSizeUnitID(Long value) throws Throwable {
        valueByColumnName(SizeUnitID, value);
        return this;
    }
    
    /**
     * SortItem and SortTerm are read-only String columns.
     */
    public String getSortItem() throws Throwable {
        return value_String(SortItem);
    }
    
    public String getSortTerm() throws Throwable {
        return value_String(SortTerm);
    }
    
    /**
     * SparePartIndicatorID is read only, while SparepartsRelevncyID below also has a setter.
     */
    public Long getSparePartIndicatorID() throws Throwable {
        return value_Long(SparePartIndicatorID);
    }
    
    public Long getSparepartsRelevncyID() throws Throwable {
        return value_Long(SparepartsRelevncyID);
    }
    
    public EPP_MaterialBOMDtl setSparepartsRelevncyID(Long value) throws Throwable {
        valueByColumnName(SparepartsRelevncyID, value);
        return this;
    }
    
    /**
     * StorageLocationID is a Long column with both a getter and a setter.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EPP_MaterialBOMDtl setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    /**
     * Strategy is read as an int and has no setter here.
     */
    public int getStrategy() throws Throwable {
        return value_Int(Strategy);
    }
    
    /**
     * SubMaterialID is a settable Long, and SubstituteProjectGroup is a read-only String.
     */
    public Long getSubMaterialID() throws Throwable {
        return value_Long(SubMaterialID);
    }
    
    public EPP_MaterialBOMDtl setSubMaterialID(Long value) throws Throwable {
        valueByColumnName(SubMaterialID, value);
        return this;
    }
    
    public String getSubstituteProjectGroup() throws Throwable {
        return value_String(SubstituteProjectGroup);
    }
    
    /**
     * UnitID is a Long column with a getter and a setter, separate from BaseUnitID,
     * BusinessUnitID, PriceUnitID and SizeUnitID.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPP_MaterialBOMDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * ValidBeginDate is held as a Long, read with value_Long and written as a Long rather than as
     * a date type.
     */
    public Long getValidBeginDate() throws Throwable {
        return value_Long(ValidBeginDate);
    }
    
    public EPP_MaterialBOMDtl setValidBeginDate(Long value) throws Throwable {
        valueByColumnName(ValidBeginDate, value);
        return this;
    }
    
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public EPP_MaterialBOMDtl setValidEndDate(Long value) throws Throwable {
        valueByColumnName(ValidEndDate, value);
        return this;
    }
    
    /**
     * ValidStartDate is a separate read-only Long column, not an alias of ValidBeginDate.
     */
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    /**
     * VendorID is a read-only Long.
     */
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * The primary key is this row's OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new EPP_MaterialBOMDtl_Loader bound to context, and this class keeps no
     * reference to it.
     */
    public static EPP_MaterialBOMDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MaterialBOMDtl_Loader(context);
    }
    
    /**
     * Looks up the table data for primaryValue through EntityContext.findTableEntityData. A null
     * or empty result is handed to AbstractTableLoader.throwTableEntityNotNullError along with
     * this class and the key. Otherwise the entity wraps row 0 of that data with primaryValue as
     * its OID, through the four-argument constructor, which attaches no bill entity.
     */
    public static EPP_MaterialBOMDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_MaterialBOMDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_MaterialBOMDtl.class, primaryValue);
        }
        return new EPP_MaterialBOMDtl(context, data, primaryValue, 0);
    }

    /**
     * When the parent's document holds no table under tableKey, the result comes from
     * EntityUtil.newSmallArrayList. Otherwise it is an EntityArrayList over that table, given
     * context, parent, tableKey, clz and map as passed.
     */
    public static List<EPP_MaterialBOMDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_MaterialBOMDtl> clz, final Map<Long, EPP_MaterialBOMDtl> map) throws Throwable {
        List<EPP_MaterialBOMDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_MaterialBOMDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table under tableKey is missing or has no rows, or when no row's
     * system OID equals oid. Only the first match is used: if fastFilter returns {2, 5}, the
     * entity wraps row 2 and row 5 is ignored.
     */
    public static EPP_MaterialBOMDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_MaterialBOMDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Rows are matched on SystemField.OID_SYS_KEY; a null array and an empty array both
            // count as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_MaterialBOMDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
