/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * EMM_BatchcodeBaseData(EMM_BatchcodeBaseData)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_BatchcodeBaseData extends AbstractTableEntity {
    /**
     * Table key constant, used both as tableKey by the four-argument constructor and as the lookup
     * key in load.
     */
    public static final String EMM_BatchcodeBaseData = "EMM_BatchcodeBaseData";
    /**
     * Sets no context or row, so this entity cannot read or write columns until the superclass
     * state is supplied.
     */
    protected EMM_BatchcodeBaseData() {
        super();
    }
    
    /**
     * Row inside a parent bill, with a caller-chosen table key. getTableEntitie builds rows this
     * way using the row index found by OID.
     */
    public EMM_BatchcodeBaseData(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row, used by load, with its table key fixed to EMM_BatchcodeBaseData and no
     * billEntity assigned.
     */
    public EMM_BatchcodeBaseData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_BatchcodeBaseData;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is MM_BatchCode's constant, which differs from this table's name.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_BatchCode.MM_BatchCode;
    }
    
    public static final String BatchCode = "BatchCode";
    public static final String BatchcodeAvailableDate = "BatchcodeAvailableDate";
    public static final String CharacteristicValueText = "CharacteristicValueText";
    public static final String ClassificationID = "ClassificationID";
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DateOfManufacture = "DateOfManufacture";
    public static final String IsBatchRestricted = "IsBatchRestricted";
    public static final String IsFromValuationType = "IsFromValuationType";
    public static final String LastGITime = "LastGITime";
    public static final String LastGRTime = "LastGRTime";
    public static final String MaterialID = "MaterialID";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    public static final String ShelfLifeDate = "ShelfLifeDate";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Maps field keys to column names. Each key maps to the same string, so a known key resolves
     * to itself and an unknown key resolves to null. The loader's orderBy also reads this public
     * map to translate sort keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BatchcodeAvailableDate", BatchcodeAvailableDate);
        key2ColumnNames.put("CharacteristicValueText", CharacteristicValueText);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("DateOfManufacture", DateOfManufacture);
        key2ColumnNames.put("IsBatchRestricted", IsBatchRestricted);
        key2ColumnNames.put("IsFromValuationType", IsFromValuationType);
        key2ColumnNames.put("LastGITime", LastGITime);
        key2ColumnNames.put("LastGRTime", LastGRTime);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Modifier", Modifier);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ShelfLifeDate", ShelfLifeDate);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    /**
     * Delegates to key2ColumnNames, giving null for any unregistered key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public EMM_BatchcodeBaseData setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    /**
     * The available date is stored as a Long, like DateOfManufacture and ShelfLifeDate, not as a
     * Timestamp. The create, modify and goods-movement times do use Timestamp.
     */
    public EMM_BatchcodeBaseData setBatchcodeAvailableDate(Long value) throws Throwable {
        valueByColumnName(BatchcodeAvailableDate, value);
        return this;
    }
    
    public String getCharacteristicValueText() throws Throwable {
        return value_String(CharacteristicValueText);
    }
    
    public EMM_BatchcodeBaseData setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EMM_BatchcodeBaseData setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public EMM_BatchcodeBaseData setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    public Long getDateOfManufacture() throws Throwable {
        return value_Long(DateOfManufacture);
    }
    
    /**
     * Held as a BigDecimal rather than an int or boolean. Callers must compare by value, because
     * BigDecimal.equals treats 1 and 1.0 as different.
     */
    public BigDecimal getIsBatchRestricted() throws Throwable {
        return value_BigDecimal(IsBatchRestricted);
    }
    
    public EMM_BatchcodeBaseData setIsBatchRestricted(BigDecimal value) throws Throwable {
        valueByColumnName(IsBatchRestricted, value);
        return this;
    }
    
    /**
     * Unlike IsBatchRestricted, this flag is written as a primitive int, so null cannot be stored
     * through this setter.
     */
    public EMM_BatchcodeBaseData setIsFromValuationType(int value) throws Throwable {
        valueByColumnName(IsFromValuationType, value);
        return this;
    }
    
    public Timestamp getLastGITime() throws Throwable {
        return value_Timestamp(LastGITime);
    }
    
    public EMM_BatchcodeBaseData setLastGRTime(Timestamp value) throws Throwable {
        valueByColumnName(LastGRTime, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_BatchcodeBaseData setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EMM_BatchcodeBaseData setModifier(Long value) throws Throwable {
        valueByColumnName(Modifier, value);
        return this;
    }
    
    public EMM_BatchcodeBaseData setModifyTime(Timestamp value) throws Throwable {
        valueByColumnName(ModifyTime, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_BatchcodeBaseData setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getShelfLifeDate() throws Throwable {
        return value_Long(ShelfLifeDate);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EMM_BatchcodeBaseData setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * Primary key is the OID of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new query builder bound to context. Conditions are added through the loader's
     * chained methods before one of its load calls runs the query.
     */
    public static EMM_BatchcodeBaseData_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_BatchcodeBaseData_Loader(context);
    }
    
    /**
     * Fetches the table data for one primary value through EntityContext.findTableEntityData. A
     * null or empty result is passed to AbstractTableLoader.throwTableEntityNotNullError along
     * with the class and the key.
     */
    public static EMM_BatchcodeBaseData load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_BatchcodeBaseData, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_BatchcodeBaseData.class, primaryValue);
        }
        // Always wraps row 0 of the result, so if the lookup returned several rows, only the first
        // becomes the entity.
        return new EMM_BatchcodeBaseData(context, data, primaryValue, 0);
    }

    /**
     * When the parent document lacks tableKey, a new list from EntityUtil.newSmallArrayList is
     * returned instead of null. Otherwise the rows are wrapped in an EntityArrayList, which gets
     * clz and map.
     */
    public static List<EMM_BatchcodeBaseData> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_BatchcodeBaseData> clz, final Map<Long, EMM_BatchcodeBaseData> map) throws Throwable {
        List<EMM_BatchcodeBaseData> result = null;

        // Requires a non-null parent with a non-null document. Only a null table selects the
        // fallback list.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_BatchcodeBaseData>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row's system OID equals oid.
     * Otherwise it returns an entity on the first matching row.
     */
    public static EMM_BatchcodeBaseData getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_BatchcodeBaseData result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The size check above keeps fastFilter from running on an empty table.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used. Indices [2, 5] give an entity on row 2.
            result = new EMM_BatchcodeBaseData(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
