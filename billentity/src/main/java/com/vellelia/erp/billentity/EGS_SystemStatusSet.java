/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_SystemStatusSet(EGS_SystemStatusSet)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_SystemStatusSet extends AbstractTableEntity {
    public static final String EGS_SystemStatusSet = "EGS_SystemStatusSet";
    protected EGS_SystemStatusSet() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of a shared DataTable and sets tableKey to EGS_SystemStatusSet
     * after the super call.
     */
    public EGS_SystemStatusSet(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_SystemStatusSet;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Influence = "Influence";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SystemStatusID = "SystemStatusID";
    /**
     * Four keys, each mapping to the same column name. SOID has no getter here but is the filter
     * EGS_SystemStatusSet_Loader offers.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Influence", Influence);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SystemStatusID", SystemStatusID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Influence is read as a primitive int through value_Int, unlike the Long-typed getters.
     */
    public int getInfluence() throws Throwable {
        return value_Int(Influence);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SystemStatusID is read as a Long, the same type as the OID values that EGS_SystemStatus
     * exposes through getOID.
     */
    public Long getSystemStatusID() throws Throwable {
        return value_Long(SystemStatusID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identity is the OID column of this row.
        return getOID();
    }
    
    /**
     * Entities of this table are fetched through this loader; this class has no static load by
     * primary key.
     */
    public static EGS_SystemStatusSet_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_SystemStatusSet_Loader(context);
    }
}
