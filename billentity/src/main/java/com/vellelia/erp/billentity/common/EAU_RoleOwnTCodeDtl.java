/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_RoleOwnTCodeDtl(EAU_RoleOwnTCodeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAU_RoleOwnTCodeDtl extends AbstractTableEntity {
    /**
     * Table key string, stored as tableKey by the four-argument constructor and used by
     * EAU_RoleOwnTCodeDtl_Loader for its superclass and lookups.
     */
    public static final String EAU_RoleOwnTCodeDtl = "EAU_RoleOwnTCodeDtl";
    protected EAU_RoleOwnTCodeDtl() {
        super();
    }
    
    /**
     * Wraps one row of data as an entity. No billEntity is set here, so getBillEntity returns the
     * inherited field as it stands.
     */
    public EAU_RoleOwnTCodeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAU_RoleOwnTCodeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is tied to this table.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String RoleID = "RoleID";
    public static final String TCodeCode = "TCodeCode";
    public static final String TCodeID = "TCodeID";
    /**
     * Keys and column names are identical strings. A key outside these four gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoleID", RoleID);
        key2ColumnNames.put("TCodeCode", TCodeCode);
        key2ColumnNames.put("TCodeID", TCodeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RoleID is the column that EAU_RoleOwnTCodeDtl_Loader can filter on.
     */
    public Long getRoleID() throws Throwable {
        return value_Long(RoleID);
    }
    
    public String getTCodeCode() throws Throwable {
        return value_String(TCodeCode);
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EAU_RoleOwnTCodeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAU_RoleOwnTCodeDtl_Loader(context);
    }
}
