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
 * ECO_Cycle(ECO_Cycle)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_Cycle extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the four-argument constructor and as the lookup key in load.
     */
    public static final String ECO_Cycle = "ECO_Cycle";
    /**
     * Passes nothing to the superclass and sets no tableKey.
     */
    protected ECO_Cycle() {
        super();
    }
    
    /**
     * Binds one row of the given table under the fixed key, and no bill is assigned.
     */
    public ECO_Cycle(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_Cycle;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill is associated with this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String OID = "OID";
    public static final String ValidDateFrom = "ValidDateFrom";
    public static final String ValidDateTo = "ValidDateTo";
    /**
     * Field key to column name map. An unlisted key gives null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValidDateFrom", ValidDateFrom);
        key2ColumnNames.put("ValidDateTo", ValidDateTo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Enable is read as a primitive int through value_Int rather than as a boolean.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the ValidDateFrom column of the bound row as a Long through value_Long, not as a date
     * object. getValidDateTo reads ValidDateTo the same way.
     */
    public Long getValidDateFrom() throws Throwable {
        return value_Long(ValidDateFrom);
    }
    
    public Long getValidDateTo() throws Throwable {
        return value_Long(ValidDateTo);
    }
    
    /**
     * The row's OID is returned as its primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks up one row by OID. throwTableEntityNotNullError is called when the table is null or
     * has zero rows, and the entity is bound to row 0.
     */
    public static ECO_Cycle load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_Cycle, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_Cycle.class, primaryValue);
        }
        return new ECO_Cycle(context, data, primaryValue, 0);
    }

}
