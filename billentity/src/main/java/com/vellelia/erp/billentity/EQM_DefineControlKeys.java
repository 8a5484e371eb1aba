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
 * EQM_DefineControlKeys(EQM_DefineControlKeys)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_DefineControlKeys extends AbstractTableEntity {
    /**
     * Table key used for tableKey and for the primary-key lookup in load.
     */
    public static final String EQM_DefineControlKeys = "EQM_DefineControlKeys";
    protected EQM_DefineControlKeys() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex with no bill entity.
     */
    public EQM_DefineControlKeys(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_DefineControlKeys;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns billEntity, which no constructor here assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null bill key: this table is standalone.
        return null;
    }
    
    /**
     * GRControlBatch, MessageMode and RejectionGR are String columns; IsBlockInactive,
     * IsBlockInvoice and IsReleaseRequired are int flags.
     */
    public static final String GRControlBatch = "GRControlBatch";
    public static final String IsBlockInactive = "IsBlockInactive";
    public static final String IsBlockInvoice = "IsBlockInvoice";
    public static final String IsReleaseRequired = "IsReleaseRequired";
    public static final String MessageMode = "MessageMode";
    public static final String OID = "OID";
    public static final String RejectionGR = "RejectionGR";
    /**
     * Seven field keys, each mapped to itself; any other key makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("GRControlBatch", GRControlBatch);
        key2ColumnNames.put("IsBlockInactive", IsBlockInactive);
        key2ColumnNames.put("IsBlockInvoice", IsBlockInvoice);
        key2ColumnNames.put("IsReleaseRequired", IsReleaseRequired);
        key2ColumnNames.put("MessageMode", MessageMode);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RejectionGR", RejectionGR);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Returned as text through value_String, so callers compare it as a String value, not a
     * number.
     */
    public String getGRControlBatch() throws Throwable {
        return value_String(GRControlBatch);
    }
    
    /**
     * The three Is* flags are read with value_Int and returned as raw ints.
     */
    public int getIsBlockInactive() throws Throwable {
        return value_Int(IsBlockInactive);
    }
    
    public int getIsBlockInvoice() throws Throwable {
        return value_Int(IsBlockInvoice);
    }
    
    public int getIsReleaseRequired() throws Throwable {
        return value_Int(IsReleaseRequired);
    }
    
    /**
     * MessageMode is a String column, unlike the int flags around it.
     */
    public String getMessageMode() throws Throwable {
        return value_String(MessageMode);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RejectionGR is read through value_String like the other two text columns.
     */
    public String getRejectionGR() throws Throwable {
        return value_String(RejectionGR);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column of the bound row.
        return getOID();
    }
    
    
    /**
     * Static load by primary key, without loader conditions.
     */
    public static EQM_DefineControlKeys load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_DefineControlKeys, primaryValue);
        // Both a missing table and an empty table count as not found and are reported with the
        // class and primaryValue.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_DefineControlKeys.class, primaryValue);
        }
        // The entity wraps row 0 and takes primaryValue as its oid.
        return new EQM_DefineControlKeys(context, data, primaryValue, 0);
    }

}
