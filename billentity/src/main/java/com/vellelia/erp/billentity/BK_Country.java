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
 * BK_Country(BK_Country)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Country extends AbstractTableEntity {
    /**
     * The table key string. The constructor stores it in tableKey, and the static load passes it
     * to the lookup.
     */
    public static final String BK_Country = "BK_Country";
    protected BK_Country() {
        super();
    }
    
    /**
     * Wraps row rowIndex of an existing DataTable. tableKey is set to BK_Country after the
     * superclass constructor has run.
     */
    public BK_Country(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Country;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table entity reports no owning bill key.
        return null;
    }
    
    public static final String HardCurrencyID = "HardCurrencyID";
    public static final String IndexBasedCurrencyID = "IndexBasedCurrencyID";
    public static final String OID = "OID";
    /**
     * Maps each column key to an identical column name. Because this is HashMap.get,
     * getColumnNameByKey returns null for any key not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("HardCurrencyID", HardCurrencyID);
        key2ColumnNames.put("IndexBasedCurrencyID", IndexBasedCurrencyID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getHardCurrencyID() throws Throwable {
        return value_Long(HardCurrencyID);
    }
    
    public Long getIndexBasedCurrencyID() throws Throwable {
        return value_Long(IndexBasedCurrencyID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    public static BK_Country load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up the row by its primary value. A null or empty result goes to
        // throwTableEntityNotNullError with the class and the value. Otherwise row 0 is wrapped,
        // and primaryValue is passed as its oid.
        DataTable data = EntityContext.findTableEntityData(context, BK_Country, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_Country.class, primaryValue);
        }
        return new BK_Country(context, data, primaryValue, 0);
    }

}
