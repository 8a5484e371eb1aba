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
 * EGS_TransactionKeyQuality(EGS_TransactionKeyQuality)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TransactionKeyQuality extends AbstractTableEntity {
    /**
     * Table name constant. The four-argument constructor stores it as tableKey, and loaders use it
     * to name the table.
     */
    public static final String EGS_TransactionKeyQuality = "EGS_TransactionKeyQuality";
    protected EGS_TransactionKeyQuality() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data, with oid as that row's key. billEntity is not assigned by
     * this constructor.
     */
    public EGS_TransactionKeyQuality(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TransactionKeyQuality;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is linked to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * TransactionKeyID is listed as a column but has no getter here, so it is read only through
     * the generic value methods of the superclass.
     */
    public static final String AMTransType = "AMTransType";
    public static final String CopyProfitCenter = "CopyProfitCenter";
    public static final String CopyQuantity = "CopyQuantity";
    public static final String IsCustomer = "IsCustomer";
    public static final String IsMaterial = "IsMaterial";
    public static final String IsTaxCode = "IsTaxCode";
    public static final String IsVendor = "IsVendor";
    public static final String OID = "OID";
    public static final String TransactionKeyID = "TransactionKeyID";
    /**
     * Holds all 9 column keys, each mapped to the identical string. getColumnNameByKey returns
     * null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AMTransType", AMTransType);
        key2ColumnNames.put("CopyProfitCenter", CopyProfitCenter);
        key2ColumnNames.put("CopyQuantity", CopyQuantity);
        key2ColumnNames.put("IsCustomer", IsCustomer);
        key2ColumnNames.put("IsMaterial", IsMaterial);
        key2ColumnNames.put("IsTaxCode", IsTaxCode);
        key2ColumnNames.put("IsVendor", IsVendor);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TransactionKeyID", TransactionKeyID);
    }

    /**
     * Resolves a key through key2ColumnNames; an unlisted key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AMTransType is read as a primitive int through value_Int.
     */
    public int getAMTransType() throws Throwable {
        return value_Int(AMTransType);
    }
    
    /**
     * CopyProfitCenter is a string column, read through value_String.
     */
    public String getCopyProfitCenter() throws Throwable {
        return value_String(CopyProfitCenter);
    }
    
    /**
     * CopyQuantity is the only decimal column in this class and is returned as a BigDecimal
     * through value_BigDecimal.
     */
    public BigDecimal getCopyQuantity() throws Throwable {
        return value_BigDecimal(CopyQuantity);
    }
    
    /**
     * IsCustomer, IsMaterial, IsTaxCode and IsVendor are int flags, so callers compare numbers
     * rather than test booleans.
     */
    public int getIsCustomer() throws Throwable {
        return value_Int(IsCustomer);
    }
    
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public int getIsTaxCode() throws Throwable {
        return value_Int(IsTaxCode);
    }
    
    public int getIsVendor() throws Throwable {
        return value_Int(IsVendor);
    }
    
    /**
     * Read as a Long through value_Long; primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column serves as this row's primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so no filter state is shared between callers.
     */
    public static EGS_TransactionKeyQuality_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TransactionKeyQuality_Loader(context);
    }
}
