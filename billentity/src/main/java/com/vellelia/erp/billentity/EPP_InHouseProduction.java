/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EPP_InHouseProduction(EPP_InHouseProduction)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_InHouseProduction extends AbstractTableEntity {
    /**
     * Table key used both for the four-argument constructor and for the table lookup in load.
     */
    public static final String EPP_InHouseProduction = "EPP_InHouseProduction";
    /**
     * Holder for a shared instance. The JVM initializes this nested class, and so calls the
     * no-argument constructor, only when getInstance first reads INSTANCE, and it does so once.
     */
    private static class LazyHolder {
        private static final EPP_InHouseProduction INSTANCE = new EPP_InHouseProduction();
    }

    /**
     * Returns the shared instance. It is built by the protected constructor with no context, table
     * or row.
     */
    public static EPP_InHouseProduction getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Calls the inherited no-argument constructor; LazyHolder uses it to build the shared
     * instance.
     */
    protected EPP_InHouseProduction() {
        super();
    }
    
    /**
     * Binds a row inside a parent bill's table, recording the bill and the key the table was found
     * under.
     */
    public EPP_InHouseProduction(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without a bill; load uses this form, so tableKey is always
     * EPP_InHouseProduction.
     */
    public EPP_InHouseProduction(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_InHouseProduction;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so unlike the other row entities in this package this one names no owning bill
     * key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each key's value equals its name.
     */
    public static final String CCMoveTypeID = "CCMoveTypeID";
    public static final String ConsumeCostCenter = "ConsumeCostCenter";
    public static final String ControlType = "ControlType";
    public static final String OID = "OID";
    public static final String ReducePlanOrder = "ReducePlanOrder";
    /**
     * Identity map from key to column name; keys not put here resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CCMoveTypeID", CCMoveTypeID);
        key2ColumnNames.put("ConsumeCostCenter", ConsumeCostCenter);
        key2ColumnNames.put("ControlType", ControlType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReducePlanOrder", ReducePlanOrder);
    }

    /**
     * Lookup goes only through key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCCMoveTypeID() throws Throwable {
        return value_Long(CCMoveTypeID);
    }
    
    /**
     * Consumption, control-type and plan-order settings are read as primitive int.
     */
    public int getConsumeCostCenter() throws Throwable {
        return value_Int(ConsumeCostCenter);
    }
    
    public int getControlType() throws Throwable {
        return value_Int(ControlType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getReducePlanOrder() throws Throwable {
        return value_Int(ReducePlanOrder);
    }
    
    /**
     * The identity is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Loads one row by primary value, without any parent bill.
     */
    public static EPP_InHouseProduction load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_InHouseProduction, primaryValue);
        // Null data or zero rows hands over to AbstractTableLoader.throwTableEntityNotNullError
        // with the class and the value that was looked up.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_InHouseProduction.class, primaryValue);
        }
        // Binds row 0 of the fetched data, using primaryValue as the oid.
        return new EPP_InHouseProduction(context, data, primaryValue, 0);
    }

    /**
     * Wraps the parent's table under tableKey in an EntityArrayList if one exists. Otherwise it
     * uses EntityUtil.newSmallArrayList instead of returning null.
     */
    public static List<EPP_InHouseProduction> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_InHouseProduction> clz, final Map<Long, EPP_InHouseProduction> map) throws Throwable {
        List<EPP_InHouseProduction> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_InHouseProduction>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty or no row has this OID. With duplicate OIDs,
     * only the first matching row index is bound.
     */
    public static EPP_InHouseProduction getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_InHouseProduction result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_InHouseProduction(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
