/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_CharaSetDefaultValue(EBC_CharaSetDefaultValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CharaSetDefaultValue extends AbstractTableEntity {
    /**
     * Table key handed to the base constructor and to the loader. It has the same name as the
     * class, so in a value position inside this class the bare name means this string.
     */
    public static final String EBC_CharaSetDefaultValue = "EBC_CharaSetDefaultValue";
    /**
     * Creates an entity with no context and no row. It is protected, so only subclasses and this
     * package can create one.
     */
    protected EBC_CharaSetDefaultValue() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, whose OID is oid. The super call has to come
     * first, so tableKey is assigned only after the base constructor has run.
     */
    public EBC_CharaSetDefaultValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_CharaSetDefaultValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means this table is not tied to any bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DynDefaultValueID = "DynDefaultValueID";
    public static final String DynRefCharacteristic1ID = "DynRefCharacteristic1ID";
    public static final String DynRefCharacteristic2ID = "DynRefCharacteristic2ID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each field key to its column name, and every key here maps to an equal string. For a
     * key that is not in the map, getColumnNameByKey gets null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynDefaultValueID", DynDefaultValueID);
        key2ColumnNames.put("DynRefCharacteristic1ID", DynRefCharacteristic1ID);
        key2ColumnNames.put("DynRefCharacteristic2ID", DynRefCharacteristic2ID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the DynDefaultValueID column of this entity's row as a Long, through the base class.
     */
    public Long getDynDefaultValueID() throws Throwable {
        return value_Long(DynDefaultValueID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is simply the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader that has no conditions recorded yet.
     */
    public static EBC_CharaSetDefaultValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_CharaSetDefaultValue_Loader(context);
    }
}
