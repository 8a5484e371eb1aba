/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_InternalItemCategory(EFI_InternalItemCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_InternalItemCategory extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the row constructor and by the loader to select the table.
     */
    public static final String EFI_InternalItemCategory = "EFI_InternalItemCategory";
    protected EFI_InternalItemCategory() {
        super();
    }
    
    /**
     * Builds an entity over row rowIndex of data with oid as its identity; billEntity is not
     * assigned here, so getBillEntity returns whatever the inherited field holds.
     */
    public EFI_InternalItemCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_InternalItemCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is given for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountType = "AccountType";
    public static final String IsTaxItem = "IsTaxItem";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String OID = "OID";
    public static final String TransactionKeyID = "TransactionKeyID";
    /**
     * Key-to-column lookup used by getColumnNameByKey; all five keys map to the same text, and an
     * unlisted key yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountType", AccountType);
        key2ColumnNames.put("IsTaxItem", IsTaxItem);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TransactionKeyID", TransactionKeyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ItemCategoryID as a Long from this entity's row.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries; the returned loader filters this table.
     */
    public static EFI_InternalItemCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_InternalItemCategory_Loader(context);
    }
}
