/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_AuthorityObject(EAU_AuthorityObject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAU_AuthorityObject extends AbstractTableEntity {
    /**
     * Key of the table. The constructor writes it to tableKey, and EAU_AuthorityObject_Loader uses
     * the same constant for its lookups.
     */
    public static final String EAU_AuthorityObject = "EAU_AuthorityObject";
    protected EAU_AuthorityObject() {
        super();
    }
    
    /**
     * Each instance views the single row rowIndex of data, whose OID is passed as oid. Entities
     * from one loadList call share one DataTable.
     */
    public EAU_AuthorityObject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAU_AuthorityObject;
    }
    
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
     * Ten numbered columns, 01 through 10. Each has its own Long getter below, and they differ
     * only in column name.
     */
    public static final String AuthorityFieldID01 = "AuthorityFieldID01";
    public static final String AuthorityFieldID02 = "AuthorityFieldID02";
    public static final String AuthorityFieldID03 = "AuthorityFieldID03";
    public static final String AuthorityFieldID04 = "AuthorityFieldID04";
    public static final String AuthorityFieldID05 = "AuthorityFieldID05";
    public static final String AuthorityFieldID06 = "AuthorityFieldID06";
    public static final String AuthorityFieldID07 = "AuthorityFieldID07";
    public static final String AuthorityFieldID08 = "AuthorityFieldID08";
    public static final String AuthorityFieldID09 = "AuthorityFieldID09";
    public static final String AuthorityFieldID10 = "AuthorityFieldID10";
    public static final String AuthorityObjectClassID = "AuthorityObjectClassID";
    public static final String Code = "Code";
    public static final String OID = "OID";
    /**
     * Holds thirteen entries: the ten numbered columns, AuthorityObjectClassID, Code and OID, each
     * mapped to an identical name. The static block fills it once at class initialization.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AuthorityFieldID01", AuthorityFieldID01);
        key2ColumnNames.put("AuthorityFieldID02", AuthorityFieldID02);
        key2ColumnNames.put("AuthorityFieldID03", AuthorityFieldID03);
        key2ColumnNames.put("AuthorityFieldID04", AuthorityFieldID04);
        key2ColumnNames.put("AuthorityFieldID05", AuthorityFieldID05);
        key2ColumnNames.put("AuthorityFieldID06", AuthorityFieldID06);
        key2ColumnNames.put("AuthorityFieldID07", AuthorityFieldID07);
        key2ColumnNames.put("AuthorityFieldID08", AuthorityFieldID08);
        key2ColumnNames.put("AuthorityFieldID09", AuthorityFieldID09);
        key2ColumnNames.put("AuthorityFieldID10", AuthorityFieldID10);
        key2ColumnNames.put("AuthorityObjectClassID", AuthorityObjectClassID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Only the thirteen keys above resolve. Anything else gets null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads column AuthorityFieldID01 as a Long through value_Long. The nine getters after it do
     * the same for 02 through 10, so adding a slot needs a constant, a map entry and a getter.
     */
    public Long getAuthorityFieldID01() throws Throwable {
        return value_Long(AuthorityFieldID01);
    }
    
    public Long getAuthorityFieldID02() throws Throwable {
        return value_Long(AuthorityFieldID02);
    }
    
    public Long getAuthorityFieldID03() throws Throwable {
        return value_Long(AuthorityFieldID03);
    }
    
    public Long getAuthorityFieldID04() throws Throwable {
        return value_Long(AuthorityFieldID04);
    }
    
    public Long getAuthorityFieldID05() throws Throwable {
        return value_Long(AuthorityFieldID05);
    }
    
    public Long getAuthorityFieldID06() throws Throwable {
        return value_Long(AuthorityFieldID06);
    }
    
    public Long getAuthorityFieldID07() throws Throwable {
        return value_Long(AuthorityFieldID07);
    }
    
    public Long getAuthorityFieldID08() throws Throwable {
        return value_Long(AuthorityFieldID08);
    }
    
    public Long getAuthorityFieldID09() throws Throwable {
        return value_Long(AuthorityFieldID09);
    }
    
    public Long getAuthorityFieldID10() throws Throwable {
        return value_Long(AuthorityFieldID10);
    }
    
    /**
     * Read as a Long, like the numbered columns.
     */
    public Long getAuthorityObjectClassID() throws Throwable {
        return value_Long(AuthorityObjectClassID);
    }
    
    /**
     * Code is read as a String through value_String. It is also the column that
     * EAU_AuthorityObject_Loader.Code takes values for.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column gives the row its identity.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The sole public way to build an EAU_AuthorityObject_Loader, since its constructor is
     * protected. Every call returns a new instance.
     */
    public static EAU_AuthorityObject_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAU_AuthorityObject_Loader(context);
    }
}
