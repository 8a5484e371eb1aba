/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_AssignItemCategory(ESD_AssignItemCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignItemCategory extends AbstractTableEntity {
    /**
     * Table key string, copied into tableKey by the row constructor and passed to the base loader.
     */
    public static final String ESD_AssignItemCategory = "ESD_AssignItemCategory";
    /**
     * Takes no context, table or row. Only this package and subclasses can call it.
     */
    protected ESD_AssignItemCategory() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with oid as the key the loader read from that row.
     * tableKey is assigned once super has returned.
     */
    public ESD_AssignItemCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_AssignItemCategory;
    }
    
    /**
     * Returns the inherited billEntity field unchanged; this class never sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants, each equal to its own name. The loader's setters use them as filter
     * keys, and the getters use them to read columns.
     */
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String HigherLevelItemCategoryID = "HigherLevelItemCategoryID";
    public static final String IsDefault = "IsDefault";
    public static final String ItemCategoryGroupID = "ItemCategoryGroupID";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemCategoryUsageID = "ItemCategoryUsageID";
    public static final String OID = "OID";
    public static final String SaleDocumentTypeID = "SaleDocumentTypeID";
    /**
     * Static, public and mutable, filled once by the static block and shared across all instances.
     * Each of its eight keys maps to the same string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DeliveryDocumentTypeID", DeliveryDocumentTypeID);
        key2ColumnNames.put("HigherLevelItemCategoryID", HigherLevelItemCategoryID);
        key2ColumnNames.put("IsDefault", IsDefault);
        key2ColumnNames.put("ItemCategoryGroupID", ItemCategoryGroupID);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemCategoryUsageID", ItemCategoryUsageID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleDocumentTypeID", SaleDocumentTypeID);
    }

    /**
     * Translates a key through key2ColumnNames. Keys that are not in the map come back as null
     * from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the ItemCategoryID column of this row as a Long through value_Long.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    /**
     * Reads the OID column of this row as a Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID doubles as the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so filters set on one query never leak into another.
     */
    public static ESD_AssignItemCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_AssignItemCategory_Loader(context);
    }
}
