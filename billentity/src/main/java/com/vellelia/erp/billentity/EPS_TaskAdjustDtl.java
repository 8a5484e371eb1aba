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
 * EPS_TaskAdjustDtl(EPS_TaskAdjustDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_TaskAdjustDtl extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor uses it as the default table key,
     * and the loader passes it when it queries data.
     */
    public static final String EPS_TaskAdjustDtl = "EPS_TaskAdjustDtl";
    /**
     * Only calls super(), so the context, data table, OID and row index are left to the superclass
     * defaults.
     */
    protected EPS_TaskAdjustDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table held by a parent bill entity. getTableEntitie calls
     * it with the row index it finds by filtering on OID. The tableKey argument is stored in place
     * of the class constant, so the same class can wrap rows kept under another key.
     */
    public EPS_TaskAdjustDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The loader uses this constructor for rows read straight from a query. It does not assign
     * billEntity, and it fixes the table key to EPS_TaskAdjustDtl.
     */
    public EPS_TaskAdjustDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_TaskAdjustDtl;
    }
    
    /**
     * Returns the bill entity set by the six-argument constructor; the four-argument constructor
     * does not assign this field.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PS_PlanAdjust bill by returning that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_PlanAdjust.PS_PlanAdjust;
    }
    
    public static final String AdjustStatus = "AdjustStatus";
    public static final String AdjustedDurationDays = "AdjustedDurationDays";
    public static final String AdjustedEndDate = "AdjustedEndDate";
    public static final String AdjustedRequiredEndDate = "AdjustedRequiredEndDate";
    public static final String AdjustedRequiredStartDate = "AdjustedRequiredStartDate";
    public static final String AdjustedStartDate = "AdjustedStartDate";
    public static final String CalendarID = "CalendarID";
    public static final String EmployeeID = "EmployeeID";
    public static final String EndDate = "EndDate";
    public static final String OBSID = "OBSID";
    public static final String OID = "OID";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanWBSID = "PlanWBSID";
    public static final String ProjectID = "ProjectID";
    public static final String RequiredEndDate = "RequiredEndDate";
    public static final String RequiredStartDate = "RequiredStartDate";
    public static final String SOID = "SOID";
    public static final String StartDate = "StartDate";
    public static final String TaskID = "TaskID";
    /**
     * Static map, filled once when the class initialises, in which each key maps to the identical
     * column name. The lookup therefore only decides whether a key is known. It is a plain HashMap
     * shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdjustStatus", AdjustStatus);
        key2ColumnNames.put("AdjustedDurationDays", AdjustedDurationDays);
        key2ColumnNames.put("AdjustedEndDate", AdjustedEndDate);
        key2ColumnNames.put("AdjustedRequiredEndDate", AdjustedRequiredEndDate);
        key2ColumnNames.put("AdjustedRequiredStartDate", AdjustedRequiredStartDate);
        key2ColumnNames.put("AdjustedStartDate", AdjustedStartDate);
        key2ColumnNames.put("CalendarID", CalendarID);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("OBSID", OBSID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanDurationDays", PlanDurationDays);
        key2ColumnNames.put("PlanWBSID", PlanWBSID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("RequiredEndDate", RequiredEndDate);
        key2ColumnNames.put("RequiredStartDate", RequiredStartDate);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("TaskID", TaskID);
    }

    /**
     * The parameter is used as a key. A known key such as "TaskID" returns "TaskID", while a key
     * not in the map returns null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName with the column constant and returns this, so
     * calls can chain, for example setProjectID(p).setSOID(s).setTaskID(t).
     */
    public EPS_TaskAdjustDtl setAdjustStatus(int value) throws Throwable {
        valueByColumnName(AdjustStatus, value);
        return this;
    }
    
    /**
     * Read as a primitive int through value_Int, whereas the date columns below are read and
     * written as Long.
     */
    public int getAdjustedDurationDays() throws Throwable {
        return value_Int(AdjustedDurationDays);
    }
    
    /**
     * AdjustedEndDate, AdjustedRequiredEndDate and AdjustedRequiredStartDate have only getters
     * here, while AdjustedStartDate has both a getter and a setter.
     */
    public Long getAdjustedEndDate() throws Throwable {
        return value_Long(AdjustedEndDate);
    }
    
    public Long getAdjustedRequiredEndDate() throws Throwable {
        return value_Long(AdjustedRequiredEndDate);
    }
    
    public Long getAdjustedRequiredStartDate() throws Throwable {
        return value_Long(AdjustedRequiredStartDate);
    }
    
    public Long getAdjustedStartDate() throws Throwable {
        return value_Long(AdjustedStartDate);
    }
    
    public EPS_TaskAdjustDtl setAdjustedStartDate(Long value) throws Throwable {
        valueByColumnName(AdjustedStartDate, value);
        return this;
    }
    
    public EPS_TaskAdjustDtl setCalendarID(Long value) throws Throwable {
        valueByColumnName(CalendarID, value);
        return this;
    }
    
    public EPS_TaskAdjustDtl setEmployeeID(Long value) throws Throwable {
        valueByColumnName(EmployeeID, value);
        return this;
    }
    
    public EPS_TaskAdjustDtl setEndDate(Long value) throws Throwable {
        valueByColumnName(EndDate, value);
        return this;
    }
    
    public EPS_TaskAdjustDtl setOBSID(Long value) throws Throwable {
        valueByColumnName(OBSID, value);
        return this;
    }
    
    /**
     * OID is the row's key column. primaryID returns it, and getTableEntitie filters rows on the
     * system OID field.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_TaskAdjustDtl setPlanDurationDays(int value) throws Throwable {
        valueByColumnName(PlanDurationDays, value);
        return this;
    }
    
    public EPS_TaskAdjustDtl setPlanWBSID(Long value) throws Throwable {
        valueByColumnName(PlanWBSID, value);
        return this;
    }
    
    public EPS_TaskAdjustDtl setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public EPS_TaskAdjustDtl setRequiredEndDate(Long value) throws Throwable {
        valueByColumnName(RequiredEndDate, value);
        return this;
    }
    
    public EPS_TaskAdjustDtl setRequiredStartDate(Long value) throws Throwable {
        valueByColumnName(RequiredStartDate, value);
        return this;
    }
    
    public EPS_TaskAdjustDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public EPS_TaskAdjustDtl setStartDate(Long value) throws Throwable {
        valueByColumnName(StartDate, value);
        return this;
    }
    
    public Long getTaskID() throws Throwable {
        return value_Long(TaskID);
    }
    
    public EPS_TaskAdjustDtl setTaskID(Long value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    /**
     * The row's primary identity is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader bound to the given context, so conditions set on one loader
     * do not carry over to the next.
     */
    public static EPS_TaskAdjustDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_TaskAdjustDtl_Loader(context);
    }
    /**
     * Looks up the table stored under tableKey in the parent bill's document. If the table exists,
     * the result is an EntityArrayList tied to the context, parent, key, entity class and the
     * supplied map. If it is missing, the result comes from EntityUtil.newSmallArrayList() instead
     * of null being returned here.
     */
    public static List<EPS_TaskAdjustDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_TaskAdjustDtl> clz, final Map<Long, EPS_TaskAdjustDtl> map) throws Throwable {
        List<EPS_TaskAdjustDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_TaskAdjustDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or holds no row with the given OID;
     * otherwise it wraps the first matching row.
     */
    public static EPS_TaskAdjustDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_TaskAdjustDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID equals oid. If it returns {3,
            // 7}, only row 3 is wrapped below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_TaskAdjustDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
