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
 * EPS_TaskView(EPS_TaskView)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_TaskView extends AbstractTableEntity {
    /**
     * The table key of this entity. The four-argument constructor uses it as the default tableKey.
     */
    public static final String EPS_TaskView = "EPS_TaskView";
    protected EPS_TaskView() {
        super();
    }
    
    /**
     * Builds a row bound to a parent bill entity and to the table key it was found under.
     * getTableEntitie uses this form, so the key may differ from EPS_TaskView.
     */
    public EPS_TaskView(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row. tableKey is fixed to EPS_TaskView and billEntity is not assigned
     * here, so getBillEntity returns whatever the base class holds.
     */
    public EPS_TaskView(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_TaskView;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PS_TaskView as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_TaskView.PS_TaskView;
    }
    
    public static final String CalendarID = "CalendarID";
    public static final String EmployeeID = "EmployeeID";
    public static final String OBSID = "OBSID";
    public static final String OID = "OID";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String PlanWBSID = "PlanWBSID";
    public static final String ProjectID = "ProjectID";
    public static final String RemandEndDate = "RemandEndDate";
    public static final String RemandStartDate = "RemandStartDate";
    public static final String SelectField = "SelectField";
    public static final String Status = "Status";
    public static final String TaskStatus = "TaskStatus";
    /**
     * Maps each field key to its column name. Every entry here maps a key to the identical string,
     * so a lookup only tests whether the key is known.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CalendarID", CalendarID);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("OBSID", OBSID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanDurationDays", PlanDurationDays);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanStartDate", PlanStartDate);
        key2ColumnNames.put("PlanWBSID", PlanWBSID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("RemandEndDate", RemandEndDate);
        key2ColumnNames.put("RemandStartDate", RemandStartDate);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("Status", Status);
        key2ColumnNames.put("TaskStatus", TaskStatus);
    }

    /**
     * Returns null for any key that is not among the fourteen entries in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCalendarID() throws Throwable {
        return value_Long(CalendarID);
    }
    
    public Long getEmployeeID() throws Throwable {
        return value_Long(EmployeeID);
    }
    
    public Long getOBSID() throws Throwable {
        return value_Long(OBSID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The plan duration is read as a primitive int through value_Int, unlike the ID and date
     * fields, which are read as Long.
     */
    public int getPlanDurationDays() throws Throwable {
        return value_Int(PlanDurationDays);
    }
    
    public Long getPlanEndDate() throws Throwable {
        return value_Long(PlanEndDate);
    }
    
    public Long getPlanStartDate() throws Throwable {
        return value_Long(PlanStartDate);
    }
    
    public Long getPlanWBSID() throws Throwable {
        return value_Long(PlanWBSID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getRemandEndDate() throws Throwable {
        return value_Long(RemandEndDate);
    }
    
    public Long getRemandStartDate() throws Throwable {
        return value_Long(RemandStartDate);
    }
    
    /**
     * Status and TaskStatus are separate columns, and each is read as an int.
     */
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public int getTaskStatus() throws Throwable {
        return value_Int(TaskStatus);
    }
    
    /**
     * The row's identity is the value of its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives a list for the rows under tableKey in the parent's document. If that table is absent,
     * it returns an empty small list rather than null, so callers can iterate without a null
     * check.
     */
    public static List<EPS_TaskView> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_TaskView> clz, final Map<Long, EPS_TaskView> map) throws Throwable {
        List<EPS_TaskView> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The list receives the context, parent, key, class and the caller's map, and builds
            // its elements from them.
            result = new EntityArrayList<EPS_TaskView>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose OID equals oid. It returns null when the table is missing, when
     * it is empty, or when no row matches.
     */
    public static EPS_TaskView getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_TaskView result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the matching rows. If it gives {3, 7}, for
            // example, only row 3 is used below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_TaskView(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
