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
 * EMM_RequestForQuotationHead(EMM_RequestForQuotationHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_RequestForQuotationHead extends AbstractTableEntity {
    /**
     * Table key string. It is passed to lookups and to the loader, and the data constructor stores
     * it as tableKey.
     */
    public static final String EMM_RequestForQuotationHead = "EMM_RequestForQuotationHead";
    /**
     * No-argument constructor that leaves all state at the superclass defaults.
     */
    protected EMM_RequestForQuotationHead() {
        super();
    }
    
    /**
     * Wraps one row of an existing DataTable. rowIndex selects the row and oid is kept as its
     * identity, while tableKey is fixed to this table's name rather than taken from the caller.
     */
    public EMM_RequestForQuotationHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_RequestForQuotationHead;
    }
    
    /**
     * Returns the inherited billEntity field unchanged. Nothing in this class assigns it, so it
     * holds whatever the superclass left there.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CheckID = "CheckID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String OID = "OID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String VendorID = "VendorID";
    /**
     * Maps each column key to an identical column name, and getColumnNameByKey relies on it. A key
     * not put here resolves to null, because HashMap.get returns null for missing keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CheckID", CheckID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * DocumentDate is read as a Long through the inherited accessor, not as a date object, so
     * callers must convert it themselves.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * The identity reported to the framework is the OID column value of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives query-style access. It returns a new loader bound to this context, which CheckID or
     * VendorID can narrow before loading.
     */
    public static EMM_RequestForQuotationHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_RequestForQuotationHead_Loader(context);
    }
    
    /**
     * Looks up a row by primary key and raises the not-null error, carrying primaryValue, when the
     * lookup returns no table or an empty one. Otherwise it wraps row 0 and uses the primaryValue
     * it was given as the OID instead of reading the OID from the row.
     */
    public static EMM_RequestForQuotationHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_RequestForQuotationHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_RequestForQuotationHead.class, primaryValue);
        }
        return new EMM_RequestForQuotationHead(context, data, primaryValue, 0);
    }

}
