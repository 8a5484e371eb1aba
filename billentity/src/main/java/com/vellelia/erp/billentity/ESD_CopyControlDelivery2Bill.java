/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_CopyControlDelivery2Bill(ESD_CopyControlDelivery2Bill)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CopyControlDelivery2Bill extends AbstractTableEntity {
    /**
     * Table key for this entity and for the queries of ESD_CopyControlDelivery2Bill_Loader.
     */
    public static final String ESD_CopyControlDelivery2Bill = "ESD_CopyControlDelivery2Bill";
    protected ESD_CopyControlDelivery2Bill() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with oid as its id; tableKey is the class constant and this
     * constructor sets no parent bill.
     */
    public ESD_CopyControlDelivery2Bill(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CopyControlDelivery2Bill;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No owning bill key is given for this table; the detail-table entities return their bill's
     * key here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String Src_DeliveryBillingTypeID = "Src_DeliveryBillingTypeID";
    public static final String Tgt_SD_BillingDocumentTypeID = "Tgt_SD_BillingDocumentTypeID";
    /**
     * Column keys map to identical column names; getColumnNameByKey returns null for a key that is
     * not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Src_DeliveryBillingTypeID", Src_DeliveryBillingTypeID);
        key2ColumnNames.put("Tgt_SD_BillingDocumentTypeID", Tgt_SD_BillingDocumentTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The entity's identity is the OID column value of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a fresh loader on each call; its constructor is protected, so this is the way in.
     */
    public static ESD_CopyControlDelivery2Bill_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_CopyControlDelivery2Bill_Loader(context);
    }
}
