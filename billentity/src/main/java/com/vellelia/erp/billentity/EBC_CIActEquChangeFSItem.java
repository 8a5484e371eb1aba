/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_CIActEquChangeFSItem(EBC_CIActEquChangeFSItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CIActEquChangeFSItem extends AbstractTableEntity {
    /**
     * The table key, stored in tableKey and used by the loader for its queries.
     */
    public static final String EBC_CIActEquChangeFSItem = "EBC_CIActEquChangeFSItem";
    /**
     * This constructor takes no arguments and leaves the entity without a row.
     */
    protected EBC_CIActEquChangeFSItem() {
        super();
    }
    
    /**
     * Binds the entity to the row at rowIndex. Entities returned by one loadList call share the
     * table.
     */
    public EBC_CIActEquChangeFSItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Set after super so that the base class knows which table this row comes from.
        this.tableKey = EBC_CIActEquChangeFSItem;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field, which this class does not assign.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no bill key.
        return null;
    }
    
    public static final String AccountChartCode = "AccountChartCode";
    public static final String AccountChartID = "AccountChartID";
    public static final String CIActivityCode = "CIActivityCode";
    public static final String CIActivityID = "CIActivityID";
    public static final String FSItemSetID = "FSItemSetID";
    public static final String OID = "OID";
    public static final String SubItemSetID = "SubItemSetID";
    /**
     * Maps each field key to a column name of the same text. AccountChartID and CIActivityID are
     * used as loader filters, while their code columns have getters below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartCode", AccountChartCode);
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("CIActivityCode", CIActivityCode);
        key2ColumnNames.put("CIActivityID", CIActivityID);
        key2ColumnNames.put("FSItemSetID", FSItemSetID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SubItemSetID", SubItemSetID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Looks the key up in key2ColumnNames and returns null when it is missing.
        return key2ColumnNames.get(columnName);
    }
    
    public String getAccountChartCode() throws Throwable {
        // Reads AccountChartCode from the bound row as a String, next to the AccountChartID that
        // the loader filters on.
        return value_String(AccountChartCode);
    }
    
    public String getCIActivityCode() throws Throwable {
        // Reads CIActivityCode from the bound row as a String.
        return value_String(CIActivityCode);
    }
    
    public Long getFSItemSetID() throws Throwable {
        // Reads FSItemSetID from the bound row as a Long.
        return value_Long(FSItemSetID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSubItemSetID() throws Throwable {
        // Reads SubItemSetID from the bound row as a Long.
        return value_Long(SubItemSetID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID is the primary ID.
        return getOID();
    }
    
    public static EBC_CIActEquChangeFSItem_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader on each call, so filter conditions stay separate between queries.
        return new EBC_CIActEquChangeFSItem_Loader(context);
    }
}
