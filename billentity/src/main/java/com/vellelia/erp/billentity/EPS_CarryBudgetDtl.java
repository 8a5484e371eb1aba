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
 * EPS_CarryBudgetDtl(EPS_CarryBudgetDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_CarryBudgetDtl extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor and by EPS_CarryBudgetDtl_Loader; the
     * bill-bound constructor takes its key from the caller.
     */
    public static final String EPS_CarryBudgetDtl = "EPS_CarryBudgetDtl";
    protected EPS_CarryBudgetDtl() {
        super();
    }
    
    /**
     * Binds the row both to a parent bill entity and to a caller-supplied table key;
     * getTableEntitie builds rows this way from the parent's document.
     */
    public EPS_CarryBudgetDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader: billEntity is left unset and tableKey is fixed to this
     * table.
     */
    public EPS_CarryBudgetDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_CarryBudgetDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PS_CarryBudgetResult as the bill key this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_CarryBudgetResult.PS_CarryBudgetResult;
    }
    
    public static final String AssignedBudget = "AssignedBudget";
    public static final String Budget = "Budget";
    public static final String CurrencyID = "CurrencyID";
    public static final String DistributedBudget = "DistributedBudget";
    public static final String DoCarryAmount = "DoCarryAmount";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearCumulativeCarry = "FiscalYearCumulativeCarry";
    public static final String IsLastNode = "IsLastNode";
    public static final String OID = "OID";
    public static final String ProjectID = "ProjectID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WBS_TRight = "WBS_TRight";
    public static final String WBS_Tleft = "WBS_Tleft";
    /**
     * Maps the thirteen field keys to column names spelled the same way; getColumnNameByKey
     * returns null for any key outside this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssignedBudget", AssignedBudget);
        key2ColumnNames.put("Budget", Budget);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DistributedBudget", DistributedBudget);
        key2ColumnNames.put("DoCarryAmount", DoCarryAmount);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearCumulativeCarry", FiscalYearCumulativeCarry);
        key2ColumnNames.put("IsLastNode", IsLastNode);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WBS_TRight", WBS_TRight);
        key2ColumnNames.put("WBS_Tleft", WBS_Tleft);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the wrapped row through valueByColumnName and returns this
     * entity, so several columns can be set in one chain.
     */
    public EPS_CarryBudgetDtl setAssignedBudget(BigDecimal value) throws Throwable {
        valueByColumnName(AssignedBudget, value);
        return this;
    }
    
    /**
     * Budget has both a getter and a setter, so a value can be read, changed and written back on
     * the same row.
     */
    public BigDecimal getBudget() throws Throwable {
        return value_BigDecimal(Budget);
    }
    
    public EPS_CarryBudgetDtl setBudget(BigDecimal value) throws Throwable {
        valueByColumnName(Budget, value);
        return this;
    }
    
    public EPS_CarryBudgetDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public EPS_CarryBudgetDtl setDistributedBudget(BigDecimal value) throws Throwable {
        valueByColumnName(DistributedBudget, value);
        return this;
    }
    
    /**
     * DoCarryAmount is read as BigDecimal from the row this entity wraps.
     */
    public BigDecimal getDoCarryAmount() throws Throwable {
        return value_BigDecimal(DoCarryAmount);
    }
    
    public EPS_CarryBudgetDtl setDoCarryAmount(BigDecimal value) throws Throwable {
        valueByColumnName(DoCarryAmount, value);
        return this;
    }
    
    public EPS_CarryBudgetDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearCumulativeCarry is read and written as BigDecimal through its column name.
     */
    public BigDecimal getFiscalYearCumulativeCarry() throws Throwable {
        return value_BigDecimal(FiscalYearCumulativeCarry);
    }
    
    public EPS_CarryBudgetDtl setFiscalYearCumulativeCarry(BigDecimal value) throws Throwable {
        valueByColumnName(FiscalYearCumulativeCarry, value);
        return this;
    }
    
    /**
     * IsLastNode is held as an int, read with value_Int and set with an int, not a boolean.
     */
    public int getIsLastNode() throws Throwable {
        return value_Int(IsLastNode);
    }
    
    public EPS_CarryBudgetDtl setIsLastNode(int value) throws Throwable {
        valueByColumnName(IsLastNode, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public EPS_CarryBudgetDtl setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EPS_CarryBudgetDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * WBS_TRight and WBS_Tleft are int columns read with value_Int; their setters take a primitive
     * int.
     */
    public int getWBS_TRight() throws Throwable {
        return value_Int(WBS_TRight);
    }
    
    public EPS_CarryBudgetDtl setWBS_TRight(int value) throws Throwable {
        valueByColumnName(WBS_TRight, value);
        return this;
    }
    
    public int getWBS_Tleft() throws Throwable {
        return value_Int(WBS_Tleft);
    }
    
    public EPS_CarryBudgetDtl setWBS_Tleft(int value) throws Throwable {
        valueByColumnName(WBS_Tleft, value);
        return this;
    }
    
    /**
     * The OID column is the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table, on which filters are chained before load or loadList.
     */
    public static EPS_CarryBudgetDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_CarryBudgetDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table for tableKey, passing clz and
     * map through. When the document lacks that table, a new list from
     * EntityUtil.newSmallArrayList comes back instead.
     */
    public static List<EPS_CarryBudgetDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_CarryBudgetDtl> clz, final Map<Long, EPS_CarryBudgetDtl> map) throws Throwable {
        List<EPS_CarryBudgetDtl> result = null;

        // Reads the table from parent.document, so parent and its document must be present.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_CarryBudgetDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table for tableKey. The result is null
     * when the table is missing, empty, or holds no such OID.
     */
    public static EPS_CarryBudgetDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_CarryBudgetDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID matches; null and an empty array are
            // both treated as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. If bks is {2, 5}, the entity wraps row 2 of curRst,
            // bound to parent and tableKey.
            result = new EPS_CarryBudgetDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
