/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_AccountAsgnObject(EAM_AccountAsgnObject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AccountAsgnObject extends AbstractTableEntity {
    /**
     * Table key constant, stored into tableKey by the public constructor.
     */
    public static final String EAM_AccountAsgnObject = "EAM_AccountAsgnObject";
    /**
     * No-arg form used without binding data or a table key.
     */
    protected EAM_AccountAsgnObject() {
        super();
    }
    
    /**
     * Binds the entity to one row, given by rowIndex and its OID, of a shared DataTable, and sets
     * its table key.
     */
    public EAM_AccountAsgnObject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AccountAsgnObject;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field as it stands.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports no bill key by returning null.
        return null;
    }
    
    public static final String AccountAsgnObject = "AccountAsgnObject";
    public static final String ActiveAccountAsgnObj = "ActiveAccountAsgnObj";
    public static final String IsActiveAccountAsgnObj = "IsActiveAccountAsgnObj";
    public static final String OID = "OID";
    /**
     * Each of the four entries maps a field key to the identical column name, so a lookup returns
     * the key itself for these and null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAsgnObject", AccountAsgnObject);
        key2ColumnNames.put("ActiveAccountAsgnObj", ActiveAccountAsgnObj);
        key2ColumnNames.put("IsActiveAccountAsgnObj", IsActiveAccountAsgnObj);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Column names are resolved through key2ColumnNames only.
        return key2ColumnNames.get(columnName);
    }
    
    public String getAccountAsgnObject() throws Throwable {
        return value_String(AccountAsgnObject);
    }
    
    /**
     * ActiveAccountAsgnObj is read as an int through value_Int.
     */
    public int getActiveAccountAsgnObj() throws Throwable {
        return value_Int(ActiveAccountAsgnObj);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value of this row.
        return getOID();
    }
    
    /**
     * Entry point for building a query on this table.
     */
    public static EAM_AccountAsgnObject_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AccountAsgnObject_Loader(context);
    }
}
