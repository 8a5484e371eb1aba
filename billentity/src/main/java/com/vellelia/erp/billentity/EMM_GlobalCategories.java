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
 * EMM_GlobalCategories(EMM_GlobalCategories)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_GlobalCategories extends AbstractTableEntity {
    /**
     * Table key for this entity. The data constructor copies it into tableKey, and load passes it
     * to EntityContext.findTableEntityData to choose the table to search.
     */
    public static final String EMM_GlobalCategories = "EMM_GlobalCategories";
    /**
     * This constructor does not bind the entity to any DataTable row. It is protected, so only
     * subclasses and classes in this package can call it.
     */
    protected EMM_GlobalCategories() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with primary key oid, then sets tableKey to this
     * table's key so that every column read targets EMM_GlobalCategories. This constructor leaves
     * billEntity as the superclass set it.
     */
    public EMM_GlobalCategories(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_GlobalCategories;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AutoSetValuationType = "AutoSetValuationType";
    public static final String ExtPODefaultValuationTypeID = "ExtPODefaultValuationTypeID";
    public static final String ExtPOIsMandatory = "ExtPOIsMandatory";
    public static final String IntPODefaultValuationTypeID = "IntPODefaultValuationTypeID";
    public static final String IntPOIsMandatory = "IntPOIsMandatory";
    public static final String OID = "OID";
    /**
     * Maps each column key to its column name, and each key maps to itself, for example "OID" to
     * "OID". The static block below fills it once at class load, and all instances share it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AutoSetValuationType", AutoSetValuationType);
        key2ColumnNames.put("ExtPODefaultValuationTypeID", ExtPODefaultValuationTypeID);
        key2ColumnNames.put("ExtPOIsMandatory", ExtPOIsMandatory);
        key2ColumnNames.put("IntPODefaultValuationTypeID", IntPODefaultValuationTypeID);
        key2ColumnNames.put("IntPOIsMandatory", IntPOIsMandatory);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Translates a key through key2ColumnNames. A key that is not listed, such as "Name", yields
     * null, because HashMap.get returns null for an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the AutoSetValuationType column of the bound row as an int rather than a boolean.
     */
    public int getAutoSetValuationType() throws Throwable {
        return value_Int(AutoSetValuationType);
    }
    
    public Long getExtPODefaultValuationTypeID() throws Throwable {
        return value_Long(ExtPODefaultValuationTypeID);
    }
    
    public String getExtPOIsMandatory() throws Throwable {
        return value_String(ExtPOIsMandatory);
    }
    
    public Long getIntPODefaultValuationTypeID() throws Throwable {
        return value_Long(IntPODefaultValuationTypeID);
    }
    
    public String getIntPOIsMandatory() throws Throwable {
        return value_String(IntPOIsMandatory);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key is read from the OID column of the bound row through getOID, not taken from
     * the oid argument of the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the row whose primary key is primaryValue and wraps row 0 of the result. For
     * example, 1001 becomes an entity with oid 1001. A null or empty result is passed to
     * throwTableEntityNotNullError together with primaryValue before any entity is built.
     */
    public static EMM_GlobalCategories load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_GlobalCategories, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_GlobalCategories.class, primaryValue);
        }
        return new EMM_GlobalCategories(context, data, primaryValue, 0);
    }

}
