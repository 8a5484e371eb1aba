/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_InternalConfirmCategory(EMM_InternalConfirmCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_InternalConfirmCategory extends AbstractTableEntity {
    public static final String EMM_InternalConfirmCategory = "EMM_InternalConfirmCategory";
    /**
     * Builds an entity with no row binding, so tableKey keeps the superclass default and nothing
     * here assigns it.
     */
    protected EMM_InternalConfirmCategory() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data; the loader passes 0 from load and the loop index from loadList.
     * tableKey is set after super, so every entity made here reports this table's key whatever the
     * superclass put there.
     */
    public EMM_InternalConfirmCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_InternalConfirmCategory;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is tied to no bill key, unlike the invoice account assignment
     * detail table, which names one.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DlvTy = "DlvTy";
    public static final String ExternalConfirmCategories = "ExternalConfirmCategories";
    public static final String ExternalConfirmCategoryID = "ExternalConfirmCategoryID";
    public static final String IntConfcategory = "IntConfcategory";
    public static final String OID = "OID";
    /**
     * Each of the five keys maps to an identical string. A lookup therefore returns its argument
     * for these keys and null for any other. IntConfcategory is listed even though it has no
     * getter, because the loader filters on it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DlvTy", DlvTy);
        key2ColumnNames.put("ExternalConfirmCategories", ExternalConfirmCategories);
        key2ColumnNames.put("ExternalConfirmCategoryID", ExternalConfirmCategoryID);
        key2ColumnNames.put("IntConfcategory", IntConfcategory);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // An unknown key yields null from the HashMap rather than an exception.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Like the other getters, reads the named column of the bound row through value_Long.
     */
    public Long getDlvTy() throws Throwable {
        return value_Long(DlvTy);
    }
    
    public Long getExternalConfirmCategories() throws Throwable {
        return value_Long(ExternalConfirmCategories);
    }
    
    public Long getExternalConfirmCategoryID() throws Throwable {
        return value_Long(ExternalConfirmCategoryID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader, so filter calls made on one loader never leak into
     * another.
     */
    public static EMM_InternalConfirmCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_InternalConfirmCategory_Loader(context);
    }
}
