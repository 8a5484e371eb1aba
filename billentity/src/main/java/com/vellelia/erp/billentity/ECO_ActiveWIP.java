/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ActiveWIP(ECO_ActiveWIP)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActiveWIP extends AbstractTableEntity {
    /**
     * Table key that the row constructor stores in tableKey and that the loader queries by.
     */
    public static final String ECO_ActiveWIP = "ECO_ActiveWIP";
    protected ECO_ActiveWIP() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with the given oid. One DataTable may back every
     * entity that a single loadList call builds.
     */
    public ECO_ActiveWIP(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActiveWIP;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no bill key.
        return null;
    }
    
    public static final String IsActive = "IsActive";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    /**
     * Maps each of the five field keys to an identical column name. getColumnNameByKey looks names
     * up here, so an unknown key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the flag as an int from this entity's row through value_Int.
     */
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Reads the start period as an int. getStartFiscalYear reads the matching year column the same
     * way, and each getter returns its own column.
     */
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Uses OID as the primary id.
        return getOID();
    }
    
    /**
     * Each call creates a new loader with no conditions set.
     */
    public static ECO_ActiveWIP_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ActiveWIP_Loader(context);
    }
}
