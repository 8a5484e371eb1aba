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
 * BK_StorageLocation(BK_StorageLocation)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_StorageLocation extends AbstractTableEntity {
    /**
     * The table key, stored as tableKey by the data constructor and used by the static load for
     * the EntityContext lookup.
     */
    public static final String BK_StorageLocation = "BK_StorageLocation";
    /**
     * The holder class is initialized by the JVM only on the first getInstance call, so the shared
     * instance is created lazily and at most once.
     */
    private static class LazyHolder {
        private static final BK_StorageLocation INSTANCE = new BK_StorageLocation();
    }

    /**
     * Returns the same instance on every call. That instance is built with the no-argument
     * constructor, so it has no context or row data.
     */
    public static BK_StorageLocation getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected BK_StorageLocation() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid and sets the table key. This constructor does
     * not assign billEntity.
     */
    public BK_StorageLocation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_StorageLocation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String IsRefStoragePoint = "IsRefStoragePoint";
    public static final String MRPIndicator = "MRPIndicator";
    public static final String MRPIndicator_Material = "MRPIndicator_Material";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    public static final String UseCode = "UseCode";
    /**
     * Maps each column key to its column name. Every entry maps a key to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsRefStoragePoint", IsRefStoragePoint);
        key2ColumnNames.put("MRPIndicator", MRPIndicator);
        key2ColumnNames.put("MRPIndicator_Material", MRPIndicator_Material);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * HashMap.get returns null for a key that is not among the registered entries.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Read through value_Int, so the column is exposed as a primitive int rather than a boxed
     * value.
     */
    public int getIsRefStoragePoint() throws Throwable {
        return value_Int(IsRefStoragePoint);
    }
    
    public String getMRPIndicator() throws Throwable {
        return value_String(MRPIndicator);
    }
    
    public String getMRPIndicator_Material() throws Throwable {
        return value_String(MRPIndicator_Material);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The primary identity is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader for this table bound to the context.
     */
    public static BK_StorageLocation_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_StorageLocation_Loader(context);
    }
    
    /**
     * Looks the row up by primary key and raises the not-null error, carrying the key, when the
     * lookup gives null or an empty table.
     */
    public static BK_StorageLocation load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_StorageLocation, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_StorageLocation.class, primaryValue);
        }
        // The entity is built on row 0 with the caller's primaryValue as its oid, rather than
        // reading the OID from the data.
        return new BK_StorageLocation(context, data, primaryValue, 0);
    }

}
