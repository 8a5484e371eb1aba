/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_Default4ObjectTypes(EPM_Default4ObjectTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_Default4ObjectTypes extends AbstractTableEntity {
    /**
     * Table key for this entity and for the loader's queries.
     */
    public static final String EPM_Default4ObjectTypes = "EPM_Default4ObjectTypes";
    protected EPM_Default4ObjectTypes() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under this table's key. No owning bill is set.
     */
    public EPM_Default4ObjectTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_Default4ObjectTypes;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String ObjectType = "ObjectType";
    public static final String TCode = "TCode";
    /**
     * Maps OID, ObjectType and TCode keys to identical column names. Other keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("TCode", TCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads ObjectType from the bound row as a Long.
     */
    public Long getObjectType() throws Throwable {
        return value_Long(ObjectType);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader on the given context, so separate loaders do not share
     * conditions.
     */
    public static EPM_Default4ObjectTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_Default4ObjectTypes_Loader(context);
    }
}
