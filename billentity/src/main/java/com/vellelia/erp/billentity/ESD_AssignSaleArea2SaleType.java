/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_AssignSaleArea2SaleType(ESD_AssignSaleArea2SaleType)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignSaleArea2SaleType extends AbstractTableEntity {
    /**
     * Table key string, copied into tableKey by the row constructor and passed on by the loader.
     */
    public static final String ESD_AssignSaleArea2SaleType = "ESD_AssignSaleArea2SaleType";
    /**
     * Takes no context, table or row. Only this package and subclasses can call it.
     */
    protected ESD_AssignSaleArea2SaleType() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a possibly shared DataTable, with oid as that row's key. tableKey is
     * set after super returns.
     */
    public ESD_AssignSaleArea2SaleType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_AssignSaleArea2SaleType;
    }
    
    /**
     * Returns the inherited billEntity field as is; it is not set here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants, each equal to its name. OID and OrderTypeID are the two read by the
     * getters.
     */
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String OID = "OID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    /**
     * Static shared map, built once with five keys that each map to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
    }

    /**
     * Looks the key up in key2ColumnNames. Any key that is not listed gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads this row's OID as a Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the OrderTypeID column of this row as a Long through value_Long.
     */
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    /**
     * OID serves as the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader per call, so each query starts with no column values set.
     */
    public static ESD_AssignSaleArea2SaleType_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_AssignSaleArea2SaleType_Loader(context);
    }
}
