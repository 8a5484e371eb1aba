/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * ESD_DevelopResult(ESD_DevelopResult)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_DevelopResult extends AbstractTableEntity {
    /**
     * Default tableKey for standalone rows and the table name the loader's finder calls use.
     */
    public static final String ESD_DevelopResult = "ESD_DevelopResult";
    /**
     * Binds no context, table or row; accessors rely on the state that the other constructors set
     * up.
     */
    protected ESD_DevelopResult() {
        super();
    }
    
    /**
     * Row reached through a parent bill: stores the bill entity and the caller's table key, so
     * reads and writes go to the table the parent document holds under that key rather than the
     * class constant.
     */
    public ESD_DevelopResult(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row: leaves billEntity untouched and fixes tableKey to the class constant; the
     * parseRowset overloads build their entities through this constructor.
     */
    public ESD_DevelopResult(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_DevelopResult;
    }
    
    /**
     * Wraps one row of an existing table without a lookup; the caller supplies the OID and row
     * index, so they must agree with the table's contents.
     */
    public static ESD_DevelopResult parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ESD_DevelopResult(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null for a null table but an empty list for a zero-row table, unlike the loader,
     * which returns null in both cases. The OID is read per row by column key, and every entity
     * shares data with its own row index, e.g. a two-row table gives entities on rows 0 and 1.
     */
    public static List<ESD_DevelopResult> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ESD_DevelopResult> result = new ArrayList<ESD_DevelopResult>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ESD_DevelopResult resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form with a null context, so the entities carry no context.
     */
    public static List<ESD_DevelopResult> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the SD_MaterialVariantConfiguration bill key as the owner of this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_MaterialVariantConfiguration.SD_MaterialVariantConfiguration;
    }
    
    public static final String AssemblyTypeID = "AssemblyTypeID";
    public static final String BOMBaseQuantity = "BOMBaseQuantity";
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String ClassificationID = "ClassificationID";
    public static final String ClassificationMaterialIndex = "ClassificationMaterialIndex";
    public static final String DevelopResultBOMBillDtlID = "DevelopResultBOMBillDtlID";
    public static final String DevelopResultBOMBillID = "DevelopResultBOMBillID";
    public static final String DevelopResultBOMOID = "DevelopResultBOMOID";
    public static final String DevelopResultBOMSOID = "DevelopResultBOMSOID";
    public static final String DevelopResultLevel = "DevelopResultLevel";
    public static final String DevelopResult_Level = "DevelopResult_Level";
    public static final String HighBOMBillDtlID = "HighBOMBillDtlID";
    public static final String HighBOMOID = "HighBOMOID";
    public static final String Info = "Info";
    public static final String IsDevelopResult = "IsDevelopResult";
    public static final String IsParentMaterial = "IsParentMaterial";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemNo = "ItemNo";
    public static final String MaterialConfigProfileID = "MaterialConfigProfileID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderBOMBillDtlID = "OrderBOMBillDtlID";
    public static final String POID = "POID";
    public static final String Quantity = "Quantity";
    public static final String UnitID = "UnitID";
    /**
     * Identity map from field key to column name: each of the twenty-five keys maps to the same
     * string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssemblyTypeID", AssemblyTypeID);
        key2ColumnNames.put("BOMBaseQuantity", BOMBaseQuantity);
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("ClassificationMaterialIndex", ClassificationMaterialIndex);
        key2ColumnNames.put("DevelopResultBOMBillDtlID", DevelopResultBOMBillDtlID);
        key2ColumnNames.put("DevelopResultBOMBillID", DevelopResultBOMBillID);
        key2ColumnNames.put("DevelopResultBOMOID", DevelopResultBOMOID);
        key2ColumnNames.put("DevelopResultBOMSOID", DevelopResultBOMSOID);
        key2ColumnNames.put("DevelopResultLevel", DevelopResultLevel);
        key2ColumnNames.put("DevelopResult_Level", DevelopResult_Level);
        key2ColumnNames.put("HighBOMBillDtlID", HighBOMBillDtlID);
        key2ColumnNames.put("HighBOMOID", HighBOMOID);
        key2ColumnNames.put("Info", Info);
        key2ColumnNames.put("IsDevelopResult", IsDevelopResult);
        key2ColumnNames.put("IsParentMaterial", IsParentMaterial);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("MaterialConfigProfileID", MaterialConfigProfileID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderBOMBillDtlID", OrderBOMBillDtlID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Returns null for any key not put in the static block above, since HashMap.get returns null
     * for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the row through the inherited value_ helpers by column key; setters write
     * through valueByColumnName and return this, so calls chain, e.g.
     * setMaterialID(m).setQuantity(q).setUnitID(u).
     */
    public Long getAssemblyTypeID() throws Throwable {
        return value_Long(AssemblyTypeID);
    }
    
    public ESD_DevelopResult setAssemblyTypeID(Long value) throws Throwable {
        valueByColumnName(AssemblyTypeID, value);
        return this;
    }
    
    /**
     * BOMBaseQuantity and Quantity are read as BigDecimal, so comparisons should use compareTo
     * rather than equals, which also compares scale.
     */
    public BigDecimal getBOMBaseQuantity() throws Throwable {
        return value_BigDecimal(BOMBaseQuantity);
    }
    
    public ESD_DevelopResult setBOMBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BOMBaseQuantity, value);
        return this;
    }
    
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    /**
     * Write-only from this class: no getter for ClassificationMaterialIndex is defined here.
     */
    public ESD_DevelopResult setClassificationMaterialIndex(int value) throws Throwable {
        valueByColumnName(ClassificationMaterialIndex, value);
        return this;
    }
    
    public Long getDevelopResultBOMBillDtlID() throws Throwable {
        return value_Long(DevelopResultBOMBillDtlID);
    }
    
    public ESD_DevelopResult setDevelopResultBOMBillDtlID(Long value) throws Throwable {
        valueByColumnName(DevelopResultBOMBillDtlID, value);
        return this;
    }
    
    /**
     * DevelopResultBOMBillID and DevelopResultBOMBillDtlID are separate columns with their own
     * getters and setters; setting one leaves the other unchanged.
     */
    public Long getDevelopResultBOMBillID() throws Throwable {
        return value_Long(DevelopResultBOMBillID);
    }
    
    public ESD_DevelopResult setDevelopResultBOMBillID(Long value) throws Throwable {
        valueByColumnName(DevelopResultBOMBillID, value);
        return this;
    }
    
    /**
     * Read-only here: DevelopResultBOMOID and DevelopResultBOMSOID have getters but no setters in
     * this class.
     */
    public Long getDevelopResultBOMOID() throws Throwable {
        return value_Long(DevelopResultBOMOID);
    }
    
    public Long getDevelopResultBOMSOID() throws Throwable {
        return value_Long(DevelopResultBOMSOID);
    }
    
    /**
     * Read as a String, while DevelopResult_Level below is a separate int column; the two keys
     * differ only by the underscore and are not interchangeable.
     */
    public String getDevelopResultLevel() throws Throwable {
        return value_String(DevelopResultLevel);
    }
    
    /**
     * Int-typed level column, distinct from the String-typed DevelopResultLevel above.
     */
    public int getDevelopResult_Level() throws Throwable {
        return value_Int(DevelopResult_Level);
    }
    
    /**
     * HighBOMBillDtlID can be written, while HighBOMOID below is only read in this class.
     */
    public Long getHighBOMBillDtlID() throws Throwable {
        return value_Long(HighBOMBillDtlID);
    }
    
    public ESD_DevelopResult setHighBOMBillDtlID(Long value) throws Throwable {
        valueByColumnName(HighBOMBillDtlID, value);
        return this;
    }
    
    public Long getHighBOMOID() throws Throwable {
        return value_Long(HighBOMOID);
    }
    
    /**
     * Write-only text column; no getter for Info is defined here.
     */
    public ESD_DevelopResult setInfo(String value) throws Throwable {
        valueByColumnName(Info, value);
        return this;
    }
    
    /**
     * IsDevelopResult and IsParentMaterial are read as int through value_Int; only IsDevelopResult
     * has a setter here.
     */
    public int getIsDevelopResult() throws Throwable {
        return value_Int(IsDevelopResult);
    }
    
    public ESD_DevelopResult setIsDevelopResult(int value) throws Throwable {
        valueByColumnName(IsDevelopResult, value);
        return this;
    }
    
    public int getIsParentMaterial() throws Throwable {
        return value_Int(IsParentMaterial);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    /**
     * ItemNo is an int column, read and written as a primitive, unlike the Long ID columns.
     */
    public int getItemNo() throws Throwable {
        return value_Int(ItemNo);
    }
    
    public ESD_DevelopResult setItemNo(int value) throws Throwable {
        valueByColumnName(ItemNo, value);
        return this;
    }
    
    /**
     * Read-only in this class, like CategoryTypeID, ClassificationID and ItemCategoryID.
     */
    public Long getMaterialConfigProfileID() throws Throwable {
        return value_Long(MaterialConfigProfileID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ESD_DevelopResult setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrderBOMBillDtlID() throws Throwable {
        return value_Long(OrderBOMBillDtlID);
    }
    
    public ESD_DevelopResult setOrderBOMBillDtlID(Long value) throws Throwable {
        valueByColumnName(OrderBOMBillDtlID, value);
        return this;
    }
    
    /**
     * POID has both a getter and a setter, so a row's POID can be reassigned through this class.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public ESD_DevelopResult setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * Quantity is BigDecimal and settable; compare values with compareTo, since equals also
     * compares scale.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public ESD_DevelopResult setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public ESD_DevelopResult setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * The row's identity is its OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table; add filters on the returned loader before loading.
     */
    public static ESD_DevelopResult_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_DevelopResult_Loader(context);
    }
    /**
     * If the parent document lacks a table under tableKey, the EntityUtil small list is returned
     * and clz and map go unused; otherwise an EntityArrayList receives context, parent, key, class
     * and map to produce the entries.
     */
    public static List<ESD_DevelopResult> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_DevelopResult> clz, final Map<Long, ESD_DevelopResult> map) throws Throwable {
        List<ESD_DevelopResult> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_DevelopResult>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null when the table is missing, has zero rows, or holds no row with this oid. If fastFilter
     * finds several rows, only the first index is used: {4, 9} binds the entity to row 4.
     */
    public static ESD_DevelopResult getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_DevelopResult result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_DevelopResult(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
