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
 * EMM_GlobalValuationTypes(EMM_GlobalValuationTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_GlobalValuationTypes extends AbstractTableEntity {
    /**
     * Table key that the data constructor, the loader and load use to address
     * EMM_GlobalValuationTypes.
     */
    public static final String EMM_GlobalValuationTypes = "EMM_GlobalValuationTypes";
    /**
     * Creates an entity bound to no row. It is protected, so only subclasses and this package can
     * call it.
     */
    protected EMM_GlobalValuationTypes() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under primary key oid and sets tableKey to this
     * table. billEntity is left as the superclass set it.
     */
    public EMM_GlobalValuationTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_GlobalValuationTypes;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountCategoryRefID = "AccountCategoryRefID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ExternalPOAllowed = "ExternalPOAllowed";
    public static final String InternalPOAllowed = "InternalPOAllowed";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String UseCode = "UseCode";
    /**
     * Identity map from key to column name for all eight columns, including ClientID, for example
     * "Name" to "Name". The static block fills it at class load, and all instances share it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountCategoryRefID", AccountCategoryRefID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ExternalPOAllowed", ExternalPOAllowed);
        key2ColumnNames.put("InternalPOAllowed", InternalPOAllowed);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * Looks the key up in key2ColumnNames. An unlisted key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AccountCategoryRefID is read as a Long, and Code as a String.
     */
    public Long getAccountCategoryRefID() throws Throwable {
        return value_Long(AccountCategoryRefID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * ExternalPOAllowed and InternalPOAllowed are read as Strings, not booleans, so callers
     * compare their text.
     */
    public String getExternalPOAllowed() throws Throwable {
        return value_String(ExternalPOAllowed);
    }
    
    public String getInternalPOAllowed() throws Throwable {
        return value_String(InternalPOAllowed);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The primary key is the OID column of the bound row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filters from one query never leak into another.
     */
    public static EMM_GlobalValuationTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_GlobalValuationTypes_Loader(context);
    }
    
    /**
     * Loads the row for primaryValue and wraps row 0 of the result under that key. If the result
     * is null or has no rows, it is passed to throwTableEntityNotNullError with primaryValue
     * before construction.
     */
    public static EMM_GlobalValuationTypes load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_GlobalValuationTypes, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_GlobalValuationTypes.class, primaryValue);
        }
        return new EMM_GlobalValuationTypes(context, data, primaryValue, 0);
    }

}
