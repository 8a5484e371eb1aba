/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_EnhancementFieldKeyConfig(EGS_EnhancementFieldKeyConfig)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_EnhancementFieldKeyConfig extends AbstractTableEntity {
    /**
     * Table name constant, used as the fixed tableKey in the constructor and as the table
     * EGS_EnhancementFieldKeyConfig_Loader queries.
     */
    public static final String EGS_EnhancementFieldKeyConfig = "EGS_EnhancementFieldKeyConfig";
    protected EGS_EnhancementFieldKeyConfig() {
        super();
    }
    
    /**
     * The only data-backed constructor. It fixes tableKey and leaves billEntity unassigned, so
     * getBillEntity returns whatever the base class holds.
     */
    public EGS_EnhancementFieldKeyConfig(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_EnhancementFieldKeyConfig;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, unlike the other tables shown, which each report an owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * FormKey, IsAssignValue and IsConditon have no getter here; they serve as filters in
     * EGS_EnhancementFieldKeyConfig_Loader.
     */
    public static final String DerivationDefaultValueFieldKey = "DerivationDefaultValueFieldKey";
    public static final String FieldKey = "FieldKey";
    public static final String FormKey = "FormKey";
    public static final String IsAssignValue = "IsAssignValue";
    public static final String IsConditon = "IsConditon";
    public static final String OID = "OID";
    public static final String TableKey = "TableKey";
    /**
     * An identity map: each key maps to the same text, so unknown keys yield null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DerivationDefaultValueFieldKey", DerivationDefaultValueFieldKey);
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("IsAssignValue", IsAssignValue);
        key2ColumnNames.put("IsConditon", IsConditon);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TableKey", TableKey);
    }

    /**
     * The parameter is a key, not a column name; it is resolved through key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The String columns are read through value_String, using the key constant.
     */
    public String getDerivationDefaultValueFieldKey() throws Throwable {
        return value_String(DerivationDefaultValueFieldKey);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getTableKey() throws Throwable {
        return value_String(TableKey);
    }
    
    /**
     * The row's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so one query's conditions never leak into another.
     */
    public static EGS_EnhancementFieldKeyConfig_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_EnhancementFieldKeyConfig_Loader(context);
    }
}
