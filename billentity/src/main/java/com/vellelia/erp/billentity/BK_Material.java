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
 * BK_Material(BK_Material)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Material extends AbstractTableEntity {
    /**
     * Table key for the material table. The plain row constructor uses it, and so does the static
     * load lookup.
     */
    public static final String BK_Material = "BK_Material";
    /**
     * Holder idiom: INSTANCE is created through the protected no-argument constructor the first
     * time getInstance touches LazyHolder, and the JVM's class initialisation makes that creation
     * happen once. The instance carries no context or row data.
     */
    private static class LazyHolder {
        private static final BK_Material INSTANCE = new BK_Material();
    }

    /**
     * Returns the shared, data-less instance held by LazyHolder; every call returns the same
     * object.
     */
    public static BK_Material getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected BK_Material() {
        super();
    }
    
    /**
     * Constructor used when the row lives in a bill document's table rather than the standalone
     * table. It stores the owning billEntity and takes tableKey from the caller, so reads go to
     * whichever table key the document uses. getTableEntitie builds entities this way.
     */
    public BK_Material(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row constructor. tableKey is fixed to BK_Material and billEntity is not assigned
     * here, so getBillEntity returns whatever the base class holds.
     */
    public BK_Material(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Material;
    }
    
    /**
     * Returns the billEntity field. It is set only by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the other table entities shown, this one reports V_Material's key as its bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Material.V_Material;
    }
    
    /**
     * Each constant's value equals its own name, so one string serves both as the property key and
     * as the column name passed to value_* and valueByColumnName.
     */
    public static final String AllMaterialSaleStatusID = "AllMaterialSaleStatusID";
    public static final String AllSaleStatusDate = "AllSaleStatusDate";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchManagement = "BatchManagement";
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String Code = "Code";
    public static final String CrossConfigMaterialID = "CrossConfigMaterialID";
    public static final String DivisionID = "DivisionID";
    public static final String Enable = "Enable";
    public static final String ExcessVolumeTolerance = "ExcessVolumeTolerance";
    public static final String ExcessWeightTolerance = "ExcessWeightTolerance";
    public static final String GrossWeight = "GrossWeight";
    public static final String IndustrySectorID = "IndustrySectorID";
    public static final String IsBatchManagement = "IsBatchManagement";
    public static final String IsConfigurableMaterial = "IsConfigurableMaterial";
    public static final String IsHasAssembly = "IsHasAssembly";
    public static final String IsHasUnit = "IsHasUnit";
    public static final String IsQM_ProcurementIsActive = "IsQM_ProcurementIsActive";
    public static final String IsUnitPerPro = "IsUnitPerPro";
    public static final String IsVariant = "IsVariant";
    public static final String LowLevelCode = "LowLevelCode";
    public static final String MaterialConfigProfileID = "MaterialConfigProfileID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialStatusID = "MaterialStatusID";
    public static final String MaterialTypeID = "MaterialTypeID";
    public static final String MatlGrpPackMatls = "MatlGrpPackMatls";
    public static final String MinimumRemainingShelfLife = "MinimumRemainingShelfLife";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String OrderUnitID = "OrderUnitID";
    public static final String PackagingIsClosed = "PackagingIsClosed";
    public static final String PackagingMaterialType = "PackagingMaterialType";
    public static final String PeriodIndicator4ShelfID = "PeriodIndicator4ShelfID";
    public static final String PreSNNumber = "PreSNNumber";
    public static final String RefMatForPackage = "RefMatForPackage";
    public static final String SLEDPeriodIndicatorID = "SLEDPeriodIndicatorID";
    /**
     * SOID has a column constant and a map entry, but no getter or setter in this class.
     */
    public static final String SOID = "SOID";
    public static final String TotalShelfLife = "TotalShelfLife";
    public static final String ValidStartDate = "ValidStartDate";
    public static final String Volume = "Volume";
    public static final String VolumeUnit = "VolumeUnit";
    public static final String WeightUnit = "WeightUnit";
    /**
     * Key-to-column lookup used by getColumnNameByKey. Every entry maps a name to the identical
     * string, and an unknown key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllMaterialSaleStatusID", AllMaterialSaleStatusID);
        key2ColumnNames.put("AllSaleStatusDate", AllSaleStatusDate);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchManagement", BatchManagement);
        key2ColumnNames.put("CatalogProfileID", CatalogProfileID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CrossConfigMaterialID", CrossConfigMaterialID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("ExcessVolumeTolerance", ExcessVolumeTolerance);
        key2ColumnNames.put("ExcessWeightTolerance", ExcessWeightTolerance);
        key2ColumnNames.put("GrossWeight", GrossWeight);
        key2ColumnNames.put("IndustrySectorID", IndustrySectorID);
        key2ColumnNames.put("IsBatchManagement", IsBatchManagement);
        key2ColumnNames.put("IsConfigurableMaterial", IsConfigurableMaterial);
        key2ColumnNames.put("IsHasAssembly", IsHasAssembly);
        key2ColumnNames.put("IsHasUnit", IsHasUnit);
        key2ColumnNames.put("IsQM_ProcurementIsActive", IsQM_ProcurementIsActive);
        key2ColumnNames.put("IsUnitPerPro", IsUnitPerPro);
        key2ColumnNames.put("IsVariant", IsVariant);
        key2ColumnNames.put("LowLevelCode", LowLevelCode);
        key2ColumnNames.put("MaterialConfigProfileID", MaterialConfigProfileID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialStatusID", MaterialStatusID);
        key2ColumnNames.put("MaterialTypeID", MaterialTypeID);
        key2ColumnNames.put("MatlGrpPackMatls", MatlGrpPackMatls);
        key2ColumnNames.put("MinimumRemainingShelfLife", MinimumRemainingShelfLife);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderUnitID", OrderUnitID);
        key2ColumnNames.put("PackagingIsClosed", PackagingIsClosed);
        key2ColumnNames.put("PackagingMaterialType", PackagingMaterialType);
        key2ColumnNames.put("PeriodIndicator4ShelfID", PeriodIndicator4ShelfID);
        key2ColumnNames.put("PreSNNumber", PreSNNumber);
        key2ColumnNames.put("RefMatForPackage", RefMatForPackage);
        key2ColumnNames.put("SLEDPeriodIndicatorID", SLEDPeriodIndicatorID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TotalShelfLife", TotalShelfLife);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
        key2ColumnNames.put("Volume", Volume);
        key2ColumnNames.put("VolumeUnit", VolumeUnit);
        key2ColumnNames.put("WeightUnit", WeightUnit);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through a typed accessor chosen by column type: value_Long for
     * IDs and the two date-named columns, value_Int for flag and count columns, value_BigDecimal
     * for weights and volume, and value_String for text.
     */
    public Long getAllMaterialSaleStatusID() throws Throwable {
        return value_Long(AllMaterialSaleStatusID);
    }
    
    /**
     * The date column is read as a Long, not as a date type, so callers receive the raw stored
     * number.
     */
    public Long getAllSaleStatusDate() throws Throwable {
        return value_Long(AllSaleStatusDate);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * Writes into the same row the getters read and returns this, so setters can be chained, for
     * example setBaseUnitID(a).setMaterialGroupID(b). Only eight columns have setters: BaseUnitID,
     * IndustrySectorID, IsHasAssembly, LowLevelCode, MaterialGroupID, MaterialTypeID, PreSNNumber
     * and SLEDPeriodIndicatorID.
     */
    public BK_Material setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * Returned as a primitive int, so the caller gets an int whatever the base accessor does with
     * a missing value.
     */
    public int getBatchManagement() throws Throwable {
        return value_Int(BatchManagement);
    }
    
    public Long getCatalogProfileID() throws Throwable {
        return value_Long(CatalogProfileID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCrossConfigMaterialID() throws Throwable {
        return value_Long(CrossConfigMaterialID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    /**
     * Decimal columns come back as BigDecimal, which keeps the stored scale instead of rounding
     * through double.
     */
    public BigDecimal getExcessVolumeTolerance() throws Throwable {
        return value_BigDecimal(ExcessVolumeTolerance);
    }
    
    public BigDecimal getExcessWeightTolerance() throws Throwable {
        return value_BigDecimal(ExcessWeightTolerance);
    }
    
    public BigDecimal getGrossWeight() throws Throwable {
        return value_BigDecimal(GrossWeight);
    }
    
    /**
     * Reads the stored IndustrySectorID, an ID held as a Long.
     */
    public Long getIndustrySectorID() throws Throwable {
        return value_Long(IndustrySectorID);
    }
    
    public BK_Material setIndustrySectorID(Long value) throws Throwable {
        valueByColumnName(IndustrySectorID, value);
        return this;
    }
    
    /**
     * The flag columns whose names start with Is are read as int, not boolean, so callers compare
     * against numbers.
     */
    public int getIsBatchManagement() throws Throwable {
        return value_Int(IsBatchManagement);
    }
    
    public int getIsConfigurableMaterial() throws Throwable {
        return value_Int(IsConfigurableMaterial);
    }
    
    public int getIsHasAssembly() throws Throwable {
        return value_Int(IsHasAssembly);
    }
    
    /**
     * Flag setter that takes an int and stores it through valueByColumnName.
     */
    public BK_Material setIsHasAssembly(int value) throws Throwable {
        valueByColumnName(IsHasAssembly, value);
        return this;
    }
    
    public int getIsHasUnit() throws Throwable {
        return value_Int(IsHasUnit);
    }
    
    public int getIsQM_ProcurementIsActive() throws Throwable {
        return value_Int(IsQM_ProcurementIsActive);
    }
    
    public int getIsUnitPerPro() throws Throwable {
        return value_Int(IsUnitPerPro);
    }
    
    public int getIsVariant() throws Throwable {
        return value_Int(IsVariant);
    }
    
    /**
     * LowLevelCode is an int column and is read and written (see setLowLevelCode) through the int
     * accessors.
     */
    public int getLowLevelCode() throws Throwable {
        return value_Int(LowLevelCode);
    }
    
    public BK_Material setLowLevelCode(int value) throws Throwable {
        valueByColumnName(LowLevelCode, value);
        return this;
    }
    
    public Long getMaterialConfigProfileID() throws Throwable {
        return value_Long(MaterialConfigProfileID);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public BK_Material setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public Long getMaterialStatusID() throws Throwable {
        return value_Long(MaterialStatusID);
    }
    
    public Long getMaterialTypeID() throws Throwable {
        return value_Long(MaterialTypeID);
    }
    
    /**
     * Same chaining pattern as the other setters; it affects only the row this entity points at.
     */
    public BK_Material setMaterialTypeID(Long value) throws Throwable {
        valueByColumnName(MaterialTypeID, value);
        return this;
    }
    
    public String getMatlGrpPackMatls() throws Throwable {
        return value_String(MatlGrpPackMatls);
    }
    
    public int getMinimumRemainingShelfLife() throws Throwable {
        return value_Int(MinimumRemainingShelfLife);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrderUnitID() throws Throwable {
        return value_Long(OrderUnitID);
    }
    
    public int getPackagingIsClosed() throws Throwable {
        return value_Int(PackagingIsClosed);
    }
    
    /**
     * Read as a Long even though its name lacks the ID suffix.
     */
    public Long getPackagingMaterialType() throws Throwable {
        return value_Long(PackagingMaterialType);
    }
    
    public Long getPeriodIndicator4ShelfID() throws Throwable {
        return value_Long(PeriodIndicator4ShelfID);
    }
    
    public int getPreSNNumber() throws Throwable {
        return value_Int(PreSNNumber);
    }
    
    /**
     * Writes an int into PreSNNumber and returns this entity.
     */
    public BK_Material setPreSNNumber(int value) throws Throwable {
        valueByColumnName(PreSNNumber, value);
        return this;
    }
    
    public Long getRefMatForPackage() throws Throwable {
        return value_Long(RefMatForPackage);
    }
    
    public Long getSLEDPeriodIndicatorID() throws Throwable {
        return value_Long(SLEDPeriodIndicatorID);
    }
    
    public BK_Material setSLEDPeriodIndicatorID(Long value) throws Throwable {
        valueByColumnName(SLEDPeriodIndicatorID, value);
        return this;
    }
    
    public int getTotalShelfLife() throws Throwable {
        return value_Int(TotalShelfLife);
    }
    
    /**
     * Like AllSaleStatusDate, this value is returned as a Long.
     */
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    public BigDecimal getVolume() throws Throwable {
        return value_BigDecimal(Volume);
    }
    
    public Long getVolumeUnit() throws Throwable {
        return value_Long(VolumeUnit);
    }
    
    public Long getWeightUnit() throws Throwable {
        return value_Long(WeightUnit);
    }
    
    /**
     * Uses the OID column as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new BK_Material_Loader on every call, so conditions added to one loader do not
     * carry over to another.
     */
    public static BK_Material_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_Material_Loader(context);
    }
    
    /**
     * Looks up the row by primary key. A null or empty result is passed to
     * throwTableEntityNotNullError with the key. On success the entity sits at row 0 and carries
     * the passed primaryValue as its oid.
     */
    public static BK_Material load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_Material, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_Material.class, primaryValue);
        }
        return new BK_Material(context, data, primaryValue, 0);
    }

    /**
     * Returns the entity list for the table stored under tableKey in the parent's document. When
     * that table exists, the list is an EntityArrayList built from context, parent, tableKey, clz
     * and map. When it is absent, an empty small list is returned, so the result is never null.
     */
    public static List<BK_Material> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Material> clz, final Map<Long, BK_Material> map) throws Throwable {
        List<BK_Material> result = null;

        // Only the table's presence is checked here, not its row count, so an existing empty table
        // still yields an EntityArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_Material>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent document's table under tableKey. It returns
     * null when the table is missing, the table has no rows, or no row matches.
     */
    public static BK_Material getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Material result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID system column equals oid. A null or
            // empty array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows match, the first index is taken; for example, a filter result of
            // [4, 9] gives an entity at row 4. The entity keeps parent and tableKey, so
            // getBillEntity and later reads refer back to that document table.
            result = new BK_Material(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
