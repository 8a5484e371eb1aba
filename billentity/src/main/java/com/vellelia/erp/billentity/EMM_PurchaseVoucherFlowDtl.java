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
 * EMM_PurchaseVoucherFlowDtl(EMM_PurchaseVoucherFlowDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseVoucherFlowDtl extends AbstractTableEntity {
    public static final String EMM_PurchaseVoucherFlowDtl = "EMM_PurchaseVoucherFlowDtl";
    protected EMM_PurchaseVoucherFlowDtl() {
        super();
    }
    
    /**
     * This is the only constructor besides the protected no-argument one. It fixes tableKey to
     * this table's name and does not set billEntity.
     */
    public EMM_PurchaseVoucherFlowDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseVoucherFlowDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No owning bill key is given for this table; the method returns null.
        return null;
    }
    
    public static final String BillKey = "BillKey";
    public static final String BillingType = "BillingType";
    public static final String CurBillID = "CurBillID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNo = "DocumentNo";
    public static final String Item = "Item";
    public static final String ItemCategory = "ItemCategory";
    public static final String OID = "OID";
    public static final String Quantity = "Quantity";
    public static final String Status = "Status";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String Tree = "Tree";
    public static final String UnitID = "UnitID";
    /**
     * Each key maps to the same column name. getColumnNameByKey returns null for any key not put
     * here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillKey", BillKey);
        key2ColumnNames.put("BillingType", BillingType);
        key2ColumnNames.put("CurBillID", CurBillID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNo", DocumentNo);
        key2ColumnNames.put("Item", Item);
        key2ColumnNames.put("ItemCategory", ItemCategory);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Status", Status);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("Tree", Tree);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // This is a plain map lookup, so a misspelled key gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getBillKey() throws Throwable {
        return value_String(BillKey);
    }
    
    /**
     * Setters store through valueByColumnName under the column constant and return this, so
     * several columns can be set in one chain.
     */
    public EMM_PurchaseVoucherFlowDtl setBillKey(String value) throws Throwable {
        valueByColumnName(BillKey, value);
        return this;
    }
    
    public String getBillingType() throws Throwable {
        return value_String(BillingType);
    }
    
    public EMM_PurchaseVoucherFlowDtl setBillingType(String value) throws Throwable {
        valueByColumnName(BillingType, value);
        return this;
    }
    
    /**
     * CurBillID can be written but has no getter in this class.
     */
    public EMM_PurchaseVoucherFlowDtl setCurBillID(Long value) throws Throwable {
        valueByColumnName(CurBillID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EMM_PurchaseVoucherFlowDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * DocumentDate is kept as a Long value rather than as a Timestamp.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public EMM_PurchaseVoucherFlowDtl setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNo() throws Throwable {
        return value_String(DocumentNo);
    }
    
    public EMM_PurchaseVoucherFlowDtl setDocumentNo(String value) throws Throwable {
        valueByColumnName(DocumentNo, value);
        return this;
    }
    
    /**
     * Item is an int here, while the Dtl loader treats ItemNo as a String, so the two are not
     * interchangeable without conversion.
     */
    public int getItem() throws Throwable {
        return value_Int(Item);
    }
    
    public EMM_PurchaseVoucherFlowDtl setItem(int value) throws Throwable {
        valueByColumnName(Item, value);
        return this;
    }
    
    public String getItemCategory() throws Throwable {
        return value_String(ItemCategory);
    }
    
    public EMM_PurchaseVoucherFlowDtl setItemCategory(String value) throws Throwable {
        valueByColumnName(ItemCategory, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Quantity is read as a BigDecimal. Compare it with compareTo rather than equals if scale may
     * differ, for example 1.0 against 1.00.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_PurchaseVoucherFlowDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Status is an int column, written through setStatus with the same chaining pattern.
     */
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public EMM_PurchaseVoucherFlowDtl setStatus(int value) throws Throwable {
        valueByColumnName(Status, value);
        return this;
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EMM_PurchaseVoucherFlowDtl setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    /**
     * Tree is read and written as a String.
     */
    public String getTree() throws Throwable {
        return value_String(Tree);
    }
    
    public EMM_PurchaseVoucherFlowDtl setTree(String value) throws Throwable {
        valueByColumnName(Tree, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_PurchaseVoucherFlowDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of this row.
        return getOID();
    }
    
}
