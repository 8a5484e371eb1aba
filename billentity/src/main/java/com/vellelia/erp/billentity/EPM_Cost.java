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
 * EPM_Cost(EPM_Cost)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_Cost extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor. The six-argument constructor may
     * bind the entity under a different key.
     */
    public static final String EPM_Cost = "EPM_Cost";
    protected EPM_Cost() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a child of billEntity under the caller's tableKey.
     * getTableEntitie builds entities through this constructor. It is the only place in this class
     * that assigns billEntity.
     */
    public EPM_Cost(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: binds the row and fixes tableKey to EPM_Cost without assigning billEntity.
     */
    public EPM_Cost(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_Cost;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenanceOrder.PM_MaintenanceOrder;
    }
    
    public static final String ActualCost = "ActualCost";
    public static final String EstimatedCost = "EstimatedCost";
    public static final String OID = "OID";
    public static final String PlannedCost = "PlannedCost";
    public static final String ValueTypeID = "ValueTypeID";
    /**
     * Maps field keys to column names. Every key maps to the identical string, and lookups for
     * unknown keys return null through getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualCost", ActualCost);
        key2ColumnNames.put("EstimatedCost", EstimatedCost);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedCost", PlannedCost);
        key2ColumnNames.put("ValueTypeID", ValueTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes ActualCost on the bound row and returns this, so setters chain, as in
     * cost.setActualCost(a).setPlannedCost(p).
     */
    public EPM_Cost setActualCost(BigDecimal value) throws Throwable {
        valueByColumnName(ActualCost, value);
        return this;
    }
    
    public BigDecimal getEstimatedCost() throws Throwable {
        // Reads EstimatedCost from the bound row as a BigDecimal.
        return value_BigDecimal(EstimatedCost);
    }
    
    public EPM_Cost setEstimatedCost(BigDecimal value) throws Throwable {
        valueByColumnName(EstimatedCost, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPM_Cost setPlannedCost(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedCost, value);
        return this;
    }
    
    /**
     * ValueTypeID is held as a Long ID, both when read and when written.
     */
    public Long getValueTypeID() throws Throwable {
        return value_Long(ValueTypeID);
    }
    
    public EPM_Cost setValueTypeID(Long value) throws Throwable {
        valueByColumnName(ValueTypeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds the tableKey table, returns an EntityArrayList bound to
     * context, parent, tableKey, clz and map. Otherwise it returns a list from
     * EntityUtil.newSmallArrayList. parent must be non-null, because parent.document is read
     * directly.
     */
    public static List<EPM_Cost> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_Cost> clz, final Map<Long, EPM_Cost> map) throws Throwable {
        List<EPM_Cost> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_Cost>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid in the parent's tableKey table and wraps it.
     * Returns null when the table is absent, has no rows, or has no matching row.
     */
    public static EPM_Cost getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_Cost result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The filter result is used as row indexes. bks[0], the first match, becomes the row,
            // so bks = {4} yields an entity on row 4, and any later duplicate matches are ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_Cost(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
