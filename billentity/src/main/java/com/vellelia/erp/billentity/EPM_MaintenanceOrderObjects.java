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
 * EPM_MaintenanceOrderObjects(EPM_MaintenanceOrderObjects)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceOrderObjects extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor also uses it as the default tableKey.
     */
    public static final String EPM_MaintenanceOrderObjects = "EPM_MaintenanceOrderObjects";
    /**
     * Leaves context, data, row and table key unset. It is protected, so it is reachable only from
     * the package or from subclasses.
     */
    protected EPM_MaintenanceOrderObjects() {
        super();
    }
    
    /**
     * Used for a row held in a bill's document, as getTableEntitie does. It records the owning
     * bill, which getBillEntity returns, and the key under which the parent document stores the
     * DataTable.
     */
    public EPM_MaintenanceOrderObjects(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor. It does not assign billEntity and fixes tableKey to this table's own
     * key.
     */
    public EPM_MaintenanceOrderObjects(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenanceOrderObjects;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the PM_MaintenanceOrder bill key, tying this table to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenanceOrder.PM_MaintenanceOrder;
    }
    
    public static final String EquipmentID = "EquipmentID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String SerialNumber = "SerialNumber";
    public static final String UII = "UII";
    /**
     * Identity map: each key maps to the same string, e.g. "UII" to "UII". A key that was never
     * put here makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("FunctionalLocationID", FunctionalLocationID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SerialNumber", SerialNumber);
        key2ColumnNames.put("UII", UII);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public EPM_MaintenanceOrderObjects setEquipmentID(Long value) throws Throwable {
        valueByColumnName(EquipmentID, value);
        return this;
    }
    
    public EPM_MaintenanceOrderObjects setFunctionalLocationID(Long value) throws Throwable {
        valueByColumnName(FunctionalLocationID, value);
        return this;
    }
    
    public EPM_MaintenanceOrderObjects setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * This is the only getter in the class. primaryID depends on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPM_MaintenanceOrderObjects setSerialNumber(String value) throws Throwable {
        valueByColumnName(SerialNumber, value);
        return this;
    }
    
    public EPM_MaintenanceOrderObjects setUII(String value) throws Throwable {
        valueByColumnName(UII, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent's document holds a table under tableKey, the result is an EntityArrayList
     * bound to the parent, key, class and the caller's map. Otherwise it is a new small list from
     * EntityUtil. Either way the result is never null.
     */
    public static List<EPM_MaintenanceOrderObjects> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenanceOrderObjects> clz, final Map<Long, EPM_MaintenanceOrderObjects> map) throws Throwable {
        List<EPM_MaintenanceOrderObjects> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenanceOrderObjects>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid. It returns null when the table is absent, is empty, or
     * has no match. If several rows match, the first index bks[0] is used.
     */
    public static EPM_MaintenanceOrderObjects getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenanceOrderObjects result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenanceOrderObjects(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
