/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ClearPostingKey(EFI_ClearPostingKey)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ClearPostingKey extends AbstractTableEntity {
    /**
     * Key of this table. The only public constructor sets tableKey to it, and
     * EFI_ClearPostingKey_Loader queries with it.
     */
    public static final String EFI_ClearPostingKey = "EFI_ClearPostingKey";
    protected EFI_ClearPostingKey() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, which the loader supplies. No bill entity or alternate table key
     * is taken, so rows are addressed by this class's own key.
     */
    public EFI_ClearPostingKey(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ClearPostingKey;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill is named for this table. The bill detail entities, by
     * contrast, return an FI_ constant here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Nothing in this class reads the Code column. EFI_ClearPostingKey_Loader.Code filters on it
     * to pick rows.
     */
    public static final String Code = "Code";
    /**
     * The remaining constants name ID columns in customer, GL and vendor groups. Each group has
     * debit and credit pairs plus a clear voucher type, and every one has a Long getter below.
     */
    public static final String CustomerClearCrPostingKeyID = "CustomerClearCrPostingKeyID";
    public static final String CustomerClearDrPostingKeyID = "CustomerClearDrPostingKeyID";
    public static final String CustomerClearVoucherTypeID = "CustomerClearVoucherTypeID";
    public static final String CustomerResiduCrPostingKeyID = "CustomerResiduCrPostingKeyID";
    public static final String CustomerResiduDrPostingKeyID = "CustomerResiduDrPostingKeyID";
    public static final String CustomerSpecGLCrPostingKeyID = "CustomerSpecGLCrPostingKeyID";
    public static final String CustomerSpecGLDrPostingKeyID = "CustomerSpecGLDrPostingKeyID";
    public static final String GLClearVoucherTypeID = "GLClearVoucherTypeID";
    public static final String GLCrPostingKeyID = "GLCrPostingKeyID";
    public static final String GLDrPostingKeyID = "GLDrPostingKeyID";
    public static final String OID = "OID";
    public static final String VendorClearCrPostingKeyID = "VendorClearCrPostingKeyID";
    public static final String VendorClearDrPostingKeyID = "VendorClearDrPostingKeyID";
    public static final String VendorClearVoucherTypeID = "VendorClearVoucherTypeID";
    public static final String VendorResidualCrPostingKeyID = "VendorResidualCrPostingKeyID";
    public static final String VendorResidualDrPostingKeyID = "VendorResidualDrPostingKeyID";
    public static final String VendorSpecGLCrPostingKeyID = "VendorSpecGLCrPostingKeyID";
    public static final String VendorSpecGLDrPostingKeyID = "VendorSpecGLDrPostingKeyID";
    /**
     * Each key maps to itself as the column name. getColumnNameByKey returns null for keys outside
     * this set.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CustomerClearCrPostingKeyID", CustomerClearCrPostingKeyID);
        key2ColumnNames.put("CustomerClearDrPostingKeyID", CustomerClearDrPostingKeyID);
        key2ColumnNames.put("CustomerClearVoucherTypeID", CustomerClearVoucherTypeID);
        key2ColumnNames.put("CustomerResiduCrPostingKeyID", CustomerResiduCrPostingKeyID);
        key2ColumnNames.put("CustomerResiduDrPostingKeyID", CustomerResiduDrPostingKeyID);
        key2ColumnNames.put("CustomerSpecGLCrPostingKeyID", CustomerSpecGLCrPostingKeyID);
        key2ColumnNames.put("CustomerSpecGLDrPostingKeyID", CustomerSpecGLDrPostingKeyID);
        key2ColumnNames.put("GLClearVoucherTypeID", GLClearVoucherTypeID);
        key2ColumnNames.put("GLCrPostingKeyID", GLCrPostingKeyID);
        key2ColumnNames.put("GLDrPostingKeyID", GLDrPostingKeyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VendorClearCrPostingKeyID", VendorClearCrPostingKeyID);
        key2ColumnNames.put("VendorClearDrPostingKeyID", VendorClearDrPostingKeyID);
        key2ColumnNames.put("VendorClearVoucherTypeID", VendorClearVoucherTypeID);
        key2ColumnNames.put("VendorResidualCrPostingKeyID", VendorResidualCrPostingKeyID);
        key2ColumnNames.put("VendorResidualDrPostingKeyID", VendorResidualDrPostingKeyID);
        key2ColumnNames.put("VendorSpecGLCrPostingKeyID", VendorSpecGLCrPostingKeyID);
        key2ColumnNames.put("VendorSpecGLDrPostingKeyID", VendorSpecGLDrPostingKeyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The customer getters read their column through value_Long and differ only in the column
     * constant they pass.
     */
    public Long getCustomerClearCrPostingKeyID() throws Throwable {
        return value_Long(CustomerClearCrPostingKeyID);
    }
    
    public Long getCustomerClearDrPostingKeyID() throws Throwable {
        return value_Long(CustomerClearDrPostingKeyID);
    }
    
    public Long getCustomerClearVoucherTypeID() throws Throwable {
        return value_Long(CustomerClearVoucherTypeID);
    }
    
    /**
     * These customer columns are spelled CustomerResidu, while the vendor counterparts use
     * Residual. A getter must pass the constant exactly as declared, or the lookup misses the
     * column.
     */
    public Long getCustomerResiduCrPostingKeyID() throws Throwable {
        return value_Long(CustomerResiduCrPostingKeyID);
    }
    
    public Long getCustomerResiduDrPostingKeyID() throws Throwable {
        return value_Long(CustomerResiduDrPostingKeyID);
    }
    
    public Long getCustomerSpecGLCrPostingKeyID() throws Throwable {
        return value_Long(CustomerSpecGLCrPostingKeyID);
    }
    
    public Long getCustomerSpecGLDrPostingKeyID() throws Throwable {
        return value_Long(CustomerSpecGLDrPostingKeyID);
    }
    
    /**
     * GL group: the clear voucher type plus credit and debit posting-key IDs, each read as Long.
     */
    public Long getGLClearVoucherTypeID() throws Throwable {
        return value_Long(GLClearVoucherTypeID);
    }
    
    public Long getGLCrPostingKeyID() throws Throwable {
        return value_Long(GLCrPostingKeyID);
    }
    
    public Long getGLDrPostingKeyID() throws Throwable {
        return value_Long(GLDrPostingKeyID);
    }
    
    /**
     * OID backs primaryID below.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The vendor getters mirror the customer ones column for column, using the Vendor constants.
     */
    public Long getVendorClearCrPostingKeyID() throws Throwable {
        return value_Long(VendorClearCrPostingKeyID);
    }
    
    public Long getVendorClearDrPostingKeyID() throws Throwable {
        return value_Long(VendorClearDrPostingKeyID);
    }
    
    public Long getVendorClearVoucherTypeID() throws Throwable {
        return value_Long(VendorClearVoucherTypeID);
    }
    
    public Long getVendorResidualCrPostingKeyID() throws Throwable {
        return value_Long(VendorResidualCrPostingKeyID);
    }
    
    public Long getVendorResidualDrPostingKeyID() throws Throwable {
        return value_Long(VendorResidualDrPostingKeyID);
    }
    
    public Long getVendorSpecGLCrPostingKeyID() throws Throwable {
        return value_Long(VendorSpecGLCrPostingKeyID);
    }
    
    public Long getVendorSpecGLDrPostingKeyID() throws Throwable {
        return value_Long(VendorSpecGLDrPostingKeyID);
    }
    
    /**
     * The row's identity is its OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so Code filters added on one loader do not carry over to
     * another.
     */
    public static EFI_ClearPostingKey_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ClearPostingKey_Loader(context);
    }
}
