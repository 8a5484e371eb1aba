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
 * EPP_StandardTextKey(EPP_StandardTextKey)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_StandardTextKey extends AbstractTableEntity {
    /**
     * Table key for EPP_StandardTextKey, used by the constructor and the static load.
     */
    public static final String EPP_StandardTextKey = "EPP_StandardTextKey";
    protected EPP_StandardTextKey() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data. billEntity is not assigned here.
     */
    public EPP_StandardTextKey(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_StandardTextKey;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table has no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String StandardText = "StandardText";
    /**
     * Maps the three keys to identical column names. getColumnNameByKey returns null for any other
     * key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("StandardText", StandardText);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public String getStandardText() throws Throwable {
        return value_String(StandardText);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Loads a row by primary key. No loader is offered for this table, so this is its only way to
     * read by key.
     */
    public static EPP_StandardTextKey load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up the data by the table name and the primary value.
        DataTable data = EntityContext.findTableEntityData(context, EPP_StandardTextKey, primaryValue);
        // A null or empty result goes to throwTableEntityNotNullError along with primaryValue.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_StandardTextKey.class, primaryValue);
        }
        // Uses primaryValue as the oid instead of reading the OID column, and wraps row 0.
        return new EPP_StandardTextKey(context, data, primaryValue, 0);
    }

}
