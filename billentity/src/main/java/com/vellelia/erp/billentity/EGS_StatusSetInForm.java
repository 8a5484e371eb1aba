/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_StatusSetInForm(EGS_StatusSetInForm)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_StatusSetInForm extends AbstractTableEntity {
    /**
     * Table name. The data constructor sets it as tableKey, and the loader uses it as its table.
     */
    public static final String EGS_StatusSetInForm = "EGS_StatusSetInForm";
    protected EGS_StatusSetInForm() {
        super();
    }
    
    /**
     * Wraps one row of data at rowIndex with the given oid. billEntity is not assigned here, so
     * getBillEntity reports only what the superclass holds.
     */
    public EGS_StatusSetInForm(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_StatusSetInForm;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null rather than a bill key constant, unlike EGS_SrcDerivationFieldKey.
        return null;
    }
    
    public static final String Code = "Code";
    public static final String OID = "OID";
    public static final String SystemStatusKeyInHeadTable = "SystemStatusKeyInHeadTable";
    public static final String UserStatusKeyInHeadTable = "UserStatusKeyInHeadTable";
    /**
     * Each key maps to a column of the same name. getColumnNameByKey returns null for any key
     * outside these four.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SystemStatusKeyInHeadTable", SystemStatusKeyInHeadTable);
        key2ColumnNames.put("UserStatusKeyInHeadTable", UserStatusKeyInHeadTable);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * This getter and the next read the wrapped row's columns as strings through value_String.
     * Code has a constant but no getter here.
     */
    public String getSystemStatusKeyInHeadTable() throws Throwable {
        return value_String(SystemStatusKeyInHeadTable);
    }
    
    public String getUserStatusKeyInHeadTable() throws Throwable {
        return value_String(UserStatusKeyInHeadTable);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starting point for queries: returns a new loader bound to context, to which a Code condition
     * can be added before loading.
     */
    public static EGS_StatusSetInForm_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_StatusSetInForm_Loader(context);
    }
}
