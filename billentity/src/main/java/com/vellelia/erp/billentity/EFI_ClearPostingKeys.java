/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ClearPostingKeys(EFI_ClearPostingKeys)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ClearPostingKeys extends AbstractTableEntity {
    /**
     * Key of this table. The constructor stores it as tableKey, and EFI_ClearPostingKeys_Loader
     * queries by it.
     */
    public static final String EFI_ClearPostingKeys = "EFI_ClearPostingKeys";
    protected EFI_ClearPostingKeys() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a table the loader fetched. No parent bill or alternate key is
     * accepted here.
     */
    public EFI_ClearPostingKeys(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ClearPostingKeys;
    }
    
    /**
     * Returns the inherited billEntity, which this class's constructor does not set.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * A null bill key means this table is not tied to any bill, unlike the detail entities that
     * return an FI_ constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Code has no getter in this class. It is used as a filter column by
     * EFI_ClearPostingKeys_Loader.Code.
     */
    public static final String Code = "Code";
    /**
     * The ID columns come in Customer_, GL_ and Vendor_ groups. Each group has CPKID and DPKID
     * pairs plus a ClearDocTypeID, and each is read as Long below.
     */
    public static final String Customer_ClearDocTypeID = "Customer_ClearDocTypeID";
    public static final String Customer_ClearEntry_CPKID = "Customer_ClearEntry_CPKID";
    public static final String Customer_ClearEntry_DPKID = "Customer_ClearEntry_DPKID";
    public static final String Customer_ResidualEntry_CPKID = "Customer_ResidualEntry_CPKID";
    public static final String Customer_ResidualEntry_DPKID = "Customer_ResidualEntry_DPKID";
    public static final String Customer_SpecialGL_CPKID = "Customer_SpecialGL_CPKID";
    public static final String Customer_SpecialGL_DPKID = "Customer_SpecialGL_DPKID";
    public static final String GL_CPKID = "GL_CPKID";
    public static final String GL_ClearDocTypeID = "GL_ClearDocTypeID";
    public static final String GL_DPKID = "GL_DPKID";
    public static final String OID = "OID";
    public static final String Vendor_ClearDocTypeID = "Vendor_ClearDocTypeID";
    public static final String Vendor_ClearEntry_CPKID = "Vendor_ClearEntry_CPKID";
    public static final String Vendor_ClearEntry_DPKID = "Vendor_ClearEntry_DPKID";
    public static final String Vendor_ResidualEntry_CPKID = "Vendor_ResidualEntry_CPKID";
    public static final String Vendor_ResidualEntry_DPKID = "Vendor_ResidualEntry_DPKID";
    public static final String Vendor_SpecialGL_CPKID = "Vendor_SpecialGL_CPKID";
    public static final String Vendor_SpecialGL_DPKID = "Vendor_SpecialGL_DPKID";
    /**
     * Key-to-column map, where every key equals its column name. Lookups of other keys in
     * getColumnNameByKey give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Customer_ClearDocTypeID", Customer_ClearDocTypeID);
        key2ColumnNames.put("Customer_ClearEntry_CPKID", Customer_ClearEntry_CPKID);
        key2ColumnNames.put("Customer_ClearEntry_DPKID", Customer_ClearEntry_DPKID);
        key2ColumnNames.put("Customer_ResidualEntry_CPKID", Customer_ResidualEntry_CPKID);
        key2ColumnNames.put("Customer_ResidualEntry_DPKID", Customer_ResidualEntry_DPKID);
        key2ColumnNames.put("Customer_SpecialGL_CPKID", Customer_SpecialGL_CPKID);
        key2ColumnNames.put("Customer_SpecialGL_DPKID", Customer_SpecialGL_DPKID);
        key2ColumnNames.put("GL_CPKID", GL_CPKID);
        key2ColumnNames.put("GL_ClearDocTypeID", GL_ClearDocTypeID);
        key2ColumnNames.put("GL_DPKID", GL_DPKID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Vendor_ClearDocTypeID", Vendor_ClearDocTypeID);
        key2ColumnNames.put("Vendor_ClearEntry_CPKID", Vendor_ClearEntry_CPKID);
        key2ColumnNames.put("Vendor_ClearEntry_DPKID", Vendor_ClearEntry_DPKID);
        key2ColumnNames.put("Vendor_ResidualEntry_CPKID", Vendor_ResidualEntry_CPKID);
        key2ColumnNames.put("Vendor_ResidualEntry_DPKID", Vendor_ResidualEntry_DPKID);
        key2ColumnNames.put("Vendor_SpecialGL_CPKID", Vendor_SpecialGL_CPKID);
        key2ColumnNames.put("Vendor_SpecialGL_DPKID", Vendor_SpecialGL_DPKID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The customer getters pass their own constant to value_Long and are otherwise identical.
     */
    public Long getCustomer_ClearDocTypeID() throws Throwable {
        return value_Long(Customer_ClearDocTypeID);
    }
    
    public Long getCustomer_ClearEntry_CPKID() throws Throwable {
        return value_Long(Customer_ClearEntry_CPKID);
    }
    
    public Long getCustomer_ClearEntry_DPKID() throws Throwable {
        return value_Long(Customer_ClearEntry_DPKID);
    }
    
    public Long getCustomer_ResidualEntry_CPKID() throws Throwable {
        return value_Long(Customer_ResidualEntry_CPKID);
    }
    
    public Long getCustomer_ResidualEntry_DPKID() throws Throwable {
        return value_Long(Customer_ResidualEntry_DPKID);
    }
    
    public Long getCustomer_SpecialGL_CPKID() throws Throwable {
        return value_Long(Customer_SpecialGL_CPKID);
    }
    
    public Long getCustomer_SpecialGL_DPKID() throws Throwable {
        return value_Long(Customer_SpecialGL_DPKID);
    }
    
    /**
     * GL getters: credit, clear document type and debit IDs for the general-ledger group.
     */
    public Long getGL_CPKID() throws Throwable {
        return value_Long(GL_CPKID);
    }
    
    public Long getGL_ClearDocTypeID() throws Throwable {
        return value_Long(GL_ClearDocTypeID);
    }
    
    public Long getGL_DPKID() throws Throwable {
        return value_Long(GL_DPKID);
    }
    
    /**
     * Backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The vendor getters follow the same column layout as the customer ones, under the Vendor_
     * prefix.
     */
    public Long getVendor_ClearDocTypeID() throws Throwable {
        return value_Long(Vendor_ClearDocTypeID);
    }
    
    public Long getVendor_ClearEntry_CPKID() throws Throwable {
        return value_Long(Vendor_ClearEntry_CPKID);
    }
    
    public Long getVendor_ClearEntry_DPKID() throws Throwable {
        return value_Long(Vendor_ClearEntry_DPKID);
    }
    
    public Long getVendor_ResidualEntry_CPKID() throws Throwable {
        return value_Long(Vendor_ResidualEntry_CPKID);
    }
    
    public Long getVendor_ResidualEntry_DPKID() throws Throwable {
        return value_Long(Vendor_ResidualEntry_DPKID);
    }
    
    public Long getVendor_SpecialGL_CPKID() throws Throwable {
        return value_Long(Vendor_SpecialGL_CPKID);
    }
    
    public Long getVendor_SpecialGL_DPKID() throws Throwable {
        return value_Long(Vendor_SpecialGL_DPKID);
    }
    
    /**
     * The row's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a fresh loader on each call, so Code filters set on one query stay with that loader
     * only.
     */
    public static EFI_ClearPostingKeys_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ClearPostingKeys_Loader(context);
    }
}
