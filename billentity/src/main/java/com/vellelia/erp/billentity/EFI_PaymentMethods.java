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
 * EFI_PaymentMethods(EFI_PaymentMethods)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentMethods extends AbstractTableEntity {
    /**
     * Table key of this entity, also assigned as tableKey by the public constructor.
     */
    public static final String EFI_PaymentMethods = "EFI_PaymentMethods";
    protected EFI_PaymentMethods() {
        super();
    }
    
    /**
     * Wraps one row of data; rowIndex selects the row and oid is passed to the base class as
     * given.
     */
    public EFI_PaymentMethods(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentMethods;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table is not bound to any bill key.
        return null;
    }
    
    public static final String ClearingDocumentTypeID = "ClearingDocumentTypeID";
    public static final String IsOnlyPaymentOrder = "IsOnlyPaymentOrder";
    public static final String OID = "OID";
    public static final String PaymentDocumentTypeID = "PaymentDocumentTypeID";
    public static final String UseCode = "UseCode";
    /**
     * Field-key to column-name map read by getColumnNameByKey. Each of the five keys equals its
     * column name, and unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClearingDocumentTypeID", ClearingDocumentTypeID);
        key2ColumnNames.put("IsOnlyPaymentOrder", IsOnlyPaymentOrder);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentDocumentTypeID", PaymentDocumentTypeID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The document-type getters return boxed Longs, so an empty column may come back as null.
     */
    public Long getClearingDocumentTypeID() throws Throwable {
        return value_Long(ClearingDocumentTypeID);
    }
    
    /**
     * The flag is read as an int, so callers test it numerically.
     */
    public int getIsOnlyPaymentOrder() throws Throwable {
        return value_Int(IsOnlyPaymentOrder);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPaymentDocumentTypeID() throws Throwable {
        return value_Long(PaymentDocumentTypeID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Loads one row by primary key through EntityContext and wraps row 0, with primaryValue as its
     * OID.
     */
    public static EFI_PaymentMethods load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_PaymentMethods, primaryValue);
        // A null table or zero rows is reported through throwTableEntityNotNullError together with
        // the key, so an empty table is not wrapped.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_PaymentMethods.class, primaryValue);
        }
        return new EFI_PaymentMethods(context, data, primaryValue, 0);
    }

}
