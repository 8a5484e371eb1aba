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
 * EPS_ProgressLog_Query(EPS_ProgressLog_Query)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProgressLog_Query extends AbstractTableEntity {
    /**
     * Name of the table this entity maps; the four-argument constructor uses it as tableKey when
     * no key is passed in.
     */
    public static final String EPS_ProgressLog_Query = "EPS_ProgressLog_Query";
    /**
     * Creates an entity with no context, data table or row, and leaves billEntity and tableKey
     * unassigned.
     */
    protected EPS_ProgressLog_Query() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a bill. Storing billEntity and tableKey lets
     * getBillEntity return the owning bill and keeps the key the bill used, which may differ from
     * EPS_ProgressLog_Query. getTableEntitie builds its results this way.
     */
    public EPS_ProgressLog_Query(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row without an owning bill. billEntity is not assigned here, so getBillEntity
     * returns whatever the inherited field already holds, and tableKey is fixed to
     * EPS_ProgressLog_Query.
     */
    public EPS_ProgressLog_Query(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProgressLog_Query;
    }
    
    /**
     * Returns the bill given to the six-argument constructor; the other constructors do not set
     * it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives the superclass the key constant of PS_PlanFeedBackQuery as the bill key, which ties
     * this table to that bill rather than to a bill named after the table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_PlanFeedBackQuery.PS_PlanFeedBackQuery;
    }
    
    /**
     * Column keys. Each constant's value equals its own name, and the setters below pass these
     * strings to valueByColumnName.
     */
    public static final String ActualDurationDays = "ActualDurationDays";
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String ApproveComplete = "ApproveComplete";
    public static final String AskFinishPCT = "AskFinishPCT";
    public static final String EmployeeID = "EmployeeID";
    public static final String EndDate = "EndDate";
    public static final String EstEndDate = "EstEndDate";
    public static final String Notes = "Notes";
    public static final String OBSID = "OBSID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String ProgState = "ProgState";
    public static final String RemandDurationDays = "RemandDurationDays";
    public static final String ReportDate = "ReportDate";
    public static final String SOID = "SOID";
    public static final String StartDate = "StartDate";
    public static final String TaskID = "TaskID";
    public static final String TaskStatus = "TaskStatus";
    /**
     * Key-to-column lookup, filled once by the static block when the class is initialized. Every
     * entry maps a name to an identical string, so in practice it is the set of column names this
     * class recognizes.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Each put repeats the constant's name as a literal. A new column therefore needs both a
        // constant and a put here; without the put, getColumnNameByKey returns null for it.
        key2ColumnNames.put("ActualDurationDays", ActualDurationDays);
        key2ColumnNames.put("ActualEndDate", ActualEndDate);
        key2ColumnNames.put("ActualStartDate", ActualStartDate);
        key2ColumnNames.put("ApproveComplete", ApproveComplete);
        key2ColumnNames.put("AskFinishPCT", AskFinishPCT);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("EstEndDate", EstEndDate);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OBSID", OBSID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlanDurationDays", PlanDurationDays);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanStartDate", PlanStartDate);
        key2ColumnNames.put("ProgState", ProgState);
        key2ColumnNames.put("RemandDurationDays", RemandDurationDays);
        key2ColumnNames.put("ReportDate", ReportDate);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("TaskID", TaskID);
        key2ColumnNames.put("TaskStatus", TaskStatus);
    }

    /**
     * Resolves a key through key2ColumnNames. A key that is absent, including one that differs
     * only in letter case, yields null because HashMap lookups match strings exactly.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes one column of the bound row through valueByColumnName and returns this,
     * so calls chain, for example setTaskID(id).setReportDate(date). An int argument is boxed on
     * the way and cannot carry null, unlike the Long setters.
     */
    public EPS_ProgressLog_Query setActualDurationDays(int value) throws Throwable {
        valueByColumnName(ActualDurationDays, value);
        return this;
    }
    
    /**
     * Dates are held as Long values and passed through exactly as given; this class does no
     * conversion or range check.
     */
    public EPS_ProgressLog_Query setActualEndDate(Long value) throws Throwable {
        valueByColumnName(ActualEndDate, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setActualStartDate(Long value) throws Throwable {
        valueByColumnName(ActualStartDate, value);
        return this;
    }
    
    /**
     * BigDecimal values are passed on as given, with no scale or rounding applied in this class.
     */
    public EPS_ProgressLog_Query setApproveComplete(BigDecimal value) throws Throwable {
        valueByColumnName(ApproveComplete, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setAskFinishPCT(BigDecimal value) throws Throwable {
        valueByColumnName(AskFinishPCT, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setEmployeeID(Long value) throws Throwable {
        valueByColumnName(EmployeeID, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setEndDate(Long value) throws Throwable {
        valueByColumnName(EndDate, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setEstEndDate(Long value) throws Throwable {
        valueByColumnName(EstEndDate, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setOBSID(Long value) throws Throwable {
        valueByColumnName(OBSID, value);
        return this;
    }
    
    /**
     * This is the only getter in the class. primaryID relies on it, so the OID column is always
     * read as a Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Overwrites the OID column of the bound row. Because primaryID reads that same column, the
     * entity's primary ID changes along with it.
     */
    public EPS_ProgressLog_Query setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setPlanDurationDays(int value) throws Throwable {
        valueByColumnName(PlanDurationDays, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setPlanEndDate(Long value) throws Throwable {
        valueByColumnName(PlanEndDate, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setPlanStartDate(Long value) throws Throwable {
        valueByColumnName(PlanStartDate, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setProgState(String value) throws Throwable {
        valueByColumnName(ProgState, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setRemandDurationDays(int value) throws Throwable {
        valueByColumnName(RemandDurationDays, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setReportDate(Long value) throws Throwable {
        valueByColumnName(ReportDate, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setStartDate(Long value) throws Throwable {
        valueByColumnName(StartDate, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setTaskID(Long value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    public EPS_ProgressLog_Query setTaskStatus(int value) throws Throwable {
        valueByColumnName(TaskStatus, value);
        return this;
    }
    
    /**
     * The primary ID is the current OID column value of the bound row, read again on each call
     * rather than taken from the constructor's oid argument.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list backed by the bill's table when parent.document holds a table under tableKey;
     * otherwise it returns a new small list from EntityUtil. A table that is present but empty
     * still yields an EntityArrayList. clz and map are handed to that list unchanged.
     */
    public static List<EPS_ProgressLog_Query> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_ProgressLog_Query> clz, final Map<Long, EPS_ProgressLog_Query> map) throws Throwable {
        List<EPS_ProgressLog_Query> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_ProgressLog_Query>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID. It returns null when the table is absent, has no rows, or has no row
     * whose OID system field equals oid.
     */
    public static EPS_ProgressLog_Query getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_ProgressLog_Query result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the matching rows. If several rows share the oid,
            // only the first is used; for example, {4, 9} yields an entity on row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Built with the six-argument constructor, so the entity keeps both parent and the
            // caller's tableKey.
            result = new EPS_ProgressLog_Query(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
