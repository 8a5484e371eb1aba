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
 * EFI_AccountPrinciple(EFI_AccountPrinciple)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_AccountPrinciple extends AbstractTableEntity {
    /**
     * Table key for this table. The constructor stores it as tableKey and load passes it to
     * EntityContext.
     */
    public static final String EFI_AccountPrinciple = "EFI_AccountPrinciple";
    protected EFI_AccountPrinciple() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with oid as its key. tableKey is set after super returns.
     */
    public EFI_AccountPrinciple(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_AccountPrinciple;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is tied to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String LedgerGroupID = "LedgerGroupID";
    public static final String OID = "OID";
    /**
     * Maps each key to a column name with the same text. getColumnNameByKey returns null for a key
     * not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("LedgerGroupID", LedgerGroupID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getLedgerGroupID() throws Throwable {
        return value_Long(LedgerGroupID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The entity's primary ID is the OID column of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Loads one row by primary key in a single static call, without a loader. EntityContext is
     * asked for this table's data by table key and primaryValue.
     */
    public static EFI_AccountPrinciple load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_AccountPrinciple, primaryValue);
        // A null result and an empty table are both sent to throwTableEntityNotNullError along
        // with the key that was sought. The entity below is built from row 0 and takes
        // primaryValue, not a value read from the row, as its OID.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_AccountPrinciple.class, primaryValue);
        }
        return new EFI_AccountPrinciple(context, data, primaryValue, 0);
    }

}
