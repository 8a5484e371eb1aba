/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_Parameter(EPP_Parameter)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Parameter extends AbstractTableEntity {
    /**
     * Table key used as this entity's tableKey and by its loader's superclass.
     */
    public static final String EPP_Parameter = "EPP_Parameter";
    protected EPP_Parameter() {
        super();
    }
    
    /**
     * Sole row constructor: it sets tableKey to the table constant and leaves billEntity
     * unassigned.
     */
    public EPP_Parameter(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Parameter;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String OID = "OID";
    public static final String UnitSystemID = "UnitSystemID";
    /**
     * Identity lookup from field key to column name for Code, OID and UnitSystemID; other keys
     * give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UnitSystemID", UnitSystemID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The accessors here only read: Code as a string, and OID and UnitSystemID as Long values.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getUnitSystemID() throws Throwable {
        return value_Long(UnitSystemID);
    }
    
    /**
     * The primary ID is the row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on the given context.
     */
    public static EPP_Parameter_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Parameter_Loader(context);
    }
}
