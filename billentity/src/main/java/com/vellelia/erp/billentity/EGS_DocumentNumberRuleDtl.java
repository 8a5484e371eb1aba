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
 * EGS_DocumentNumberRuleDtl(EGS_DocumentNumberRuleDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_DocumentNumberRuleDtl extends AbstractTableEntity {
    /**
     * Key of this table, used as tableKey when no caller key is passed.
     */
    public static final String EGS_DocumentNumberRuleDtl = "EGS_DocumentNumberRuleDtl";
    protected EGS_DocumentNumberRuleDtl() {
        super();
    }
    
    /**
     * Used by getTableEntitie: stores the parent bill and the key the parent holds this table
     * under.
     */
    public EGS_DocumentNumberRuleDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Leaves the parent bill unassigned and takes the class constant as the table key.
     */
    public EGS_DocumentNumberRuleDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_DocumentNumberRuleDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the same bill key as EGS_DocumentNumberRule, the one defined in
        // DocumentNumberRule.
        return DocumentNumberRule.DocumentNumberRule;
    }
    
    public static final String IsResetNum = "IsResetNum";
    public static final String IsShow = "IsShow";
    public static final String OID = "OID";
    public static final String Pattern = "Pattern";
    public static final String RuleType = "RuleType";
    /**
     * Identity map over the five columns; getColumnNameByKey gives null for any key outside them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsResetNum", IsResetNum);
        key2ColumnNames.put("IsShow", IsShow);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Pattern", Pattern);
        key2ColumnNames.put("RuleType", RuleType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsResetNum and IsShow come back as ints through value_Int, so callers test numeric values,
     * not booleans.
     */
    public int getIsResetNum() throws Throwable {
        return value_Int(IsResetNum);
    }
    
    public int getIsShow() throws Throwable {
        return value_Int(IsShow);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Pattern and RuleType are read as strings through value_String from the bound row.
     */
    public String getPattern() throws Throwable {
        return value_String(Pattern);
    }
    
    public String getRuleType() throws Throwable {
        return value_String(RuleType);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list in every case. When get_impl finds a table under tableKey, even an empty one,
     * the list is bound to it. Otherwise it is an empty small list from EntityUtil.
     */
    public static List<EGS_DocumentNumberRuleDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_DocumentNumberRuleDtl> clz, final Map<Long, EGS_DocumentNumberRuleDtl> map) throws Throwable {
        List<EGS_DocumentNumberRuleDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_DocumentNumberRuleDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null unless the parent's table exists, has at least one row and contains oid. The
     * first index from fastFilter selects the row, e.g. bks = {0, 4} wraps row 0, and that index
     * and the caller's tableKey go to the six-argument constructor.
     */
    public static EGS_DocumentNumberRuleDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_DocumentNumberRuleDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_DocumentNumberRuleDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
