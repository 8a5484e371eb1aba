/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_PaymentTransCompanyCode(EFI_PaymentTransCompanyCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentTransCompanyCode extends AbstractTableEntity {
    /**
     * Table key; the row constructor stores it as tableKey and the loader hands it to its base
     * class.
     */
    public static final String EFI_PaymentTransCompanyCode = "EFI_PaymentTransCompanyCode";
    protected EFI_PaymentTransCompanyCode() {
        super();
    }
    
    /**
     * Binds to one row of a DataTable; billEntity is not set here, so getBillEntity returns the
     * base class's value.
     */
    public EFI_PaymentTransCompanyCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentTransCompanyCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsPaymentMethodSupplement = "IsPaymentMethodSupplement";
    public static final String IsSeparatePayForBusinessArea = "IsSeparatePayForBusinessArea";
    public static final String OID = "OID";
    public static final String PaymentCompanyCodeID = "PaymentCompanyCodeID";
    public static final String SenderCompanyCodeID = "SenderCompanyCodeID";
    /**
     * Each key maps to the identical column name; CompanyCodeID is listed even though this class
     * has no getter for it, and unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("IsPaymentMethodSupplement", IsPaymentMethodSupplement);
        key2ColumnNames.put("IsSeparatePayForBusinessArea", IsSeparatePayForBusinessArea);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentCompanyCodeID", PaymentCompanyCodeID);
        key2ColumnNames.put("SenderCompanyCodeID", SenderCompanyCodeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The two Is columns are read through value_Int and returned as ints rather than booleans.
     */
    public int getIsPaymentMethodSupplement() throws Throwable {
        return value_Int(IsPaymentMethodSupplement);
    }
    
    public int getIsSeparatePayForBusinessArea() throws Throwable {
        return value_Int(IsSeparatePayForBusinessArea);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PaymentCompanyCodeID and SenderCompanyCodeID are separate columns, each read from the bound
     * row as a Long.
     */
    public Long getPaymentCompanyCodeID() throws Throwable {
        return value_Long(PaymentCompanyCodeID);
    }
    
    public Long getSenderCompanyCodeID() throws Throwable {
        return value_Long(SenderCompanyCodeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call; its CompanyCodeID condition is the only filter that
     * loader class offers.
     */
    public static EFI_PaymentTransCompanyCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_PaymentTransCompanyCode_Loader(context);
    }
}
