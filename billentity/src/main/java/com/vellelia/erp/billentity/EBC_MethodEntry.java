/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_MethodEntry(EBC_MethodEntry)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_MethodEntry extends AbstractTableEntity {
    /**
     * Table name, and the table key that the constructor assigns.
     */
    public static final String EBC_MethodEntry = "EBC_MethodEntry";
    protected EBC_MethodEntry() {
        super();
    }
    
    /**
     * The only public constructor. It fixes the table key to this class's own table name and
     * leaves billEntity unassigned.
     */
    public EBC_MethodEntry(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_MethodEntry;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ExchRateIndictorID = "ExchRateIndictorID";
    public static final String IsActive = "IsActive";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String SetID = "SetID";
    public static final String TranslationCode = "TranslationCode";
    /**
     * Maps each of the seven keys to an identical column name. getColumnNameByKey and the loader's
     * orderBy both read it, and an unlisted key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ExchRateIndictorID", ExchRateIndictorID);
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SetID", SetID);
        key2ColumnNames.put("TranslationCode", TranslationCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters only: ID columns are read as Long through value_Long, and TranslationCode as int
     * through value_Int.
     */
    public Long getExchRateIndictorID() throws Throwable {
        return value_Long(ExchRateIndictorID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSetID() throws Throwable {
        return value_Long(SetID);
    }
    
    public int getTranslationCode() throws Throwable {
        return value_Int(TranslationCode);
    }
    
    /**
     * OID serves as the row's primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for querying this table, since the loader's constructor is protected.
     */
    public static EBC_MethodEntry_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_MethodEntry_Loader(context);
    }
}
