/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EQM_InspectionDefectsRecord(EQM_InspectionDefectsRecord)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionDefectsRecord extends AbstractTableEntity {
    /**
     * Table key for this entity. The standalone constructor stores it as tableKey, and the loader
     * queries by it.
     */
    public static final String EQM_InspectionDefectsRecord = "EQM_InspectionDefectsRecord";
    protected EQM_InspectionDefectsRecord() {
        super();
    }
    
    /**
     * Used for rows inside a bill document. It keeps the owning bill entity, which getBillEntity
     * returns, and the caller's table key. getTableEntitie builds records this way.
     */
    public EQM_InspectionDefectsRecord(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read on their own, as by the loader and parseRowset. It sets no bill entity,
     * and tableKey is always this table's own key.
     */
    public EQM_InspectionDefectsRecord(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionDefectsRecord;
    }
    
    public static EQM_InspectionDefectsRecord parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EQM_InspectionDefectsRecord(context, data, oid, rowIndex);
    }
    
    /**
     * Null data yields null, but a table with zero rows yields an empty list. Each row's OID is
     * read by the system key column name, and every record refers to the same DataTable at its own
     * row index.
     */
    public static List<EQM_InspectionDefectsRecord> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EQM_InspectionDefectsRecord> result = new ArrayList<EQM_InspectionDefectsRecord>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EQM_InspectionDefectsRecord resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form with a null context, so records made this way carry no
     * RichDocumentContext.
     */
    public static List<EQM_InspectionDefectsRecord> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_InspectionLot.QM_InspectionLot;
    }
    
    /**
     * Each constant's value equals its name. It is the column key passed to the value_ and
     * valueByColumnName calls below and to the loader's conditions.
     */
    public static final String ActivitySelectedSetsID = "ActivitySelectedSetsID";
    public static final String ActivityText = "ActivityText";
    public static final String AssemblyID = "AssemblyID";
    public static final String CauseText = "CauseText";
    public static final String CausesSelectedSetsID = "CausesSelectedSetsID";
    public static final String Code = "Code";
    public static final String CodeGroup = "CodeGroup";
    public static final String CodeGroup_Activity = "CodeGroup_Activity";
    public static final String CodeGroup_Causes = "CodeGroup_Causes";
    public static final String CodeGroup_Location = "CodeGroup_Location";
    public static final String CodeText = "CodeText";
    public static final String CodeText_Activity = "CodeText_Activity";
    public static final String CodeText_Causes = "CodeText_Causes";
    public static final String CodeText_Location = "CodeText_Location";
    public static final String Code_Activity = "Code_Activity";
    public static final String Code_Causes = "Code_Causes";
    public static final String Code_Location = "Code_Location";
    public static final String DefectClassID = "DefectClassID";
    public static final String DefectReportTypeID = "DefectReportTypeID";
    public static final String DefectValuation = "DefectValuation";
    public static final String DefectsNumber = "DefectsNumber";
    public static final String DefectsRecordType = "DefectsRecordType";
    public static final String Description = "Description";
    public static final String InspCharacterItemNo = "InspCharacterItemNo";
    public static final String LocationSelectedSetsID = "LocationSelectedSetsID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OperationActivity = "OperationActivity";
    public static final String PlantID = "PlantID";
    public static final String QualityNotificationBillDtlID = "QualityNotificationBillDtlID";
    public static final String QualityNotificationBillID = "QualityNotificationBillID";
    public static final String SelectedSetsID = "SelectedSetsID";
    public static final String UnitID = "UnitID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Maps each of the 34 column keys to itself. The static block fills it once, so
     * getColumnNameByKey can answer as soon as the class is loaded.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivitySelectedSetsID", ActivitySelectedSetsID);
        key2ColumnNames.put("ActivityText", ActivityText);
        key2ColumnNames.put("AssemblyID", AssemblyID);
        key2ColumnNames.put("CauseText", CauseText);
        key2ColumnNames.put("CausesSelectedSetsID", CausesSelectedSetsID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CodeGroup", CodeGroup);
        key2ColumnNames.put("CodeGroup_Activity", CodeGroup_Activity);
        key2ColumnNames.put("CodeGroup_Causes", CodeGroup_Causes);
        key2ColumnNames.put("CodeGroup_Location", CodeGroup_Location);
        key2ColumnNames.put("CodeText", CodeText);
        key2ColumnNames.put("CodeText_Activity", CodeText_Activity);
        key2ColumnNames.put("CodeText_Causes", CodeText_Causes);
        key2ColumnNames.put("CodeText_Location", CodeText_Location);
        key2ColumnNames.put("Code_Activity", Code_Activity);
        key2ColumnNames.put("Code_Causes", Code_Causes);
        key2ColumnNames.put("Code_Location", Code_Location);
        key2ColumnNames.put("DefectClassID", DefectClassID);
        key2ColumnNames.put("DefectReportTypeID", DefectReportTypeID);
        key2ColumnNames.put("DefectValuation", DefectValuation);
        key2ColumnNames.put("DefectsNumber", DefectsNumber);
        key2ColumnNames.put("DefectsRecordType", DefectsRecordType);
        key2ColumnNames.put("Description", Description);
        key2ColumnNames.put("InspCharacterItemNo", InspCharacterItemNo);
        key2ColumnNames.put("LocationSelectedSetsID", LocationSelectedSetsID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperationActivity", OperationActivity);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("QualityNotificationBillDtlID", QualityNotificationBillDtlID);
        key2ColumnNames.put("QualityNotificationBillID", QualityNotificationBillID);
        key2ColumnNames.put("SelectedSetsID", SelectedSetsID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads through value_String using the ActivityText column key of the bound row.
     */
    public String getActivityText() throws Throwable {
        return value_String(ActivityText);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several can be chained on one
     * record, as in setCode(a).setCodeGroup(b).
     */
    public EQM_InspectionDefectsRecord setActivityText(String value) throws Throwable {
        valueByColumnName(ActivityText, value);
        return this;
    }
    
    public Long getAssemblyID() throws Throwable {
        return value_Long(AssemblyID);
    }
    
    public EQM_InspectionDefectsRecord setAssemblyID(Long value) throws Throwable {
        valueByColumnName(AssemblyID, value);
        return this;
    }
    
    public String getCauseText() throws Throwable {
        return value_String(CauseText);
    }
    
    public EQM_InspectionDefectsRecord setCauseText(String value) throws Throwable {
        valueByColumnName(CauseText, value);
        return this;
    }
    
    /**
     * Code, CodeGroup and CodeText come in four parallel sets: plain and with the suffixes
     * _Activity, _Causes and _Location. Each accessor touches only its own column, so filling one
     * set leaves the others unchanged.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public EQM_InspectionDefectsRecord setCode(String value) throws Throwable {
        valueByColumnName(Code, value);
        return this;
    }
    
    public String getCodeGroup() throws Throwable {
        return value_String(CodeGroup);
    }
    
    public EQM_InspectionDefectsRecord setCodeGroup(String value) throws Throwable {
        valueByColumnName(CodeGroup, value);
        return this;
    }
    
    public String getCodeGroup_Activity() throws Throwable {
        return value_String(CodeGroup_Activity);
    }
    
    public EQM_InspectionDefectsRecord setCodeGroup_Activity(String value) throws Throwable {
        valueByColumnName(CodeGroup_Activity, value);
        return this;
    }
    
    public String getCodeGroup_Causes() throws Throwable {
        return value_String(CodeGroup_Causes);
    }
    
    public EQM_InspectionDefectsRecord setCodeGroup_Causes(String value) throws Throwable {
        valueByColumnName(CodeGroup_Causes, value);
        return this;
    }
    
    public String getCodeGroup_Location() throws Throwable {
        return value_String(CodeGroup_Location);
    }
    
    public EQM_InspectionDefectsRecord setCodeGroup_Location(String value) throws Throwable {
        valueByColumnName(CodeGroup_Location, value);
        return this;
    }
    
    public String getCodeText() throws Throwable {
        return value_String(CodeText);
    }
    
    public EQM_InspectionDefectsRecord setCodeText(String value) throws Throwable {
        valueByColumnName(CodeText, value);
        return this;
    }
    
    public String getCodeText_Activity() throws Throwable {
        return value_String(CodeText_Activity);
    }
    
    public EQM_InspectionDefectsRecord setCodeText_Activity(String value) throws Throwable {
        valueByColumnName(CodeText_Activity, value);
        return this;
    }
    
    public String getCodeText_Causes() throws Throwable {
        return value_String(CodeText_Causes);
    }
    
    public EQM_InspectionDefectsRecord setCodeText_Causes(String value) throws Throwable {
        valueByColumnName(CodeText_Causes, value);
        return this;
    }
    
    public String getCodeText_Location() throws Throwable {
        return value_String(CodeText_Location);
    }
    
    public EQM_InspectionDefectsRecord setCodeText_Location(String value) throws Throwable {
        valueByColumnName(CodeText_Location, value);
        return this;
    }
    
    public String getCode_Activity() throws Throwable {
        return value_String(Code_Activity);
    }
    
    public EQM_InspectionDefectsRecord setCode_Activity(String value) throws Throwable {
        valueByColumnName(Code_Activity, value);
        return this;
    }
    
    public String getCode_Causes() throws Throwable {
        return value_String(Code_Causes);
    }
    
    public EQM_InspectionDefectsRecord setCode_Causes(String value) throws Throwable {
        valueByColumnName(Code_Causes, value);
        return this;
    }
    
    public String getCode_Location() throws Throwable {
        return value_String(Code_Location);
    }
    
    public EQM_InspectionDefectsRecord setCode_Location(String value) throws Throwable {
        valueByColumnName(Code_Location, value);
        return this;
    }
    
    public Long getDefectClassID() throws Throwable {
        return value_Long(DefectClassID);
    }
    
    public EQM_InspectionDefectsRecord setDefectClassID(Long value) throws Throwable {
        valueByColumnName(DefectClassID, value);
        return this;
    }
    
    /**
     * DefectReportTypeID has a setter only; this class has no matching getter.
     */
    public EQM_InspectionDefectsRecord setDefectReportTypeID(Long value) throws Throwable {
        valueByColumnName(DefectReportTypeID, value);
        return this;
    }
    
    public String getDefectValuation() throws Throwable {
        return value_String(DefectValuation);
    }
    
    public EQM_InspectionDefectsRecord setDefectValuation(String value) throws Throwable {
        valueByColumnName(DefectValuation, value);
        return this;
    }
    
    /**
     * DefectsNumber is read through value_Int and returned as a primitive int, so this method
     * cannot return null.
     */
    public int getDefectsNumber() throws Throwable {
        return value_Int(DefectsNumber);
    }
    
    public EQM_InspectionDefectsRecord setDefectsNumber(int value) throws Throwable {
        valueByColumnName(DefectsNumber, value);
        return this;
    }
    
    /**
     * DefectsRecordType is written as a primitive int and, like DefectReportTypeID, has no getter
     * here.
     */
    public EQM_InspectionDefectsRecord setDefectsRecordType(int value) throws Throwable {
        valueByColumnName(DefectsRecordType, value);
        return this;
    }
    
    public String getDescription() throws Throwable {
        return value_String(Description);
    }
    
    public EQM_InspectionDefectsRecord setDescription(String value) throws Throwable {
        valueByColumnName(Description, value);
        return this;
    }
    
    /**
     * InspCharacterItemNo can be read but not written here, since there is no setter for it.
     */
    public String getInspCharacterItemNo() throws Throwable {
        return value_String(InspCharacterItemNo);
    }
    
    /**
     * MaterialID has a setter only.
     */
    public EQM_InspectionDefectsRecord setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Reads the OID column of the bound row through value_Long. primaryID depends on this method.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOperationActivity() throws Throwable {
        return value_String(OperationActivity);
    }
    
    public EQM_InspectionDefectsRecord setOperationActivity(String value) throws Throwable {
        valueByColumnName(OperationActivity, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EQM_InspectionDefectsRecord setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getQualityNotificationBillDtlID() throws Throwable {
        return value_Long(QualityNotificationBillDtlID);
    }
    
    public EQM_InspectionDefectsRecord setQualityNotificationBillDtlID(Long value) throws Throwable {
        valueByColumnName(QualityNotificationBillDtlID, value);
        return this;
    }
    
    public Long getQualityNotificationBillID() throws Throwable {
        return value_Long(QualityNotificationBillID);
    }
    
    public EQM_InspectionDefectsRecord setQualityNotificationBillID(Long value) throws Throwable {
        valueByColumnName(QualityNotificationBillID, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EQM_InspectionDefectsRecord setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public EQM_InspectionDefectsRecord setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so code outside this package gets a loader through
     * this factory.
     */
    public static EQM_InspectionDefectsRecordLoader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionDefectsRecordLoader(context);
    }
    /**
     * Never returns null. If the parent's document holds a table under tableKey, the result is an
     * EntityArrayList built with context, parent, tableKey, clz and map. If not, it is a small
     * list from EntityUtil. The map is only passed on, not read here.
     */
    public static List<EQM_InspectionDefectsRecord> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_InspectionDefectsRecord> clz, final Map<Long, EQM_InspectionDefectsRecord> map) throws Throwable {
        List<EQM_InspectionDefectsRecord> result = null;

        // parent and its document must be non-null, because both are dereferenced before any
        // check.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_InspectionDefectsRecord>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row whose OID equals oid. If
     * several rows match, only the first index, bks[0], is used. For example, if fastFilter
     * returns {3, 7}, the record is bound to row 3.
     */
    public static EQM_InspectionDefectsRecord getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_InspectionDefectsRecord result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indexes whose system OID column equals oid. A null or
            // empty array means there is no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-bound constructor, so getBillEntity on the record returns parent, and
            // the record keeps the caller's tableKey.
            result = new EQM_InspectionDefectsRecord(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
