/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_BreakdownCgy_Sub(EBC_BreakdownCgy_Sub)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_BreakdownCgy_Sub extends AbstractTableEntity {
    /**
     * The table key, copied into tableKey by the row constructor and used by the loader.
     */
    public static final String EBC_BreakdownCgy_Sub = "EBC_BreakdownCgy_Sub";
    /**
     * This constructor takes no arguments and binds the entity to no row.
     */
    protected EBC_BreakdownCgy_Sub() {
        super();
    }
    
    /**
     * Attaches the entity to one row of the given DataTable. List results from the loader share
     * one table across all entities.
     */
    public EBC_BreakdownCgy_Sub(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Set after super so the base class can tell which table the row belongs to.
        this.tableKey = EBC_BreakdownCgy_Sub;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field, which this class leaves unset.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table has no bill key.
        return null;
    }
    
    public static final String BreakdownType = "BreakdownType";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String DefaultSetID = "DefaultSetID";
    public static final String DynFixValueID = "DynFixValueID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ShowPriority = "ShowPriority";
    /**
     * Maps the seven field keys to column names with the same text. It is filled once in the
     * static block and read by getColumnNameByKey and by the loader's orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BreakdownType", BreakdownType);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("DefaultSetID", DefaultSetID);
        key2ColumnNames.put("DynFixValueID", DynFixValueID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ShowPriority", ShowPriority);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key outside the map, for example SOID spelled in lowercase, returns null.
        return key2ColumnNames.get(columnName);
    }
    
    public int getBreakdownType() throws Throwable {
        // BreakdownType is read as a primitive int through value_Int. The loader filters on it
        // with either the plain or the operator form.
        return value_Int(BreakdownType);
    }
    
    public Long getCharacteristicID() throws Throwable {
        // Reads CharacteristicID from the bound row as a Long.
        return value_Long(CharacteristicID);
    }
    
    public Long getDefaultSetID() throws Throwable {
        // Reads DefaultSetID from the bound row as a Long.
        return value_Long(DefaultSetID);
    }
    
    public Long getDynFixValueID() throws Throwable {
        // Reads DynFixValueID from the bound row as a Long.
        return value_Long(DynFixValueID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID is the primary ID. SOID is a separate column that the loader can filter on.
        return getOID();
    }
    
    public static EBC_BreakdownCgy_Sub_Loader loader(RichDocumentContext context) throws Throwable {
        // Creates a new loader on every call, so each query starts without conditions.
        return new EBC_BreakdownCgy_Sub_Loader(context);
    }
}
