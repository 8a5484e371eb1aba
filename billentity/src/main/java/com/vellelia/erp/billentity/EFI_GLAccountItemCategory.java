/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_GLAccountItemCategory(EFI_GLAccountItemCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_GLAccountItemCategory extends AbstractTableEntity {
    /**
     * The four-argument constructor stores this table key as tableKey, and the loader passes it to
     * its superclass.
     */
    public static final String EFI_GLAccountItemCategory = "EFI_GLAccountItemCategory";
    protected EFI_GLAccountItemCategory() {
        super();
    }
    
    /**
     * Binds a standalone row. tableKey is fixed, and no bill entity is assigned here.
     */
    public EFI_GLAccountItemCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_GLAccountItemCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is named.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String EndAccountID = "EndAccountID";
    public static final String IsOverride = "IsOverride";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String OID = "OID";
    public static final String StartAccountID = "StartAccountID";
    /**
     * Holds six keys, each mapped to a column of the same name. getColumnNameByKey returns null
     * for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("EndAccountID", EndAccountID);
        key2ColumnNames.put("IsOverride", IsOverride);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartAccountID", StartAccountID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Account IDs come back as Long through value_Long. The start and end accounts are read by
     * separate getters, and this class does not compare them.
     */
    public Long getEndAccountID() throws Throwable {
        return value_Long(EndAccountID);
    }
    
    /**
     * IsOverride is read as an int.
     */
    public int getIsOverride() throws Throwable {
        return value_Int(IsOverride);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getStartAccountID() throws Throwable {
        return value_Long(StartAccountID);
    }
    
    /**
     * The primary ID is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader per call, so conditions do not carry over between lookups.
     */
    public static EFI_GLAccountItemCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_GLAccountItemCategory_Loader(context);
    }
}
