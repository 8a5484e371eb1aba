/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_PaymentCompanyCode(EFI_PaymentCompanyCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentCompanyCode extends AbstractTableEntity {
    /**
     * Table key, assigned to tableKey by the row constructor and passed in by the loader.
     */
    public static final String EFI_PaymentCompanyCode = "EFI_PaymentCompanyCode";
    /**
     * No-argument constructor that binds no row.
     */
    protected EFI_PaymentCompanyCode() {
        super();
    }
    
    /**
     * Wraps one row of data at rowIndex with the given oid; billEntity is not assigned here.
     */
    public EFI_PaymentCompanyCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentCompanyCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants, each equal to its own name. CompanyCodeID has no getter here but is
     * used by the loader's filter.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsNoExchRateDiff = "IsNoExchRateDiff";
    public static final String IsPaymentMethodSupplements = "IsPaymentMethodSupplements";
    public static final String IsSeparatePayForBusinessArea = "IsSeparatePayForBusinessArea";
    public static final String MinOutgoingMoney = "MinOutgoingMoney";
    public static final String OID = "OID";
    public static final String PayingCompanyCodeID = "PayingCompanyCodeID";
    public static final String SenderCompanyCodeID = "SenderCompanyCodeID";
    /**
     * Filled once in the static block with identical key and value strings; a key not listed maps
     * to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("IsNoExchRateDiff", IsNoExchRateDiff);
        key2ColumnNames.put("IsPaymentMethodSupplements", IsPaymentMethodSupplements);
        key2ColumnNames.put("IsSeparatePayForBusinessArea", IsSeparatePayForBusinessArea);
        key2ColumnNames.put("MinOutgoingMoney", MinOutgoingMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PayingCompanyCodeID", PayingCompanyCodeID);
        key2ColumnNames.put("SenderCompanyCodeID", SenderCompanyCodeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The Is* columns are read as primitive ints through value_Int, not as booleans, so callers
     * compare them against numbers.
     */
    public int getIsNoExchRateDiff() throws Throwable {
        return value_Int(IsNoExchRateDiff);
    }
    
    public int getIsPaymentMethodSupplements() throws Throwable {
        return value_Int(IsPaymentMethodSupplements);
    }
    
    public int getIsSeparatePayForBusinessArea() throws Throwable {
        return value_Int(IsSeparatePayForBusinessArea);
    }
    
    /**
     * Amount column read as BigDecimal, keeping its exact decimal value.
     */
    public BigDecimal getMinOutgoingMoney() throws Throwable {
        return value_BigDecimal(MinOutgoingMoney);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The two company-code references are read as Long IDs from the bound row.
     */
    public Long getPayingCompanyCodeID() throws Throwable {
        return value_Long(PayingCompanyCodeID);
    }
    
    public Long getSenderCompanyCodeID() throws Throwable {
        return value_Long(SenderCompanyCodeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for a filtered query on this table; it is the only query path this class offers,
     * with no direct load by key.
     */
    public static EFI_PaymentCompanyCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_PaymentCompanyCode_Loader(context);
    }
}
