/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_CopyControlSales2Billing(ESD_CopyControlSales2Billing)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CopyControlSales2Billing extends AbstractTableEntity {
    /**
     * Table key of this entity. The constructor stores it as tableKey, and the loader passes it to
     * the base loader and to EntityContext.
     */
    public static final String ESD_CopyControlSales2Billing = "ESD_CopyControlSales2Billing";
    protected ESD_CopyControlSales2Billing() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as an entity with the given OID and fixes tableKey to the
     * constant above. This constructor does not set billEntity.
     */
    public ESD_CopyControlSales2Billing(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CopyControlSales2Billing;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field. No constructor in this class assigns it, so the
        // result is whatever the base class left there.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null because this table is not tied to any bill key. The detail classes, by
        // contrast, return the key of their owning bill.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String Src_SalesDocumentTypesID = "Src_SalesDocumentTypesID";
    public static final String Tgt_SD_BillingDocumentTypeID = "Tgt_SD_BillingDocumentTypeID";
    /**
     * Each key maps to the identical column name. getColumnNameByKey returns null for any key that
     * is not in this map, as HashMap.get does.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Src_SalesDocumentTypesID", Src_SalesDocumentTypesID);
        key2ColumnNames.put("Tgt_SD_BillingDocumentTypeID", Tgt_SD_BillingDocumentTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identity of a row is its OID column.
        return getOID();
    }
    
    /**
     * Starting point for queries on this table. It returns a new loader on which the Src and Tgt
     * conditions can be chained.
     */
    public static ESD_CopyControlSales2Billing_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_CopyControlSales2Billing_Loader(context);
    }
}
