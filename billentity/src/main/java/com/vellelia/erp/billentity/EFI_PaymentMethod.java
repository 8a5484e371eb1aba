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
 * EFI_PaymentMethod(EFI_PaymentMethod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentMethod extends AbstractTableEntity {
    /**
     * Table key of this entity, also assigned as tableKey by the public constructor.
     */
    public static final String EFI_PaymentMethod = "EFI_PaymentMethod";
    protected EFI_PaymentMethod() {
        super();
    }
    
    /**
     * Wraps one row of data: rowIndex selects the row, and oid is passed to the base class exactly
     * as given rather than read back from that row.
     */
    public EFI_PaymentMethod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentMethod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: this table is not tied to a bill key, unlike the detail tables that return
        // FI_PaymentOrder.
        return null;
    }
    
    public static final String ClearingVoucherTypeID = "ClearingVoucherTypeID";
    public static final String Code = "Code";
    public static final String IsOnlyPaymentOrder = "IsOnlyPaymentOrder";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PaymentVoucherTypeID = "PaymentVoucherTypeID";
    public static final String UseCode = "UseCode";
    /**
     * Field-key to column-name map read by getColumnNameByKey. All seven entries map a key to an
     * identical column name, and unknown keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClearingVoucherTypeID", ClearingVoucherTypeID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsOnlyPaymentOrder", IsOnlyPaymentOrder);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentVoucherTypeID", PaymentVoucherTypeID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The two voucher-type getters return boxed Longs, so an empty column can come back as null
     * rather than zero.
     */
    public Long getClearingVoucherTypeID() throws Throwable {
        return value_Long(ClearingVoucherTypeID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * The flag is read as an int through value_Int, so callers compare it with numbers rather than
     * a boolean.
     */
    public int getIsOnlyPaymentOrder() throws Throwable {
        return value_Int(IsOnlyPaymentOrder);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPaymentVoucherTypeID() throws Throwable {
        return value_Long(PaymentVoucherTypeID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Loads one row by primary key through EntityContext and wraps row 0, using primaryValue as
     * its OID.
     */
    public static EFI_PaymentMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_PaymentMethod, primaryValue);
        // Either a null table or zero rows means no row exists for primaryValue. That case is
        // reported through throwTableEntityNotNullError together with the key, so the constructor
        // below is not reached with an empty table.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_PaymentMethod.class, primaryValue);
        }
        return new EFI_PaymentMethod(context, data, primaryValue, 0);
    }

}
