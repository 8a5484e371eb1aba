/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_RouteDeterminationDetail(ESD_RouteDeterminationDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_RouteDeterminationDetail extends AbstractTableEntity {
    /**
     * Table key for this entity. The row constructor copies it into tableKey, and the loader
     * passes it to its superclass, so both sides address the same table through this one string.
     */
    public static final String ESD_RouteDeterminationDetail = "ESD_RouteDeterminationDetail";
    /**
     * The no-argument constructor sets no context, data or row, so only the base class defaults
     * apply until something else fills them.
     */
    protected ESD_RouteDeterminationDetail() {
        super();
    }
    
    /**
     * Wraps one row of data. rowIndex picks the row and oid is recorded with it, then tableKey is
     * fixed to this table after the base constructor has run.
     */
    public ESD_RouteDeterminationDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_RouteDeterminationDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * A null bill key means this table is not linked to any bill through this method.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String EndTransportationZoneID = "EndTransportationZoneID";
    public static final String OID = "OID";
    public static final String ShipmentRouteID = "ShipmentRouteID";
    public static final String ShippingConditionID = "ShippingConditionID";
    public static final String StartTransportationZoneID = "StartTransportationZoneID";
    public static final String TransportationGroupID = "TransportationGroupID";
    /**
     * Maps each column key to the identical string. HashMap.get makes getColumnNameByKey return
     * null for any key not put here, such as a misspelled column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EndTransportationZoneID", EndTransportationZoneID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ShipmentRouteID", ShipmentRouteID);
        key2ColumnNames.put("ShippingConditionID", ShippingConditionID);
        key2ColumnNames.put("StartTransportationZoneID", StartTransportationZoneID);
        key2ColumnNames.put("TransportationGroupID", TransportationGroupID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getShipmentRouteID() throws Throwable {
        return value_Long(ShipmentRouteID);
    }
    
    /**
     * The primary id is whatever the OID column holds, read through getOID. It is not taken from
     * the oid argument of the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a fresh loader, so filter conditions never carry over from one query to
     * the next.
     */
    public static ESD_RouteDeterminationDetail_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_RouteDeterminationDetail_Loader(context);
    }
}
