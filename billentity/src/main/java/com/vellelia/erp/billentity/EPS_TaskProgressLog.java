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
 * EPS_TaskProgressLog(EPS_TaskProgressLog)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_TaskProgressLog extends AbstractTableEntity {
    /**
     * Table key string. The four-argument constructor stores it as tableKey.
     */
    public static final String EPS_TaskProgressLog = "EPS_TaskProgressLog";
    /**
     * Calls only super(); no row is attached.
     */
    protected EPS_TaskProgressLog() {
        super();
    }
    
    /**
     * Keeps the owning bill and the table key from the caller. getTableEntitie builds rows through
     * this constructor.
     */
    public EPS_TaskProgressLog(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Sets tableKey to EPS_TaskProgressLog and does not assign billEntity.
     */
    public EPS_TaskProgressLog(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_TaskProgressLog;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table's metadata is looked up under the PS_TaskProgressLog bill key.
        return PS_TaskProgressLog.PS_TaskProgressLog;
    }
    
    /**
     * Column key constants, each spelled the same as its column name.
     */
    public static final String ActualDurationDays = "ActualDurationDays";
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String ApproveComplete = "ApproveComplete";
    public static final String AskFinishPCT = "AskFinishPCT";
    public static final String EmployeeID = "EmployeeID";
    public static final String EstEndDate = "EstEndDate";
    public static final String LogEndDate = "LogEndDate";
    public static final String LogStartDate = "LogStartDate";
    public static final String Notes = "Notes";
    public static final String OBSID = "OBSID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String ProgState = "ProgState";
    public static final String ProjectID = "ProjectID";
    public static final String RemandDurationDays = "RemandDurationDays";
    public static final String ReportDate = "ReportDate";
    public static final String TaskID = "TaskID";
    public static final String TaskStatus = "TaskStatus";
    public static final String TaskType = "TaskType";
    /**
     * Maps all twenty-three keys to themselves. A key outside this set gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualDurationDays", ActualDurationDays);
        key2ColumnNames.put("ActualEndDate", ActualEndDate);
        key2ColumnNames.put("ActualStartDate", ActualStartDate);
        key2ColumnNames.put("ApproveComplete", ApproveComplete);
        key2ColumnNames.put("AskFinishPCT", AskFinishPCT);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("EstEndDate", EstEndDate);
        key2ColumnNames.put("LogEndDate", LogEndDate);
        key2ColumnNames.put("LogStartDate", LogStartDate);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OBSID", OBSID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlanDurationDays", PlanDurationDays);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanStartDate", PlanStartDate);
        key2ColumnNames.put("ProgState", ProgState);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("RemandDurationDays", RemandDurationDays);
        key2ColumnNames.put("ReportDate", ReportDate);
        key2ColumnNames.put("TaskID", TaskID);
        key2ColumnNames.put("TaskStatus", TaskStatus);
        key2ColumnNames.put("TaskType", TaskType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The duration columns, actual, planned and this one, are read as int through value_Int.
     */
    public int getActualDurationDays() throws Throwable {
        return value_Int(ActualDurationDays);
    }
    
    /**
     * Date columns are returned as Long values through value_Long.
     */
    public Long getActualEndDate() throws Throwable {
        return value_Long(ActualEndDate);
    }
    
    public Long getActualStartDate() throws Throwable {
        return value_Long(ActualStartDate);
    }
    
    /**
     * BigDecimal columns are read through value_BigDecimal, keeping their exact scale.
     */
    public BigDecimal getApproveComplete() throws Throwable {
        return value_BigDecimal(ApproveComplete);
    }
    
    public BigDecimal getAskFinishPCT() throws Throwable {
        return value_BigDecimal(AskFinishPCT);
    }
    
    public Long getEmployeeID() throws Throwable {
        return value_Long(EmployeeID);
    }
    
    public Long getEstEndDate() throws Throwable {
        return value_Long(EstEndDate);
    }
    
    public Long getLogEndDate() throws Throwable {
        return value_Long(LogEndDate);
    }
    
    public Long getLogStartDate() throws Throwable {
        return value_Long(LogStartDate);
    }
    
    /**
     * Notes and ProgState are the text columns and are read through value_String.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOBSID() throws Throwable {
        return value_Long(OBSID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public int getPlanDurationDays() throws Throwable {
        return value_Int(PlanDurationDays);
    }
    
    public Long getPlanEndDate() throws Throwable {
        return value_Long(PlanEndDate);
    }
    
    public Long getPlanStartDate() throws Throwable {
        return value_Long(PlanStartDate);
    }
    
    public String getProgState() throws Throwable {
        return value_String(ProgState);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public int getRemandDurationDays() throws Throwable {
        return value_Int(RemandDurationDays);
    }
    
    public Long getReportDate() throws Throwable {
        return value_Long(ReportDate);
    }
    
    /**
     * A TaskID of 0 returns EPS_Task.getInstance() without querying; any other id loads that task
     * through EPS_Task.load. The comparison works because 0L autoboxes to a Long; equals(0) would
     * box to an Integer and never match a Long. The context field is cast to RichDocumentContext
     * for the load call.
     */
    public EPS_Task getTask() throws Throwable {
        if (value_Long(TaskID).equals(0L)) {
            return EPS_Task.getInstance();
        } else {
            return EPS_Task.load((RichDocumentContext)context, value_Long(TaskID));
        }
    }
    
    public Long getTaskID() throws Throwable {
        // Returns the raw id that getTask compares with 0.
        return value_Long(TaskID);
    }
    
    public int getTaskStatus() throws Throwable {
        return value_Int(TaskStatus);
    }
    
    /**
     * This class offers only getters, so no column of a progress-log row is written through it.
     */
    public int getTaskType() throws Throwable {
        return value_Int(TaskType);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column value.
        return getOID();
    }
    
    /**
     * Builds a new EPS_TaskProgressLog_Loader on each call, so conditions never carry over from an
     * earlier query.
     */
    public static EPS_TaskProgressLog_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_TaskProgressLog_Loader(context);
    }
    /**
     * Dereferences parent.document, so parent and its document must be set. If the document has no
     * table under tableKey, a small list from EntityUtil is returned; otherwise the result is an
     * EntityArrayList over that table with clz and map.
     */
    public static List<EPS_TaskProgressLog> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_TaskProgressLog> clz, final Map<Long, EPS_TaskProgressLog> map) throws Throwable {
        List<EPS_TaskProgressLog> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_TaskProgressLog>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPS_TaskProgressLog getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_TaskProgressLog result = null;

        // Returns null when the table is absent, has zero rows, or has no row whose system OID
        // equals oid.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // With several matching rows, only bks[0] is wrapped. For example, bks = {2, 7} gives
            // the entity for row 2.
            result = new EPS_TaskProgressLog(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
