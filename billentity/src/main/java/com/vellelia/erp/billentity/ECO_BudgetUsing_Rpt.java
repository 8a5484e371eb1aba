/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * ECO_BudgetUsing_Rpt(ECO_BudgetUsing_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_BudgetUsing_Rpt extends AbstractTableEntity {
    /**
     * Default table key, used by the standalone constructor.
     */
    public static final String ECO_BudgetUsing_Rpt = "ECO_BudgetUsing_Rpt";
    protected ECO_BudgetUsing_Rpt() {
        super();
    }
    
    /**
     * Binds a row of a parent bill's table under a caller-given tableKey, which must name the
     * table data came from; getTableEntitie builds entities this way.
     */
    public ECO_BudgetUsing_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is set and tableKey falls back to the class constant.
     */
    public ECO_BudgetUsing_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_BudgetUsing_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill named by the key constant of CO_BudgetUsing_Rpt.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_BudgetUsing_Rpt.CO_BudgetUsing_Rpt;
    }
    
    public static final String Actual = "Actual";
    public static final String Budget = "Budget";
    public static final String Commitment = "Commitment";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostOrderID = "CostOrderID";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    /**
     * Identity map over the seven column keys; unknown keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Actual", Actual);
        key2ColumnNames.put("Budget", Budget);
        key2ColumnNames.put("Commitment", Commitment);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Resolves a key to its column name by map lookup.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Actual, Budget and Commitment are BigDecimal amounts that can be read and written; each
     * setter writes this row and returns this.
     */
    public BigDecimal getActual() throws Throwable {
        return value_BigDecimal(Actual);
    }
    
    /**
     * Setters chain, e.g. row.setBudget(b).setActual(a).setCommitment(c) fills all three amounts
     * on one row.
     */
    public ECO_BudgetUsing_Rpt setActual(BigDecimal value) throws Throwable {
        valueByColumnName(Actual, value);
        return this;
    }
    
    public BigDecimal getBudget() throws Throwable {
        return value_BigDecimal(Budget);
    }
    
    public ECO_BudgetUsing_Rpt setBudget(BigDecimal value) throws Throwable {
        valueByColumnName(Budget, value);
        return this;
    }
    
    public BigDecimal getCommitment() throws Throwable {
        return value_BigDecimal(Commitment);
    }
    
    public ECO_BudgetUsing_Rpt setCommitment(BigDecimal value) throws Throwable {
        valueByColumnName(Commitment, value);
        return this;
    }
    
    /**
     * ControllingAreaID, CostOrderID and FiscalYear have setters but no getters here, so values
     * written through them cannot be read back through this class.
     */
    public ECO_BudgetUsing_Rpt setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_BudgetUsing_Rpt setCostOrderID(Long value) throws Throwable {
        valueByColumnName(CostOrderID, value);
        return this;
    }
    
    /**
     * FiscalYear is stored as an int.
     */
    public ECO_BudgetUsing_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * context, parent, tableKey, clz and map; otherwise returns a small list from EntityUtil
     * instead of null.
     */
    public static List<ECO_BudgetUsing_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_BudgetUsing_Rpt> clz, final Map<Long, ECO_BudgetUsing_Rpt> map) throws Throwable {
        List<ECO_BudgetUsing_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_BudgetUsing_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds rows whose system OID equals oid with fastFilter and wraps the first match, bks[0];
     * returns null when the table is missing, empty or has no match. For example, a filter result
     * of {2} yields an entity on row 2.
     */
    public static ECO_BudgetUsing_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_BudgetUsing_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_BudgetUsing_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
