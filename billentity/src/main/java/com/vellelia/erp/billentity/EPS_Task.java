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
 * EPS_Task(EPS_Task)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_Task extends AbstractTableEntity {
    /**
     * Table key. It serves as the lookup key in load and as the tableKey of standalone entities.
     */
    public static final String EPS_Task = "EPS_Task";
    /**
     * Holder idiom: INSTANCE is created once by class initialization, on the first getInstance
     * call, using the no-argument constructor, so it is bound to no data.
     */
    private static class LazyHolder {
        private static final EPS_Task INSTANCE = new EPS_Task();
    }

    /**
     * Returns the one shared unbound EPS_Task; every call yields the same object.
     */
    public static EPS_Task getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * No-argument constructor; only the holder uses it in this class.
     */
    protected EPS_Task() {
        super();
    }
    
    /**
     * Bill-bound form: row rowIndex of data, owned by billEntity, read from the caller's tableKey.
     */
    public EPS_Task(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, used by load. tableKey is fixed to this table and billEntity is not
     * assigned here.
     */
    public EPS_Task(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_Task;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PS_MaintainTask bill key.
        return PS_MaintainTask.PS_MaintainTask;
    }
    
    /**
     * Each constant holds its own name. It is both the key in key2ColumnNames and the column name
     * passed to the value_ readers and to valueByColumnName.
     */
    public static final String ActualDurationDays = "ActualDurationDays";
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String ApproveComplete = "ApproveComplete";
    public static final String AskFinishPCT = "AskFinishPCT";
    public static final String CalendarID = "CalendarID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ConstraintCondition = "ConstraintCondition";
    public static final String ConstraintDate = "ConstraintDate";
    public static final String DataDate = "DataDate";
    public static final String EmployeeID = "EmployeeID";
    public static final String Enable = "Enable";
    public static final String EndDate = "EndDate";
    public static final String EstEndDate = "EstEndDate";
    public static final String FinishDurationDays = "FinishDurationDays";
    public static final String FinishPCT = "FinishPCT";
    public static final String FinishPCTType = "FinishPCTType";
    public static final String FreeFloatDays = "FreeFloatDays";
    public static final String Hierarchy = "Hierarchy";
    public static final String IsKeyOperation = "IsKeyOperation";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    public static final String Notes = "Notes";
    public static final String OBSID = "OBSID";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String PlanStatus = "PlanStatus";
    public static final String PlanWBSID = "PlanWBSID";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    public static final String RemandDurationDays = "RemandDurationDays";
    public static final String ReportDate = "ReportDate";
    public static final String StartDate = "StartDate";
    public static final String TaskDurationType = "TaskDurationType";
    public static final String TaskStatus = "TaskStatus";
    public static final String TaskType = "TaskType";
    public static final String TotalFloatDays = "TotalFloatDays";
    public static final String UseCode = "UseCode";
    public static final String Weight = "Weight";
    /**
     * Has one entry for each of the 43 constants above, every one mapping a key to the same
     * string. getColumnNameByKey gives null for anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualDurationDays", ActualDurationDays);
        key2ColumnNames.put("ActualEndDate", ActualEndDate);
        key2ColumnNames.put("ActualStartDate", ActualStartDate);
        key2ColumnNames.put("ApproveComplete", ApproveComplete);
        key2ColumnNames.put("AskFinishPCT", AskFinishPCT);
        key2ColumnNames.put("CalendarID", CalendarID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ConstraintCondition", ConstraintCondition);
        key2ColumnNames.put("ConstraintDate", ConstraintDate);
        key2ColumnNames.put("DataDate", DataDate);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("EstEndDate", EstEndDate);
        key2ColumnNames.put("FinishDurationDays", FinishDurationDays);
        key2ColumnNames.put("FinishPCT", FinishPCT);
        key2ColumnNames.put("FinishPCTType", FinishPCTType);
        key2ColumnNames.put("FreeFloatDays", FreeFloatDays);
        key2ColumnNames.put("Hierarchy", Hierarchy);
        key2ColumnNames.put("IsKeyOperation", IsKeyOperation);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OBSID", OBSID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("PlanDurationDays", PlanDurationDays);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanStartDate", PlanStartDate);
        key2ColumnNames.put("PlanStatus", PlanStatus);
        key2ColumnNames.put("PlanWBSID", PlanWBSID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ProjectPlanID", ProjectPlanID);
        key2ColumnNames.put("RemandDurationDays", RemandDurationDays);
        key2ColumnNames.put("ReportDate", ReportDate);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("TaskDurationType", TaskDurationType);
        key2ColumnNames.put("TaskStatus", TaskStatus);
        key2ColumnNames.put("TaskType", TaskType);
        key2ColumnNames.put("TotalFloatDays", TotalFloatDays);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("Weight", Weight);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getActualDurationDays() throws Throwable {
        // Day counts (actual, finish, free float, plan, remaining, total float) are read as
        // primitive ints through value_Int.
        return value_Int(ActualDurationDays);
    }
    
    public Long getActualEndDate() throws Throwable {
        // Date columns are read as Long through value_Long. No conversion to a date type happens
        // in this class.
        return value_Long(ActualEndDate);
    }
    
    public Long getActualStartDate() throws Throwable {
        return value_Long(ActualStartDate);
    }
    
    public String getApproveComplete() throws Throwable {
        // Read as a String through value_String, like the other text columns.
        return value_String(ApproveComplete);
    }
    
    public String getAskFinishPCT() throws Throwable {
        // AskFinishPCT and FinishPCT come back as Strings, not numbers, so they must be parsed
        // before any arithmetic.
        return value_String(AskFinishPCT);
    }
    
    public Long getCalendarID() throws Throwable {
        // Raw calendar ID; no entity accessor for it exists in this class.
        return value_Long(CalendarID);
    }
    
    public EPS_Task setCalendarID(Long value) throws Throwable {
        // ID setters take a Long, write it through valueByColumnName and return this, so they
        // chain, for example setProjectID(p).setProjectPlanID(pp).setPlanWBSID(w).
        valueByColumnName(CalendarID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public EPS_Task setClientID(Long value) throws Throwable {
        // Writes ClientID; the getter above reads the same column back.
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getConstraintCondition() throws Throwable {
        return value_String(ConstraintCondition);
    }
    
    public Long getConstraintDate() throws Throwable {
        return value_Long(ConstraintDate);
    }
    
    public Long getDataDate() throws Throwable {
        return value_Long(DataDate);
    }
    
    public EHR_Employee getEmployee() throws Throwable {
        // An EmployeeID of 0 returns the shared EHR_Employee.getInstance() without loading. Any
        // other ID calls EHR_Employee.load on every call, so use getEmployeeID when only the
        // number is needed.
        if (value_Long(EmployeeID).equals(0L)) {
            return EHR_Employee.getInstance();
        } else {
            return EHR_Employee.load((RichDocumentContext)context, value_Long(EmployeeID));
        }
    }
    
    public Long getEmployeeID() throws Throwable {
        return value_Long(EmployeeID);
    }
    
    public EPS_Task setEmployeeID(Long value) throws Throwable {
        // Changes the column that getEmployee reads, so the next getEmployee call resolves the new
        // ID.
        valueByColumnName(EmployeeID, value);
        return this;
    }
    
    public EPS_Task setEnable(int value) throws Throwable {
        // Int setter with no matching getter in this class; it chains like the others.
        valueByColumnName(Enable, value);
        return this;
    }
    
    public Long getEndDate() throws Throwable {
        return value_Long(EndDate);
    }
    
    public Long getEstEndDate() throws Throwable {
        return value_Long(EstEndDate);
    }
    
    public int getFinishDurationDays() throws Throwable {
        return value_Int(FinishDurationDays);
    }
    
    public String getFinishPCT() throws Throwable {
        return value_String(FinishPCT);
    }
    
    public int getFinishPCTType() throws Throwable {
        // FinishPCTType is a primitive int, with a getter and setter pair on the same column.
        return value_Int(FinishPCTType);
    }
    
    public EPS_Task setFinishPCTType(int value) throws Throwable {
        valueByColumnName(FinishPCTType, value);
        return this;
    }
    
    public int getFreeFloatDays() throws Throwable {
        return value_Int(FreeFloatDays);
    }
    
    public int getHierarchy() throws Throwable {
        return value_Int(Hierarchy);
    }
    
    public int getIsKeyOperation() throws Throwable {
        return value_Int(IsKeyOperation);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public EPS_Task setNodeType(int value) throws Throwable {
        // NodeType can be written here but has no getter in this class.
        valueByColumnName(NodeType, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public EPS_OBS getOBS() throws Throwable {
        // Same pattern as getEmployee: an OBSID of 0 gives EPS_OBS.getInstance(), and any other
        // value calls EPS_OBS.load on each call.
        if (value_Long(OBSID).equals(0L)) {
            return EPS_OBS.getInstance();
        } else {
            return EPS_OBS.load((RichDocumentContext)context, value_Long(OBSID));
        }
    }
    
    public Long getOBSID() throws Throwable {
        return value_Long(OBSID);
    }
    
    public EPS_Task setOBSID(Long value) throws Throwable {
        // Changes the ID that getOBS and getOBSID read.
        valueByColumnName(OBSID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getParentID() throws Throwable {
        // Raw parent-row ID, not resolved into an entity.
        return value_Long(ParentID);
    }
    
    public int getPlanDurationDays() throws Throwable {
        return value_Int(PlanDurationDays);
    }
    
    public EPS_Task setPlanDurationDays(int value) throws Throwable {
        // Writes only PlanDurationDays. Nothing in this class recomputes PlanEndDate or
        // PlanStartDate from it, or the reverse.
        valueByColumnName(PlanDurationDays, value);
        return this;
    }
    
    public Long getPlanEndDate() throws Throwable {
        return value_Long(PlanEndDate);
    }
    
    public Long getPlanStartDate() throws Throwable {
        return value_Long(PlanStartDate);
    }
    
    public EPS_Task setPlanStartDate(Long value) throws Throwable {
        // Writes the start date as a Long; PlanEndDate and PlanDurationDays are left unchanged.
        valueByColumnName(PlanStartDate, value);
        return this;
    }
    
    public int getPlanStatus() throws Throwable {
        return value_Int(PlanStatus);
    }
    
    public EPS_Task setPlanStatus(int value) throws Throwable {
        // PlanStatus is an int column with a getter and setter pair.
        valueByColumnName(PlanStatus, value);
        return this;
    }
    
    public EPS_PlanWBS getPlanWBS() throws Throwable {
        // A PlanWBSID of 0 returns the shared EPS_PlanWBS.getInstance(); any other value calls
        // EPS_PlanWBS.load on every call.
        if (value_Long(PlanWBSID).equals(0L)) {
            return EPS_PlanWBS.getInstance();
        } else {
            return EPS_PlanWBS.load((RichDocumentContext)context, value_Long(PlanWBSID));
        }
    }
    
    public Long getPlanWBSID() throws Throwable {
        return value_Long(PlanWBSID);
    }
    
    public EPS_Task setPlanWBSID(Long value) throws Throwable {
        // Changes the ID that getPlanWBS resolves on its next call.
        valueByColumnName(PlanWBSID, value);
        return this;
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public EPS_Task setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public Long getProjectPlanID() throws Throwable {
        return value_Long(ProjectPlanID);
    }
    
    public EPS_Task setProjectPlanID(Long value) throws Throwable {
        valueByColumnName(ProjectPlanID, value);
        return this;
    }
    
    public int getRemandDurationDays() throws Throwable {
        return value_Int(RemandDurationDays);
    }
    
    public Long getReportDate() throws Throwable {
        return value_Long(ReportDate);
    }
    
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    public int getTaskDurationType() throws Throwable {
        return value_Int(TaskDurationType);
    }
    
    public int getTaskStatus() throws Throwable {
        // TaskStatus and TaskType are read as primitive ints.
        return value_Int(TaskStatus);
    }
    
    public int getTaskType() throws Throwable {
        return value_Int(TaskType);
    }
    
    public EPS_Task setTaskType(int value) throws Throwable {
        // Writes the TaskType column that getTaskType reads.
        valueByColumnName(TaskType, value);
        return this;
    }
    
    public int getTotalFloatDays() throws Throwable {
        return value_Int(TotalFloatDays);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public EPS_Task setUseCode(String value) throws Throwable {
        // Writes UseCode as a String and returns this.
        valueByColumnName(UseCode, value);
        return this;
    }
    
    public BigDecimal getWeight() throws Throwable {
        // Weight is the only column in this class read through value_BigDecimal, so it keeps
        // decimal precision.
        return value_BigDecimal(Weight);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts an EPS_Task_Loader query for this table.
     */
    public static EPS_Task_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_Task_Loader(context);
    }
    
    /**
     * Loads by primary value. When findTableEntityData gives null or no rows,
     * AbstractTableLoader.throwTableEntityNotNullError is called with the class and the key.
     * Otherwise the entity is bound to row 0.
     */
    public static EPS_Task load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_Task, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_Task.class, primaryValue);
        }
        return new EPS_Task(context, data, primaryValue, 0);
    }

    /**
     * An EntityArrayList over the parent's tableKey table when get_impl finds it, even with zero
     * rows; otherwise an EntityUtil small list.
     */
    public static List<EPS_Task> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_Task> clz, final Map<Long, EPS_Task> map) throws Throwable {
        List<EPS_Task> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_Task>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * OID lookup in the parent's table. It returns null if the table is missing or empty or no row
     * matches; otherwise the entity is bound to the first matching row index, for example row 2
     * when fastFilter returns {2, 5}.
     */
    public static EPS_Task getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_Task result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_Task(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
