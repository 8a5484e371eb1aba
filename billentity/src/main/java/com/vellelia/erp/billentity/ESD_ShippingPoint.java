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
 * ESD_ShippingPoint(ESD_ShippingPoint)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ShippingPoint extends AbstractTableEntity {
    /**
     * Table key constant; load passes it to the data lookup and the public constructor stores it
     * as tableKey, so the query and the entity name the same table.
     */
    public static final String ESD_ShippingPoint = "ESD_ShippingPoint";
    protected ESD_ShippingPoint() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as an entity of this table with the given oid, then sets tableKey
     * to ESD_ShippingPoint.
     */
    public ESD_ShippingPoint(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ShippingPoint;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table declares no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String TransportationZoneID = "TransportationZoneID";
    /**
     * Maps each field key to its column name; every key here maps to itself, and the one static
     * map is shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TransportationZoneID", TransportationZoneID);
    }

    /**
     * Looks the key up in key2ColumnNames: "TransportationZoneID" yields "TransportationZoneID",
     * while a key not put in the static block yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTransportationZoneID() throws Throwable {
        return value_Long(TransportationZoneID);
    }
    
    /**
     * The OID column serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the data for primaryValue; a null or empty result is passed to
     * throwTableEntityNotNullError, otherwise row 0 is wrapped with primaryValue as its oid.
     */
    public static ESD_ShippingPoint load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_ShippingPoint, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_ShippingPoint.class, primaryValue);
        }
        return new ESD_ShippingPoint(context, data, primaryValue, 0);
    }

}
