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
 * EPS_PlanFormulationDtl(EPS_PlanFormulationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanFormulationDtl extends AbstractTableEntity {
    /**
     * Table name, assigned as tableKey when a row is wrapped without a bill entity.
     */
    public static final String EPS_PlanFormulationDtl = "EPS_PlanFormulationDtl";
    /**
     * Protected, so code outside the package and outside subclasses must use a data-bound
     * constructor.
     */
    protected EPS_PlanFormulationDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and to its owning bill. The caller's tableKey is
     * stored unchanged, which lets getTableEntitie wrap rows found under any key it was given.
     */
    public EPS_PlanFormulationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone variant: billEntity is not assigned here, and the table name constant becomes
     * tableKey.
     */
    public EPS_PlanFormulationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_PlanFormulationDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names PS_PlanFormulation as the owning bill, whichever constructor built the row.
        return PS_PlanFormulation.PS_PlanFormulation;
    }
    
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
    public static final String ParentTreeID = "ParentTreeID";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String PlanStatus = "PlanStatus";
    public static final String PlanWBSID = "PlanWBSID";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    public static final String RemandDurationDays = "RemandDurationDays";
    public static final String ReportDate = "ReportDate";
    public static final String RowType_NODB = "RowType_NODB";
    public static final String SOID = "SOID";
    public static final String StartDate = "StartDate";
    public static final String TaskDurationType = "TaskDurationType";
    public static final String TaskStatus = "TaskStatus";
    public static final String TaskType = "TaskType";
    public static final String TotalFloatDays = "TotalFloatDays";
    public static final String TreeID = "TreeID";
    public static final String UseCode = "UseCode";
    public static final String Weight = "Weight";
    /**
     * The static block below fills this map once with 46 entries, one per column constant above.
     * Each entry maps a key to the identical column name.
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
        key2ColumnNames.put("ParentTreeID", ParentTreeID);
        key2ColumnNames.put("PlanDurationDays", PlanDurationDays);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanStartDate", PlanStartDate);
        key2ColumnNames.put("PlanStatus", PlanStatus);
        key2ColumnNames.put("PlanWBSID", PlanWBSID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ProjectPlanID", ProjectPlanID);
        key2ColumnNames.put("RemandDurationDays", RemandDurationDays);
        key2ColumnNames.put("ReportDate", ReportDate);
        key2ColumnNames.put("RowType_NODB", RowType_NODB);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("TaskDurationType", TaskDurationType);
        key2ColumnNames.put("TaskStatus", TaskStatus);
        key2ColumnNames.put("TaskType", TaskType);
        key2ColumnNames.put("TotalFloatDays", TotalFloatDays);
        key2ColumnNames.put("TreeID", TreeID);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("Weight", Weight);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key outside those 46 entries, because HashMap.get yields null on a
        // miss.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Six day-count columns take a primitive int: ActualDurationDays, FinishDurationDays,
     * FreeFloatDays, PlanDurationDays, RemandDurationDays and TotalFloatDays. None of these
     * setters can store null.
     */
    public EPS_PlanFormulationDtl setActualDurationDays(int value) throws Throwable {
        valueByColumnName(ActualDurationDays, value);
        return this;
    }
    
    /**
     * Every date-named column in this class is set from a Long handed to valueByColumnName, not
     * from a date object. These are ActualEndDate, ActualStartDate, ConstraintDate, DataDate,
     * EndDate, EstEndDate, PlanEndDate, PlanStartDate, ReportDate and StartDate.
     */
    public EPS_PlanFormulationDtl setActualEndDate(Long value) throws Throwable {
        valueByColumnName(ActualEndDate, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setActualStartDate(Long value) throws Throwable {
        valueByColumnName(ActualStartDate, value);
        return this;
    }
    
    /**
     * ApproveComplete is written as a String and has no getter in this class.
     */
    public EPS_PlanFormulationDtl setApproveComplete(String value) throws Throwable {
        valueByColumnName(ApproveComplete, value);
        return this;
    }
    
    /**
     * AskFinishPCT is a String column, like FinishPCT, so any number format in it is left to the
     * caller.
     */
    public EPS_PlanFormulationDtl setAskFinishPCT(String value) throws Throwable {
        valueByColumnName(AskFinishPCT, value);
        return this;
    }
    
    /**
     * The ID columns CalendarID, EmployeeID, OBSID, ParentID, ParentTreeID, PlanWBSID, ProjectID,
     * ProjectPlanID and TreeID are each read as a boxed Long through value_Long. Each has a Long
     * setter.
     */
    public Long getCalendarID() throws Throwable {
        return value_Long(CalendarID);
    }
    
    public EPS_PlanFormulationDtl setCalendarID(Long value) throws Throwable {
        valueByColumnName(CalendarID, value);
        return this;
    }
    
    /**
     * ClientID can be written but has no getter in this class.
     */
    public EPS_PlanFormulationDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * Code is read through value_String, and setCode below writes the same column.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public EPS_PlanFormulationDtl setCode(String value) throws Throwable {
        valueByColumnName(Code, value);
        return this;
    }
    
    /**
     * ConstraintCondition is stored as a String, while ConstraintDate beside it takes a Long.
     */
    public EPS_PlanFormulationDtl setConstraintCondition(String value) throws Throwable {
        valueByColumnName(ConstraintCondition, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setConstraintDate(Long value) throws Throwable {
        valueByColumnName(ConstraintDate, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setDataDate(Long value) throws Throwable {
        valueByColumnName(DataDate, value);
        return this;
    }
    
    /**
     * Paired with setEmployeeID below, so a value written there can be read back here.
     */
    public Long getEmployeeID() throws Throwable {
        return value_Long(EmployeeID);
    }
    
    public EPS_PlanFormulationDtl setEmployeeID(Long value) throws Throwable {
        valueByColumnName(EmployeeID, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setEndDate(Long value) throws Throwable {
        valueByColumnName(EndDate, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setEstEndDate(Long value) throws Throwable {
        valueByColumnName(EstEndDate, value);
        return this;
    }
    
    /**
     * Write-only, like ActualDurationDays and PlanDurationDays; only RemandDurationDays among the
     * duration columns also has a getter.
     */
    public EPS_PlanFormulationDtl setFinishDurationDays(int value) throws Throwable {
        valueByColumnName(FinishDurationDays, value);
        return this;
    }
    
    /**
     * FinishPCT is both read and written as a String; FinishPCTType next to it is set as an int.
     */
    public String getFinishPCT() throws Throwable {
        return value_String(FinishPCT);
    }
    
    public EPS_PlanFormulationDtl setFinishPCT(String value) throws Throwable {
        valueByColumnName(FinishPCT, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setFinishPCTType(int value) throws Throwable {
        valueByColumnName(FinishPCTType, value);
        return this;
    }
    
    /**
     * FreeFloatDays and TotalFloatDays are both write-only int columns in this class.
     */
    public EPS_PlanFormulationDtl setFreeFloatDays(int value) throws Throwable {
        valueByColumnName(FreeFloatDays, value);
        return this;
    }
    
    /**
     * Hierarchy is set as an int only; nothing in this class reads it back.
     */
    public EPS_PlanFormulationDtl setHierarchy(int value) throws Throwable {
        valueByColumnName(Hierarchy, value);
        return this;
    }
    
    /**
     * IsKeyOperation takes an int rather than a boolean, so a caller chooses the stored number
     * directly.
     */
    public EPS_PlanFormulationDtl setIsKeyOperation(int value) throws Throwable {
        valueByColumnName(IsKeyOperation, value);
        return this;
    }
    
    /**
     * Name is read through value_String and written by setName below.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public EPS_PlanFormulationDtl setName(String value) throws Throwable {
        valueByColumnName(Name, value);
        return this;
    }
    
    /**
     * NodeType is an int column with no getter here.
     */
    public EPS_PlanFormulationDtl setNodeType(int value) throws Throwable {
        valueByColumnName(NodeType, value);
        return this;
    }
    
    /**
     * Notes is a write-only String column.
     */
    public EPS_PlanFormulationDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOBSID() throws Throwable {
        return value_Long(OBSID);
    }
    
    public EPS_PlanFormulationDtl setOBSID(Long value) throws Throwable {
        valueByColumnName(OBSID, value);
        return this;
    }
    
    /**
     * Feeds primaryID, so the value read here is also the row's primary key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writing OID changes what primaryID returns, since primaryID reads this same column through
     * getOID.
     */
    public EPS_PlanFormulationDtl setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public EPS_PlanFormulationDtl setParentID(Long value) throws Throwable {
        valueByColumnName(ParentID, value);
        return this;
    }
    
    /**
     * ParentTreeID and TreeID each have a Long getter and setter pair.
     */
    public Long getParentTreeID() throws Throwable {
        return value_Long(ParentTreeID);
    }
    
    public EPS_PlanFormulationDtl setParentTreeID(Long value) throws Throwable {
        valueByColumnName(ParentTreeID, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setPlanDurationDays(int value) throws Throwable {
        valueByColumnName(PlanDurationDays, value);
        return this;
    }
    
    public Long getPlanEndDate() throws Throwable {
        return value_Long(PlanEndDate);
    }
    
    public EPS_PlanFormulationDtl setPlanEndDate(Long value) throws Throwable {
        valueByColumnName(PlanEndDate, value);
        return this;
    }
    
    public Long getPlanStartDate() throws Throwable {
        return value_Long(PlanStartDate);
    }
    
    public EPS_PlanFormulationDtl setPlanStartDate(Long value) throws Throwable {
        valueByColumnName(PlanStartDate, value);
        return this;
    }
    
    /**
     * PlanStatus is read through value_Int and written as an int, so both directions use the
     * primitive type.
     */
    public int getPlanStatus() throws Throwable {
        return value_Int(PlanStatus);
    }
    
    public EPS_PlanFormulationDtl setPlanStatus(int value) throws Throwable {
        valueByColumnName(PlanStatus, value);
        return this;
    }
    
    public Long getPlanWBSID() throws Throwable {
        return value_Long(PlanWBSID);
    }
    
    public EPS_PlanFormulationDtl setPlanWBSID(Long value) throws Throwable {
        valueByColumnName(PlanWBSID, value);
        return this;
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public EPS_PlanFormulationDtl setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public Long getProjectPlanID() throws Throwable {
        return value_Long(ProjectPlanID);
    }
    
    public EPS_PlanFormulationDtl setProjectPlanID(Long value) throws Throwable {
        valueByColumnName(ProjectPlanID, value);
        return this;
    }
    
    /**
     * RemandDurationDays is the only *DurationDays column with a getter in this class.
     */
    public int getRemandDurationDays() throws Throwable {
        return value_Int(RemandDurationDays);
    }
    
    public EPS_PlanFormulationDtl setRemandDurationDays(int value) throws Throwable {
        valueByColumnName(RemandDurationDays, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setReportDate(Long value) throws Throwable {
        valueByColumnName(ReportDate, value);
        return this;
    }
    
    /**
     * RowType_NODB is listed in key2ColumnNames like every other column, so getColumnNameByKey
     * resolves it too; it is read and written as an int.
     */
    public int getRowType_NODB() throws Throwable {
        return value_Int(RowType_NODB);
    }
    
    public EPS_PlanFormulationDtl setRowType_NODB(int value) throws Throwable {
        valueByColumnName(RowType_NODB, value);
        return this;
    }
    
    /**
     * SOID is a write-only Long column.
     */
    public EPS_PlanFormulationDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setStartDate(Long value) throws Throwable {
        valueByColumnName(StartDate, value);
        return this;
    }
    
    /**
     * TaskDurationType and TaskStatus are write-only int columns; TaskType below has both a getter
     * and a setter.
     */
    public EPS_PlanFormulationDtl setTaskDurationType(int value) throws Throwable {
        valueByColumnName(TaskDurationType, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setTaskStatus(int value) throws Throwable {
        valueByColumnName(TaskStatus, value);
        return this;
    }
    
    public int getTaskType() throws Throwable {
        return value_Int(TaskType);
    }
    
    public EPS_PlanFormulationDtl setTaskType(int value) throws Throwable {
        valueByColumnName(TaskType, value);
        return this;
    }
    
    public EPS_PlanFormulationDtl setTotalFloatDays(int value) throws Throwable {
        valueByColumnName(TotalFloatDays, value);
        return this;
    }
    
    public Long getTreeID() throws Throwable {
        return value_Long(TreeID);
    }
    
    public EPS_PlanFormulationDtl setTreeID(Long value) throws Throwable {
        valueByColumnName(TreeID, value);
        return this;
    }
    
    /**
     * UseCode is read and written as a String.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public EPS_PlanFormulationDtl setUseCode(String value) throws Throwable {
        valueByColumnName(UseCode, value);
        return this;
    }
    
    /**
     * Weight is read as a BigDecimal through value_BigDecimal. It has no setter, and it is the
     * only decimal-typed column exposed here.
     */
    public BigDecimal getWeight() throws Throwable {
        return value_BigDecimal(Weight);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column, read through getOID.
        return getOID();
    }
    
    /**
     * When parent.document has a table under tableKey, that table is wrapped in an
     * EntityArrayList, with clz and map passed through unchanged. Otherwise the list from
     * EntityUtil.newSmallArrayList() is returned, and no row entities are built.
     */
    public static List<EPS_PlanFormulationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_PlanFormulationDtl> clz, final Map<Long, EPS_PlanFormulationDtl> map) throws Throwable {
        List<EPS_PlanFormulationDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_PlanFormulationDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID system field equals oid. Returns null when the table is absent, has
     * no rows, or has no matching row. If fastFilter yields several row indexes, only the first is
     * used; for example, {2, 6} gives the entity for row 2.
     */
    public static EPS_PlanFormulationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_PlanFormulationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_PlanFormulationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
