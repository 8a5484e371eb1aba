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
 * EGS_EnhancementPointDtl(EGS_EnhancementPointDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_EnhancementPointDtl extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns to tableKey, so an entity built that
     * way always reports this table.
     */
    public static final String EGS_EnhancementPointDtl = "EGS_EnhancementPointDtl";
    /**
     * Protected no-argument constructor, so only this package and subclasses can create an entity
     * that is not bound to a data row.
     */
    protected EGS_EnhancementPointDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with oid as its key, and records the owning bill
     * entity and the table key the caller found it under; getTableEntitie uses this form so the
     * entity keeps a link to its parent bill.
     */
    public EGS_EnhancementPointDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: it binds to a row without assigning the owning bill entity and fixes the
     * table key to EGS_EnhancementPointDtl.
     */
    public EGS_EnhancementPointDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_EnhancementPointDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the bill key constant from EnhancementPoint, which ties this detail table to
        // that bill's metadata.
        return EnhancementPoint.EnhancementPoint;
    }
    
    public static final String CheckContent = "CheckContent";
    public static final String ConditionContent = "ConditionContent";
    public static final String DerivationRule = "DerivationRule";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String ExecutionContent = "ExecutionContent";
    public static final String IsActive = "IsActive";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    public static final String StepDescription = "StepDescription";
    public static final String TableKey = "TableKey";
    /**
     * Each column key maps to an identical column-name string, so a lookup here mainly checks that
     * a key belongs to this table.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CheckContent", CheckContent);
        key2ColumnNames.put("ConditionContent", ConditionContent);
        key2ColumnNames.put("DerivationRule", DerivationRule);
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("ExecutionContent", ExecutionContent);
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("StepDescription", StepDescription);
        key2ColumnNames.put("TableKey", TableKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get returns null for any key not put in the static block above.
        return key2ColumnNames.get(columnName);
    }
    
    public String getCheckContent() throws Throwable {
        return value_String(CheckContent);
    }
    
    public String getConditionContent() throws Throwable {
        return value_String(ConditionContent);
    }
    
    public String getDerivationRule() throws Throwable {
        return value_String(DerivationRule);
    }
    
    public String getErrorMessage() throws Throwable {
        return value_String(ErrorMessage);
    }
    
    public String getExecutionContent() throws Throwable {
        return value_String(ExecutionContent);
    }
    
    public EGS_EnhancementPointDtl setExecutionContent(String value) throws Throwable {
        // Writes the column through valueByColumnName and returns this, so several setters can be
        // chained on one entity.
        valueByColumnName(ExecutionContent, value);
        return this;
    }
    
    public int getIsActive() throws Throwable {
        // IsActive is read as a primitive int through value_Int, not as a boxed value.
        return value_Int(IsActive);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public String getStepDescription() throws Throwable {
        return value_String(StepDescription);
    }
    
    public String getTableKey() throws Throwable {
        return value_String(TableKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The entity's primary identity is the value of its OID column.
        return getOID();
    }
    
    /**
     * Builds the entity list for one detail table of the parent bill. If the parent's document
     * holds a table under tableKey, the result is an EntityArrayList over it, built with clz and
     * map, even when that table has zero rows. Otherwise the result is a new small list from
     * EntityUtil.
     */
    public static List<EGS_EnhancementPointDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_EnhancementPointDtl> clz, final Map<Long, EGS_EnhancementPointDtl> map) throws Throwable {
        List<EGS_EnhancementPointDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_EnhancementPointDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid in the parent's table tableKey and wraps it with
     * the parent attached. Returns null when the table is absent, has no rows, or has no matching
     * row.
     */
    public static EGS_EnhancementPointDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_EnhancementPointDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of matching rows. For a result of [3, 7], only index
            // 3 is wrapped, so a duplicated OID resolves to the first index returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_EnhancementPointDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
