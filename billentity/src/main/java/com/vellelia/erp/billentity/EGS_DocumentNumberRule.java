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
 * EGS_DocumentNumberRule(EGS_DocumentNumberRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_DocumentNumberRule extends AbstractTableEntity {
    /**
     * Key of this table, used by EGS_DocumentNumberRule_Loader and as the default tableKey.
     */
    public static final String EGS_DocumentNumberRule = "EGS_DocumentNumberRule";
    protected EGS_DocumentNumberRule() {
        super();
    }
    
    /**
     * Used by getTableEntitie: records the parent bill and the key the parent stores this table
     * under, which may differ from the class constant.
     */
    public EGS_DocumentNumberRule(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader, whose rows come straight from a query result. No parent bill is assigned
     * here, and tableKey falls back to the class constant.
     */
    public EGS_DocumentNumberRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_DocumentNumberRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table reports the bill key defined in DocumentNumberRule, the same value
        // EGS_DocumentNumberRuleDtl reports.
        return DocumentNumberRule.DocumentNumberRule;
    }
    
    public static final String BillKey = "BillKey";
    public static final String DocumentNumberFieldKey = "DocumentNumberFieldKey";
    public static final String Enable = "Enable";
    public static final String FormKey = "FormKey";
    public static final String IsExtNum = "IsExtNum";
    public static final String IsRefDocumentRule = "IsRefDocumentRule";
    public static final String IsRowNumIndependent = "IsRowNumIndependent";
    public static final String NodeType = "NodeType";
    public static final String OID = "OID";
    public static final String RefDocumentRuleID = "RefDocumentRuleID";
    public static final String ResetPatternFieldKey = "ResetPatternFieldKey";
    public static final String SequenceValueFieldKey = "SequenceValueFieldKey";
    /**
     * Maps every listed key to an identical column name. A key outside these twelve entries gives
     * null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillKey", BillKey);
        key2ColumnNames.put("DocumentNumberFieldKey", DocumentNumberFieldKey);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("IsExtNum", IsExtNum);
        key2ColumnNames.put("IsRefDocumentRule", IsRefDocumentRule);
        key2ColumnNames.put("IsRowNumIndependent", IsRowNumIndependent);
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RefDocumentRuleID", RefDocumentRuleID);
        key2ColumnNames.put("ResetPatternFieldKey", ResetPatternFieldKey);
        key2ColumnNames.put("SequenceValueFieldKey", SequenceValueFieldKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The String getters read through value_String by the column-name constants above; each
     * returns the value stored in the bound row.
     */
    public String getDocumentNumberFieldKey() throws Throwable {
        return value_String(DocumentNumberFieldKey);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    /**
     * Read as an int through value_Int, like IsRefDocumentRule, so callers compare numeric values
     * rather than booleans.
     */
    public int getIsExtNum() throws Throwable {
        return value_Int(IsExtNum);
    }
    
    public int getIsRefDocumentRule() throws Throwable {
        return value_Int(IsRefDocumentRule);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns a Long read through value_Long, the same way as getOID.
     */
    public Long getRefDocumentRuleID() throws Throwable {
        return value_Long(RefDocumentRuleID);
    }
    
    public String getResetPatternFieldKey() throws Throwable {
        return value_String(ResetPatternFieldKey);
    }
    
    public String getSequenceValueFieldKey() throws Throwable {
        return value_String(SequenceValueFieldKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so column values added to one loader do not carry over to
     * the next call.
     */
    public static EGS_DocumentNumberRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_DocumentNumberRule_Loader(context);
    }
    /**
     * When get_impl finds the table, the result is an EntityArrayList over it, whatever its row
     * count. When the parent has no such table, the result is a new small list from EntityUtil, so
     * callers can iterate without a null check.
     */
    public static List<EGS_DocumentNumberRule> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_DocumentNumberRule> clz, final Map<Long, EGS_DocumentNumberRule> map) throws Throwable {
        List<EGS_DocumentNumberRule> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_DocumentNumberRule>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table. Returns null when there is no table under
     * tableKey, the table has zero rows, or nothing matches oid. A table with zero rows therefore
     * gives null here but a bound list from getTableEntities. With duplicate OIDs the first
     * matched index wins, e.g. bks = {3, 7} wraps row 3.
     */
    public static EGS_DocumentNumberRule getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_DocumentNumberRule result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_DocumentNumberRule(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
