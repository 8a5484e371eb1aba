/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_AssignDynamicModRule(EQM_AssignDynamicModRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_AssignDynamicModRule extends AbstractTableEntity {
    /**
     * Table key for this entity; it must be the same key the loader sends to its superclass and to
     * EntityContext, since all of them name the one table.
     */
    public static final String EQM_AssignDynamicModRule = "EQM_AssignDynamicModRule";
    protected EQM_AssignDynamicModRule() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable that has already been fetched. The loader supplies the row's
     * OID as oid and its position as rowIndex, and then tableKey is set.
     */
    public EQM_AssignDynamicModRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_AssignDynamicModRule;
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
    public static final String SampleProcedureID = "SampleProcedureID";
    /**
     * Maps column keys to column names, one entry for each of the three listed columns, and each
     * key maps to itself, for example "OID" to "OID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynamicModificationRuleID", DynamicModificationRuleID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SampleProcedureID", SampleProcedureID);
    }

    /**
     * Resolves a column key through key2ColumnNames; a key that is not in the map returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the DynamicModificationRuleID column of the wrapped row as a Long.
     */
    public Long getDynamicModificationRuleID() throws Throwable {
        return value_Long(DynamicModificationRuleID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the SampleProcedureID column of the wrapped row as a Long.
     */
    public Long getSampleProcedureID() throws Throwable {
        return value_Long(SampleProcedureID);
    }
    
    /**
     * The primary ID is simply the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for a new loader, the only public way to obtain one, because the loader's
     * constructor is protected.
     */
    public static EQM_AssignDynamicModRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_AssignDynamicModRule_Loader(context);
    }
}
