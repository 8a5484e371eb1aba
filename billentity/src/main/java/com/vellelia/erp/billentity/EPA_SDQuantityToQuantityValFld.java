/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPA_SDQuantityToQuantityValFld(EPA_SDQuantityToQuantityValFld)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPA_SDQuantityToQuantityValFld extends AbstractTableEntity {
    /**
     * Table key string; the row constructor copies it into tableKey, and the loader uses it to
     * pick its table.
     */
    public static final String EPA_SDQuantityToQuantityValFld = "EPA_SDQuantityToQuantityValFld";
    /**
     * No-arg constructor that leaves the entity unbound; protected, so only subclasses and package
     * code use it.
     */
    protected EPA_SDQuantityToQuantityValFld() {
        super();
    }
    
    /**
     * Binds the entity to one row of a shared DataTable, with oid as the row key and rowIndex its
     * position; tableKey is set after super.
     */
    public EPA_SDQuantityToQuantityValFld(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPA_SDQuantityToQuantityValFld;
    }
    
    /**
     * Returns the inherited billEntity field; nothing here assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String OperatingConcernID = "OperatingConcernID";
    public static final String QuantityValueFieldID = "QuantityValueFieldID";
    public static final String SDQuantityFieldKey = "SDQuantityFieldKey";
    /**
     * Filled once in the static block, mapping each key to an identical column name, for example
     * "SDQuantityFieldKey" to "SDQuantityFieldKey".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperatingConcernID", OperatingConcernID);
        key2ColumnNames.put("QuantityValueFieldID", QuantityValueFieldID);
        key2ColumnNames.put("SDQuantityFieldKey", SDQuantityFieldKey);
    }

    /**
     * Keys not among the four entries give null, because HashMap.get returns null for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the quantity value field reference from this entity's row as a Long.
     */
    public Long getQuantityValueFieldID() throws Throwable {
        return value_Long(QuantityValueFieldID);
    }
    
    /**
     * Unlike the ID columns, SDQuantityFieldKey is read as a String through value_String.
     */
    public String getSDQuantityFieldKey() throws Throwable {
        return value_String(SDQuantityFieldKey);
    }
    
    /**
     * The primary ID is this row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so conditions never leak between queries.
     */
    public static EPA_SDQuantityToQuantityValFld_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPA_SDQuantityToQuantityValFld_Loader(context);
    }
}
