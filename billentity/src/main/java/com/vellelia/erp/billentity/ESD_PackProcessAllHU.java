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
 * ESD_PackProcessAllHU(ESD_PackProcessAllHU)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PackProcessAllHU extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor. The six-argument constructor takes
     * its key from the caller instead.
     */
    public static final String ESD_PackProcessAllHU = "ESD_PackProcessAllHU";
    /**
     * Protected no-argument constructor that only calls super; it sets neither tableKey nor
     * billEntity.
     */
    protected ESD_PackProcessAllHU() {
        super();
    }
    
    /**
     * Binds a row to its parent bill entity and to the caller's tableKey rather than the constant,
     * so one class can wrap a table held under another key in the parent's document.
     * getTableEntitie uses this form.
     */
    public ESD_PackProcessAllHU(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row wrapper: tableKey is fixed to the constant, and billEntity is not assigned in
     * this class.
     */
    public ESD_PackProcessAllHU(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PackProcessAllHU;
    }
    
    /**
     * Returns the inherited billEntity field. Only the six-argument constructor assigns it in this
     * class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names SD_PackProcess's key as the owning bill, unlike the tables above, which return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_PackProcess.SD_PackProcess;
    }
    
    /**
     * Field-key constants. Each string equals its own name and doubles as the column name through
     * key2ColumnNames.
     */
    public static final String AllowLoadVolume = "AllowLoadVolume";
    public static final String AllowLoadWeight = "AllowLoadWeight";
    public static final String HUBatchCode = "HUBatchCode";
    public static final String HUBusinessQuantity = "HUBusinessQuantity";
    public static final String HUDeliveryTotalQty = "HUDeliveryTotalQty";
    public static final String HUDocumentNumber = "HUDocumentNumber";
    public static final String HUID = "HUID";
    /**
     * HUID_Caption is its own String column, read and written separately from the Long HUID.
     */
    public static final String HUID_Caption = "HUID_Caption";
    public static final String HUMaterialIDQuantity = "HUMaterialIDQuantity";
    public static final String HUParentRowNo = "HUParentRowNo";
    public static final String HUPlant = "HUPlant";
    public static final String HURefMaterialID = "HURefMaterialID";
    public static final String HURowNo = "HURowNo";
    public static final String HUSpecialIdentity = "HUSpecialIdentity";
    public static final String HUStorageLocationID = "HUStorageLocationID";
    public static final String HUStoragePointID = "HUStoragePointID";
    public static final String ItemCategoryGroupsID = "ItemCategoryGroupsID";
    public static final String ItemCategoryHigherLevelItemID = "ItemCategoryHigherLevelItemID";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemCategoryUsageID = "ItemCategoryUsageID";
    public static final String LoadVolume = "LoadVolume";
    public static final String LoadWeight = "LoadWeight";
    public static final String NotPrintExtShippingLab = "NotPrintExtShippingLab";
    public static final String OID = "OID";
    public static final String PackMatIsClosed = "PackMatIsClosed";
    public static final String PackMaterialType = "PackMaterialType";
    public static final String PackageMaterial = "PackageMaterial";
    public static final String PackageMaterialTreeLevel = "PackageMaterialTreeLevel";
    public static final String PackagingMaterialCategory = "PackagingMaterialCategory";
    public static final String PackingInstruction = "PackingInstruction";
    public static final String SOID = "SOID";
    /**
     * Select_HU_NODB has a getter but no setter in this class.
     */
    public static final String Select_HU_NODB = "Select_HU_NODB";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String TareVolume = "TareVolume";
    public static final String TareWeight = "TareWeight";
    public static final String ToleranceVolume = "ToleranceVolume";
    public static final String ToleranceWeight = "ToleranceWeight";
    public static final String TotalVolume = "TotalVolume";
    public static final String TotalWeight = "TotalWeight";
    public static final String VolumeUnit = "VolumeUnit";
    public static final String WeightUnit = "WeightUnit";
    /**
     * Filled once in the static block below with 41 entries, one per constant above, each mapping
     * a key to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllowLoadVolume", AllowLoadVolume);
        key2ColumnNames.put("AllowLoadWeight", AllowLoadWeight);
        key2ColumnNames.put("HUBatchCode", HUBatchCode);
        key2ColumnNames.put("HUBusinessQuantity", HUBusinessQuantity);
        key2ColumnNames.put("HUDeliveryTotalQty", HUDeliveryTotalQty);
        key2ColumnNames.put("HUDocumentNumber", HUDocumentNumber);
        key2ColumnNames.put("HUID", HUID);
        key2ColumnNames.put("HUID_Caption", HUID_Caption);
        key2ColumnNames.put("HUMaterialIDQuantity", HUMaterialIDQuantity);
        key2ColumnNames.put("HUParentRowNo", HUParentRowNo);
        key2ColumnNames.put("HUPlant", HUPlant);
        key2ColumnNames.put("HURefMaterialID", HURefMaterialID);
        key2ColumnNames.put("HURowNo", HURowNo);
        key2ColumnNames.put("HUSpecialIdentity", HUSpecialIdentity);
        key2ColumnNames.put("HUStorageLocationID", HUStorageLocationID);
        key2ColumnNames.put("HUStoragePointID", HUStoragePointID);
        key2ColumnNames.put("ItemCategoryGroupsID", ItemCategoryGroupsID);
        key2ColumnNames.put("ItemCategoryHigherLevelItemID", ItemCategoryHigherLevelItemID);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemCategoryUsageID", ItemCategoryUsageID);
        key2ColumnNames.put("LoadVolume", LoadVolume);
        key2ColumnNames.put("LoadWeight", LoadWeight);
        key2ColumnNames.put("NotPrintExtShippingLab", NotPrintExtShippingLab);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PackMatIsClosed", PackMatIsClosed);
        key2ColumnNames.put("PackMaterialType", PackMaterialType);
        key2ColumnNames.put("PackageMaterial", PackageMaterial);
        key2ColumnNames.put("PackageMaterialTreeLevel", PackageMaterialTreeLevel);
        key2ColumnNames.put("PackagingMaterialCategory", PackagingMaterialCategory);
        key2ColumnNames.put("PackingInstruction", PackingInstruction);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Select_HU_NODB", Select_HU_NODB);
        key2ColumnNames.put("SrcSaleOrderBillID", SrcSaleOrderBillID);
        key2ColumnNames.put("TareVolume", TareVolume);
        key2ColumnNames.put("TareWeight", TareWeight);
        key2ColumnNames.put("ToleranceVolume", ToleranceVolume);
        key2ColumnNames.put("ToleranceWeight", ToleranceWeight);
        key2ColumnNames.put("TotalVolume", TotalVolume);
        key2ColumnNames.put("TotalWeight", TotalWeight);
        key2ColumnNames.put("VolumeUnit", VolumeUnit);
        key2ColumnNames.put("WeightUnit", WeightUnit);
    }

    /**
     * The parameter is named columnName but receives a field key. For the 41 known keys it returns
     * the argument unchanged, and for any other string it returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BigDecimal columns are read through value_BigDecimal.
     */
    public BigDecimal getAllowLoadVolume() throws Throwable {
        return value_BigDecimal(AllowLoadVolume);
    }
    
    /**
     * Each setter writes through valueByColumnName under the same key its getter reads and returns
     * this, so calls chain, for example row.setLoadWeight(w).setLoadVolume(v).
     */
    public ESD_PackProcessAllHU setAllowLoadVolume(BigDecimal value) throws Throwable {
        valueByColumnName(AllowLoadVolume, value);
        return this;
    }
    
    public BigDecimal getAllowLoadWeight() throws Throwable {
        return value_BigDecimal(AllowLoadWeight);
    }
    
    public ESD_PackProcessAllHU setAllowLoadWeight(BigDecimal value) throws Throwable {
        valueByColumnName(AllowLoadWeight, value);
        return this;
    }
    
    /**
     * String columns are read through value_String and set with String values.
     */
    public String getHUBatchCode() throws Throwable {
        return value_String(HUBatchCode);
    }
    
    public ESD_PackProcessAllHU setHUBatchCode(String value) throws Throwable {
        valueByColumnName(HUBatchCode, value);
        return this;
    }
    
    public BigDecimal getHUBusinessQuantity() throws Throwable {
        return value_BigDecimal(HUBusinessQuantity);
    }
    
    public ESD_PackProcessAllHU setHUBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(HUBusinessQuantity, value);
        return this;
    }
    
    public BigDecimal getHUDeliveryTotalQty() throws Throwable {
        return value_BigDecimal(HUDeliveryTotalQty);
    }
    
    public ESD_PackProcessAllHU setHUDeliveryTotalQty(BigDecimal value) throws Throwable {
        valueByColumnName(HUDeliveryTotalQty, value);
        return this;
    }
    
    public String getHUDocumentNumber() throws Throwable {
        return value_String(HUDocumentNumber);
    }
    
    public ESD_PackProcessAllHU setHUDocumentNumber(String value) throws Throwable {
        valueByColumnName(HUDocumentNumber, value);
        return this;
    }
    
    /**
     * ID-style columns such as HUID are read through value_Long and set with Long, so null can be
     * passed to the setter.
     */
    public Long getHUID() throws Throwable {
        return value_Long(HUID);
    }
    
    public ESD_PackProcessAllHU setHUID(Long value) throws Throwable {
        valueByColumnName(HUID, value);
        return this;
    }
    
    public String getHUID_Caption() throws Throwable {
        return value_String(HUID_Caption);
    }
    
    public ESD_PackProcessAllHU setHUID_Caption(String value) throws Throwable {
        valueByColumnName(HUID_Caption, value);
        return this;
    }
    
    public BigDecimal getHUMaterialIDQuantity() throws Throwable {
        return value_BigDecimal(HUMaterialIDQuantity);
    }
    
    public ESD_PackProcessAllHU setHUMaterialIDQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(HUMaterialIDQuantity, value);
        return this;
    }
    
    /**
     * HUParentRowNo is read through value_Int as a primitive int, and its setter takes int, so
     * this column cannot be set to null through this API.
     */
    public int getHUParentRowNo() throws Throwable {
        return value_Int(HUParentRowNo);
    }
    
    /**
     * Takes a primitive int; a null Integer passed here would fail when unboxed before the call.
     */
    public ESD_PackProcessAllHU setHUParentRowNo(int value) throws Throwable {
        valueByColumnName(HUParentRowNo, value);
        return this;
    }
    
    public Long getHUPlant() throws Throwable {
        return value_Long(HUPlant);
    }
    
    public ESD_PackProcessAllHU setHUPlant(Long value) throws Throwable {
        valueByColumnName(HUPlant, value);
        return this;
    }
    
    public Long getHURefMaterialID() throws Throwable {
        return value_Long(HURefMaterialID);
    }
    
    public ESD_PackProcessAllHU setHURefMaterialID(Long value) throws Throwable {
        valueByColumnName(HURefMaterialID, value);
        return this;
    }
    
    /**
     * HURowNo is stored as an int, like HUParentRowNo; both go through value_Int and
     * valueByColumnName.
     */
    public int getHURowNo() throws Throwable {
        return value_Int(HURowNo);
    }
    
    public ESD_PackProcessAllHU setHURowNo(int value) throws Throwable {
        valueByColumnName(HURowNo, value);
        return this;
    }
    
    public String getHUSpecialIdentity() throws Throwable {
        return value_String(HUSpecialIdentity);
    }
    
    public ESD_PackProcessAllHU setHUSpecialIdentity(String value) throws Throwable {
        valueByColumnName(HUSpecialIdentity, value);
        return this;
    }
    
    public Long getHUStorageLocationID() throws Throwable {
        return value_Long(HUStorageLocationID);
    }
    
    public ESD_PackProcessAllHU setHUStorageLocationID(Long value) throws Throwable {
        valueByColumnName(HUStorageLocationID, value);
        return this;
    }
    
    public Long getHUStoragePointID() throws Throwable {
        return value_Long(HUStoragePointID);
    }
    
    public ESD_PackProcessAllHU setHUStoragePointID(Long value) throws Throwable {
        valueByColumnName(HUStoragePointID, value);
        return this;
    }
    
    public Long getItemCategoryGroupsID() throws Throwable {
        return value_Long(ItemCategoryGroupsID);
    }
    
    public ESD_PackProcessAllHU setItemCategoryGroupsID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryGroupsID, value);
        return this;
    }
    
    public Long getItemCategoryHigherLevelItemID() throws Throwable {
        return value_Long(ItemCategoryHigherLevelItemID);
    }
    
    public ESD_PackProcessAllHU setItemCategoryHigherLevelItemID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryHigherLevelItemID, value);
        return this;
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public ESD_PackProcessAllHU setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    public Long getItemCategoryUsageID() throws Throwable {
        return value_Long(ItemCategoryUsageID);
    }
    
    public ESD_PackProcessAllHU setItemCategoryUsageID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryUsageID, value);
        return this;
    }
    
    public BigDecimal getLoadVolume() throws Throwable {
        return value_BigDecimal(LoadVolume);
    }
    
    public ESD_PackProcessAllHU setLoadVolume(BigDecimal value) throws Throwable {
        valueByColumnName(LoadVolume, value);
        return this;
    }
    
    public BigDecimal getLoadWeight() throws Throwable {
        return value_BigDecimal(LoadWeight);
    }
    
    public ESD_PackProcessAllHU setLoadWeight(BigDecimal value) throws Throwable {
        valueByColumnName(LoadWeight, value);
        return this;
    }
    
    public String getNotPrintExtShippingLab() throws Throwable {
        return value_String(NotPrintExtShippingLab);
    }
    
    public ESD_PackProcessAllHU setNotPrintExtShippingLab(String value) throws Throwable {
        valueByColumnName(NotPrintExtShippingLab, value);
        return this;
    }
    
    /**
     * OID has only a getter here; primaryID returns its value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PackMatIsClosed is an int column, read through value_Int and written with a primitive int.
     */
    public int getPackMatIsClosed() throws Throwable {
        return value_Int(PackMatIsClosed);
    }
    
    public ESD_PackProcessAllHU setPackMatIsClosed(int value) throws Throwable {
        valueByColumnName(PackMatIsClosed, value);
        return this;
    }
    
    public Long getPackMaterialType() throws Throwable {
        return value_Long(PackMaterialType);
    }
    
    public ESD_PackProcessAllHU setPackMaterialType(Long value) throws Throwable {
        valueByColumnName(PackMaterialType, value);
        return this;
    }
    
    public Long getPackageMaterial() throws Throwable {
        return value_Long(PackageMaterial);
    }
    
    public ESD_PackProcessAllHU setPackageMaterial(Long value) throws Throwable {
        valueByColumnName(PackageMaterial, value);
        return this;
    }
    
    /**
     * PackageMaterialTreeLevel is held as a String, not a number, so its setter takes text.
     */
    public String getPackageMaterialTreeLevel() throws Throwable {
        return value_String(PackageMaterialTreeLevel);
    }
    
    public ESD_PackProcessAllHU setPackageMaterialTreeLevel(String value) throws Throwable {
        valueByColumnName(PackageMaterialTreeLevel, value);
        return this;
    }
    
    public String getPackagingMaterialCategory() throws Throwable {
        return value_String(PackagingMaterialCategory);
    }
    
    public ESD_PackProcessAllHU setPackagingMaterialCategory(String value) throws Throwable {
        valueByColumnName(PackagingMaterialCategory, value);
        return this;
    }
    
    public Long getPackingInstruction() throws Throwable {
        return value_Long(PackingInstruction);
    }
    
    public ESD_PackProcessAllHU setPackingInstruction(Long value) throws Throwable {
        valueByColumnName(PackingInstruction, value);
        return this;
    }
    
    /**
     * SOID can be written here but has no getter in this class.
     */
    public ESD_PackProcessAllHU setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * Read-only in this class, returned as a primitive int through value_Int.
     */
    public int getSelect_HU_NODB() throws Throwable {
        return value_Int(Select_HU_NODB);
    }
    
    /**
     * SrcSaleOrderBillID is a Long column with both getter and setter.
     */
    public Long getSrcSaleOrderBillID() throws Throwable {
        return value_Long(SrcSaleOrderBillID);
    }
    
    public ESD_PackProcessAllHU setSrcSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderBillID, value);
        return this;
    }
    
    public BigDecimal getTareVolume() throws Throwable {
        return value_BigDecimal(TareVolume);
    }
    
    public ESD_PackProcessAllHU setTareVolume(BigDecimal value) throws Throwable {
        valueByColumnName(TareVolume, value);
        return this;
    }
    
    public BigDecimal getTareWeight() throws Throwable {
        return value_BigDecimal(TareWeight);
    }
    
    public ESD_PackProcessAllHU setTareWeight(BigDecimal value) throws Throwable {
        valueByColumnName(TareWeight, value);
        return this;
    }
    
    public BigDecimal getToleranceVolume() throws Throwable {
        return value_BigDecimal(ToleranceVolume);
    }
    
    public ESD_PackProcessAllHU setToleranceVolume(BigDecimal value) throws Throwable {
        valueByColumnName(ToleranceVolume, value);
        return this;
    }
    
    public BigDecimal getToleranceWeight() throws Throwable {
        return value_BigDecimal(ToleranceWeight);
    }
    
    public ESD_PackProcessAllHU setToleranceWeight(BigDecimal value) throws Throwable {
        valueByColumnName(ToleranceWeight, value);
        return this;
    }
    
    public BigDecimal getTotalVolume() throws Throwable {
        return value_BigDecimal(TotalVolume);
    }
    
    public ESD_PackProcessAllHU setTotalVolume(BigDecimal value) throws Throwable {
        valueByColumnName(TotalVolume, value);
        return this;
    }
    
    public BigDecimal getTotalWeight() throws Throwable {
        return value_BigDecimal(TotalWeight);
    }
    
    public ESD_PackProcessAllHU setTotalWeight(BigDecimal value) throws Throwable {
        valueByColumnName(TotalWeight, value);
        return this;
    }
    
    public Long getVolumeUnit() throws Throwable {
        return value_Long(VolumeUnit);
    }
    
    public ESD_PackProcessAllHU setVolumeUnit(Long value) throws Throwable {
        valueByColumnName(VolumeUnit, value);
        return this;
    }
    
    public Long getWeightUnit() throws Throwable {
        return value_Long(WeightUnit);
    }
    
    public ESD_PackProcessAllHU setWeightUnit(Long value) throws Throwable {
        valueByColumnName(WeightUnit, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Public factory for ESD_PackProcessAllHU_Loader, built with the given context.
     */
    public static ESD_PackProcessAllHU_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_PackProcessAllHU_Loader(context);
    }
    /**
     * Builds the list of rows for tableKey from the parent bill. The clz and map arguments are
     * passed unchanged to EntityArrayList.
     */
    public static List<ESD_PackProcessAllHU> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_PackProcessAllHU> clz, final Map<Long, ESD_PackProcessAllHU> map) throws Throwable {
        List<ESD_PackProcessAllHU> result = null;

        // The table is read from the parent's document by the caller's tableKey, not by the class
        // constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the result is an EntityArrayList tied to the context, the
            // parent and the tableKey.
            result = new EntityArrayList<ESD_PackProcessAllHU>(context, parent, tableKey, clz, map);
        } else {
            // When the table is absent, a new list from EntityUtil.newSmallArrayList is returned,
            // not tied to the document.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table for tableKey. It returns null when the table is
     * missing or empty, or when no row has that OID.
     */
    public static ESD_PackProcessAllHU getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_PackProcessAllHU result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips filtering on an empty table, so null is returned for it.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter matches the system OID column against oid; the returned array is used as
            // row indexes.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty match array leaves result as null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: for matches at rows 1 and 2, the entity wraps row 1,
            // bound to the parent and tableKey.
            result = new ESD_PackProcessAllHU(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
