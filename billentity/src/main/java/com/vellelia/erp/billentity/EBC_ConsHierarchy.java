/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_ConsHierarchy(EBC_ConsHierarchy)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsHierarchy extends AbstractTableEntity {
    /**
     * Table key for this entity, used as tableKey by the constructor and passed to the loader's
     * base class.
     */
    public static final String EBC_ConsHierarchy = "EBC_ConsHierarchy";
    protected EBC_ConsHierarchy() {
        super();
    }
    
    /**
     * The only data-bound constructor; the loader uses it for each result row and it does not
     * assign billEntity.
     */
    public EBC_ConsHierarchy(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ConsHierarchy;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill, unlike the year and period tables that
     * return a bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String UseCode = "UseCode";
    /**
     * Field key to column name map; getColumnNameByKey and the loader's orderBy read it, and an
     * unknown key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The entity is read-only: it has getters for Enable, Name, OID and UseCode and no setters.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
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
     * The row's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EBC_ConsHierarchy_Loader bound to the given context.
     */
    public static EBC_ConsHierarchy_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ConsHierarchy_Loader(context);
    }
}
