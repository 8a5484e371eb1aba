/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ConExGroup4Procedure(EGS_ConExGroup4Procedure)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ConExGroup4Procedure extends AbstractTableEntity {
    /**
     * Represents one row of the EGS_ConExGroup4Procedure table. loader starts a query that yields
     * these entities, and the typed getters read the row's columns by key through the base class
     * value_ methods. key2ColumnNames feeds getColumnNameByKey, and this constant is the tableKey
     * that the data constructor stores.
     */
    public static final String EGS_ConExGroup4Procedure = "EGS_ConExGroup4Procedure";
    protected EGS_ConExGroup4Procedure() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under the given OID and sets tableKey to this
     * table's name.
     */
    public EGS_ConExGroup4Procedure(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ConExGroup4Procedure;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ExGroupKey = "ExGroupKey";
    public static final String OID = "OID";
    public static final String OneConExGroupID = "OneConExGroupID";
    /**
     * ProcedureID has no getter in this class; the loader uses it as a query condition.
     */
    public static final String ProcedureID = "ProcedureID";
    public static final String TwoConExGroupID = "TwoConExGroupID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ExGroupKey", ExGroupKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OneConExGroupID", OneConExGroupID);
        key2ColumnNames.put("ProcedureID", ProcedureID);
        key2ColumnNames.put("TwoConExGroupID", TwoConExGroupID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getExGroupKey() throws Throwable {
        return value_String(ExGroupKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOneConExGroupID() throws Throwable {
        return value_Long(OneConExGroupID);
    }
    
    public Long getTwoConExGroupID() throws Throwable {
        return value_Long(TwoConExGroupID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so conditions added to one do not appear on another.
     */
    public static EGS_ConExGroup4Procedure_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ConExGroup4Procedure_Loader(context);
    }
}
