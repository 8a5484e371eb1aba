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
 * EQM_QualNotif_Items_Overview(EQM_QualNotif_Items_Overview)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QualNotif_Items_Overview extends AbstractTableEntity {
    /**
     * Table name that the four-argument constructor and both parseRowset overloads use as the
     * default tableKey.
     */
    public static final String EQM_QualNotif_Items_Overview = "EQM_QualNotif_Items_Overview";
    /**
     * Protected no-argument constructor that binds no row; only subclasses and code in this
     * package can call it.
     */
    protected EQM_QualNotif_Items_Overview() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data under the caller's tableKey and records the owning
     * bill that getBillEntity returns; getTableEntitie calls it with the first row matching the
     * requested OID.
     */
    public EQM_QualNotif_Items_Overview(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by parseRowset: the table key comes from the class constant and
     * billEntity is not assigned, so getBillEntity returns whatever the inherited field holds.
     */
    public EQM_QualNotif_Items_Overview(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QualNotif_Items_Overview;
    }
    
    /**
     * Wraps one given row without looking anything up; the caller supplies the OID and row index,
     * and nothing checks that the OID belongs to that row.
     */
    public static EQM_QualNotif_Items_Overview parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EQM_QualNotif_Items_Overview(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity in row order, so the list size equals data.size(); a
     * null table gives null while an empty table gives an empty list.
     */
    public static List<EQM_QualNotif_Items_Overview> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        // The list is presized to the row count since exactly one entity is added per row.
        List<EQM_QualNotif_Items_Overview> result = new ArrayList<EQM_QualNotif_Items_Overview>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read from the system OID column of each row, so entity i always carries
            // the id stored in row i; for a three-row table rows 0, 1 and 2 become list positions
            // 0, 1 and 2.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EQM_QualNotif_Items_Overview resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Convenience overload that passes a null context, so each resulting entity is built without a
     * RichDocumentContext.
     */
    public static List<EQM_QualNotif_Items_Overview> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PM_Notification as the owning bill for this table, the same key the Cause table
     * reports, whereas SysStatus and Tasks report QM_QualityNotification.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_Notification.PM_Notification;
    }
    
    public static final String AssemblyID = "AssemblyID";
    public static final String CodeGroupProblem = "CodeGroupProblem";
    public static final String CodeGroup_Location = "CodeGroup_Location";
    public static final String CodeProblem = "CodeProblem";
    public static final String CodeText_Location = "CodeText_Location";
    public static final String CodeText_Problem = "CodeText_Problem";
    public static final String Code_Location = "Code_Location";
    public static final String DefectClassID = "DefectClassID";
    public static final String DefectValuation = "DefectValuation";
    public static final String DefectsNumber = "DefectsNumber";
    public static final String DefectsRecordBillDtlID = "DefectsRecordBillDtlID";
    public static final String InspCharacterItemNo = "InspCharacterItemNo";
    public static final String Item = "Item";
    public static final String LocationCatalogTypeID = "LocationCatalogTypeID";
    public static final String MeasureUnitID = "MeasureUnitID";
    public static final String OID = "OID";
    public static final String Operation = "Operation";
    public static final String ProblemsCatalogTypeID = "ProblemsCatalogTypeID";
    public static final String ReportTypeID = "ReportTypeID";
    public static final String SortNumber = "SortNumber";
    public static final String Text = "Text";
    public static final String UnitID = "UnitID";
    public static final String WorkCenterID = "WorkCenterID";
    public static final String WorkCenterPlantID = "WorkCenterPlantID";
    /**
     * Maps each field key to its column name; all entries map a name to the same string, so a
     * lookup returns the key unchanged for listed names and null for anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssemblyID", AssemblyID);
        key2ColumnNames.put("CodeGroupProblem", CodeGroupProblem);
        key2ColumnNames.put("CodeGroup_Location", CodeGroup_Location);
        key2ColumnNames.put("CodeProblem", CodeProblem);
        key2ColumnNames.put("CodeText_Location", CodeText_Location);
        key2ColumnNames.put("CodeText_Problem", CodeText_Problem);
        key2ColumnNames.put("Code_Location", Code_Location);
        key2ColumnNames.put("DefectClassID", DefectClassID);
        key2ColumnNames.put("DefectValuation", DefectValuation);
        key2ColumnNames.put("DefectsNumber", DefectsNumber);
        key2ColumnNames.put("DefectsRecordBillDtlID", DefectsRecordBillDtlID);
        key2ColumnNames.put("InspCharacterItemNo", InspCharacterItemNo);
        key2ColumnNames.put("Item", Item);
        key2ColumnNames.put("LocationCatalogTypeID", LocationCatalogTypeID);
        key2ColumnNames.put("MeasureUnitID", MeasureUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Operation", Operation);
        key2ColumnNames.put("ProblemsCatalogTypeID", ProblemsCatalogTypeID);
        key2ColumnNames.put("ReportTypeID", ReportTypeID);
        key2ColumnNames.put("SortNumber", SortNumber);
        key2ColumnNames.put("Text", Text);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
        key2ColumnNames.put("WorkCenterPlantID", WorkCenterPlantID);
    }

    /**
     * The argument is treated as a key in key2ColumnNames, so a name not in the map, such as
     * "Remark", yields null instead of an error.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read through the inherited typed accessors and setters write through
     * valueByColumnName with the column constant; every setter returns this so several fields can
     * be set in one chained expression.
     */
    public Long getAssemblyID() throws Throwable {
        return value_Long(AssemblyID);
    }
    
    public EQM_QualNotif_Items_Overview setAssemblyID(Long value) throws Throwable {
        valueByColumnName(AssemblyID, value);
        return this;
    }
    
    /**
     * The problem code group, code and code text are three separate columns, and each setter
     * writes only its own column, so keeping them consistent with one another is up to the caller.
     */
    public String getCodeGroupProblem() throws Throwable {
        return value_String(CodeGroupProblem);
    }
    
    public EQM_QualNotif_Items_Overview setCodeGroupProblem(String value) throws Throwable {
        valueByColumnName(CodeGroupProblem, value);
        return this;
    }
    
    /**
     * Location code group, code and code text are likewise independent columns with no cross-check
     * between them here.
     */
    public String getCodeGroup_Location() throws Throwable {
        return value_String(CodeGroup_Location);
    }
    
    public EQM_QualNotif_Items_Overview setCodeGroup_Location(String value) throws Throwable {
        valueByColumnName(CodeGroup_Location, value);
        return this;
    }
    
    public String getCodeProblem() throws Throwable {
        return value_String(CodeProblem);
    }
    
    public EQM_QualNotif_Items_Overview setCodeProblem(String value) throws Throwable {
        valueByColumnName(CodeProblem, value);
        return this;
    }
    
    public String getCodeText_Location() throws Throwable {
        return value_String(CodeText_Location);
    }
    
    public EQM_QualNotif_Items_Overview setCodeText_Location(String value) throws Throwable {
        valueByColumnName(CodeText_Location, value);
        return this;
    }
    
    public String getCodeText_Problem() throws Throwable {
        return value_String(CodeText_Problem);
    }
    
    public EQM_QualNotif_Items_Overview setCodeText_Problem(String value) throws Throwable {
        valueByColumnName(CodeText_Problem, value);
        return this;
    }
    
    public String getCode_Location() throws Throwable {
        return value_String(Code_Location);
    }
    
    public EQM_QualNotif_Items_Overview setCode_Location(String value) throws Throwable {
        valueByColumnName(Code_Location, value);
        return this;
    }
    
    public Long getDefectClassID() throws Throwable {
        return value_Long(DefectClassID);
    }
    
    public EQM_QualNotif_Items_Overview setDefectClassID(Long value) throws Throwable {
        valueByColumnName(DefectClassID, value);
        return this;
    }
    
    public String getDefectValuation() throws Throwable {
        return value_String(DefectValuation);
    }
    
    public EQM_QualNotif_Items_Overview setDefectValuation(String value) throws Throwable {
        valueByColumnName(DefectValuation, value);
        return this;
    }
    
    /**
     * DefectsNumber is typed as a primitive int, so its getter returns an int and its setter
     * cannot be given null, unlike the Long id columns.
     */
    public int getDefectsNumber() throws Throwable {
        return value_Int(DefectsNumber);
    }
    
    public EQM_QualNotif_Items_Overview setDefectsNumber(int value) throws Throwable {
        valueByColumnName(DefectsNumber, value);
        return this;
    }
    
    public Long getDefectsRecordBillDtlID() throws Throwable {
        return value_Long(DefectsRecordBillDtlID);
    }
    
    public EQM_QualNotif_Items_Overview setDefectsRecordBillDtlID(Long value) throws Throwable {
        valueByColumnName(DefectsRecordBillDtlID, value);
        return this;
    }
    
    /**
     * InspCharacterItemNo, LocationCatalogTypeID, MeasureUnitID, ProblemsCatalogTypeID,
     * ReportTypeID, SortNumber, WorkCenterID and WorkCenterPlantID have setters only, so their
     * values are written here but read elsewhere through other means.
     */
    public EQM_QualNotif_Items_Overview setInspCharacterItemNo(String value) throws Throwable {
        valueByColumnName(InspCharacterItemNo, value);
        return this;
    }
    
    /**
     * Item is stored as an int; getItem and setItem work with primitive values.
     */
    public int getItem() throws Throwable {
        return value_Int(Item);
    }
    
    public EQM_QualNotif_Items_Overview setItem(int value) throws Throwable {
        valueByColumnName(Item, value);
        return this;
    }
    
    public EQM_QualNotif_Items_Overview setLocationCatalogTypeID(Long value) throws Throwable {
        valueByColumnName(LocationCatalogTypeID, value);
        return this;
    }
    
    public EQM_QualNotif_Items_Overview setMeasureUnitID(Long value) throws Throwable {
        valueByColumnName(MeasureUnitID, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter; primaryID reads the id through this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOperation() throws Throwable {
        return value_String(Operation);
    }
    
    public EQM_QualNotif_Items_Overview setOperation(String value) throws Throwable {
        valueByColumnName(Operation, value);
        return this;
    }
    
    public EQM_QualNotif_Items_Overview setProblemsCatalogTypeID(Long value) throws Throwable {
        valueByColumnName(ProblemsCatalogTypeID, value);
        return this;
    }
    
    public EQM_QualNotif_Items_Overview setReportTypeID(Long value) throws Throwable {
        valueByColumnName(ReportTypeID, value);
        return this;
    }
    
    /**
     * SortNumber takes a primitive int, so a row cannot be given a null sort position through this
     * setter.
     */
    public EQM_QualNotif_Items_Overview setSortNumber(int value) throws Throwable {
        valueByColumnName(SortNumber, value);
        return this;
    }
    
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    public EQM_QualNotif_Items_Overview setText(String value) throws Throwable {
        valueByColumnName(Text, value);
        return this;
    }
    
    /**
     * UnitID has both a getter and a setter, whereas MeasureUnitID has only a setter.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EQM_QualNotif_Items_Overview setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public EQM_QualNotif_Items_Overview setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    public EQM_QualNotif_Items_Overview setWorkCenterPlantID(Long value) throws Throwable {
        valueByColumnName(WorkCenterPlantID, value);
        return this;
    }
    
    /**
     * The primary id is the row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null: a missing table under tableKey in the parent's document gives an empty
     * small list, and an existing table is wrapped in an EntityArrayList built with the context,
     * parent, class and the caller's map.
     */
    public static List<EQM_QualNotif_Items_Overview> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_QualNotif_Items_Overview> clz, final Map<Long, EQM_QualNotif_Items_Overview> map) throws Throwable {
        List<EQM_QualNotif_Items_Overview> result = null;

        // parent is dereferenced without a check, so it must be non-null; only a missing table is
        // handled.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_QualNotif_Items_Overview>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, when it has no rows, or when no row's system OID
     * column equals oid.
     */
    public static EQM_QualNotif_Items_Overview getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_QualNotif_Items_Overview result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When several rows share the OID, for example rows 4 and 9, the first index (row 4)
            // is the one wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EQM_QualNotif_Items_Overview(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
