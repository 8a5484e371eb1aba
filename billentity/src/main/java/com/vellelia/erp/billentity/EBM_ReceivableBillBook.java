/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBM_ReceivableBillBook(EBM_ReceivableBillBook)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBM_ReceivableBillBook extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor, by the loader and by load.
     */
    public static final String EBM_ReceivableBillBook = "EBM_ReceivableBillBook";
    protected EBM_ReceivableBillBook() {
        super();
    }
    
    /**
     * Wraps one row of data, with oid as its key; no parent bill is set here.
     */
    public EBM_ReceivableBillBook(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBM_ReceivableBillBook;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns a null bill key, so this is a standalone table.
        return null;
    }
    
    public static final String Amount = "Amount";
    public static final String BillNumber = "BillNumber";
    public static final String BillStatus = "BillStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each key to an identical column name. SOID is listed here and can be filtered on
     * through the loader, although this class has no getter for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Amount", Amount);
        key2ColumnNames.put("BillNumber", BillNumber);
        key2ColumnNames.put("BillStatus", BillStatus);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Amount is read as a BigDecimal.
     */
    public BigDecimal getAmount() throws Throwable {
        return value_BigDecimal(Amount);
    }
    
    /**
     * BillStatus is a primitive int, read and written through the same column.
     */
    public int getBillStatus() throws Throwable {
        return value_Int(BillStatus);
    }
    
    public EBM_ReceivableBillBook setBillStatus(int value) throws Throwable {
        // Writes the value into the wrapped row and returns this for chaining.
        valueByColumnName(BillStatus, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for queries by condition, e.g. loader(ctx).BillNumber(no).load().
     */
    public static EBM_ReceivableBillBook_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBM_ReceivableBillBook_Loader(context);
    }
    
    public static EBM_ReceivableBillBook load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up the row by primary key; a null result or zero rows lead to the not-null error
        // with the class and the key.
        DataTable data = EntityContext.findTableEntityData(context, EBM_ReceivableBillBook, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBM_ReceivableBillBook.class, primaryValue);
        }
        // Wraps row 0 and uses primaryValue as the OID rather than reading it from the row.
        return new EBM_ReceivableBillBook(context, data, primaryValue, 0);
    }

}
