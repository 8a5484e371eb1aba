/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_SetRevalConDisable(ECO_SetRevalConDisable)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SetRevalConDisable extends AbstractTableEntity {
    /**
     * Table key string. The four-argument constructor uses it as tableKey, and
     * ECO_SetRevalConDisable_Loader passes it to its base loader.
     */
    public static final String ECO_SetRevalConDisable = "ECO_SetRevalConDisable";
    protected ECO_SetRevalConDisable() {
        super();
    }
    
    public ECO_SetRevalConDisable(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Fixes the table key to ECO_SetRevalConDisable, whatever table is passed in as data.
        this.tableKey = ECO_SetRevalConDisable;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field. Neither constructor here assigns it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null as the bill key. ECO_SettleMentDtl and ECO_SettleMentHead return
        // CO_SettleMent.CO_SettleMent here instead.
        return null;
    }
    
    public static final String ClientID = "ClientID";
    public static final String IsDisable = "IsDisable";
    public static final String OID = "OID";
    public static final String OrgProcessCategory = "OrgProcessCategory";
    /**
     * Maps each of the four column keys to an identical column name. getColumnNameByKey returns
     * null for any key that is not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("IsDisable", IsDisable);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrgProcessCategory", OrgProcessCategory);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        // Reads the OID column of this entity's row as a Long.
        return value_Long(OID);
    }
    
    public String getOrgProcessCategory() throws Throwable {
        return value_String(OrgProcessCategory);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the value of the OID column.
        return getOID();
    }
    
    public static ECO_SetRevalConDisable_Loader loader(RichDocumentContext context) throws Throwable {
        // Builds a new loader on each call, so filters added to one loader do not carry over to
        // another.
        return new ECO_SetRevalConDisable_Loader(context);
    }
}
