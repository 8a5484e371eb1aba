/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFM_ActiveBdCategory(EFM_ActiveBdCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_ActiveBdCategory extends AbstractTableEntity {
    /**
     * Table key used as tableKey and by the loader to name the table.
     */
    public static final String EFM_ActiveBdCategory = "EFM_ActiveBdCategory";
    /**
     * No-argument constructor that calls only the base constructor, so tableKey stays unset.
     */
    protected EFM_ActiveBdCategory() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of a DataTable that may be shared with other entities, and sets
     * this table's key.
     */
    public EFM_ActiveBdCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_ActiveBdCategory;
    }
    
    /**
     * Returns the inherited billEntity; the four-argument constructor does not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so there is no owning bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys. FMAreaID has no getter here; EFM_ActiveBdCategory_Loader uses it as a filter
     * key.
     */
    public static final String BudgetCategory = "BudgetCategory";
    public static final String FMAreaID = "FMAreaID";
    public static final String OID = "OID";
    /**
     * Each key maps to a column name equal to itself; the map is filled in the static block when
     * the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BudgetCategory", BudgetCategory);
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Looks the key up in key2ColumnNames; unknown keys give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BudgetCategory is read as a String through value_String, unlike the Long and int columns in
     * the sibling tables.
     */
    public String getBudgetCategory() throws Throwable {
        return value_String(BudgetCategory);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Uses the OID column as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no recorded conditions.
     */
    public static EFM_ActiveBdCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_ActiveBdCategory_Loader(context);
    }
}
