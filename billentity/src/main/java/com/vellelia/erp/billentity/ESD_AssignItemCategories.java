/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_AssignItemCategories(ESD_AssignItemCategories)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignItemCategories extends AbstractTableEntity {
    /**
     * Table key string. The row constructor copies it into tableKey, and the loader hands it to
     * its base class.
     */
    public static final String ESD_AssignItemCategories = "ESD_AssignItemCategories";
    /**
     * Takes no context, table or row, unlike the public constructor. Only this package and
     * subclasses can call it.
     */
    protected ESD_AssignItemCategories() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable that may be shared with other entities. rowIndex picks the row,
     * and oid is the key the loader read from that row. tableKey is set after super returns.
     */
    public ESD_AssignItemCategories(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_AssignItemCategories;
    }
    
    /**
     * Returns the inherited billEntity field as it stands; nothing in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key of its own.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants. Each string equals its own name, and the same keys serve the loader's
     * setters and the getters below.
     */
    public static final String DeliveryBillingTypeID = "DeliveryBillingTypeID";
    public static final String IsDefault = "IsDefault";
    public static final String ItemCategoryGroupsID = "ItemCategoryGroupsID";
    public static final String ItemCategoryHigherLevelItemID = "ItemCategoryHigherLevelItemID";
    public static final String ItemCategoryUsageID = "ItemCategoryUsageID";
    public static final String OID = "OID";
    public static final String SD_ItemCategoriesID = "SD_ItemCategoriesID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    /**
     * Public, static and mutable map, filled once in the static block and shared by every
     * instance. Each of its eight keys maps to an identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DeliveryBillingTypeID", DeliveryBillingTypeID);
        key2ColumnNames.put("IsDefault", IsDefault);
        key2ColumnNames.put("ItemCategoryGroupsID", ItemCategoryGroupsID);
        key2ColumnNames.put("ItemCategoryHigherLevelItemID", ItemCategoryHigherLevelItemID);
        key2ColumnNames.put("ItemCategoryUsageID", ItemCategoryUsageID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SD_ItemCategoriesID", SD_ItemCategoriesID);
        key2ColumnNames.put("SalesDocumentTypesID", SalesDocumentTypesID);
    }

    /**
     * Resolves a key through key2ColumnNames. A key that is not in the map gives null, because
     * HashMap.get returns null for an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads this row's OID column as a Long through value_Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the SD_ItemCategoriesID column of this row as a Long.
     */
    public Long getSD_ItemCategoriesID() throws Throwable {
        return value_Long(SD_ItemCategoriesID);
    }
    
    /**
     * The OID value serves as this entity's primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries. Each call returns a fresh loader, so column values added on one
     * loader do not carry over to the next.
     */
    public static ESD_AssignItemCategories_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_AssignItemCategories_Loader(context);
    }
}
