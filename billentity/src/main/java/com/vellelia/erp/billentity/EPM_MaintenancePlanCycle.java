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
 * EPM_MaintenancePlanCycle(EPM_MaintenancePlanCycle)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenancePlanCycle extends AbstractTableEntity {
    /**
     * Table key of this entity. Inside the class the bare name refers to this String field, and
     * the 4-argument constructor uses it as the table key.
     */
    public static final String EPM_MaintenancePlanCycle = "EPM_MaintenancePlanCycle";
    protected EPM_MaintenancePlanCycle() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table held by the parent bill document and records the
     * owning bill entity and the table key. getTableEntitie calls it with the row index found by
     * filtering on OID.
     */
    public EPM_MaintenancePlanCycle(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows wrapped outside a bill. It assigns no bill entity and fixes the table key to this
     * table's own name.
     */
    public EPM_MaintenancePlanCycle(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenancePlanCycle;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key from PM_MaintenancePlan, whereas the calls detail table reports
     * PM_ScheduleMaintaincePlan.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenancePlan.PM_MaintenancePlan;
    }
    
    public static final String CycleLength = "CycleLength";
    public static final String HeadCycleLength = "HeadCycleLength";
    public static final String HeadCycleOffSet = "HeadCycleOffSet";
    public static final String HeadCycleText = "HeadCycleText";
    public static final String HeadPackageUnitID = "HeadPackageUnitID";
    public static final String OID = "OID";
    public static final String PackageUnitID = "PackageUnitID";
    /**
     * Seven entries, each mapping a string to the constant with identical text. getColumnNameByKey
     * returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CycleLength", CycleLength);
        key2ColumnNames.put("HeadCycleLength", HeadCycleLength);
        key2ColumnNames.put("HeadCycleOffSet", HeadCycleOffSet);
        key2ColumnNames.put("HeadCycleText", HeadCycleText);
        key2ColumnNames.put("HeadPackageUnitID", HeadPackageUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PackageUnitID", PackageUnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CycleLength has a getter only. The Head* setters below write their own separate columns,
     * never this one.
     */
    public int getCycleLength() throws Throwable {
        return value_Int(CycleLength);
    }
    
    public EPM_MaintenancePlanCycle setHeadCycleLength(int value) throws Throwable {
        valueByColumnName(HeadCycleLength, value);
        return this;
    }
    
    public EPM_MaintenancePlanCycle setHeadCycleOffSet(int value) throws Throwable {
        valueByColumnName(HeadCycleOffSet, value);
        return this;
    }
    
    public EPM_MaintenancePlanCycle setHeadCycleText(String value) throws Throwable {
        valueByColumnName(HeadCycleText, value);
        return this;
    }
    
    /**
     * HeadPackageUnitID is a raw Long id. Unlike PackageUnitID, no method here resolves it to a
     * BK_Unit.
     */
    public Long getHeadPackageUnitID() throws Throwable {
        return value_Long(HeadPackageUnitID);
    }
    
    public EPM_MaintenancePlanCycle setHeadPackageUnitID(Long value) throws Throwable {
        valueByColumnName(HeadPackageUnitID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Resolves PackageUnitID to a unit entity. An id equal to 0 returns BK_Unit.getInstance()
     * without any load, and any other id, for example 42, is loaded with BK_Unit.load(context,
     * 42). equals(0L) compares against a boxed Long, so the check matches a Long value of 0 and
     * not merely an equal number of another type. The context is cast to the RichDocumentContext
     * type that BK_Unit.load takes.
     */
    public BK_Unit getPackageUnit() throws Throwable {
        if (value_Long(PackageUnitID).equals(0L)) {
            return BK_Unit.getInstance();
        } else {
            return BK_Unit.load((RichDocumentContext)context, value_Long(PackageUnitID));
        }
    }
    
    /**
     * The entity's primary key is the row's OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A present table, even an empty one, is wrapped in an EntityArrayList built from the context,
     * parent, key, class and the caller's map. Only an absent table gives a list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EPM_MaintenancePlanCycle> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenancePlanCycle> clz, final Map<Long, EPM_MaintenancePlanCycle> map) throws Throwable {
        List<EPM_MaintenancePlanCycle> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenancePlanCycle>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row has the given OID. When
     * several rows match, the entity wraps the first index that fastFilter returns.
     */
    public static EPM_MaintenancePlanCycle getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenancePlanCycle result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenancePlanCycle(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
