/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ProgressControl(EGS_ProgressControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ProgressControl extends AbstractTableEntity {
    /**
     * Table key constant, used by the constructor and passed to EGS_ProgressControl_Loader.
     */
    public static final String EGS_ProgressControl = "EGS_ProgressControl";
    protected EGS_ProgressControl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as the record with the given oid, fixing tableKey to this table.
     */
    public EGS_ProgressControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ProgressControl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field; no constructor in this class assigns it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns a null bill key, so this table is not linked to any bill.
        return null;
    }
    
    public static final String Control = "Control";
    public static final String OID = "OID";
    public static final String ProgressID = "ProgressID";
    public static final String SOID = "SOID";
    /**
     * Four keys are mapped, each to itself. ProgressID and SOID have no getters here; they are
     * used only as conditions in EGS_ProgressControl_Loader.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Control", Control);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProgressID", ProgressID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getControl() throws Throwable {
        // Control is read as an int through value_Int.
        return value_Int(Control);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The entity's identity for the framework is its OID column value.
        return getOID();
    }
    
    public static EGS_ProgressControl_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader on every call, so conditions never leak between queries.
        return new EGS_ProgressControl_Loader(context);
    }
}
