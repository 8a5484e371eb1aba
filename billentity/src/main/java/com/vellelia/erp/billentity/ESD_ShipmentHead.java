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
 * ESD_ShipmentHead(ESD_ShipmentHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ShipmentHead extends AbstractTableEntity {
    /**
     * Table key constant, used both as the query table for load and as the tableKey of each
     * instance.
     */
    public static final String ESD_ShipmentHead = "ESD_ShipmentHead";
    /**
     * No-argument constructor that sets no row.
     */
    protected ESD_ShipmentHead() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of the given DataTable and fixes tableKey to this table; no owning
     * bill is assigned here.
     */
    public ESD_ShipmentHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ShipmentHead;
    }
    
    /**
     * Returns the inherited billEntity field; nothing in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table reports no owning bill key, unlike the detail tables that
     * name SD_Shipment or SD_ShipmentCost.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCalculationStatus = "CostCalculationStatus";
    public static final String ForwardingAgentID = "ForwardingAgentID";
    public static final String OID = "OID";
    public static final String ShipmentTypeID = "ShipmentTypeID";
    /**
     * Identity map from column key to column name, filled once in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCalculationStatus", CostCalculationStatus);
        key2ColumnNames.put("ForwardingAgentID", ForwardingAgentID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ShipmentTypeID", ShipmentTypeID);
    }

    /**
     * Unlisted keys resolve to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * The only String column of this table; the other getters read Long values.
     */
    public String getCostCalculationStatus() throws Throwable {
        return value_String(CostCalculationStatus);
    }
    
    public Long getForwardingAgentID() throws Throwable {
        return value_Long(ForwardingAgentID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getShipmentTypeID() throws Throwable {
        return value_Long(ShipmentTypeID);
    }
    
    /**
     * The primary ID comes from the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches data for primaryValue from this table; a null or empty result is handed to the
     * not-null error helper with the class and key. Otherwise it wraps row 0 and passes
     * primaryValue itself as the oid.
     */
    public static ESD_ShipmentHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_ShipmentHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_ShipmentHead.class, primaryValue);
        }
        return new ESD_ShipmentHead(context, data, primaryValue, 0);
    }

}
