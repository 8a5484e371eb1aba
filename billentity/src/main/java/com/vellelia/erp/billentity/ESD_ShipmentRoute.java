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
 * ESD_ShipmentRoute(ESD_ShipmentRoute)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ShipmentRoute extends AbstractTableEntity {
    /**
     * Table key constant, shared by load and the constructor.
     */
    public static final String ESD_ShipmentRoute = "ESD_ShipmentRoute";
    /**
     * No-argument constructor that sets no row data.
     */
    protected ESD_ShipmentRoute() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of the given table and fixes tableKey to ESD_ShipmentRoute; no
     * owning bill is set.
     */
    public ESD_ShipmentRoute(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ShipmentRoute;
    }
    
    /**
     * Returns the inherited billEntity field, which nothing in this class sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * DestinationpointID keeps its lower-case "p" in both the constant and the map; because
     * lookups go through these exact strings, any change of spelling must stay consistent.
     */
    public static final String DestinationpointID = "DestinationpointID";
    public static final String OID = "OID";
    public static final String PointOfDepartureID = "PointOfDepartureID";
    public static final String ServiceAgentID = "ServiceAgentID";
    public static final String ShippingTypeID = "ShippingTypeID";
    /**
     * Each column key maps to itself. It is built once in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DestinationpointID", DestinationpointID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PointOfDepartureID", PointOfDepartureID);
        key2ColumnNames.put("ServiceAgentID", ServiceAgentID);
        key2ColumnNames.put("ShippingTypeID", ShippingTypeID);
    }

    /**
     * A key missing from key2ColumnNames resolves to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every getter here reads a Long through value_Long; the class has no setters.
     */
    public Long getDestinationpointID() throws Throwable {
        return value_Long(DestinationpointID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPointOfDepartureID() throws Throwable {
        return value_Long(PointOfDepartureID);
    }
    
    public Long getServiceAgentID() throws Throwable {
        return value_Long(ServiceAgentID);
    }
    
    public Long getShippingTypeID() throws Throwable {
        return value_Long(ShippingTypeID);
    }
    
    /**
     * The primary ID is read from the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Queries this table for primaryValue. A null or empty result goes to the not-null error
     * helper with the class and the key. Otherwise row 0 becomes the entity, with primaryValue as
     * its oid.
     */
    public static ESD_ShipmentRoute load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_ShipmentRoute, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_ShipmentRoute.class, primaryValue);
        }
        return new ESD_ShipmentRoute(context, data, primaryValue, 0);
    }

}
