/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_DocSplitRule_EditCategory(EFI_DocSplitRule_EditCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitRule_EditCategory extends AbstractTableEntity {
    /**
     * Table key for this entity, used by the constructor and by
     * EFI_DocSplitRule_EditCategory_Loader.
     */
    public static final String EFI_DocSplitRule_EditCategory = "EFI_DocSplitRule_EditCategory";
    protected EFI_DocSplitRule_EditCategory() {
        super();
    }
    
    public EFI_DocSplitRule_EditCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Assigned after super so the row is tagged with this table's key.
        this.tableKey = EFI_DocSplitRule_EditCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // billEntity is not set by any constructor shown here, so the base class supplies it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // A null bill key means no owning bill is declared for this table.
        return null;
    }
    
    public static final String ConstantID = "ConstantID";
    public static final String IsCheckTaxCode = "IsCheckTaxCode";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String OID = "OID";
    public static final String ProcessingCategory = "ProcessingCategory";
    public static final String SOID = "SOID";
    /**
     * Identity map from key to column name for the six columns below. It is filled once by the
     * static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConstantID", ConstantID);
        key2ColumnNames.put("IsCheckTaxCode", IsCheckTaxCode);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcessingCategory", ProcessingCategory);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key the static block did not put in.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getConstantID() throws Throwable {
        return value_Long(ConstantID);
    }
    
    public int getIsCheckTaxCode() throws Throwable {
        // IsCheckTaxCode is an int column read with value_Int. Callers test it as a number, not as
        // a boolean.
        return value_Int(IsCheckTaxCode);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getProcessingCategory() throws Throwable {
        // ProcessingCategory is also read as int, so its categories are plain integer codes that
        // callers compare directly.
        return value_Int(ProcessingCategory);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the bound row.
        return getOID();
    }
    
    public static EFI_DocSplitRule_EditCategory_Loader loader(RichDocumentContext context) throws Throwable {
        // SOID is the only filter on the returned loader, so queries select all rows sharing one
        // SOID.
        return new EFI_DocSplitRule_EditCategory_Loader(context);
    }
}
