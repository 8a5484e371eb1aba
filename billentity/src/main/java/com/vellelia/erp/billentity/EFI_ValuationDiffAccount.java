/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ValuationDiffAccount(EFI_ValuationDiffAccount)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ValuationDiffAccount extends AbstractTableEntity {
    /**
     * Table key assigned to tableKey in the data constructor and used by the loader as its target
     * table.
     */
    public static final String EFI_ValuationDiffAccount = "EFI_ValuationDiffAccount";
    /**
     * Leaves the entity without context or row data.
     */
    protected EFI_ValuationDiffAccount() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, identified by oid; tableKey is set after super returns.
     */
    public EFI_ValuationDiffAccount(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ValuationDiffAccount;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table reports no owning bill key.
        return null;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String OID = "OID";
    public static final String TransactionKeyID = "TransactionKeyID";
    /**
     * Identity map from key to column name; getColumnNameByKey returns null for any key not
     * listed. AccountChartID and TransactionKeyID have no getters here and serve as the loader's
     * filter columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TransactionKeyID", TransactionKeyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is this row's OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a fresh query builder for this table; chain filters on it, then call one of its load
     * methods.
     */
    public static EFI_ValuationDiffAccount_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ValuationDiffAccount_Loader(context);
    }
}
