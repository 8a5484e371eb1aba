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
 * EPM_MeasuringPoint(EPM_MeasuringPoint)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MeasuringPoint extends AbstractTableEntity {
    /**
     * Table key of this entity. It is used as tableKey by the four-argument constructor and as the
     * table name in the static load.
     */
    public static final String EPM_MeasuringPoint = "EPM_MeasuringPoint";
    protected EPM_MeasuringPoint() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data owned by billEntity. tableKey comes from the caller, so the row
     * can sit in a table stored under a key other than this constant.
     */
    public EPM_MeasuringPoint(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read on their own, such as in the static load below. billEntity is not
     * assigned here, and tableKey is fixed to EPM_MeasuringPoint.
     */
    public EPM_MeasuringPoint(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MeasuringPoint;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PM_MeasuringPoint bill by returning that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MeasuringPoint.PM_MeasuringPoint;
    }
    
    public static final String AnnualEstimate = "AnnualEstimate";
    public static final String CatalogTypeID = "CatalogTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicUnitID = "CharacteristicUnitID";
    public static final String CodeGroup = "CodeGroup";
    public static final String CounterOverRead = "CounterOverRead";
    public static final String CreateTime = "CreateTime";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EquipmentID = "EquipmentID";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String IsCountBackwards = "IsCountBackwards";
    public static final String IsCounter = "IsCounter";
    public static final String IsTransfer = "IsTransfer";
    /**
     * MeasuringPosition and MeasuringPostion below are two distinct keys that differ by one
     * letter. Each has its own map entry and getter, and neither is an alias of the other.
     */
    public static final String MeasuringPoint = "MeasuringPoint";
    public static final String MeasuringPointCategoryID = "MeasuringPointCategoryID";
    public static final String MeasuringPosition = "MeasuringPosition";
    public static final String MeasuringPostion = "MeasuringPostion";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String ReferenceLocationSOID = "ReferenceLocationSOID";
    public static final String TargetValue = "TargetValue";
    /**
     * Filled once at class load. Each key maps to the identical column name string, for example
     * "TargetValue" to "TargetValue".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AnnualEstimate", AnnualEstimate);
        key2ColumnNames.put("CatalogTypeID", CatalogTypeID);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicUnitID", CharacteristicUnitID);
        key2ColumnNames.put("CodeGroup", CodeGroup);
        key2ColumnNames.put("CounterOverRead", CounterOverRead);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("EquipmentSOID", EquipmentSOID);
        key2ColumnNames.put("FunctionalLocationID", FunctionalLocationID);
        key2ColumnNames.put("FunctionalLocationSOID", FunctionalLocationSOID);
        key2ColumnNames.put("IsCountBackwards", IsCountBackwards);
        key2ColumnNames.put("IsCounter", IsCounter);
        key2ColumnNames.put("IsTransfer", IsTransfer);
        key2ColumnNames.put("MeasuringPoint", MeasuringPoint);
        key2ColumnNames.put("MeasuringPointCategoryID", MeasuringPointCategoryID);
        key2ColumnNames.put("MeasuringPosition", MeasuringPosition);
        key2ColumnNames.put("MeasuringPostion", MeasuringPostion);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReferenceLocationSOID", ReferenceLocationSOID);
        key2ColumnNames.put("TargetValue", TargetValue);
    }

    /**
     * Returns null for a key that key2ColumnNames does not contain, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AnnualEstimate and CounterOverRead are read as BigDecimal, while TargetValue is read as a
     * String.
     */
    public BigDecimal getAnnualEstimate() throws Throwable {
        return value_BigDecimal(AnnualEstimate);
    }
    
    public Long getCatalogTypeID() throws Throwable {
        return value_Long(CatalogTypeID);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public Long getCharacteristicUnitID() throws Throwable {
        return value_Long(CharacteristicUnitID);
    }
    
    public String getCodeGroup() throws Throwable {
        return value_String(CodeGroup);
    }
    
    public BigDecimal getCounterOverRead() throws Throwable {
        return value_BigDecimal(CounterOverRead);
    }
    
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    /**
     * IsCountBackwards, IsCounter and IsTransfer are read as int through value_Int, not as
     * boolean.
     */
    public int getIsCountBackwards() throws Throwable {
        return value_Int(IsCountBackwards);
    }
    
    public int getIsCounter() throws Throwable {
        return value_Int(IsCounter);
    }
    
    public int getIsTransfer() throws Throwable {
        return value_Int(IsTransfer);
    }
    
    /**
     * MeasuringPoint is a String column, separate from the numeric OID that primaryID returns.
     */
    public String getMeasuringPoint() throws Throwable {
        return value_String(MeasuringPoint);
    }
    
    public Long getMeasuringPointCategoryID() throws Throwable {
        return value_Long(MeasuringPointCategoryID);
    }
    
    public String getMeasuringPosition() throws Throwable {
        return value_String(MeasuringPosition);
    }
    
    /**
     * Reads the MeasuringPostion column, which is not the same column as MeasuringPosition above.
     */
    public String getMeasuringPostion() throws Throwable {
        return value_String(MeasuringPostion);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getTargetValue() throws Throwable {
        return value_String(TargetValue);
    }
    
    /**
     * Identity comes from the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a new query on this table. Filters and sort order are then chained on the returned
     * loader.
     */
    public static EPM_MeasuringPoint_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MeasuringPoint_Loader(context);
    }
    
    /**
     * Looks up one row by primary value. A null or empty result is passed to
     * throwTableEntityNotNullError along with primaryValue. Otherwise row 0 is wrapped, using
     * primaryValue as the oid.
     */
    public static EPM_MeasuringPoint load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_MeasuringPoint, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_MeasuringPoint.class, primaryValue);
        }
        return new EPM_MeasuringPoint(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over the parent's table under tableKey. When the parent document
     * has no such table, it falls back to EntityUtil.newSmallArrayList().
     */
    public static List<EPM_MeasuringPoint> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MeasuringPoint> clz, final Map<Long, EPM_MeasuringPoint> map) throws Throwable {
        List<EPM_MeasuringPoint> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MeasuringPoint>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPM_MeasuringPoint getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MeasuringPoint result = null;

        // Returns null when the table is missing or empty, or when fastFilter finds no row with
        // this OID. When it returns several indexes, such as {2, 5}, only row 2 is wrapped.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MeasuringPoint(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
