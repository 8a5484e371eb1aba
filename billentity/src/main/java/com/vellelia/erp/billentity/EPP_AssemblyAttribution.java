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
 * EPP_AssemblyAttribution(EPP_AssemblyAttribution)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_AssemblyAttribution extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor.
     */
    public static final String EPP_AssemblyAttribution = "EPP_AssemblyAttribution";
    /**
     * Leaves context, data and row unset; only this package or subclasses can call it.
     */
    protected EPP_AssemblyAttribution() {
        super();
    }
    
    /**
     * Ties the entity to a row of a table inside a parent bill: billEntity points back to that
     * parent and tableKey comes from the caller, so the class can wrap a table kept under another
     * key. getTableEntitie builds entities this way.
     */
    public EPP_AssemblyAttribution(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to EPP_AssemblyAttribution and no parent bill is set.
     */
    public EPP_AssemblyAttribution(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_AssemblyAttribution;
    }
    
    /**
     * Returns the parent given to the six-argument constructor; the four-argument form leaves this
     * inherited field unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PP_AssemblyAttribution's key as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_AssemblyAttribution.PP_AssemblyAttribution;
    }
    
    /**
     * Column constants; each string equals its field name and is what the getters and setters pass
     * to value_* and valueByColumnName.
     */
    public static final String AssemblyMaterialID = "AssemblyMaterialID";
    public static final String AssemblyTypeID = "AssemblyTypeID";
    public static final String BOMBillDtlID = "BOMBillDtlID";
    public static final String BOMDcoumentNumber = "BOMDcoumentNumber";
    public static final String BOMGroup = "BOMGroup";
    public static final String BOMQuantity = "BOMQuantity";
    public static final String BOMType = "BOMType";
    public static final String BOMUnitID = "BOMUnitID";
    public static final String BOMUsageID = "BOMUsageID";
    public static final String Blackflush = "Blackflush";
    public static final String CurrentItemLevel = "CurrentItemLevel";
    public static final String CurrentItemRoute = "CurrentItemRoute";
    public static final String IsBacklash = "IsBacklash";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialBOMBillID = "MaterialBOMBillID";
    public static final String MaterialBOMDtlOID = "MaterialBOMDtlOID";
    public static final String MaterialBOMSOID = "MaterialBOMSOID";
    public static final String OID = "OID";
    public static final String ParentItemLevel = "ParentItemLevel";
    public static final String ParentItemRoute = "ParentItemRoute";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingProcessID = "RoutingProcessID";
    public static final String RoutingProcessNo = "RoutingProcessNo";
    public static final String SelectBOM = "SelectBOM";
    public static final String SelectField = "SelectField";
    public static final String Select_NODB = "Select_NODB";
    public static final String SortItem = "SortItem";
    public static final String SortTerm = "SortTerm";
    public static final String VirtualAssembly = "VirtualAssembly";
    public static final String VirtualBOMBillID = "VirtualBOMBillID";
    /**
     * Thirty entries, each mapping a column name to the identical string, so a lookup only
     * confirms the key is a known column.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssemblyMaterialID", AssemblyMaterialID);
        key2ColumnNames.put("AssemblyTypeID", AssemblyTypeID);
        key2ColumnNames.put("BOMBillDtlID", BOMBillDtlID);
        key2ColumnNames.put("BOMDcoumentNumber", BOMDcoumentNumber);
        key2ColumnNames.put("BOMGroup", BOMGroup);
        key2ColumnNames.put("BOMQuantity", BOMQuantity);
        key2ColumnNames.put("BOMType", BOMType);
        key2ColumnNames.put("BOMUnitID", BOMUnitID);
        key2ColumnNames.put("BOMUsageID", BOMUsageID);
        key2ColumnNames.put("Blackflush", Blackflush);
        key2ColumnNames.put("CurrentItemLevel", CurrentItemLevel);
        key2ColumnNames.put("CurrentItemRoute", CurrentItemRoute);
        key2ColumnNames.put("IsBacklash", IsBacklash);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MaterialBOMBillID", MaterialBOMBillID);
        key2ColumnNames.put("MaterialBOMDtlOID", MaterialBOMDtlOID);
        key2ColumnNames.put("MaterialBOMSOID", MaterialBOMSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentItemLevel", ParentItemLevel);
        key2ColumnNames.put("ParentItemRoute", ParentItemRoute);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("RoutingProcessID", RoutingProcessID);
        key2ColumnNames.put("RoutingProcessNo", RoutingProcessNo);
        key2ColumnNames.put("SelectBOM", SelectBOM);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("Select_NODB", Select_NODB);
        key2ColumnNames.put("SortItem", SortItem);
        key2ColumnNames.put("SortTerm", SortTerm);
        key2ColumnNames.put("VirtualAssembly", VirtualAssembly);
        key2ColumnNames.put("VirtualBOMBillID", VirtualBOMBillID);
    }

    /**
     * A key missing from key2ColumnNames gives null, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getter and setter pair: the getter reads the bound row through value_Long, the setter below
     * writes through valueByColumnName and returns this so writes chain.
     */
    public Long getAssemblyMaterialID() throws Throwable {
        return value_Long(AssemblyMaterialID);
    }
    
    public EPP_AssemblyAttribution setAssemblyMaterialID(Long value) throws Throwable {
        valueByColumnName(AssemblyMaterialID, value);
        return this;
    }
    
    public Long getAssemblyTypeID() throws Throwable {
        return value_Long(AssemblyTypeID);
    }
    
    public EPP_AssemblyAttribution setAssemblyTypeID(Long value) throws Throwable {
        valueByColumnName(AssemblyTypeID, value);
        return this;
    }
    
    public Long getBOMBillDtlID() throws Throwable {
        return value_Long(BOMBillDtlID);
    }
    
    public EPP_AssemblyAttribution setBOMBillDtlID(Long value) throws Throwable {
        valueByColumnName(BOMBillDtlID, value);
        return this;
    }
    
    /**
     * Write-only in this class: there is no getter for BOMDcoumentNumber, and the name is kept
     * exactly as the column key.
     */
    public EPP_AssemblyAttribution setBOMDcoumentNumber(String value) throws Throwable {
        valueByColumnName(BOMDcoumentNumber, value);
        return this;
    }
    
    /**
     * String columns are read through value_String.
     */
    public String getBOMGroup() throws Throwable {
        return value_String(BOMGroup);
    }
    
    public EPP_AssemblyAttribution setBOMGroup(String value) throws Throwable {
        valueByColumnName(BOMGroup, value);
        return this;
    }
    
    /**
     * Quantity is read and written as BigDecimal, keeping its exact decimal scale.
     */
    public BigDecimal getBOMQuantity() throws Throwable {
        return value_BigDecimal(BOMQuantity);
    }
    
    public EPP_AssemblyAttribution setBOMQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BOMQuantity, value);
        return this;
    }
    
    public String getBOMType() throws Throwable {
        return value_String(BOMType);
    }
    
    public EPP_AssemblyAttribution setBOMType(String value) throws Throwable {
        valueByColumnName(BOMType, value);
        return this;
    }
    
    /**
     * BOMUnitID and BOMUsageID have setters only here.
     */
    public EPP_AssemblyAttribution setBOMUnitID(Long value) throws Throwable {
        valueByColumnName(BOMUnitID, value);
        return this;
    }
    
    public EPP_AssemblyAttribution setBOMUsageID(Long value) throws Throwable {
        valueByColumnName(BOMUsageID, value);
        return this;
    }
    
    /**
     * Read-only in this class, as int through value_Int; IsBacklash and ItemCategoryID below are
     * read-only too.
     */
    public int getBlackflush() throws Throwable {
        return value_Int(Blackflush);
    }
    
    /**
     * CurrentItemLevel, CurrentItemRoute, ParentItemLevel and ParentItemRoute are int columns with
     * setters only here.
     */
    public EPP_AssemblyAttribution setCurrentItemLevel(int value) throws Throwable {
        valueByColumnName(CurrentItemLevel, value);
        return this;
    }
    
    public EPP_AssemblyAttribution setCurrentItemRoute(int value) throws Throwable {
        valueByColumnName(CurrentItemRoute, value);
        return this;
    }
    
    public int getIsBacklash() throws Throwable {
        return value_Int(IsBacklash);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    /**
     * The bill ID can be both read and written; the two OID-style columns after it are read-only.
     */
    public Long getMaterialBOMBillID() throws Throwable {
        return value_Long(MaterialBOMBillID);
    }
    
    public EPP_AssemblyAttribution setMaterialBOMBillID(Long value) throws Throwable {
        valueByColumnName(MaterialBOMBillID, value);
        return this;
    }
    
    public Long getMaterialBOMDtlOID() throws Throwable {
        return value_Long(MaterialBOMDtlOID);
    }
    
    public Long getMaterialBOMSOID() throws Throwable {
        return value_Long(MaterialBOMSOID);
    }
    
    /**
     * Backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_AssemblyAttribution setParentItemLevel(int value) throws Throwable {
        valueByColumnName(ParentItemLevel, value);
        return this;
    }
    
    public EPP_AssemblyAttribution setParentItemRoute(int value) throws Throwable {
        valueByColumnName(ParentItemRoute, value);
        return this;
    }
    
    /**
     * RoutingID, RoutingProcessID and RoutingProcessNo each have a getter and a setter.
     */
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public EPP_AssemblyAttribution setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    public Long getRoutingProcessID() throws Throwable {
        return value_Long(RoutingProcessID);
    }
    
    public EPP_AssemblyAttribution setRoutingProcessID(Long value) throws Throwable {
        valueByColumnName(RoutingProcessID, value);
        return this;
    }
    
    public String getRoutingProcessNo() throws Throwable {
        return value_String(RoutingProcessNo);
    }
    
    public EPP_AssemblyAttribution setRoutingProcessNo(String value) throws Throwable {
        valueByColumnName(RoutingProcessNo, value);
        return this;
    }
    
    /**
     * Write-only int column.
     */
    public EPP_AssemblyAttribution setSelectBOM(int value) throws Throwable {
        valueByColumnName(SelectBOM, value);
        return this;
    }
    
    /**
     * SelectField and Select_NODB are read-only int columns here.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public int getSelect_NODB() throws Throwable {
        return value_Int(Select_NODB);
    }
    
    /**
     * SortItem is read-only; SortTerm below can also be set.
     */
    public String getSortItem() throws Throwable {
        return value_String(SortItem);
    }
    
    public String getSortTerm() throws Throwable {
        return value_String(SortTerm);
    }
    
    public EPP_AssemblyAttribution setSortTerm(String value) throws Throwable {
        valueByColumnName(SortTerm, value);
        return this;
    }
    
    /**
     * Write-only int column.
     */
    public EPP_AssemblyAttribution setVirtualAssembly(int value) throws Throwable {
        valueByColumnName(VirtualAssembly, value);
        return this;
    }
    
    /**
     * Readable and writable Long column, last of the pairs.
     */
    public Long getVirtualBOMBillID() throws Throwable {
        return value_Long(VirtualBOMBillID);
    }
    
    public EPP_AssemblyAttribution setVirtualBOMBillID(Long value) throws Throwable {
        valueByColumnName(VirtualBOMBillID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EPP_AssemblyAttribution_Loader built with the given context.
     */
    public static EPP_AssemblyAttribution_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_AssemblyAttribution_Loader(context);
    }
    /**
     * Lists the rows of tableKey inside the parent bill's document: if the document holds that
     * table, an EntityArrayList is built from context, parent, key, class and the caller's map; if
     * it does not, a fresh list comes from EntityUtil.newSmallArrayList.
     */
    public static List<EPP_AssemblyAttribution> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_AssemblyAttribution> clz, final Map<Long, EPP_AssemblyAttribution> map) throws Throwable {
        List<EPP_AssemblyAttribution> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_AssemblyAttribution>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID. The result is null when the table is absent, has no rows or has no row
     * with that OID; otherwise the first index from fastFilter is wrapped, so bks = {2, 7} gives
     * an entity at rowIndex 2 tied to parent and tableKey.
     */
    public static EPP_AssemblyAttribution getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_AssemblyAttribution result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // fastFilter may return null or an empty array; both mean no row carries this OID.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_AssemblyAttribution(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
