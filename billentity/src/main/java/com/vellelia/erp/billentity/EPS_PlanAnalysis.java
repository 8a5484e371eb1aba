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
 * EPS_PlanAnalysis(EPS_PlanAnalysis)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanAnalysis extends AbstractTableEntity {
    /**
     * Default table key, set by the standalone constructor.
     */
    public static final String EPS_PlanAnalysis = "EPS_PlanAnalysis";
    protected EPS_PlanAnalysis() {
        super();
    }
    
    /**
     * Binds a row of a parent bill's table. billEntity is kept, and tableKey comes from the
     * caller, so rows under another key in the parent document can use this class.
     */
    public EPS_PlanAnalysis(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor. It takes no parent bill, and its table key is fixed to
     * EPS_PlanAnalysis.
     */
    public EPS_PlanAnalysis(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_PlanAnalysis;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PS_PlanAnalysis's key as the bill key this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_PlanAnalysis.PS_PlanAnalysis;
    }
    
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String BLActualEndDate = "BLActualEndDate";
    public static final String BLActualStartDate = "BLActualStartDate";
    public static final String BLPlanCompletedDate = "BLPlanCompletedDate";
    public static final String BLPlanDurationDays = "BLPlanDurationDays";
    public static final String BLPlanStartedDate = "BLPlanStartedDate";
    public static final String CompletePCT = "CompletePCT";
    public static final String DataDate = "DataDate";
    public static final String DurationDeviationDays = "DurationDeviationDays";
    public static final String EmployeeID = "EmployeeID";
    public static final String EndColor_NODB = "EndColor_NODB";
    public static final String EndDate = "EndDate";
    public static final String EndDateDeviationDays = "EndDateDeviationDays";
    public static final String EstEndDate = "EstEndDate";
    public static final String OBSID = "OBSID";
    public static final String OID = "OID";
    public static final String PlanWBSID = "PlanWBSID";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    public static final String StartColor_NODB = "StartColor_NODB";
    public static final String StartDate = "StartDate";
    public static final String StartDateDeviationDays = "StartDateDeviationDays";
    public static final String TaskCode = "TaskCode";
    public static final String TaskID = "TaskID";
    public static final String TaskName = "TaskName";
    public static final String TaskStatus = "TaskStatus";
    /**
     * Twenty-seven entries, one per column constant above, each mapping a key to the identical
     * string. EndColor_NODB and StartColor_NODB are listed like the others, and an unlisted key
     * maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualEndDate", ActualEndDate);
        key2ColumnNames.put("ActualStartDate", ActualStartDate);
        key2ColumnNames.put("BLActualEndDate", BLActualEndDate);
        key2ColumnNames.put("BLActualStartDate", BLActualStartDate);
        key2ColumnNames.put("BLPlanCompletedDate", BLPlanCompletedDate);
        key2ColumnNames.put("BLPlanDurationDays", BLPlanDurationDays);
        key2ColumnNames.put("BLPlanStartedDate", BLPlanStartedDate);
        key2ColumnNames.put("CompletePCT", CompletePCT);
        key2ColumnNames.put("DataDate", DataDate);
        key2ColumnNames.put("DurationDeviationDays", DurationDeviationDays);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("EndColor_NODB", EndColor_NODB);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("EndDateDeviationDays", EndDateDeviationDays);
        key2ColumnNames.put("EstEndDate", EstEndDate);
        key2ColumnNames.put("OBSID", OBSID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanWBSID", PlanWBSID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ProjectPlanID", ProjectPlanID);
        key2ColumnNames.put("StartColor_NODB", StartColor_NODB);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("StartDateDeviationDays", StartDateDeviationDays);
        key2ColumnNames.put("TaskCode", TaskCode);
        key2ColumnNames.put("TaskID", TaskID);
        key2ColumnNames.put("TaskName", TaskName);
        key2ColumnNames.put("TaskStatus", TaskStatus);
    }

    /**
     * Resolves a field key through key2ColumnNames, returning null for a key that is not in the
     * map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Date columns such as ActualEndDate are written as Long values through valueByColumnName, and
     * each setter returns this so calls chain.
     */
    public EPS_PlanAnalysis setActualEndDate(Long value) throws Throwable {
        valueByColumnName(ActualEndDate, value);
        return this;
    }
    
    public EPS_PlanAnalysis setActualStartDate(Long value) throws Throwable {
        valueByColumnName(ActualStartDate, value);
        return this;
    }
    
    /**
     * The BL-prefixed date setters take Long values like the other dates.
     */
    public EPS_PlanAnalysis setBLActualEndDate(Long value) throws Throwable {
        valueByColumnName(BLActualEndDate, value);
        return this;
    }
    
    public EPS_PlanAnalysis setBLActualStartDate(Long value) throws Throwable {
        valueByColumnName(BLActualStartDate, value);
        return this;
    }
    
    public EPS_PlanAnalysis setBLPlanCompletedDate(Long value) throws Throwable {
        valueByColumnName(BLPlanCompletedDate, value);
        return this;
    }
    
    /**
     * BLPlanDurationDays takes an int, while the BL date columns take Long.
     */
    public EPS_PlanAnalysis setBLPlanDurationDays(int value) throws Throwable {
        valueByColumnName(BLPlanDurationDays, value);
        return this;
    }
    
    public EPS_PlanAnalysis setBLPlanStartedDate(Long value) throws Throwable {
        valueByColumnName(BLPlanStartedDate, value);
        return this;
    }
    
    /**
     * CompletePCT is written as a String, not as a number.
     */
    public EPS_PlanAnalysis setCompletePCT(String value) throws Throwable {
        valueByColumnName(CompletePCT, value);
        return this;
    }
    
    public EPS_PlanAnalysis setDataDate(Long value) throws Throwable {
        valueByColumnName(DataDate, value);
        return this;
    }
    
    /**
     * DurationDeviationDays takes an int, like the other deviation-day columns.
     */
    public EPS_PlanAnalysis setDurationDeviationDays(int value) throws Throwable {
        valueByColumnName(DurationDeviationDays, value);
        return this;
    }
    
    public EPS_PlanAnalysis setEmployeeID(Long value) throws Throwable {
        valueByColumnName(EmployeeID, value);
        return this;
    }
    
    /**
     * EndColor_NODB takes a String. It goes through valueByColumnName in the same way as the other
     * setters.
     */
    public EPS_PlanAnalysis setEndColor_NODB(String value) throws Throwable {
        valueByColumnName(EndColor_NODB, value);
        return this;
    }
    
    public EPS_PlanAnalysis setEndDate(Long value) throws Throwable {
        valueByColumnName(EndDate, value);
        return this;
    }
    
    /**
     * Returns the EndDateDeviationDays column as an int through value_Int. This and
     * getStartDateDeviationDays are the only deviation columns with getters here.
     */
    public int getEndDateDeviationDays() throws Throwable {
        return value_Int(EndDateDeviationDays);
    }
    
    /**
     * Writes the int that getEndDateDeviationDays reads back.
     */
    public EPS_PlanAnalysis setEndDateDeviationDays(int value) throws Throwable {
        valueByColumnName(EndDateDeviationDays, value);
        return this;
    }
    
    /**
     * EstEndDate, like EndDate, takes a Long.
     */
    public EPS_PlanAnalysis setEstEndDate(Long value) throws Throwable {
        valueByColumnName(EstEndDate, value);
        return this;
    }
    
    /**
     * OBSID takes a Long, as do PlanWBSID, EmployeeID and TaskID.
     */
    public EPS_PlanAnalysis setOBSID(Long value) throws Throwable {
        valueByColumnName(OBSID, value);
        return this;
    }
    
    /**
     * Reads the OID column that primaryID returns. No OID setter is provided.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_PlanAnalysis setPlanWBSID(Long value) throws Throwable {
        valueByColumnName(PlanWBSID, value);
        return this;
    }
    
    /**
     * ProjectID is the only ID column here with both a getter and a setter. It is read through
     * value_Long.
     */
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public EPS_PlanAnalysis setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    /**
     * ProjectPlanID has a setter only and takes a Long.
     */
    public EPS_PlanAnalysis setProjectPlanID(Long value) throws Throwable {
        valueByColumnName(ProjectPlanID, value);
        return this;
    }
    
    /**
     * StartColor_NODB takes a String, mirroring EndColor_NODB.
     */
    public EPS_PlanAnalysis setStartColor_NODB(String value) throws Throwable {
        valueByColumnName(StartColor_NODB, value);
        return this;
    }
    
    /**
     * StartDate takes a Long, as EndDate does.
     */
    public EPS_PlanAnalysis setStartDate(Long value) throws Throwable {
        valueByColumnName(StartDate, value);
        return this;
    }
    
    /**
     * Reads StartDateDeviationDays as an int through value_Int.
     */
    public int getStartDateDeviationDays() throws Throwable {
        return value_Int(StartDateDeviationDays);
    }
    
    public EPS_PlanAnalysis setStartDateDeviationDays(int value) throws Throwable {
        valueByColumnName(StartDateDeviationDays, value);
        return this;
    }
    
    /**
     * TaskCode and TaskName are written as Strings, while TaskID takes a Long.
     */
    public EPS_PlanAnalysis setTaskCode(String value) throws Throwable {
        valueByColumnName(TaskCode, value);
        return this;
    }
    
    public EPS_PlanAnalysis setTaskID(Long value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    public EPS_PlanAnalysis setTaskName(String value) throws Throwable {
        valueByColumnName(TaskName, value);
        return this;
    }
    
    /**
     * TaskStatus is written as an int.
     */
    public EPS_PlanAnalysis setTaskStatus(int value) throws Throwable {
        valueByColumnName(TaskStatus, value);
        return this;
    }
    
    /**
     * The primary key is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Reads parent.document, so parent must be non-null. When a table is stored under tableKey,
     * the result is an EntityArrayList tied to parent, clz and map; otherwise it is a new list
     * from EntityUtil.newSmallArrayList.
     */
    public static List<EPS_PlanAnalysis> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_PlanAnalysis> clz, final Map<Long, EPS_PlanAnalysis> map) throws Throwable {
        List<EPS_PlanAnalysis> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_PlanAnalysis>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with OID oid in the parent's table. The result is null if the table is missing
     * or has no rows. With OIDs matched at rows 4 and 7, only row 4, bks[0], is wrapped, using the
     * caller's tableKey and parent.
     */
    public static EPS_PlanAnalysis getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_PlanAnalysis result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No match, reported as null or as a zero-length array, leaves result null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_PlanAnalysis(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
