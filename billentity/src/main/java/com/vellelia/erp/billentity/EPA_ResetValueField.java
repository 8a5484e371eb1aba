/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPA_ResetValueField(EPA_ResetValueField)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPA_ResetValueField extends AbstractTableEntity {
    /**
     * Table key string; the row constructor stores it in tableKey, and the loader passes it to its
     * base constructor.
     */
    public static final String EPA_ResetValueField = "EPA_ResetValueField";
    /**
     * Leaves the entity unbound to any row; protected, so only subclasses and package code can use
     * it.
     */
    protected EPA_ResetValueField() {
        super();
    }
    
    /**
     * Binds the entity to one row of a possibly shared DataTable, where oid is that row's primary
     * key and rowIndex its position; tableKey is set after super returns.
     */
    public EPA_ResetValueField(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPA_ResetValueField;
    }
    
    /**
     * Returns the inherited billEntity field as it is; nothing in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports no bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String IsReset = "IsReset";
    public static final String OID = "OID";
    public static final String OperatingConcernID = "OperatingConcernID";
    public static final String ValueFieldID = "ValueFieldID";
    /**
     * Filled once in the static block; each field key maps to an identical column name, for
     * example "IsReset" to "IsReset".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillingDocumentTypeID", BillingDocumentTypeID);
        key2ColumnNames.put("IsReset", IsReset);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperatingConcernID", OperatingConcernID);
        key2ColumnNames.put("ValueFieldID", ValueFieldID);
    }

    /**
     * A key not in key2ColumnNames gives null, because HashMap.get returns null for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads this entity's row of the IsReset column through value_Int, so the flag comes back as a
     * plain int.
     */
    public int getIsReset() throws Throwable {
        return value_Int(IsReset);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getValueFieldID() throws Throwable {
        return value_Long(ValueFieldID);
    }
    
    /**
     * The primary ID is the OID column of this row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader, so conditions from one query never carry over into the
     * next.
     */
    public static EPA_ResetValueField_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPA_ResetValueField_Loader(context);
    }
}
