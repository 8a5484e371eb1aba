/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_ShipmentAssignCostCenter(ESD_ShipmentAssignCostCenter)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ShipmentAssignCostCenter extends AbstractTableEntity {
    /**
     * Table key that the constructor assigns and the loader uses.
     */
    public static final String ESD_ShipmentAssignCostCenter = "ESD_ShipmentAssignCostCenter";
    protected ESD_ShipmentAssignCostCenter() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and fixes tableKey to this table.
     */
    public ESD_ShipmentAssignCostCenter(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ShipmentAssignCostCenter;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is not linked to a bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String OID = "OID";
    /**
     * Maps each key to an identical column name; CompanyCodeID is listed although no getter reads
     * it here, and unknown keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads CostCenterID from the bound row as a Long.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filters never leak between calls.
     */
    public static ESD_ShipmentAssignCostCenter_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_ShipmentAssignCostCenter_Loader(context);
    }
}
