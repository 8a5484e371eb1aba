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
 * EPM_MaintenanceCounterDtl(EPM_MaintenanceCounterDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceCounterDtl extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey when no parent bill is supplied.
     */
    public static final String EPM_MaintenanceCounterDtl = "EPM_MaintenanceCounterDtl";
    /**
     * Protected no-argument constructor that only calls super(); nothing is bound to a row.
     */
    protected EPM_MaintenanceCounterDtl() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data within the parent bill billEntity and keeps the caller's
     * tableKey, which getTableEntitie passes through unchanged.
     */
    public EPM_MaintenanceCounterDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds without a parent bill and fixes the table key to EPM_MaintenanceCounterDtl; billEntity
     * is not assigned here.
     */
    public EPM_MaintenanceCounterDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenanceCounterDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PM_ScheduleMaintaincePlan bill key.
        return PM_ScheduleMaintaincePlan.PM_ScheduleMaintaincePlan;
    }
    
    public static final String CounterDtlID = "CounterDtlID";
    public static final String IsMainCycle = "IsMainCycle";
    public static final String M_ParentBillDtlID = "M_ParentBillDtlID";
    public static final String M_PlanningDate = "M_PlanningDate";
    public static final String M_UnitID = "M_UnitID";
    public static final String NextReaderDtl = "NextReaderDtl";
    public static final String OID = "OID";
    public static final String PreReaderDtl = "PreReaderDtl";
    /**
     * Maps each of the eight keys to the same column name; getColumnNameByKey returns null for a
     * key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CounterDtlID", CounterDtlID);
        key2ColumnNames.put("IsMainCycle", IsMainCycle);
        key2ColumnNames.put("M_ParentBillDtlID", M_ParentBillDtlID);
        key2ColumnNames.put("M_PlanningDate", M_PlanningDate);
        key2ColumnNames.put("M_UnitID", M_UnitID);
        key2ColumnNames.put("NextReaderDtl", NextReaderDtl);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PreReaderDtl", PreReaderDtl);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes CounterDtlID into the bound row and returns this entity, so setters can be chained.
     */
    public EPM_MaintenanceCounterDtl setCounterDtlID(Long value) throws Throwable {
        valueByColumnName(CounterDtlID, value);
        return this;
    }
    
    /**
     * IsMainCycle is written as an int value into the bound row.
     */
    public EPM_MaintenanceCounterDtl setIsMainCycle(int value) throws Throwable {
        valueByColumnName(IsMainCycle, value);
        return this;
    }
    
    /**
     * Reads M_ParentBillDtlID from the bound row; setM_ParentBillDtlID writes the same column.
     */
    public Long getM_ParentBillDtlID() throws Throwable {
        return value_Long(M_ParentBillDtlID);
    }
    
    public EPM_MaintenanceCounterDtl setM_ParentBillDtlID(Long value) throws Throwable {
        valueByColumnName(M_ParentBillDtlID, value);
        return this;
    }
    
    /**
     * M_PlanningDate is held and read as a Long, not as a date type.
     */
    public Long getM_PlanningDate() throws Throwable {
        return value_Long(M_PlanningDate);
    }
    
    /**
     * Stores the planning date as a Long, matching what getM_PlanningDate returns.
     */
    public EPM_MaintenanceCounterDtl setM_PlanningDate(Long value) throws Throwable {
        valueByColumnName(M_PlanningDate, value);
        return this;
    }
    
    /**
     * Writes M_UnitID as a Long; this class offers no getter for it.
     */
    public EPM_MaintenanceCounterDtl setM_UnitID(Long value) throws Throwable {
        valueByColumnName(M_UnitID, value);
        return this;
    }
    
    /**
     * NextReaderDtl is read as a BigDecimal so its decimal places are kept.
     */
    public BigDecimal getNextReaderDtl() throws Throwable {
        return value_BigDecimal(NextReaderDtl);
    }
    
    /**
     * Writes NextReaderDtl as a BigDecimal and returns this entity for chaining.
     */
    public EPM_MaintenanceCounterDtl setNextReaderDtl(BigDecimal value) throws Throwable {
        valueByColumnName(NextReaderDtl, value);
        return this;
    }
    
    /**
     * OID is also what primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes PreReaderDtl as a BigDecimal; this class has no getter for it.
     */
    public EPM_MaintenanceCounterDtl setPreReaderDtl(BigDecimal value) throws Throwable {
        valueByColumnName(PreReaderDtl, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table at tableKey using clz and map,
     * or the list from EntityUtil.newSmallArrayList() when the document lacks that table, so
     * callers never get null.
     */
    public static List<EPM_MaintenanceCounterDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenanceCounterDtl> clz, final Map<Long, EPM_MaintenanceCounterDtl> map) throws Throwable {
        List<EPM_MaintenanceCounterDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenanceCounterDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent, empty, or has no row with this OID; otherwise wraps
     * only the first match, so a filter result of {2, 5} binds row 2.
     */
    public static EPM_MaintenanceCounterDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenanceCounterDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenanceCounterDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
