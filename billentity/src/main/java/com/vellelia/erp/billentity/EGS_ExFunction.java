/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ExFunction(EGS_ExFunction)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ExFunction extends AbstractTableEntity {
    /**
     * Table key that the row constructor assigns and that the loader uses for every lookup.
     */
    public static final String EGS_ExFunction = "EGS_ExFunction";
    protected EGS_ExFunction() {
        super();
    }
    
    /**
     * Binds the entity to one row of data keyed by oid; no owning bill entity is set by this
     * constructor.
     */
    public EGS_ExFunction(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ExFunction;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no owning bill key.
        return null;
    }
    
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Keys and column names are identical strings; getColumnNameByKey returns null for any key
     * outside this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getName() throws Throwable {
        // Name is read as a string through value_String.
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identity is the OID column value.
        return getOID();
    }
    
    /**
     * The only way to get a loader from outside the package, since its constructor is protected;
     * add a Code condition, then load.
     */
    public static EGS_ExFunction_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ExFunction_Loader(context);
    }
}
