/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_TCodeAuthorityObjectRelDtl(EAU_TCodeAuthorityObjectRelDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAU_TCodeAuthorityObjectRelDtl extends AbstractTableEntity {
    /**
     * Key of the table this entity wraps. The row constructor copies it into tableKey, and the
     * loader hands it to the base loader, so both address the same table.
     */
    public static final String EAU_TCodeAuthorityObjectRelDtl = "EAU_TCodeAuthorityObjectRelDtl";
    /**
     * Protected no-argument constructor. It leaves the row, oid and tableKey to the base class
     * defaults.
     */
    protected EAU_TCodeAuthorityObjectRelDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with the given oid, and fixes tableKey to this
     * table. billEntity is not assigned here, so getBillEntity returns only what the base class
     * holds.
     */
    public EAU_TCodeAuthorityObjectRelDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAU_TCodeAuthorityObjectRelDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is tied to this table, so null is returned, unlike the EBC_ tables, whose key is
     * BC_AddInvestData.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AuthorityObjectID = "AuthorityObjectID";
    public static final String OID = "OID";
    public static final String TCodeID = "TCodeID";
    /**
     * getColumnNameByKey reads this map. Each key maps to the same string, so "TCodeID" yields
     * "TCodeID", and a key not put here yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AuthorityObjectID", AuthorityObjectID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TCodeID", TCodeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAuthorityObjectID() throws Throwable {
        return value_Long(AuthorityObjectID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    /**
     * The entity's identity is the OID column of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query: the returned loader is bound to context, and filters such as TCodeID are
     * added before load or loadList is called.
     */
    public static EAU_TCodeAuthorityObjectRelDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAU_TCodeAuthorityObjectRelDtl_Loader(context);
    }
}
