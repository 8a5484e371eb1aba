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
 * ECO_AllocationStrItem(ECO_AllocationStrItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_AllocationStrItem extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the constructor and by the lookups in load and in the loader.
     */
    public static final String ECO_AllocationStrItem = "ECO_AllocationStrItem";
    protected ECO_AllocationStrItem() {
        super();
    }
    
    /**
     * One entity per DataTable row: rowIndex picks the row and oid is its key. tableKey is set
     * after the superclass constructor has run.
     */
    public ECO_AllocationStrItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_AllocationStrItem;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is reported for this table entity.
        return null;
    }
    
    public static final String AllocationStruID = "AllocationStruID";
    public static final String AllocationStructureID = "AllocationStructureID";
    public static final String OID = "OID";
    public static final String UseCode = "UseCode";
    /**
     * Each column key maps to the same column name. AllocationStruID and AllocationStructureID are
     * two separate entries. A key that is not listed gives null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllocationStruID", AllocationStruID);
        key2ColumnNames.put("AllocationStructureID", AllocationStructureID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the UseCode column of this entity's row as a String.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new filter loader each call; its filters are AllocationStruID and
     * AllocationStructureID.
     */
    public static ECO_AllocationStrItem_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_AllocationStrItem_Loader(context);
    }
    
    /**
     * Direct lookup by primary key. A null table or one with zero rows is handed to
     * throwTableEntityNotNullError together with primaryValue.
     */
    public static ECO_AllocationStrItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_AllocationStrItem, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_AllocationStrItem.class, primaryValue);
        }
        // Wraps row 0 and uses primaryValue itself as the oid, rather than reading it from the OID
        // column as the loader does.
        return new ECO_AllocationStrItem(context, data, primaryValue, 0);
    }

}
