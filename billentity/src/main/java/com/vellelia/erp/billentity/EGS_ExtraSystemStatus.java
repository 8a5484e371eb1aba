/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ExtraSystemStatus(EGS_ExtraSystemStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ExtraSystemStatus extends AbstractTableEntity {
    /**
     * Table key that the row constructor assigns to tableKey.
     */
    public static final String EGS_ExtraSystemStatus = "EGS_ExtraSystemStatus";
    protected EGS_ExtraSystemStatus() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, keyed by oid; the owning bill entity is not set by
     * this constructor.
     */
    public EGS_ExtraSystemStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ExtraSystemStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no owning bill key.
        return null;
    }
    
    public static final String ERPSystemStatusID = "ERPSystemStatusID";
    public static final String IsActive = "IsActive";
    public static final String OID = "OID";
    /**
     * Keys and column names are identical; getColumnNameByKey returns null for keys outside this
     * map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ERPSystemStatusID", ERPSystemStatusID);
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getERPSystemStatusID() throws Throwable {
        // ERPSystemStatusID is read as a Long id through value_Long.
        return value_Long(ERPSystemStatusID);
    }
    
    public int getIsActive() throws Throwable {
        // IsActive is read as a primitive int through value_Int.
        return value_Int(IsActive);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identity is the OID column value.
        return getOID();
    }
    
}
