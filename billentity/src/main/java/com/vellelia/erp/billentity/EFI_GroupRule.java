/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_GroupRule(EFI_GroupRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_GroupRule extends AbstractTableEntity {
    /**
     * Table key, used by the constructor and by the loader as the table name.
     */
    public static final String EFI_GroupRule = "EFI_GroupRule";
    protected EFI_GroupRule() {
        super();
    }
    
    /**
     * Wraps one row of data at rowIndex; tableKey is fixed to the table constant and no bill is
     * attached.
     */
    public EFI_GroupRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_GroupRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null: this table names no owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String FieldKey1 = "FieldKey1";
    public static final String FieldKey2 = "FieldKey2";
    public static final String FieldKey3 = "FieldKey3";
    public static final String OID = "OID";
    /**
     * Four entries, key equal to column name; any unknown key maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FieldKey1", FieldKey1);
        key2ColumnNames.put("FieldKey2", FieldKey2);
        key2ColumnNames.put("FieldKey3", FieldKey3);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * FieldKey1 to FieldKey3 are each read as text from the current row.
     */
    public String getFieldKey1() throws Throwable {
        return value_String(FieldKey1);
    }
    
    public String getFieldKey2() throws Throwable {
        return value_String(FieldKey2);
    }
    
    public String getFieldKey3() throws Throwable {
        return value_String(FieldKey3);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary key is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table; its OID condition narrows the query before load or
     * loadList.
     */
    public static EFI_GroupRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_GroupRule_Loader(context);
    }
}
