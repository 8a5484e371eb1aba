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
 * EPS_TaskBeforeDtl(EPS_TaskBeforeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_TaskBeforeDtl extends AbstractTableEntity {
    /**
     * Table key string. The loader hands it to its base class, and the four-argument constructor
     * stores it as tableKey.
     */
    public static final String EPS_TaskBeforeDtl = "EPS_TaskBeforeDtl";
    /**
     * Calls only super(), so no context, data, OID or row is set here.
     */
    protected EPS_TaskBeforeDtl() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill held in memory. The entity keeps the owning bill and the
     * table key chosen by the caller; getTableEntitie supplies both from the parent document.
     */
    public EPS_TaskBeforeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The loader uses this constructor. It assigns no bill entity and fixes tableKey to
     * EPS_TaskBeforeDtl, so getBillEntity returns whatever the base class holds in billEntity.
     */
    public EPS_TaskBeforeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_TaskBeforeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Metadata for this table is looked up under the PS_MaintainTask bill key, not under a key
        // named after the table.
        return PS_MaintainTask.PS_MaintainTask;
    }
    
    /**
     * Column key constants. Each string is the same as its column name.
     */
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
     * Maps each of the eleven keys to itself. getColumnNameByKey therefore returns a name only for
     * these keys, and HashMap.get gives null for any other key.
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

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes through valueByColumnName and returns this, so several columns can be
     * set in one chained expression. Here the int is autoboxed on the way in.
     */
    public EPS_TaskBeforeDtl setDelayDays(int value) throws Throwable {
        valueByColumnName(DelayDays, value);
        return this;
    }
    
    /**
     * Reads the OID column. primaryID relies on this getter, so this column is the entity's
     * identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlanWBSID() throws Throwable {
        return value_Long(PlanWBSID);
    }
    
    public EPS_TaskBeforeDtl setPlanWBSID(Long value) throws Throwable {
        valueByColumnName(PlanWBSID, value);
        return this;
    }
    
    public EPS_TaskBeforeDtl setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public EPS_TaskBeforeDtl setProjectPlanID(Long value) throws Throwable {
        valueByColumnName(ProjectPlanID, value);
        return this;
    }
    
    public EPS_TaskBeforeDtl setRelation(String value) throws Throwable {
        valueByColumnName(Relation, value);
        return this;
    }
    
    public EPS_TaskBeforeDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public EPS_TaskBeforeDtl setTaskCode(String value) throws Throwable {
        valueByColumnName(TaskCode, value);
        return this;
    }
    
    public Long getTaskID() throws Throwable {
        return value_Long(TaskID);
    }
    
    public EPS_TaskBeforeDtl setTaskID(Long value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    public EPS_TaskBeforeDtl setTaskName(String value) throws Throwable {
        valueByColumnName(TaskName, value);
        return this;
    }
    
    public EPS_TaskBeforeDtl setTaskStatus(int value) throws Throwable {
        valueByColumnName(TaskStatus, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds a new loader on each call, so conditions set on one loader never carry over to the
     * next.
     */
    public static EPS_TaskBeforeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_TaskBeforeDtl_Loader(context);
    }
    /**
     * parent.document is dereferenced, so both parent and its document must be non-null. If the
     * document has no table under tableKey, a small list from EntityUtil is returned instead of an
     * EntityArrayList bound to parent, clz and map.
     */
    public static List<EPS_TaskBeforeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_TaskBeforeDtl> clz, final Map<Long, EPS_TaskBeforeDtl> map) throws Throwable {
        List<EPS_TaskBeforeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_TaskBeforeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPS_TaskBeforeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_TaskBeforeDtl result = null;

        // Returns null in three cases: there is no table under tableKey, the table has zero rows,
        // or fastFilter finds no row whose system OID equals oid.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows match, only the first index is used. For example, bks = {4, 9}
            // wraps row 4.
            result = new EPS_TaskBeforeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
