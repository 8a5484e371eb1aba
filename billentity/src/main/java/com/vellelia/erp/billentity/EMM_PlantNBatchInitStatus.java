/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PlantNBatchInitStatus(EMM_PlantNBatchInitStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PlantNBatchInitStatus extends AbstractTableEntity {
    /**
     * Table key for this entity. The constructor stores it as tableKey, and the loader passes it
     * to name the table it queries.
     */
    public static final String EMM_PlantNBatchInitStatus = "EMM_PlantNBatchInitStatus";
    protected EMM_PlantNBatchInitStatus() {
        super();
    }
    
    /**
     * Wraps one row of a loaded DataTable, at rowIndex with the given oid, and tags it with this
     * table's key. This constructor sets no billEntity, so getBillEntity returns whatever the base
     * class holds.
     */
    public EMM_PlantNBatchInitStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PlantNBatchInitStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table is tied to no bill key, unlike EMM_PlantSourceList.
        return null;
    }
    
    public static final String BatchStatusManagement = "BatchStatusManagement";
    public static final String InitialStatus = "InitialStatus";
    public static final String MaterialTypeID = "MaterialTypeID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Maps each field key to its column name; every key here maps to an identical string.
     * getColumnNameByKey returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchStatusManagement", BatchStatusManagement);
        key2ColumnNames.put("InitialStatus", InitialStatus);
        key2ColumnNames.put("MaterialTypeID", MaterialTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the column through the base class and returns this, so setters can be chained.
     */
    public EMM_PlantNBatchInitStatus setBatchStatusManagement(int value) throws Throwable {
        valueByColumnName(BatchStatusManagement, value);
        return this;
    }
    
    public int getInitialStatus() throws Throwable {
        return value_Int(InitialStatus);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * The primary id is the value of the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries: each call returns a new loader bound to the given context.
     */
    public static EMM_PlantNBatchInitStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PlantNBatchInitStatus_Loader(context);
    }
}
