/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_MRPDataPersistent(EPP_MRPDataPersistent)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPDataPersistent extends AbstractTableEntity {
    /**
     * Table key that the row constructor writes into tableKey and the loader passes to the
     * framework.
     */
    public static final String EPP_MRPDataPersistent = "EPP_MRPDataPersistent";
    /**
     * Sets no context, row or table key here; this entity has no shared instance or static load by
     * key, so rows come only through the loader.
     */
    protected EPP_MRPDataPersistent() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data with oid as its key and fixes tableKey to this table.
     */
    public EPP_MRPDataPersistent(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MRPDataPersistent;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null means no bill key is linked to this table.
        return null;
    }
    
    public static final String BOMCount = "BOMCount";
    public static final String BOMPersistentPath = "BOMPersistentPath";
    public static final String BOMQuantity = "BOMQuantity";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Each field key maps to the column of the same name; unknown keys give null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMCount", BOMCount);
        key2ColumnNames.put("BOMPersistentPath", BOMPersistentPath);
        key2ColumnNames.put("BOMQuantity", BOMQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BOMCount and BOMQuantity are read as int through value_Int, while the path is read as a
     * string.
     */
    public int getBOMCount() throws Throwable {
        return value_Int(BOMCount);
    }
    
    public String getBOMPersistentPath() throws Throwable {
        return value_String(BOMPersistentPath);
    }
    
    public int getBOMQuantity() throws Throwable {
        return value_Int(BOMQuantity);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column of the bound row.
        return getOID();
    }
    
    public static EPP_MRPDataPersistent_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MRPDataPersistent_Loader(context);
    }
}
