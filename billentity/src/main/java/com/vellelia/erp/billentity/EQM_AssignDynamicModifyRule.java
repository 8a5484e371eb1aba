/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_AssignDynamicModifyRule(EQM_AssignDynamicModifyRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_AssignDynamicModifyRule extends AbstractTableEntity {
    /**
     * Table key for this entity; it is written to tableKey by the row constructor and also drives
     * the loader's superclass and EntityContext lookups.
     */
    public static final String EQM_AssignDynamicModifyRule = "EQM_AssignDynamicModifyRule";
    protected EQM_AssignDynamicModifyRule() {
        super();
    }
    
    /**
     * Represents one row of a shared DataTable, located by rowIndex and identified by the oid that
     * the loader read from that row.
     */
    public EQM_AssignDynamicModifyRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_AssignDynamicModifyRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DynamicModificationRuleID = "DynamicModificationRuleID";
    public static final String OID = "OID";
    public static final String SamplingProcedureID = "SamplingProcedureID";
    /**
     * Maps column keys to column names, and every key maps to the identical string, for example
     * "SamplingProcedureID" to "SamplingProcedureID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynamicModificationRuleID", DynamicModificationRuleID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SamplingProcedureID", SamplingProcedureID);
    }

    /**
     * Looks the key up in key2ColumnNames, so a key that is not listed gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the SamplingProcedureID column of the wrapped row as a Long.
     */
    public Long getSamplingProcedureID() throws Throwable {
        return value_Long(SamplingProcedureID);
    }
    
    /**
     * The OID column of the wrapped row is used as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Every call creates a separate loader, so conditions set on one loader do not affect another.
     */
    public static EQM_AssignDynamicModifyRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_AssignDynamicModifyRule_Loader(context);
    }
}
