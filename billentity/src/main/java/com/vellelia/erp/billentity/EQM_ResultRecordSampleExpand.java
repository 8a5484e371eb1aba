/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EQM_ResultRecordSampleExpand(EQM_ResultRecordSampleExpand)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_ResultRecordSampleExpand extends AbstractTableEntity {
    /**
     * Wraps one row of the EQM_ResultRecordSampleExpand table as an entity, with setters that
     * write named columns and getters that read them from a shared DataTable. Inside a
     * QM_InspectionResultRecord bill, rows come from getTableEntities and getTableEntitie through
     * the parent's document and the six-argument constructor. On their own, rows come through
     * loader(), whose queries use the four-argument constructor. Each setter writes through
     * valueByColumnName and returns the entity, so several columns can be set in one chained
     * expression. key2ColumnNames backs getColumnNameByKey, and the OID column is the primary ID.
     */
    public static final String EQM_ResultRecordSampleExpand = "EQM_ResultRecordSampleExpand";
    protected EQM_ResultRecordSampleExpand() {
        super();
    }
    
    public EQM_ResultRecordSampleExpand(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // For rows inside a bill: keeps the owning bill entity and the key under which the parent
        // document stores this table.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EQM_ResultRecordSampleExpand(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // For rows loaded directly from the table. The table key becomes the table name, and
        // billEntity is not assigned here.
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_ResultRecordSampleExpand;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill entity stored by the six-argument constructor; the four-argument
        // constructor does not assign it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names QM_InspectionResultRecord as the bill that owns this table.
        return QM_InspectionResultRecord.QM_InspectionResultRecord;
    }
    
    public static final String DecimalPlaces = "DecimalPlaces";
    public static final String InspectionCharacShortText = "InspectionCharacShortText";
    public static final String InspectionCharacteristicID = "InspectionCharacteristicID";
    public static final String InspectionPointsText = "InspectionPointsText";
    public static final String InspectionPointsTimeID = "InspectionPointsTimeID";
    public static final String IsCharacterAttribution = "IsCharacterAttribution";
    public static final String IsNoCharacterRecording = "IsNoCharacterRecording";
    public static final String IsQualitativeCharacter = "IsQualitativeCharacter";
    public static final String IsQuantitativeCharacter = "IsQuantitativeCharacter";
    public static final String IsRecordMeasuredvals = "IsRecordMeasuredvals";
    public static final String Keyword6Date = "Keyword6Date";
    public static final String Keyword7Time = "Keyword7Time";
    public static final String OID = "OID";
    public static final String ParentProcessNo = "ParentProcessNo";
    public static final String ProcessNo_ItemNo = "ProcessNo_ItemNo";
    public static final String SOID = "SOID";
    public static final String SelectedSetsID = "SelectedSetsID";
    public static final String Sequence = "Sequence";
    public static final String Specifications = "Specifications";
    public static final String Valuation = "Valuation";
    /**
     * Each of the twenty field keys maps to a column of the same name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DecimalPlaces", DecimalPlaces);
        key2ColumnNames.put("InspectionCharacShortText", InspectionCharacShortText);
        key2ColumnNames.put("InspectionCharacteristicID", InspectionCharacteristicID);
        key2ColumnNames.put("InspectionPointsText", InspectionPointsText);
        key2ColumnNames.put("InspectionPointsTimeID", InspectionPointsTimeID);
        key2ColumnNames.put("IsCharacterAttribution", IsCharacterAttribution);
        key2ColumnNames.put("IsNoCharacterRecording", IsNoCharacterRecording);
        key2ColumnNames.put("IsQualitativeCharacter", IsQualitativeCharacter);
        key2ColumnNames.put("IsQuantitativeCharacter", IsQuantitativeCharacter);
        key2ColumnNames.put("IsRecordMeasuredvals", IsRecordMeasuredvals);
        key2ColumnNames.put("Keyword6Date", Keyword6Date);
        key2ColumnNames.put("Keyword7Time", Keyword7Time);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentProcessNo", ParentProcessNo);
        key2ColumnNames.put("ProcessNo_ItemNo", ProcessNo_ItemNo);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SelectedSetsID", SelectedSetsID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("Specifications", Specifications);
        key2ColumnNames.put("Valuation", Valuation);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key outside key2ColumnNames gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the int value into the DecimalPlaces column of this entity's row and returns the
     * entity, so a caller can chain, for example, setDecimalPlaces(2).setSequence(1).
     */
    public EQM_ResultRecordSampleExpand setDecimalPlaces(int value) throws Throwable {
        valueByColumnName(DecimalPlaces, value);
        return this;
    }
    
    /**
     * Writes the short text column by name; like every setter here, it returns this entity for
     * chaining.
     */
    public EQM_ResultRecordSampleExpand setInspectionCharacShortText(String value) throws Throwable {
        valueByColumnName(InspectionCharacShortText, value);
        return this;
    }
    
    /**
     * Writes the InspectionCharacteristicID column as a Long.
     */
    public EQM_ResultRecordSampleExpand setInspectionCharacteristicID(Long value) throws Throwable {
        valueByColumnName(InspectionCharacteristicID, value);
        return this;
    }
    
    /**
     * Writes the InspectionPointsText column by name.
     */
    public EQM_ResultRecordSampleExpand setInspectionPointsText(String value) throws Throwable {
        valueByColumnName(InspectionPointsText, value);
        return this;
    }
    
    /**
     * Reads the InspectionPointsTimeID column as a Long through value_Long.
     */
    public Long getInspectionPointsTimeID() throws Throwable {
        return value_Long(InspectionPointsTimeID);
    }
    
    /**
     * Writes the same column its getter reads, so a value set here is what the getter then returns
     * from this row.
     */
    public EQM_ResultRecordSampleExpand setInspectionPointsTimeID(Long value) throws Throwable {
        valueByColumnName(InspectionPointsTimeID, value);
        return this;
    }
    
    /**
     * The Is-prefixed setters take an int and write it unchanged to the column of the same name.
     */
    public EQM_ResultRecordSampleExpand setIsCharacterAttribution(int value) throws Throwable {
        valueByColumnName(IsCharacterAttribution, value);
        return this;
    }
    
    public EQM_ResultRecordSampleExpand setIsNoCharacterRecording(int value) throws Throwable {
        valueByColumnName(IsNoCharacterRecording, value);
        return this;
    }
    
    public EQM_ResultRecordSampleExpand setIsQualitativeCharacter(int value) throws Throwable {
        valueByColumnName(IsQualitativeCharacter, value);
        return this;
    }
    
    public EQM_ResultRecordSampleExpand setIsQuantitativeCharacter(int value) throws Throwable {
        valueByColumnName(IsQuantitativeCharacter, value);
        return this;
    }
    
    public EQM_ResultRecordSampleExpand setIsRecordMeasuredvals(int value) throws Throwable {
        valueByColumnName(IsRecordMeasuredvals, value);
        return this;
    }
    
    /**
     * Reads Keyword6Date through value_Long, so the column is handled as a Long and not as a date
     * type.
     */
    public Long getKeyword6Date() throws Throwable {
        return value_Long(Keyword6Date);
    }
    
    /**
     * Reads Keyword7Time as a String through value_String.
     */
    public String getKeyword7Time() throws Throwable {
        return value_String(Keyword7Time);
    }
    
    /**
     * Reads the OID column; primaryID relies on this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes ParentProcessNo, the same column the loader can filter on.
     */
    public EQM_ResultRecordSampleExpand setParentProcessNo(String value) throws Throwable {
        valueByColumnName(ParentProcessNo, value);
        return this;
    }
    
    /**
     * Writes the ProcessNo_ItemNo column as a String.
     */
    public EQM_ResultRecordSampleExpand setProcessNo_ItemNo(String value) throws Throwable {
        valueByColumnName(ProcessNo_ItemNo, value);
        return this;
    }
    
    /**
     * Writes the SelectedSetsID column as a Long.
     */
    public EQM_ResultRecordSampleExpand setSelectedSetsID(Long value) throws Throwable {
        valueByColumnName(SelectedSetsID, value);
        return this;
    }
    
    /**
     * Writes the Sequence column as an int.
     */
    public EQM_ResultRecordSampleExpand setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * Writes the Specifications column as a String.
     */
    public EQM_ResultRecordSampleExpand setSpecifications(String value) throws Throwable {
        valueByColumnName(Specifications, value);
        return this;
    }
    
    /**
     * Writes the Valuation column as a String.
     */
    public EQM_ResultRecordSampleExpand setValuation(String value) throws Throwable {
        valueByColumnName(Valuation, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value.
        return getOID();
    }
    
    public static EQM_ResultRecordSampleExpand_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader on each call, so query conditions are never shared between calls.
        return new EQM_ResultRecordSampleExpand_Loader(context);
    }
    public static List<EQM_ResultRecordSampleExpand> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_ResultRecordSampleExpand> clz, final Map<Long, EQM_ResultRecordSampleExpand> map) throws Throwable {
        List<EQM_ResultRecordSampleExpand> result = null;

        // Looks up the table stored under tableKey in the parent bill's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_ResultRecordSampleExpand>(context, parent, tableKey, clz, map);
        } else {
            // With no such table, a list from EntityUtil.newSmallArrayList is returned instead of
            // an EntityArrayList.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EQM_ResultRecordSampleExpand getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_ResultRecordSampleExpand result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table, an empty table or an unmatched OID all leave the result null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row index is wrapped; if fastFilter returns {2, 5}, for
            // example, the entity is bound to row 2.
            result = new EQM_ResultRecordSampleExpand(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
