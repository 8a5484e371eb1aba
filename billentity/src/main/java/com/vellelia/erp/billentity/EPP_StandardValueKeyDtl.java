/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_StandardValueKeyDtl(EPP_StandardValueKeyDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_StandardValueKeyDtl extends AbstractTableEntity {
    /**
     * Table key for EPP_StandardValueKeyDtl. The constructor sets it as tableKey, and the loader
     * passes it to its base class.
     */
    public static final String EPP_StandardValueKeyDtl = "EPP_StandardValueKeyDtl";
    protected EPP_StandardValueKeyDtl() {
        super();
    }
    
    /**
     * Sets tableKey to the fixed table key and does not assign billEntity, so getBillEntity
     * returns whatever the base class holds.
     */
    public EPP_StandardValueKeyDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_StandardValueKeyDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is given for this table; the method returns null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String ParameterID = "ParameterID";
    public static final String SOID = "SOID";
    /**
     * Three entries, each key equal to its column name. getColumnNameByKey returns null for any
     * other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParameterID", ParameterID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getParameterID() throws Throwable {
        return value_Long(ParameterID);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader with its own conditions.
     */
    public static EPP_StandardValueKeyDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_StandardValueKeyDtl_Loader(context);
    }
}
