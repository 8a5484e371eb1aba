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
 * Table0_PP_ChangeBOMGroup(Table0_PP_ChangeBOMGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_PP_ChangeBOMGroup extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor. The string equals the class name,
     * so it must match the key under which the parent document stores this table.
     */
    public static final String Table0_PP_ChangeBOMGroup = "Table0_PP_ChangeBOMGroup";
    /**
     * Protected no-argument constructor that sets no context, row or table key. Only subclasses or
     * code in this package can reach it.
     */
    protected Table0_PP_ChangeBOMGroup() {
        super();
    }
    
    /**
     * Binds the entity to one row: rowIndex is the position inside data and oid identifies the
     * row, and both go to the superclass. billEntity and tableKey are stored so getBillEntity and
     * the superclass can reach the owning bill and the table this row came from. getTableEntitie
     * uses this form, passing the first matching row index.
     */
    public Table0_PP_ChangeBOMGroup(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Variant without an owning bill. The table key falls back to the Table0_PP_ChangeBOMGroup
     * constant, and billEntity is left as the superclass constructor set it, so getBillEntity then
     * returns that value rather than a bill passed in here.
     */
    public Table0_PP_ChangeBOMGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_PP_ChangeBOMGroup;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor; after the four-argument constructor
     * it is whatever the superclass holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to its bill by returning the key constant declared on the PP_ChangeBOMGroup
     * class.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ChangeBOMGroup.PP_ChangeBOMGroup;
    }
    
    /**
     * Column key constants. Each string equals its field name; it is passed to the typed readers
     * below and registered in key2ColumnNames.
     */
    public static final String AssemblyLossRate = "AssemblyLossRate";
    public static final String AssemblyTypeID = "AssemblyTypeID";
    public static final String BOMBillDtlID = "BOMBillDtlID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CostElementID = "CostElementID";
    public static final String FormulaID = "FormulaID";
    public static final String IsCheck = "IsCheck";
    public static final String IsEngineeringdesignRelevnc = "IsEngineeringdesignRelevnc";
    public static final String IsFixQuantity = "IsFixQuantity";
    public static final String IsNetID = "IsNetID";
    public static final String IsPlantMaintenanceRelevnc = "IsPlantMaintenanceRelevnc";
    public static final String IsProductionRelevnc = "IsProductionRelevnc";
    public static final String IsVirtualAssembly = "IsVirtualAssembly";
    public static final String ItemNo = "ItemNo";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialSupplyLogo = "MaterialSupplyLogo";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String Price = "Price";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String ProcessLossRate = "ProcessLossRate";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String Quantity = "Quantity";
    public static final String RelevancyToCostingID = "RelevancyToCostingID";
    public static final String RelevancyToSalesID = "RelevancyToSalesID";
    public static final String SelectBOM = "SelectBOM";
    public static final String Size1 = "Size1";
    public static final String Size2 = "Size2";
    public static final String Size3 = "Size3";
    public static final String SizeCount = "SizeCount";
    public static final String SizeCount1 = "SizeCount1";
    public static final String SizeUnitID = "SizeUnitID";
    public static final String SparepartsRelevncyID = "SparepartsRelevncyID";
    public static final String Standby = "Standby";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String SubMaterialID = "SubMaterialID";
    public static final String UnitID = "UnitID";
    public static final String ValidBeginDate = "ValidBeginDate";
    public static final String ValidEndDate = "ValidEndDate";
    /**
     * Public, mutable static map shared by all instances and filled once in the static block
     * below. Every entry maps a key to an identical string, so a lookup either echoes the key back
     * or yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // One entry per constant above, added in alphabetical order. A column that has a constant
        // but no entry here would make getColumnNameByKey return null for it.
        key2ColumnNames.put("AssemblyLossRate", AssemblyLossRate);
        key2ColumnNames.put("AssemblyTypeID", AssemblyTypeID);
        key2ColumnNames.put("BOMBillDtlID", BOMBillDtlID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("FormulaID", FormulaID);
        key2ColumnNames.put("IsCheck", IsCheck);
        key2ColumnNames.put("IsEngineeringdesignRelevnc", IsEngineeringdesignRelevnc);
        key2ColumnNames.put("IsFixQuantity", IsFixQuantity);
        key2ColumnNames.put("IsNetID", IsNetID);
        key2ColumnNames.put("IsPlantMaintenanceRelevnc", IsPlantMaintenanceRelevnc);
        key2ColumnNames.put("IsProductionRelevnc", IsProductionRelevnc);
        key2ColumnNames.put("IsVirtualAssembly", IsVirtualAssembly);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialSupplyLogo", MaterialSupplyLogo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("ProcessLossRate", ProcessLossRate);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RelevancyToCostingID", RelevancyToCostingID);
        key2ColumnNames.put("RelevancyToSalesID", RelevancyToSalesID);
        key2ColumnNames.put("SelectBOM", SelectBOM);
        key2ColumnNames.put("Size1", Size1);
        key2ColumnNames.put("Size2", Size2);
        key2ColumnNames.put("Size3", Size3);
        key2ColumnNames.put("SizeCount", SizeCount);
        key2ColumnNames.put("SizeCount1", SizeCount1);
        key2ColumnNames.put("SizeUnitID", SizeUnitID);
        key2ColumnNames.put("SparepartsRelevncyID", SparepartsRelevncyID);
        key2ColumnNames.put("Standby", Standby);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("SubMaterialID", SubMaterialID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValidBeginDate", ValidBeginDate);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
    }

    /**
     * Resolves a key through key2ColumnNames; despite the parameter name, the argument is a key.
     * Any key not registered in the map, including null, yields null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads one column of the bound row through the inherited typed reader. The Java
     * type chosen here (BigDecimal, Long, int or String) decides which reader runs and what
     * callers receive.
     */
    public BigDecimal getAssemblyLossRate() throws Throwable {
        return value_BigDecimal(AssemblyLossRate);
    }
    
    public Long getAssemblyTypeID() throws Throwable {
        return value_Long(AssemblyTypeID);
    }
    
    public Long getBOMBillDtlID() throws Throwable {
        return value_Long(BOMBillDtlID);
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public Long getFormulaID() throws Throwable {
        return value_Long(FormulaID);
    }
    
    /**
     * Flag-like columns such as IsCheck are read as primitive int, not boolean, so callers compare
     * them against numbers.
     */
    public int getIsCheck() throws Throwable {
        return value_Int(IsCheck);
    }
    
    public int getIsEngineeringdesignRelevnc() throws Throwable {
        return value_Int(IsEngineeringdesignRelevnc);
    }
    
    public int getIsFixQuantity() throws Throwable {
        return value_Int(IsFixQuantity);
    }
    
    /**
     * IsNetID is read as int even though its name ends in ID, unlike the Long-typed ID columns of
     * this table.
     */
    public int getIsNetID() throws Throwable {
        return value_Int(IsNetID);
    }
    
    public int getIsPlantMaintenanceRelevnc() throws Throwable {
        return value_Int(IsPlantMaintenanceRelevnc);
    }
    
    public int getIsProductionRelevnc() throws Throwable {
        return value_Int(IsProductionRelevnc);
    }
    
    public int getIsVirtualAssembly() throws Throwable {
        return value_Int(IsVirtualAssembly);
    }
    
    /**
     * ItemNo and MaterialSupplyLogo are the only columns of this table read as String.
     */
    public String getItemNo() throws Throwable {
        return value_String(ItemNo);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public String getMaterialSupplyLogo() throws Throwable {
        return value_String(MaterialSupplyLogo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are read as two separate int columns; nothing
     * in this class combines them into a ratio.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public Long getPriceUnitID() throws Throwable {
        return value_Long(PriceUnitID);
    }
    
    public BigDecimal getProcessLossRate() throws Throwable {
        return value_BigDecimal(ProcessLossRate);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public Long getRelevancyToCostingID() throws Throwable {
        return value_Long(RelevancyToCostingID);
    }
    
    public Long getRelevancyToSalesID() throws Throwable {
        return value_Long(RelevancyToSalesID);
    }
    
    /**
     * SelectBOM and Standby are read as int, in the same way as the Is flags.
     */
    public int getSelectBOM() throws Throwable {
        return value_Int(SelectBOM);
    }
    
    /**
     * Size1, Size2, Size3 and both size counts are decimal columns returned as BigDecimal; this
     * class does no arithmetic on them.
     */
    public BigDecimal getSize1() throws Throwable {
        return value_BigDecimal(Size1);
    }
    
    public BigDecimal getSize2() throws Throwable {
        return value_BigDecimal(Size2);
    }
    
    public BigDecimal getSize3() throws Throwable {
        return value_BigDecimal(Size3);
    }
    
    public BigDecimal getSizeCount() throws Throwable {
        return value_BigDecimal(SizeCount);
    }
    
    public BigDecimal getSizeCount1() throws Throwable {
        return value_BigDecimal(SizeCount1);
    }
    
    public Long getSizeUnitID() throws Throwable {
        return value_Long(SizeUnitID);
    }
    
    public Long getSparepartsRelevncyID() throws Throwable {
        return value_Long(SparepartsRelevncyID);
    }
    
    public int getStandby() throws Throwable {
        return value_Int(Standby);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getSubMaterialID() throws Throwable {
        return value_Long(SubMaterialID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Both validity dates are stored and returned as Long values, not as date objects.
     */
    public Long getValidBeginDate() throws Throwable {
        return value_Long(ValidBeginDate);
    }
    
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    /**
     * Identity comes from reading the OID column of the bound row, not from the oid argument given
     * to a constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for a child table of parent. The DataTable is looked up only to test
     * that tableKey exists; if it does, an EntityArrayList is built from context, parent,
     * tableKey, clz and map, so the table itself is not passed on. A table that exists but has no
     * rows still yields an EntityArrayList, while a missing key yields a separate small list from
     * EntityUtil.
     */
    public static List<Table0_PP_ChangeBOMGroup> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_PP_ChangeBOMGroup> clz, final Map<Long, Table0_PP_ChangeBOMGroup> map) throws Throwable {
        List<Table0_PP_ChangeBOMGroup> result = null;

        // The lookup goes through parent.document, so a null parent or a null document throws
        // NullPointerException here.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_PP_ChangeBOMGroup>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose system OID equals oid and wraps it in a new entity. It returns
     * null when the table is missing, has no rows, or has no matching row.
     */
    public static Table0_PP_ChangeBOMGroup getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_PP_ChangeBOMGroup result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter for an empty table, which then returns null just as a
        // missing table does.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the matching rows. If OIDs repeat, only the first
            // index is used, so later duplicates are never returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // A new entity is created on each call, so repeated calls for the same oid give
            // distinct objects over the same row.
            result = new Table0_PP_ChangeBOMGroup(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
