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
 * EPM_MaintenancePlanCycleItem(EPM_MaintenancePlanCycleItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenancePlanCycleItem extends AbstractTableEntity {
    /**
     * Table key for cycle rows; the four-argument constructor stores it as tableKey.
     */
    public static final String EPM_MaintenancePlanCycleItem = "EPM_MaintenancePlanCycleItem";
    /**
     * Builds an entity with no row bound. Because it is protected, only this package and
     * subclasses can call it.
     */
    protected EPM_MaintenancePlanCycleItem() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a child of billEntity. tableKey is kept as the caller passes
     * it, so it can differ from this table's own name; getTableEntitie builds entities this way.
     */
    public EPM_MaintenancePlanCycleItem(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form. It binds the row with no parent bill set here and uses this table's own
     * name as tableKey.
     */
    public EPM_MaintenancePlanCycleItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenancePlanCycleItem;
    }
    
    /**
     * Returns the parent stored by the six-argument constructor; the four-argument constructor
     * does not assign it in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the PM_MaintenancePlan bill key as the bill that owns this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenancePlan.PM_MaintenancePlan;
    }
    
    public static final String ItemCycleLength = "ItemCycleLength";
    public static final String ItemCycleOffSet = "ItemCycleOffSet";
    public static final String ItemCycleText = "ItemCycleText";
    public static final String ItemPackageUnitID = "ItemPackageUnitID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    /**
     * Maps each field key to a column name spelled the same way. It is filled once by the static
     * block below, and getColumnNameByKey returns null for any key not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ItemCycleLength", ItemCycleLength);
        key2ColumnNames.put("ItemCycleOffSet", ItemCycleOffSet);
        key2ColumnNames.put("ItemCycleText", ItemCycleText);
        key2ColumnNames.put("ItemPackageUnitID", ItemPackageUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the int through the base class and returns this, so calls can be chained, e.g.
     * item.setItemCycleLength(3).setItemCycleOffSet(0).
     */
    public EPM_MaintenancePlanCycleItem setItemCycleLength(int value) throws Throwable {
        valueByColumnName(ItemCycleLength, value);
        return this;
    }
    
    public EPM_MaintenancePlanCycleItem setItemCycleOffSet(int value) throws Throwable {
        valueByColumnName(ItemCycleOffSet, value);
        return this;
    }
    
    public EPM_MaintenancePlanCycleItem setItemCycleText(String value) throws Throwable {
        valueByColumnName(ItemCycleText, value);
        return this;
    }
    
    public EPM_MaintenancePlanCycleItem setItemPackageUnitID(Long value) throws Throwable {
        valueByColumnName(ItemPackageUnitID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the POID column and returns this for chaining, like the other setters.
     */
    public EPM_MaintenancePlanCycleItem setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * The primary id is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The table is looked up only to check that the parent's document holds one under tableKey; no
     * rows are read here. If the table exists, the result is an EntityArrayList bound to the
     * context, parent, key, class and map; otherwise it is a fresh list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EPM_MaintenancePlanCycleItem> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenancePlanCycleItem> clz, final Map<Long, EPM_MaintenancePlanCycleItem> map) throws Throwable {
        List<EPM_MaintenancePlanCycleItem> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenancePlanCycleItem>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has zero rows, or has no row whose OID equals oid.
     */
    public static EPM_MaintenancePlanCycleItem getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenancePlanCycleItem result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of matching rows and only the first is used, so
            // matches [2, 5] give an entity on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenancePlanCycleItem(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
