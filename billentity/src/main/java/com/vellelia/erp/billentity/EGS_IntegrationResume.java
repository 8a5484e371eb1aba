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
 * EGS_IntegrationResume(EGS_IntegrationResume)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_IntegrationResume extends AbstractTableEntity {
    /**
     * Table key string. The four-argument constructor stores it, and the static load passes it to
     * findTableEntityData.
     */
    public static final String EGS_IntegrationResume = "EGS_IntegrationResume";
    protected EGS_IntegrationResume() {
        super();
    }
    
    /**
     * Sets the default table key only. No bill entity is assigned here.
     */
    public EGS_IntegrationResume(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_IntegrationResume;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table names no bill key.
        return null;
    }
    
    public static final String FormKey = "FormKey";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String VoucherPostField = "VoucherPostField";
    /**
     * Maps each of the four column keys to a same-named column. getColumnNameByKey returns null
     * for keys outside it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VoucherPostField", VoucherPostField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves a column key through key2ColumnNames, with null for unknown keys.
        return key2ColumnNames.get(columnName);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getVoucherPostField() throws Throwable {
        return value_String(VoucherPostField);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value.
        return getOID();
    }
    
    
    /**
     * Looks up one row by primary value directly, without building a loader.
     */
    public static EGS_IntegrationResume load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_IntegrationResume, primaryValue);
        // Both a null table and an empty table count as not found here, unlike the loaders, which
        // check only for null.
        if (data == null || data.size() == 0) {
            // The error call receives the primary value as well as the class.
            AbstractTableLoader.throwTableEntityNotNullError(EGS_IntegrationResume.class, primaryValue);
        }
        // The entity's OID is the primaryValue argument, not a value read from the table, and it
        // wraps row 0.
        return new EGS_IntegrationResume(context, data, primaryValue, 0);
    }

}
