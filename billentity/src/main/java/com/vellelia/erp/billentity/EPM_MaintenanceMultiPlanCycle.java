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
 * EPM_MaintenanceMultiPlanCycle(EPM_MaintenanceMultiPlanCycle)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceMultiPlanCycle extends AbstractTableEntity {
    /**
     * Table key, used by the four-argument constructor and by
     * EPM_MaintenanceMultiPlanCycle_Loader.
     */
    public static final String EPM_MaintenanceMultiPlanCycle = "EPM_MaintenanceMultiPlanCycle";
    /**
     * Creates an instance with no row attached. It is protected, so only this package and
     * subclasses can call it.
     */
    protected EPM_MaintenanceMultiPlanCycle() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as record oid, binds it to billEntity for getBillEntity to
     * return, and keeps the caller's tableKey.
     */
    public EPM_MaintenanceMultiPlanCycle(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The loader uses this constructor for each row it reads. It assigns no bill entity and fixes
     * tableKey to this table.
     */
    public EPM_MaintenanceMultiPlanCycle(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenanceMultiPlanCycle;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PM_MaintenancePlan as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenancePlan.PM_MaintenancePlan;
    }
    
    /**
     * Each constant is both lookup key and column name. SOID is used only by the map and by the
     * loader's filter.
     */
    public static final String CycleSetSeq = "CycleSetSeq";
    public static final String MultiCounterID = "MultiCounterID";
    public static final String MultiCycleLength = "MultiCycleLength";
    public static final String MultiCycleText = "MultiCycleText";
    public static final String MultiUnitID = "MultiUnitID";
    public static final String OID = "OID";
    public static final String RepeatFactor = "RepeatFactor";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Maps 9 keys to identical column names. A lookup of any key not listed here returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CycleSetSeq", CycleSetSeq);
        key2ColumnNames.put("MultiCounterID", MultiCounterID);
        key2ColumnNames.put("MultiCycleLength", MultiCycleLength);
        key2ColumnNames.put("MultiCycleText", MultiCycleText);
        key2ColumnNames.put("MultiUnitID", MultiUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RepeatFactor", RepeatFactor);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * Resolves a key through key2ColumnNames and returns null for unmapped keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CycleSetSeq and MultiCounterID have getters only. The loader can filter on CycleSetSeq but
     * this entity cannot change it.
     */
    public int getCycleSetSeq() throws Throwable {
        return value_Int(CycleSetSeq);
    }
    
    public Long getMultiCounterID() throws Throwable {
        return value_Long(MultiCounterID);
    }
    
    /**
     * MultiCycleLength and RepeatFactor are int columns, read through value_Int and written with
     * int values.
     */
    public int getMultiCycleLength() throws Throwable {
        return value_Int(MultiCycleLength);
    }
    
    public EPM_MaintenanceMultiPlanCycle setMultiCycleLength(int value) throws Throwable {
        valueByColumnName(MultiCycleLength, value);
        return this;
    }
    
    /**
     * MultiCycleText is a separate string column. setMultiCycleLength and setMultiUnitID do not
     * update it, so it changes only through its own setter.
     */
    public String getMultiCycleText() throws Throwable {
        return value_String(MultiCycleText);
    }
    
    public EPM_MaintenanceMultiPlanCycle setMultiCycleText(String value) throws Throwable {
        valueByColumnName(MultiCycleText, value);
        return this;
    }
    
    /**
     * MultiUnitID is a Long ID with both a getter and a setter.
     */
    public Long getMultiUnitID() throws Throwable {
        return value_Long(MultiUnitID);
    }
    
    public EPM_MaintenanceMultiPlanCycle setMultiUnitID(Long value) throws Throwable {
        valueByColumnName(MultiUnitID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRepeatFactor() throws Throwable {
        // Returns the repeat factor as an int.
        return value_Int(RepeatFactor);
    }
    
    public EPM_MaintenanceMultiPlanCycle setRepeatFactor(int value) throws Throwable {
        valueByColumnName(RepeatFactor, value);
        return this;
    }
    
    /**
     * Sequence is an int column with a getter and a chaining setter.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPM_MaintenanceMultiPlanCycle setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table. Chain CycleSetSeq and SOID conditions, then call one of the
     * load methods.
     */
    public static EPM_MaintenanceMultiPlanCycle_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MaintenanceMultiPlanCycle_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, or a list from
     * EntityUtil.newSmallArrayList when that table is absent, so the result is not null.
     */
    public static List<EPM_MaintenanceMultiPlanCycle> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenanceMultiPlanCycle> clz, final Map<Long, EPM_MaintenanceMultiPlanCycle> map) throws Throwable {
        List<EPM_MaintenanceMultiPlanCycle> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenanceMultiPlanCycle>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or has no row with this OID. Otherwise it
     * wraps the first matching row index that fastFilter returns.
     */
    public static EPM_MaintenanceMultiPlanCycle getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenanceMultiPlanCycle result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenanceMultiPlanCycle(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
