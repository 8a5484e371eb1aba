/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_BillValueStringField(EGS_BillValueStringField)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_BillValueStringField extends AbstractTableEntity {
    /**
     * Table key used both as the tableKey of each row entity and as the table name the loader
     * passes to its super constructor.
     */
    public static final String EGS_BillValueStringField = "EGS_BillValueStringField";
    protected EGS_BillValueStringField() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with oid as its key. Several entities built by the
     * loader share one DataTable and differ only in rowIndex.
     */
    public EGS_BillValueStringField(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_BillValueStringField;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is reported for this table; the method always answers null.
        return null;
    }
    
    public static final String BillField = "BillField";
    public static final String FormField = "FormField";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StructureField = "StructureField";
    /**
     * Lookup table for getColumnNameByKey with five entries whose keys equal their values. SOID is
     * listed here and used as a loader condition, but this class has no getter for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillField", BillField);
        key2ColumnNames.put("FormField", FormField);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StructureField", StructureField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // The argument is a field key. Any key outside the map returns null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each String getter passes its column constant to the inherited value_String, so changing a
     * constant changes which column is read.
     */
    public String getBillField() throws Throwable {
        return value_String(BillField);
    }
    
    public String getFormField() throws Throwable {
        return value_String(FormField);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getStructureField() throws Throwable {
        return value_String(StructureField);
    }
    
    /**
     * Identity comes from the OID column of this row via getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new, unfiltered loader bound to context. SOID is the condition it offers.
     */
    public static EGS_BillValueStringField_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_BillValueStringField_Loader(context);
    }
}
