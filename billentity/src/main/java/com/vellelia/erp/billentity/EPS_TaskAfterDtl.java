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
 * EPS_TaskAfterDtl(EPS_TaskAfterDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_TaskAfterDtl extends AbstractTableEntity {
    /**
     * Table key for this entity. It is the default table key of the four-argument constructor, and
     * EPS_TaskAfterDtl_Loader passes it when querying.
     */
    public static final String EPS_TaskAfterDtl = "EPS_TaskAfterDtl";
    protected EPS_TaskAfterDtl() {
        super();
    }
    
    /**
     * Wraps one row of a parent bill's table. getTableEntitie calls it with the row index found by
     * OID, and the given tableKey is stored instead of the class constant.
     */
    public EPS_TaskAfterDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for rows read without a parent bill. It leaves billEntity unassigned and fixes
     * the table key to EPS_TaskAfterDtl.
     */
    public EPS_TaskAfterDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_TaskAfterDtl;
    }
    
    /**
     * Returns the bill entity given to the six-argument constructor; the four-argument constructor
     * does not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Associates this table with the PS_MaintainTask bill rather than the PS_PlanAdjust bill used
     * by EPS_TaskAdjustDtl.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_MaintainTask.PS_MaintainTask;
    }
    
    public static final String DelayDays = "DelayDays";
    public static final String OID = "OID";
    public static final String PlanWBSID = "PlanWBSID";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    public static final String Relation = "Relation";
    public static final String SOID = "SOID";
    public static final String TaskCode = "TaskCode";
    public static final String TaskID = "TaskID";
    public static final String TaskName = "TaskName";
    public static final String TaskStatus = "TaskStatus";
    /**
     * Filled once at class initialisation, with each key mapped to the same column name. Because
     * it is static, one HashMap is shared by every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DelayDays", DelayDays);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanWBSID", PlanWBSID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ProjectPlanID", ProjectPlanID);
        key2ColumnNames.put("Relation", Relation);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TaskCode", TaskCode);
        key2ColumnNames.put("TaskID", TaskID);
        key2ColumnNames.put("TaskName", TaskName);
        key2ColumnNames.put("TaskStatus", TaskStatus);
    }

    /**
     * Any key missing from the map yields null, for example "AdjustStatus", which belongs to
     * EPS_TaskAdjustDtl.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * DelayDays is read as a primitive int through value_Int and written with an int, so both
     * directions are available.
     */
    public int getDelayDays() throws Throwable {
        return value_Int(DelayDays);
    }
    
    public EPS_TaskAfterDtl setDelayDays(int value) throws Throwable {
        valueByColumnName(DelayDays, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlanWBSID can be both read and written here, whereas EPS_TaskAdjustDtl has only a setter for
     * it.
     */
    public Long getPlanWBSID() throws Throwable {
        return value_Long(PlanWBSID);
    }
    
    public EPS_TaskAfterDtl setPlanWBSID(Long value) throws Throwable {
        valueByColumnName(PlanWBSID, value);
        return this;
    }
    
    /**
     * ProjectID, ProjectPlanID and SOID have setters only. Each setter returns this so assignments
     * can be chained.
     */
    public EPS_TaskAfterDtl setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public EPS_TaskAfterDtl setProjectPlanID(Long value) throws Throwable {
        valueByColumnName(ProjectPlanID, value);
        return this;
    }
    
    /**
     * Relation is a text column, read through value_String and written as a String.
     */
    public String getRelation() throws Throwable {
        return value_String(Relation);
    }
    
    public EPS_TaskAfterDtl setRelation(String value) throws Throwable {
        valueByColumnName(Relation, value);
        return this;
    }
    
    public EPS_TaskAfterDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * TaskCode and TaskName are written as strings with no getters here, while TaskStatus takes an
     * int.
     */
    public EPS_TaskAfterDtl setTaskCode(String value) throws Throwable {
        valueByColumnName(TaskCode, value);
        return this;
    }
    
    public Long getTaskID() throws Throwable {
        return value_Long(TaskID);
    }
    
    public EPS_TaskAfterDtl setTaskID(Long value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    public EPS_TaskAfterDtl setTaskName(String value) throws Throwable {
        valueByColumnName(TaskName, value);
        return this;
    }
    
    public EPS_TaskAfterDtl setTaskStatus(int value) throws Throwable {
        valueByColumnName(TaskStatus, value);
        return this;
    }
    
    /**
     * The row's primary id is its OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on every call, bound to the given context, so earlier conditions are
     * not reused.
     */
    public static EPS_TaskAfterDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_TaskAfterDtl_Loader(context);
    }
    /**
     * When the parent document has no table under tableKey, the list comes from
     * EntityUtil.newSmallArrayList() instead of an EntityArrayList tied to the parent and the map.
     */
    public static List<EPS_TaskAfterDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_TaskAfterDtl> clz, final Map<Long, EPS_TaskAfterDtl> map) throws Throwable {
        List<EPS_TaskAfterDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_TaskAfterDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent, empty, or has no row with this OID. With several
     * matches only the first index from fastFilter is used, so matches {2, 5} give the entity at
     * row 2.
     */
    public static EPS_TaskAfterDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_TaskAfterDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_TaskAfterDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
