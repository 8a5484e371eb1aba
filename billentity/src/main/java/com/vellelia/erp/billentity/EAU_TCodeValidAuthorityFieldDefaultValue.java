/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_TCodeValidAuthorityFieldDefaultValue(EAU_TCodeValidAuthorityFieldDefaultValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAU_TCodeValidAuthorityFieldDefaultValue extends AbstractTableEntity {
    /**
     * Key of this table. The row constructor stores it in tableKey, and the loader gives it to its
     * base class.
     */
    public static final String EAU_TCodeValidAuthorityFieldDefaultValue = "EAU_TCodeValidAuthorityFieldDefaultValue";
    protected EAU_TCodeValidAuthorityFieldDefaultValue() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, with the given oid, under this table's key. billEntity is left
     * as the base class holds it.
     */
    public EAU_TCodeValidAuthorityFieldDefaultValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAU_TCodeValidAuthorityFieldDefaultValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because no bill key is linked to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AuthorityFieldID = "AuthorityFieldID";
    public static final String AuthorityFieldValue = "AuthorityFieldValue";
    /**
     * Although its name ends in OID, this column is read as a String through value_String, not as
     * a Long.
     */
    public static final String AuthorityFieldValueOID = "AuthorityFieldValueOID";
    public static final String OID = "OID";
    /**
     * SOID has no getter here. The constant is used by the loader's SOID filter and by the key
     * map.
     */
    public static final String SOID = "SOID";
    /**
     * Lookup table for getColumnNameByKey. All five keys map to identical names, and unknown keys
     * give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AuthorityFieldID", AuthorityFieldID);
        key2ColumnNames.put("AuthorityFieldValue", AuthorityFieldValue);
        key2ColumnNames.put("AuthorityFieldValueOID", AuthorityFieldValueOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAuthorityFieldID() throws Throwable {
        return value_Long(AuthorityFieldID);
    }
    
    /**
     * Read as a String, unlike the ID columns, which are read as Long.
     */
    public String getAuthorityFieldValue() throws Throwable {
        return value_String(AuthorityFieldValue);
    }
    
    public String getAuthorityFieldValueOID() throws Throwable {
        return value_String(AuthorityFieldValueOID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The entity's identity is its row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context. Filters on AuthorityFieldID or SOID are added on it
     * before loading.
     */
    public static EAU_TCodeValidAuthorityFieldDefaultValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAU_TCodeValidAuthorityFieldDefaultValue_Loader(context);
    }
}
