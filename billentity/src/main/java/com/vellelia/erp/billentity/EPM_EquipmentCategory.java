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
 * EPM_EquipmentCategory(EPM_EquipmentCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_EquipmentCategory extends AbstractTableEntity {
    /**
     * Table key of this entity; it is used both as tableKey and as the table name in the static
     * load lookup.
     */
    public static final String EPM_EquipmentCategory = "EPM_EquipmentCategory";
    protected EPM_EquipmentCategory() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a standalone category with no parent bill.
     */
    public EPM_EquipmentCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_EquipmentCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because no owning bill key is given for this table, unlike the detail tables
     * that name their bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsTimeSegment = "IsTimeSegment";
    public static final String OID = "OID";
    public static final String RreferenceCategory = "RreferenceCategory";
    /**
     * Maps field keys to identical column names; getColumnNameByKey gives null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsTimeSegment", IsTimeSegment);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RreferenceCategory", RreferenceCategory);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads IsTimeSegment as a primitive int through value_Int.
     */
    public int getIsTimeSegment() throws Throwable {
        return value_Int(IsTimeSegment);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads RreferenceCategory as a String.
     */
    public String getRreferenceCategory() throws Throwable {
        return value_String(RreferenceCategory);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the row for primaryValue; when the data is null or has zero rows,
     * throwTableEntityNotNullError is called with that value, and otherwise row 0 is wrapped with
     * primaryValue as its OID.
     */
    public static EPM_EquipmentCategory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_EquipmentCategory, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_EquipmentCategory.class, primaryValue);
        }
        return new EPM_EquipmentCategory(context, data, primaryValue, 0);
    }

}
