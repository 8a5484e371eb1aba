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
 * BK_ProductHierarchy(BK_ProductHierarchy)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_ProductHierarchy extends AbstractTableEntity {
    /**
     * Table key, used as this entity's tableKey and as the table name in load.
     */
    public static final String BK_ProductHierarchy = "BK_ProductHierarchy";
    /**
     * No-argument constructor that leaves all row binding to the base class.
     */
    protected BK_ProductHierarchy() {
        super();
    }
    
    /**
     * Wraps row rowIndex of the given DataTable; oid is the key the caller has already obtained
     * for that row.
     */
    public BK_ProductHierarchy(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_ProductHierarchy;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys AccountLength1 through AccountLength9; this class defines no getters for them,
     * so they exist only as these constants and as entries in key2ColumnNames.
     */
    public static final String AccountLength1 = "AccountLength1";
    public static final String AccountLength2 = "AccountLength2";
    public static final String AccountLength3 = "AccountLength3";
    public static final String AccountLength4 = "AccountLength4";
    public static final String AccountLength5 = "AccountLength5";
    public static final String AccountLength6 = "AccountLength6";
    public static final String AccountLength7 = "AccountLength7";
    public static final String AccountLength8 = "AccountLength8";
    public static final String AccountLength9 = "AccountLength9";
    public static final String OID = "OID";
    /**
     * Ten entries, each mapping a key to the identical string, e.g. "AccountLength3" to
     * "AccountLength3"; getColumnNameByKey reads from it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountLength1", AccountLength1);
        key2ColumnNames.put("AccountLength2", AccountLength2);
        key2ColumnNames.put("AccountLength3", AccountLength3);
        key2ColumnNames.put("AccountLength4", AccountLength4);
        key2ColumnNames.put("AccountLength5", AccountLength5);
        key2ColumnNames.put("AccountLength6", AccountLength6);
        key2ColumnNames.put("AccountLength7", AccountLength7);
        key2ColumnNames.put("AccountLength8", AccountLength8);
        key2ColumnNames.put("AccountLength9", AccountLength9);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        // Reads the OID column of the bound row as a Long.
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * This class offers no loader factory, so lookup by primary key is its only static way to
     * obtain an instance.
     */
    public static BK_ProductHierarchy load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_ProductHierarchy, primaryValue);
        // A null or empty result is passed to throwTableEntityNotNullError with the class and the
        // key asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_ProductHierarchy.class, primaryValue);
        }
        // Built on row 0 with the passed primaryValue as its oid, not with a value read back from
        // that row.
        return new BK_ProductHierarchy(context, data, primaryValue, 0);
    }

}
