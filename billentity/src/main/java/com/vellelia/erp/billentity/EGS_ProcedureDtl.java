/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ProcedureDtl(EGS_ProcedureDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ProcedureDtl extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor uses it, and EGS_ProcedureDtl_Loader passes
     * it to its superclass.
     */
    public static final String EGS_ProcedureDtl = "EGS_ProcedureDtl";
    /**
     * Creates an entity with no context, data, row or owning bill; only the superclass defaults
     * apply.
     */
    protected EGS_ProcedureDtl() {
        super();
    }
    
    /**
     * Used when the row belongs to a parent bill's document. The caller supplies both the owning
     * bill entity and the table key, so the same class can wrap a table stored under a different
     * key.
     */
    public EGS_ProcedureDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // Setting billEntity here is what lets getBillEntity return the parent. The four-argument
        // constructor never sets it.
        this.billEntity = billEntity;
        // Uses the caller's key rather than the EGS_ProcedureDtl constant, which keeps the entity
        // tied to the table it was actually read from.
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read straight from the table. tableKey is fixed to
     * EGS_ProcedureDtl and no owning bill is recorded.
     */
    public EGS_ProcedureDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ProcedureDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent bill only when the six-argument constructor was used. Otherwise it
        // returns whatever the superclass left in the field.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Unlike EGS_Procedure, which returns null, this table reports Procedure.Procedure as its
        // bill key.
        return Procedure.Procedure;
    }
    
    public static final String AccountKeyID = "AccountKeyID";
    public static final String AccrualsAccountKeyID = "AccrualsAccountKeyID";
    public static final String AlternativeCalculationFormula = "AlternativeCalculationFormula";
    public static final String CondBsyCryRecordValueFormula = "CondBsyCryRecordValueFormula";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ConditionTypeName = "ConditionTypeName";
    public static final String ConditionbaseValueFormula = "ConditionbaseValueFormula";
    public static final String Counter = "Counter";
    public static final String IsManually = "IsManually";
    public static final String IsRequired = "IsRequired";
    public static final String IsStatistical = "IsStatistical";
    public static final String OID = "OID";
    public static final String Requirement = "Requirement";
    public static final String SOID = "SOID";
    public static final String Step = "Step";
    public static final String StepEnd = "StepEnd";
    public static final String StepFrom = "StepFrom";
    public static final String SubtotalValueFields = "SubtotalValueFields";
    public static final String TechBsyFieldKey = "TechBsyFieldKey";
    public static final String TechFieldKey = "TechFieldKey";
    /**
     * Each field key maps to the column name of the same text. orderBy in EGS_ProcedureDtl_Loader
     * and getColumnNameByKey both resolve keys through this map, and a key not listed gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountKeyID", AccountKeyID);
        key2ColumnNames.put("AccrualsAccountKeyID", AccrualsAccountKeyID);
        key2ColumnNames.put("AlternativeCalculationFormula", AlternativeCalculationFormula);
        key2ColumnNames.put("CondBsyCryRecordValueFormula", CondBsyCryRecordValueFormula);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ConditionTypeName", ConditionTypeName);
        key2ColumnNames.put("ConditionbaseValueFormula", ConditionbaseValueFormula);
        key2ColumnNames.put("Counter", Counter);
        key2ColumnNames.put("IsManually", IsManually);
        key2ColumnNames.put("IsRequired", IsRequired);
        key2ColumnNames.put("IsStatistical", IsStatistical);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Requirement", Requirement);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Step", Step);
        key2ColumnNames.put("StepEnd", StepEnd);
        key2ColumnNames.put("StepFrom", StepFrom);
        key2ColumnNames.put("SubtotalValueFields", SubtotalValueFields);
        key2ColumnNames.put("TechBsyFieldKey", TechBsyFieldKey);
        key2ColumnNames.put("TechFieldKey", TechFieldKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // The parameter holds a field key, which is translated into a column name through
        // key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountKeyID() throws Throwable {
        // Long identifier read through value_Long; ConditionTypeID and OID are read the same way.
        return value_Long(AccountKeyID);
    }
    
    public Long getAccrualsAccountKeyID() throws Throwable {
        return value_Long(AccrualsAccountKeyID);
    }
    
    public String getAlternativeCalculationFormula() throws Throwable {
        return value_String(AlternativeCalculationFormula);
    }
    
    public String getCondBsyCryRecordValueFormula() throws Throwable {
        return value_String(CondBsyCryRecordValueFormula);
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public String getConditionTypeName() throws Throwable {
        return value_String(ConditionTypeName);
    }
    
    public String getConditionbaseValueFormula() throws Throwable {
        return value_String(ConditionbaseValueFormula);
    }
    
    public int getCounter() throws Throwable {
        // Counter, IsManually, IsRequired, IsStatistical and Step are read as int through
        // value_Int.
        return value_Int(Counter);
    }
    
    public int getIsManually() throws Throwable {
        return value_Int(IsManually);
    }
    
    public int getIsRequired() throws Throwable {
        return value_Int(IsRequired);
    }
    
    public int getIsStatistical() throws Throwable {
        return value_Int(IsStatistical);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getRequirement() throws Throwable {
        return value_String(Requirement);
    }
    
    public int getStep() throws Throwable {
        return value_Int(Step);
    }
    
    public String getStepEnd() throws Throwable {
        // StepEnd and StepFrom are read as String through value_String, even though Step itself is
        // an int.
        return value_String(StepEnd);
    }
    
    public String getStepFrom() throws Throwable {
        return value_String(StepFrom);
    }
    
    public String getSubtotalValueFields() throws Throwable {
        return value_String(SubtotalValueFields);
    }
    
    public String getTechBsyFieldKey() throws Throwable {
        return value_String(TechBsyFieldKey);
    }
    
    public String getTechFieldKey() throws Throwable {
        return value_String(TechFieldKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The entity's identity for the framework is its OID column value, not the oid passed to
        // the constructor.
        return getOID();
    }
    
    public static EGS_ProcedureDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader on every call, so each query starts with no conditions.
        return new EGS_ProcedureDtl_Loader(context);
    }
    public static List<EGS_ProcedureDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ProcedureDtl> clz, final Map<Long, EGS_ProcedureDtl> map) throws Throwable {
        List<EGS_ProcedureDtl> result = null;

        // Fetches the table stored under tableKey in the parent's document. Only whether it exists
        // is checked here; the table itself is not passed on.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // A present table yields an EntityArrayList built from the context, parent, key, class
            // and map, which means the list is tied to the parent document.
            result = new EntityArrayList<EGS_ProcedureDtl>(context, parent, tableKey, clz, map);
        } else {
            // An absent table gives a list from EntityUtil.newSmallArrayList instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose system OID equals oid in the parent's table stored under
     * tableKey.
     */
    public static EGS_ProcedureDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ProcedureDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID matches. If it returns [4], the
            // entity wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No matching row also gives null, so every not-found case returns null and never
            // throws here.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. The six-argument constructor links the result
            // to parent and to tableKey.
            result = new EGS_ProcedureDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
