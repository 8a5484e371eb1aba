/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_BizTransVariantCategory(EFI_BizTransVariantCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BizTransVariantCategory extends AbstractTableEntity {
    /**
     * This table key becomes tableKey in the public constructor and is also the table the loader
     * queries.
     */
    public static final String EFI_BizTransVariantCategory = "EFI_BizTransVariantCategory";
    protected EFI_BizTransVariantCategory() {
        super();
    }
    
    /**
     * This constructor builds a standalone row view without a parent bill. The loader uses it for
     * every row it returns.
     */
    public EFI_BizTransVariantCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BizTransVariantCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This returns null, so no bill key is named for this table.
        return null;
    }
    
    public static final String IsForbidden = "IsForbidden";
    public static final String IsOnlyOnce = "IsOnlyOnce";
    public static final String IsRequired = "IsRequired";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String OID = "OID";
    /**
     * SOID is the column the loader filters on. The key map lists it, but this class has no getter
     * for it.
     */
    public static final String SOID = "SOID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsForbidden", IsForbidden);
        key2ColumnNames.put("IsOnlyOnce", IsOnlyOnce);
        key2ColumnNames.put("IsRequired", IsRequired);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The flag-style columns are returned as int through value_Int, so callers compare numbers
     * rather than booleans.
     */
    public int getIsForbidden() throws Throwable {
        return value_Int(IsForbidden);
    }
    
    public int getIsOnlyOnce() throws Throwable {
        return value_Int(IsOnlyOnce);
    }
    
    public int getIsRequired() throws Throwable {
        return value_Int(IsRequired);
    }
    
    /**
     * This returns the ItemCategoryID column as a Long, read from the row this entity points at.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is simply the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * This is the only way to get a loader, because its constructor is protected. Typical use is
     * loader(ctx).SOID(id).loadList().
     */
    public static EFI_BizTransVariantCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BizTransVariantCategory_Loader(context);
    }
}
