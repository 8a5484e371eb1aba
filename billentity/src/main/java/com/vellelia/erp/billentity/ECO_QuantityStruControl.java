/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_QuantityStruControl(ECO_QuantityStruControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_QuantityStruControl extends AbstractTableEntity {
    /**
     * This table key becomes tableKey for every instance, and load uses it to name the table to
     * search.
     */
    public static final String ECO_QuantityStruControl = "ECO_QuantityStruControl";
    protected ECO_QuantityStruControl() {
        super();
    }
    
    /**
     * This is the only public constructor, so every instance is a standalone row view and
     * billEntity is never assigned here.
     */
    public ECO_QuantityStruControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_QuantityStruControl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is linked to no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BOMApplicationID = "BOMApplicationID";
    public static final String OID = "OID";
    public static final String RoutingSelectionID = "RoutingSelectionID";
    /**
     * Maps each of the three column keys to the identical column name, and a key that is not
     * listed gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMApplicationID", BOMApplicationID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoutingSelectionID", RoutingSelectionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * These accessors only read the current row through value_Long, and the class has no setters.
     */
    public Long getBOMApplicationID() throws Throwable {
        return value_Long(BOMApplicationID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRoutingSelectionID() throws Throwable {
        return value_Long(RoutingSelectionID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Loads one row by its primary value. Null or empty data is passed to
     * throwTableEntityNotNullError with the class and the key. Otherwise the entity wraps row 0
     * and takes primaryValue as its OID instead of reading the OID from the row.
     */
    public static ECO_QuantityStruControl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_QuantityStruControl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_QuantityStruControl.class, primaryValue);
        }
        return new ECO_QuantityStruControl(context, data, primaryValue, 0);
    }

}
