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
 * EBC_IUInventItemDeterHead(EBC_IUInventItemDeterHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_IUInventItemDeterHead extends AbstractTableEntity {
    /**
     * Table key used by the constructor and by the static load lookup.
     */
    public static final String EBC_IUInventItemDeterHead = "EBC_IUInventItemDeterHead";
    protected EBC_IUInventItemDeterHead() {
        super();
    }
    
    /**
     * Wraps one row of a loaded table; no parent bill is set.
     */
    public EBC_IUInventItemDeterHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_IUInventItemDeterHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null: the table has no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String DimensionID = "DimensionID";
    public static final String FSItemID = "FSItemID";
    public static final String OID = "OID";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String VersionID = "VersionID";
    /**
     * Identity map from key to column name; keys outside it map to null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProductGroupID", ProductGroupID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EBC_IUInventItemDeterHead_Loader bound to the context, for queries by column
     * values.
     */
    public static EBC_IUInventItemDeterHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_IUInventItemDeterHead_Loader(context);
    }
    
    /**
     * Direct lookup by primary key: fetches the table data for primaryValue and calls
     * throwTableEntityNotNullError with the class and key when the result is null or has zero
     * rows. The entity wraps row 0 and takes primaryValue as its OID instead of reading it from
     * the row.
     */
    public static EBC_IUInventItemDeterHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBC_IUInventItemDeterHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_IUInventItemDeterHead.class, primaryValue);
        }
        return new EBC_IUInventItemDeterHead(context, data, primaryValue, 0);
    }

}
