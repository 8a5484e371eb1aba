/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_AuthorityFieldOrgVariable(EAU_AuthorityFieldOrgVariable)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAU_AuthorityFieldOrgVariable extends AbstractTableEntity {
    /**
     * Table key string. It is stored in tableKey by the constructor and passed by
     * EAU_AuthorityFieldOrgVariable_Loader to its lookups, so it must stay the table's real key.
     */
    public static final String EAU_AuthorityFieldOrgVariable = "EAU_AuthorityFieldOrgVariable";
    protected EAU_AuthorityFieldOrgVariable() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, whose OID the caller passes in. Entities made from
     * one loadList call share the same DataTable and differ only in rowIndex and oid.
     */
    public EAU_AuthorityFieldOrgVariable(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAU_AuthorityFieldOrgVariable;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null here means the table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AuthorityFieldID = "AuthorityFieldID";
    public static final String AuthorityOrgVariableID = "AuthorityOrgVariableID";
    public static final String OID = "OID";
    /**
     * Holds three entries, each key mapped to the same column name. It is filled once by the
     * static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AuthorityFieldID", AuthorityFieldID);
        key2ColumnNames.put("AuthorityOrgVariableID", AuthorityOrgVariableID);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Unknown keys resolve to null, because the lookup is a plain HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the column as a Long through value_Long. getAuthorityOrgVariableID reads its own
     * column the same way.
     */
    public Long getAuthorityFieldID() throws Throwable {
        return value_Long(AuthorityFieldID);
    }
    
    public Long getAuthorityOrgVariableID() throws Throwable {
        return value_Long(AuthorityOrgVariableID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Identity comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * This method is the way to get a loader, since the loader's constructor is protected. Each
     * call builds a fresh one.
     */
    public static EAU_AuthorityFieldOrgVariable_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAU_AuthorityFieldOrgVariable_Loader(context);
    }
}
