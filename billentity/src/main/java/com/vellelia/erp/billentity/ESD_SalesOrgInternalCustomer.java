/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_SalesOrgInternalCustomer(ESD_SalesOrgInternalCustomer)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SalesOrgInternalCustomer extends AbstractTableEntity {
    /**
     * Table key that the data constructor stores in tableKey and the loader passes to its lookups,
     * so both refer to the same table.
     */
    public static final String ESD_SalesOrgInternalCustomer = "ESD_SalesOrgInternalCustomer";
    /**
     * The no-argument constructor binds no row; only the four-argument constructor attaches data
     * and sets tableKey.
     */
    protected ESD_SalesOrgInternalCustomer() {
        super();
    }
    
    /**
     * Binds the entity to one row of data chosen by rowIndex and keeps oid as given; the loader
     * passes the OID it read from that same row.
     */
    public ESD_SalesOrgInternalCustomer(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SalesOrgInternalCustomer;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is not tied to any bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String InternalCustomerID = "InternalCustomerID";
    public static final String OID = "OID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    /**
     * Maps each key to an identical column name, and HashMap lookups are case-sensitive: "OID"
     * resolves to "OID" while "oid" yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InternalCustomerID", InternalCustomerID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getInternalCustomerID() throws Throwable {
        return value_Long(InternalCustomerID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    /**
     * The primary ID is the OID column of the bound row, read through the getter.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filters set on one loader do not carry over to the next
     * call.
     */
    public static ESD_SalesOrgInternalCustomer_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SalesOrgInternalCustomer_Loader(context);
    }
}
