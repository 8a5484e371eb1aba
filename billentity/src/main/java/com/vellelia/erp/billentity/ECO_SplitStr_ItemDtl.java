/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_SplitStr_ItemDtl(ECO_SplitStr_ItemDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SplitStr_ItemDtl extends AbstractTableEntity {
    /**
     * Table key, set as tableKey by the data constructor and passed to the loader.
     */
    public static final String ECO_SplitStr_ItemDtl = "ECO_SplitStr_ItemDtl";
    protected ECO_SplitStr_ItemDtl() {
        super();
    }
    
    /**
     * Wraps one row of the given table. No parent bill entity is assigned.
     */
    public ECO_SplitStr_ItemDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SplitStr_ItemDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is given for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SplitStruItemRuleID = "SplitStruItemRuleID";
    /**
     * Identity map of the three field keys to their column names; any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SplitStruItemRuleID", SplitStruItemRuleID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The row's rule ID, read as a Long.
     */
    public Long getSplitStruItemRuleID() throws Throwable {
        return value_Long(SplitStruItemRuleID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for chaining filters such as SOID.
     */
    public static ECO_SplitStr_ItemDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_SplitStr_ItemDtl_Loader(context);
    }
}
