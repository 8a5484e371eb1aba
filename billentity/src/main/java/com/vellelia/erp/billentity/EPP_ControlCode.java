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
 * EPP_ControlCode(EPP_ControlCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ControlCode extends AbstractTableEntity {
    /**
     * Table key used as tableKey and as the table name in the primary-key lookup in load.
     */
    public static final String EPP_ControlCode = "EPP_ControlCode";
    /**
     * The JVM initialises LazyHolder, and so creates INSTANCE, on the first getInstance call, and
     * does so only once.
     */
    private static class LazyHolder {
        private static final EPP_ControlCode INSTANCE = new EPP_ControlCode();
    }

    /**
     * Returns that one shared instance. It is built by the no-argument constructor, so it is tied
     * to no data row.
     */
    public static EPP_ControlCode getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPP_ControlCode() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with the given OID and this class's table key.
     */
    public EPP_ControlCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ControlCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AutoReceipt = "AutoReceipt";
    public static final String ConfirmType = "ConfirmType";
    public static final String ExternalProcessing = "ExternalProcessing";
    public static final String IsService = "IsService";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String UseModel = "UseModel";
    /**
     * Identity map for the seven listed columns. Unknown keys resolve to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AutoReceipt", AutoReceipt);
        key2ColumnNames.put("ConfirmType", ConfirmType);
        key2ColumnNames.put("ExternalProcessing", ExternalProcessing);
        key2ColumnNames.put("IsService", IsService);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("UseModel", UseModel);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AutoReceipt, ConfirmType and IsService are read as int through value_Int. ExternalProcessing
     * and UseModel are read as strings.
     */
    public int getAutoReceipt() throws Throwable {
        return value_Int(AutoReceipt);
    }
    
    public int getConfirmType() throws Throwable {
        return value_Int(ConfirmType);
    }
    
    public String getExternalProcessing() throws Throwable {
        return value_String(ExternalProcessing);
    }
    
    public int getIsService() throws Throwable {
        return value_Int(IsService);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getUseModel() throws Throwable {
        return value_String(UseModel);
    }
    
    /**
     * The OID column is the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader for building conditions on ConfirmType, OID or SOID.
     */
    public static EPP_ControlCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ControlCode_Loader(context);
    }
    
    /**
     * Looks the row up directly by primary key. A null or empty result is handed, together with
     * the key, to throwTableEntityNotNullError. Otherwise row 0 is wrapped using primaryValue as
     * its OID.
     */
    public static EPP_ControlCode load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ControlCode, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ControlCode.class, primaryValue);
        }
        return new EPP_ControlCode(context, data, primaryValue, 0);
    }

}
