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
 * ESD_ScheduleLineCategories(ESD_ScheduleLineCategories)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ScheduleLineCategories extends AbstractTableEntity {
    /**
     * Table key used by the constructor, the static load and the loader.
     */
    public static final String ESD_ScheduleLineCategories = "ESD_ScheduleLineCategories";
    protected ESD_ScheduleLineCategories() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and fixes tableKey to this table.
     */
    public ESD_ScheduleLineCategories(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ScheduleLineCategories;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is not linked to a bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys follow; ClientID has no getter here and appears only as a loader filter.
     */
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String ClientID = "ClientID";
    public static final String ItemIsRelevant4Delivery = "ItemIsRelevant4Delivery";
    public static final String MM_DocumentTypesID = "MM_DocumentTypesID";
    public static final String MM_ItemCategoriesID = "MM_ItemCategoriesID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String TransferRequirementsAssembly = "TransferRequirementsAssembly";
    public static final String TransportGIValue = "TransportGIValue";
    public static final String TransportMoveTypeID = "TransportMoveTypeID";
    /**
     * Maps each key to an identical column name; keys that are not among the ten listed resolve to
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ItemIsRelevant4Delivery", ItemIsRelevant4Delivery);
        key2ColumnNames.put("MM_DocumentTypesID", MM_DocumentTypesID);
        key2ColumnNames.put("MM_ItemCategoriesID", MM_ItemCategoriesID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TransferRequirementsAssembly", TransferRequirementsAssembly);
        key2ColumnNames.put("TransportGIValue", TransportGIValue);
        key2ColumnNames.put("TransportMoveTypeID", TransportMoveTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    /**
     * ItemIsRelevant4Delivery is read as a primitive int.
     */
    public int getItemIsRelevant4Delivery() throws Throwable {
        return value_Int(ItemIsRelevant4Delivery);
    }
    
    public Long getMM_DocumentTypesID() throws Throwable {
        return value_Long(MM_DocumentTypesID);
    }
    
    public Long getMM_ItemCategoriesID() throws Throwable {
        return value_Long(MM_ItemCategoriesID);
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * TransferRequirementsAssembly is read as a primitive int, like ItemIsRelevant4Delivery.
     */
    public int getTransferRequirementsAssembly() throws Throwable {
        return value_Int(TransferRequirementsAssembly);
    }
    
    /**
     * TransportGIValue is read as a String, unlike the ID columns, which are Long.
     */
    public String getTransportGIValue() throws Throwable {
        return value_String(TransportGIValue);
    }
    
    public Long getTransportMoveTypeID() throws Throwable {
        return value_Long(TransportMoveTypeID);
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no filters set.
     */
    public static ESD_ScheduleLineCategories_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_ScheduleLineCategories_Loader(context);
    }
    
    /**
     * Looks up one row by primary key with no loader filters; a missing row goes to the shared
     * not-found error together with primaryValue.
     */
    public static ESD_ScheduleLineCategories load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_ScheduleLineCategories, primaryValue);
        // Both a null table and a table with zero rows count as not found, so row 0 is only read
        // when at least one row came back.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_ScheduleLineCategories.class, primaryValue);
        }
        // Uses primaryValue itself as the OID instead of reading the OID column back from row 0.
        return new ESD_ScheduleLineCategories(context, data, primaryValue, 0);
    }

}
