/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_AutoCostElementCategory(BK_AutoCostElementCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_AutoCostElementCategory extends AbstractTableEntity {
    /**
     * Table key that the constructor stores in tableKey.
     */
    public static final String BK_AutoCostElementCategory = "BK_AutoCostElementCategory";
    protected BK_AutoCostElementCategory() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data with oid passed up; tableKey is always this table's own key.
     */
    public BK_AutoCostElementCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_AutoCostElementCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports no owning bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * CostElementCategory is read as an int, while FromAccountCode and ToAccountCode are strings.
     * SOID has no getter here, but the loader filters on it.
     */
    public static final String CostElementCategory = "CostElementCategory";
    public static final String FromAccountCode = "FromAccountCode";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ToAccountCode = "ToAccountCode";
    /**
     * Key-to-column map in which each key maps to the identical string; unknown keys give null
     * from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostElementCategory", CostElementCategory);
        key2ColumnNames.put("FromAccountCode", FromAccountCode);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ToAccountCode", ToAccountCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getCostElementCategory() throws Throwable {
        return value_Int(CostElementCategory);
    }
    
    public String getFromAccountCode() throws Throwable {
        return value_String(FromAccountCode);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getToAccountCode() throws Throwable {
        return value_String(ToAccountCode);
    }
    
    /**
     * The primary id is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The only query entry point in this class; there is no static load by key, so key lookups go
     * through the loader's conditions.
     */
    public static BK_AutoCostElementCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_AutoCostElementCategory_Loader(context);
    }
}
