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
 * EPS_ProjectPlan(EPS_ProjectPlan)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectPlan extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it as tableKey, while the
     * bill-bound constructor and the finders use whatever key the caller passes.
     */
    public static final String EPS_ProjectPlan = "EPS_ProjectPlan";
    /**
     * Protected, so only this package and subclasses can create an entity with no context, table
     * or row behind it.
     */
    protected EPS_ProjectPlan() {
        super();
    }
    
    /**
     * Binds the entity to one row of a bill's table. It stores billEntity so getBillEntity returns
     * the owning bill, and it keeps the caller's tableKey, which need not equal EPS_ProjectPlan.
     */
    public EPS_ProjectPlan(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row constructor used by the loader. billEntity is not assigned here, and tableKey
     * is fixed to EPS_ProjectPlan.
     */
    public EPS_ProjectPlan(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectPlan;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PS_ProjectPlan's key as the bill key of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_ProjectPlan.PS_ProjectPlan;
    }
    
    public static final String DataDate = "DataDate";
    public static final String IsActualVersion = "IsActualVersion";
    public static final String IsSum = "IsSum";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String ProjectID = "ProjectID";
    /**
     * Each entry maps a field key to the identical column string. So getColumnNameByKey returns
     * its input for these eight keys and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DataDate", DataDate);
        key2ColumnNames.put("IsActualVersion", IsActualVersion);
        key2ColumnNames.put("IsSum", IsSum);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanStartDate", PlanStartDate);
        key2ColumnNames.put("ProjectID", ProjectID);
    }

    /**
     * Resolves a key through key2ColumnNames. An unknown key yields null from the map rather than
     * an exception.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDataDate() throws Throwable {
        return value_Long(DataDate);
    }
    
    public int getIsActualVersion() throws Throwable {
        return value_Int(IsActualVersion);
    }
    
    /**
     * Setters write through valueByColumnName and return this so they chain, for example
     * setPlanStartDate(s).setPlanEndDate(e).setIsSum(1).
     */
    public EPS_ProjectPlan setIsSum(int value) throws Throwable {
        valueByColumnName(IsSum, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlanEndDate() throws Throwable {
        return value_Long(PlanEndDate);
    }
    
    public EPS_ProjectPlan setPlanEndDate(Long value) throws Throwable {
        valueByColumnName(PlanEndDate, value);
        return this;
    }
    
    public Long getPlanStartDate() throws Throwable {
        return value_Long(PlanStartDate);
    }
    
    public EPS_ProjectPlan setPlanStartDate(Long value) throws Throwable {
        valueByColumnName(PlanStartDate, value);
        return this;
    }
    
    /**
     * Identity comes from the OID column, so two entities on rows with the same OID report the
     * same primaryID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader, so conditions added to one loader never leak into another.
     */
    public static EPS_ProjectPlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_ProjectPlan_Loader(context);
    }
    /**
     * If the parent document holds a table under tableKey, the result is an EntityArrayList over
     * that table sharing the caller's map. Otherwise the result is a list from
     * EntityUtil.newSmallArrayList instead of the null it starts as.
     */
    public static List<EPS_ProjectPlan> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_ProjectPlan> clz, final Map<Long, EPS_ProjectPlan> map) throws Throwable {
        List<EPS_ProjectPlan> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_ProjectPlan>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid. It returns null when the table is missing or has zero
     * rows, or when no row matches.
     */
    public static EPS_ProjectPlan getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_ProjectPlan result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indices whose system OID column equals oid. Only bks[0]
            // is used, so if several rows match, the first index wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_ProjectPlan(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
