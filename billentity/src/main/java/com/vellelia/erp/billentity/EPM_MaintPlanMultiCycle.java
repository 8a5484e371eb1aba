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
 * EPM_MaintPlanMultiCycle(EPM_MaintPlanMultiCycle)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintPlanMultiCycle extends AbstractTableEntity {
    /**
     * Table key that the constructor without a tableKey stores as this entity's table key.
     */
    public static final String EPM_MaintPlanMultiCycle = "EPM_MaintPlanMultiCycle";
    /**
     * Protected no-argument constructor that only calls super(); it binds no context, row or table
     * key.
     */
    protected EPM_MaintPlanMultiCycle() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside the bill given by billEntity, and keeps the
     * caller's tableKey rather than the class constant, so the same class can wrap a table stored
     * under another key; getTableEntitie builds entities this way.
     */
    public EPM_MaintPlanMultiCycle(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row binding without a parent bill: billEntity is not assigned here, and the table key is
     * fixed to EPM_MaintPlanMultiCycle.
     */
    public EPM_MaintPlanMultiCycle(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintPlanMultiCycle;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PM_MaintenancePlan bill key.
        return PM_MaintenancePlan.PM_MaintenancePlan;
    }
    
    public static final String MultiCycleLength = "MultiCycleLength";
    public static final String MultiCycleUnitID = "MultiCycleUnitID";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name, and every entry maps a name to itself;
     * getColumnNameByKey returns null for any key not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MultiCycleLength", MultiCycleLength);
        key2ColumnNames.put("MultiCycleUnitID", MultiCycleUnitID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getMultiCycleLength() throws Throwable {
        return value_String(MultiCycleLength);
    }
    
    /**
     * A unit ID of 0 counts as no unit, so the method returns BK_Unit.getInstance() instead of
     * loading; any other ID is loaded through BK_Unit.load with this entity's context.
     */
    public BK_Unit getMultiCycleUnit() throws Throwable {
        if (value_Long(MultiCycleUnitID).equals(0L)) {
            return BK_Unit.getInstance();
        } else {
            return BK_Unit.load((RichDocumentContext)context, value_Long(MultiCycleUnitID));
        }
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table at tableKey, built with clz and
     * map; when the document has no such table it returns the list from
     * EntityUtil.newSmallArrayList() instead, so the result is never null.
     */
    public static List<EPM_MaintPlanMultiCycle> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintPlanMultiCycle> clz, final Map<Long, EPM_MaintPlanMultiCycle> map) throws Throwable {
        List<EPM_MaintPlanMultiCycle> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintPlanMultiCycle>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, holds no rows, or has no row whose OID equals oid;
     * otherwise wraps the first matching row index, so a filter result of {3, 7} yields an entity
     * on row 3.
     */
    public static EPM_MaintPlanMultiCycle getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintPlanMultiCycle result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintPlanMultiCycle(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
