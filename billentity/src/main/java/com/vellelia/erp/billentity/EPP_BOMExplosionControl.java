/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_BOMExplosionControl(EPP_BOMExplosionControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMExplosionControl extends AbstractTableEntity {
    /**
     * Table key. The constructor stores it as tableKey and the loader queries it.
     */
    public static final String EPP_BOMExplosionControl = "EPP_BOMExplosionControl";
    /**
     * Runs only the superclass no-argument constructor and assigns nothing of its own.
     */
    protected EPP_BOMExplosionControl() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data under this table's own key and leaves billEntity unassigned.
     */
    public EPP_BOMExplosionControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BOMExplosionControl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BOMPriorityOrderID = "BOMPriorityOrderID";
    public static final String IsBOMPriorityOrderID = "IsBOMPriorityOrderID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Identity map of the four column keys, read by getColumnNameByKey. Lookups of any other key
     * return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMPriorityOrderID", BOMPriorityOrderID);
        key2ColumnNames.put("IsBOMPriorityOrderID", IsBOMPriorityOrderID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBOMPriorityOrderID() throws Throwable {
        return value_Long(BOMPriorityOrderID);
    }
    
    /**
     * Read as a Long through value_Long, the same accessor used for BOMPriorityOrderID.
     */
    public Long getIsBOMPriorityOrderID() throws Throwable {
        return value_Long(IsBOMPriorityOrderID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader per call, with no filters yet recorded.
     */
    public static EPP_BOMExplosionControl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_BOMExplosionControl_Loader(context);
    }
}
