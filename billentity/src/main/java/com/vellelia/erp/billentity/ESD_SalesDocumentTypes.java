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
 * ESD_SalesDocumentTypes(ESD_SalesDocumentTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SalesDocumentTypes extends AbstractTableEntity {
    /**
     * Table key shared by the constructor, the static load and the loader.
     */
    public static final String ESD_SalesDocumentTypes = "ESD_SalesDocumentTypes";
    /**
     * Protected no-argument constructor with nothing set.
     */
    protected ESD_SalesDocumentTypes() {
        super();
    }
    
    /**
     * Wraps one row with the table key fixed to the class constant; no bill is assigned.
     */
    public ESD_SalesDocumentTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SalesDocumentTypes;
    }
    
    /**
     * Not assigned by either constructor shown here, so this is the inherited field's value.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys, each equal to its own name. ClientID is used by the loader as a condition.
     */
    public static final String CheckCredit = "CheckCredit";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DeliveryBillingTypeID = "DeliveryBillingTypeID";
    public static final String DocumentCreditGroupID = "DocumentCreditGroupID";
    public static final String InterCompanyInvoiceTypesID = "InterCompanyInvoiceTypesID";
    public static final String IntercompanyBillingTypeID = "IntercompanyBillingTypeID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String OrderRelatedBillingTypeID = "OrderRelatedBillingTypeID";
    public static final String SDDocumentCategory = "SDDocumentCategory";
    /**
     * Built once at class load, with one identity entry per column constant above.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CheckCredit", CheckCredit);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DeliveryBillingTypeID", DeliveryBillingTypeID);
        key2ColumnNames.put("DocumentCreditGroupID", DocumentCreditGroupID);
        key2ColumnNames.put("InterCompanyInvoiceTypesID", InterCompanyInvoiceTypesID);
        key2ColumnNames.put("IntercompanyBillingTypeID", IntercompanyBillingTypeID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderRelatedBillingTypeID", OrderRelatedBillingTypeID);
        key2ColumnNames.put("SDDocumentCategory", SDDocumentCategory);
    }

    /**
     * Keys outside the map give null. For example, "Code" gives "Code", but "CODE" gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CheckCredit is read as a String, not as an int flag.
     */
    public String getCheckCredit() throws Throwable {
        return value_String(CheckCredit);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * The four billing and invoice type columns below are each read as Long.
     */
    public Long getDeliveryBillingTypeID() throws Throwable {
        return value_Long(DeliveryBillingTypeID);
    }
    
    public Long getDocumentCreditGroupID() throws Throwable {
        return value_Long(DocumentCreditGroupID);
    }
    
    public Long getInterCompanyInvoiceTypesID() throws Throwable {
        return value_Long(InterCompanyInvoiceTypesID);
    }
    
    public Long getIntercompanyBillingTypeID() throws Throwable {
        return value_Long(IntercompanyBillingTypeID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrderRelatedBillingTypeID() throws Throwable {
        return value_Long(OrderRelatedBillingTypeID);
    }
    
    /**
     * SDDocumentCategory is read as a String.
     */
    public String getSDDocumentCategory() throws Throwable {
        return value_String(SDDocumentCategory);
    }
    
    /**
     * Returns the OID column of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call gives a fresh loader; chain ClientID(...) or OID(...) before load.
     */
    public static ESD_SalesDocumentTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SalesDocumentTypes_Loader(context);
    }
    
    /**
     * The entity takes primaryValue as its OID and row 0 as its row, without reading OID back from
     * the data. When EntityContext returns null or an empty table, the class and key go to
     * throwTableEntityNotNullError.
     */
    public static ESD_SalesDocumentTypes load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SalesDocumentTypes, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SalesDocumentTypes.class, primaryValue);
        }
        return new ESD_SalesDocumentTypes(context, data, primaryValue, 0);
    }

}
