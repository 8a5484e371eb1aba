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
 * EPP_ItemCategory(EPP_ItemCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ItemCategory extends AbstractTableEntity {
    /**
     * Table key used by the constructor and by both load paths.
     */
    public static final String EPP_ItemCategory = "EPP_ItemCategory";
    /**
     * Holder class for the shared instance; the JVM initialises it, and so creates INSTANCE, only
     * when getInstance first reads it.
     */
    private static class LazyHolder {
        private static final EPP_ItemCategory INSTANCE = new EPP_ItemCategory();
    }

    /**
     * Returns the same data-less instance, built with the no-arg constructor, on every call.
     */
    public static EPP_ItemCategory getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPP_ItemCategory() {
        super();
    }
    
    /**
     * Binds a row with no owning bill entity; tableKey is set to EPP_ItemCategory.
     */
    public EPP_ItemCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ItemCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: no bill key is linked to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String IsChangeProject = "IsChangeProject";
    public static final String IsClassProject = "IsClassProject";
    public static final String IsIntermaterial = "IsIntermaterial";
    public static final String IsStockManage = "IsStockManage";
    public static final String IsStructure = "IsStructure";
    public static final String IsTextProject = "IsTextProject";
    public static final String IsVoucherProject = "IsVoucherProject";
    public static final String OID = "OID";
    /**
     * Identity mapping for the nine field keys, filled in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsChangeProject", IsChangeProject);
        key2ColumnNames.put("IsClassProject", IsClassProject);
        key2ColumnNames.put("IsIntermaterial", IsIntermaterial);
        key2ColumnNames.put("IsStockManage", IsStockManage);
        key2ColumnNames.put("IsStructure", IsStructure);
        key2ColumnNames.put("IsTextProject", IsTextProject);
        key2ColumnNames.put("IsVoucherProject", IsVoucherProject);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Any key that is not mapped gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Each Is* flag column is read as an int, not a boolean.
     */
    public int getIsChangeProject() throws Throwable {
        return value_Int(IsChangeProject);
    }
    
    public int getIsClassProject() throws Throwable {
        return value_Int(IsClassProject);
    }
    
    public int getIsIntermaterial() throws Throwable {
        return value_Int(IsIntermaterial);
    }
    
    public int getIsStockManage() throws Throwable {
        return value_Int(IsStockManage);
    }
    
    public int getIsStructure() throws Throwable {
        return value_Int(IsStructure);
    }
    
    public int getIsTextProject() throws Throwable {
        return value_Int(IsTextProject);
    }
    
    public int getIsVoucherProject() throws Throwable {
        return value_Int(IsVoucherProject);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call gives a fresh loader with no conditions.
     */
    public static EPP_ItemCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ItemCategory_Loader(context);
    }
    
    /**
     * Finds the row by primary value. If no data comes back, or it has zero rows, it raises the
     * not-null error carrying the class and primaryValue. Otherwise it binds row 0, using
     * primaryValue as the OID rather than reading it from the row.
     */
    public static EPP_ItemCategory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ItemCategory, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ItemCategory.class, primaryValue);
        }
        return new EPP_ItemCategory(context, data, primaryValue, 0);
    }

}
