/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_PaymentMethod_CpyCode(EFI_PaymentMethod_CpyCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentMethod_CpyCode extends AbstractTableEntity {
    /**
     * Table key of this entity, used as tableKey by the public constructor and as the table key of
     * its loader.
     */
    public static final String EFI_PaymentMethod_CpyCode = "EFI_PaymentMethod_CpyCode";
    protected EFI_PaymentMethod_CpyCode() {
        super();
    }
    
    /**
     * Wraps one row of data; rowIndex picks the row and oid is passed on as given.
     */
    public EFI_PaymentMethod_CpyCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentMethod_CpyCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table is not bound to a bill key.
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsPaymentDueDay = "IsPaymentDueDay";
    public static final String IsPaymentPerItem = "IsPaymentPerItem";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Field-key to column-name map for getColumnNameByKey. CompanyCodeID and SOID have no getters
     * here, but their constants name the filter columns used by EFI_PaymentMethod_CpyCode_Loader.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("IsPaymentDueDay", IsPaymentDueDay);
        key2ColumnNames.put("IsPaymentPerItem", IsPaymentPerItem);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Both flag getters return int via value_Int, not boolean.
     */
    public int getIsPaymentDueDay() throws Throwable {
        return value_Int(IsPaymentDueDay);
    }
    
    public int getIsPaymentPerItem() throws Throwable {
        return value_Int(IsPaymentPerItem);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query: every call returns a fresh loader with no filter values, which are then
     * added through CompanyCodeID(...) and SOID(...).
     */
    public static EFI_PaymentMethod_CpyCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_PaymentMethod_CpyCode_Loader(context);
    }
}
