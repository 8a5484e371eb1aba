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
 * EPS_PlanWBS(EPS_PlanWBS)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanWBS extends AbstractTableEntity {
    /**
     * Table key for this entity: the default tableKey, the table the loader targets, and the table
     * searched by the primary-key lookup in load.
     */
    public static final String EPS_PlanWBS = "EPS_PlanWBS";
    /**
     * Holder for the shared instance. The JVM initialises this class, and so builds INSTANCE, only
     * on the first getInstance call, and class initialisation makes that happen once even across
     * threads.
     */
    private static class LazyHolder {
        private static final EPS_PlanWBS INSTANCE = new EPS_PlanWBS();
    }

    /**
     * Returns the shared instance, which the argument-free constructor built, so it carries no
     * context or row data.
     */
    public static EPS_PlanWBS getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPS_PlanWBS() {
        super();
    }
    
    /**
     * Binds row rowIndex of a bill document's table, keeping the owning bill entity and the
     * caller's table key; getTableEntitie uses this constructor.
     */
    public EPS_PlanWBS(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader and by load: no bill entity is set, and the table key is fixed to
     * EPS_PlanWBS.
     */
    public EPS_PlanWBS(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_PlanWBS;
    }
    
    /**
     * Holds a value only when the six-argument constructor assigned one.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill whose key is held in PS_PlanWBS.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_PlanWBS.PS_PlanWBS;
    }
    
    /**
     * Column keys; each string equals its constant name and is also the column name it maps to in
     * key2ColumnNames.
     */
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualPCT = "ActualPCT";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String CalculateDate = "CalculateDate";
    public static final String CalendarID = "CalendarID";
    public static final String Code = "Code";
    public static final String DataDate = "DataDate";
    public static final String EmployeeID = "EmployeeID";
    public static final String Enable = "Enable";
    public static final String EndDate = "EndDate";
    public static final String Hierarchy = "Hierarchy";
    public static final String HierarchyCode = "HierarchyCode";
    public static final String Name = "Name";
    public static final String OBSID = "OBSID";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    public static final String RemandDurationDays = "RemandDurationDays";
    public static final String StartDate = "StartDate";
    public static final String UseCode = "UseCode";
    public static final String WBSWeight = "WBSWeight";
    /**
     * Key-to-column map filled once in the static block below. EPS_PlanWBS_Loader.orderBy also
     * reads it to turn a field key into a column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualEndDate", ActualEndDate);
        key2ColumnNames.put("ActualPCT", ActualPCT);
        key2ColumnNames.put("ActualStartDate", ActualStartDate);
        key2ColumnNames.put("CalculateDate", CalculateDate);
        key2ColumnNames.put("CalendarID", CalendarID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DataDate", DataDate);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("Hierarchy", Hierarchy);
        key2ColumnNames.put("HierarchyCode", HierarchyCode);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OBSID", OBSID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("PlanDurationDays", PlanDurationDays);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanStartDate", PlanStartDate);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ProjectPlanID", ProjectPlanID);
        key2ColumnNames.put("RemandDurationDays", RemandDurationDays);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("WBSWeight", WBSWeight);
    }

    /**
     * An unknown key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Date columns such as this one are read and written as Long values, not as date objects.
     */
    public Long getActualEndDate() throws Throwable {
        return value_Long(ActualEndDate);
    }
    
    public EPS_PlanWBS setActualEndDate(Long value) throws Throwable {
        valueByColumnName(ActualEndDate, value);
        return this;
    }
    
    /**
     * ActualPCT and WBSWeight go through value_BigDecimal, so their decimal values stay exact.
     */
    public BigDecimal getActualPCT() throws Throwable {
        return value_BigDecimal(ActualPCT);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls chain, e.g.
     * setPlanStartDate(s).setPlanEndDate(e).setPlanDurationDays(n).
     */
    public EPS_PlanWBS setActualPCT(BigDecimal value) throws Throwable {
        valueByColumnName(ActualPCT, value);
        return this;
    }
    
    public Long getActualStartDate() throws Throwable {
        return value_Long(ActualStartDate);
    }
    
    public EPS_PlanWBS setActualStartDate(Long value) throws Throwable {
        valueByColumnName(ActualStartDate, value);
        return this;
    }
    
    /**
     * CalculateDate can be written here, but this class has no getter for it.
     */
    public EPS_PlanWBS setCalculateDate(Long value) throws Throwable {
        valueByColumnName(CalculateDate, value);
        return this;
    }
    
    public Long getCalendarID() throws Throwable {
        return value_Long(CalendarID);
    }
    
    public Long getDataDate() throws Throwable {
        return value_Long(DataDate);
    }
    
    public Long getEmployeeID() throws Throwable {
        return value_Long(EmployeeID);
    }
    
    /**
     * Enable, Hierarchy, PlanDurationDays and RemandDurationDays are read as primitive int through
     * value_Int.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public Long getEndDate() throws Throwable {
        return value_Long(EndDate);
    }
    
    public EPS_PlanWBS setEndDate(Long value) throws Throwable {
        valueByColumnName(EndDate, value);
        return this;
    }
    
    public int getHierarchy() throws Throwable {
        return value_Int(Hierarchy);
    }
    
    public EPS_PlanWBS setHierarchy(int value) throws Throwable {
        valueByColumnName(Hierarchy, value);
        return this;
    }
    
    /**
     * HierarchyCode is a string held beside the int Hierarchy; both have setters, so a caller can
     * update them together.
     */
    public String getHierarchyCode() throws Throwable {
        return value_String(HierarchyCode);
    }
    
    public EPS_PlanWBS setHierarchyCode(String value) throws Throwable {
        valueByColumnName(HierarchyCode, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOBSID() throws Throwable {
        return value_Long(OBSID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * EPS_PlanWBS_Loader can filter on this column through its ParentID method.
     */
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public int getPlanDurationDays() throws Throwable {
        return value_Int(PlanDurationDays);
    }
    
    public EPS_PlanWBS setPlanDurationDays(int value) throws Throwable {
        valueByColumnName(PlanDurationDays, value);
        return this;
    }
    
    public Long getPlanEndDate() throws Throwable {
        return value_Long(PlanEndDate);
    }
    
    public EPS_PlanWBS setPlanEndDate(Long value) throws Throwable {
        valueByColumnName(PlanEndDate, value);
        return this;
    }
    
    public Long getPlanStartDate() throws Throwable {
        return value_Long(PlanStartDate);
    }
    
    public EPS_PlanWBS setPlanStartDate(Long value) throws Throwable {
        valueByColumnName(PlanStartDate, value);
        return this;
    }
    
    /**
     * ProjectID and ProjectPlanID are also filter columns in EPS_PlanWBS_Loader.
     */
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getProjectPlanID() throws Throwable {
        return value_Long(ProjectPlanID);
    }
    
    public int getRemandDurationDays() throws Throwable {
        return value_Int(RemandDurationDays);
    }
    
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    public EPS_PlanWBS setStartDate(Long value) throws Throwable {
        valueByColumnName(StartDate, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BigDecimal getWBSWeight() throws Throwable {
        return value_BigDecimal(WBSWeight);
    }
    
    /**
     * primaryID returns the OID column, the same key that load and getTableEntitie use to find
     * rows.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions collected for one query are not carried into
     * another.
     */
    public static EPS_PlanWBS_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_PlanWBS_Loader(context);
    }
    
    /**
     * Reads a row directly by primary key. When data is null or empty it calls
     * throwTableEntityNotNullError with that key. Otherwise it wraps row 0 and uses primaryValue
     * as the OID instead of reading it from the row, unlike the loader's load.
     */
    public static EPS_PlanWBS load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_PlanWBS, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_PlanWBS.class, primaryValue);
        }
        return new EPS_PlanWBS(context, data, primaryValue, 0);
    }

    /**
     * When the parent document has a table under tableKey, wraps it in an EntityArrayList.
     * Otherwise it uses the list from EntityUtil.newSmallArrayList, so result is not left null.
     */
    public static List<EPS_PlanWBS> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_PlanWBS> clz, final Map<Long, EPS_PlanWBS> map) throws Throwable {
        List<EPS_PlanWBS> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_PlanWBS>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null when the table is absent or empty, or when no row carries oid. Otherwise only the first
     * index fastFilter returns is used, so for matches {2, 5} the entity reads row 2.
     */
    public static EPS_PlanWBS getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_PlanWBS result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_PlanWBS(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
