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
 * EPS_BudgetAnnualDtlView(EPS_BudgetAnnualDtlView)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_BudgetAnnualDtlView extends AbstractTableEntity {
    /**
     * Table key for the view entity, and the tableKey its four-argument constructor assigns. Used
     * as a value inside this class, the simple name resolves to this field rather than the class.
     */
    public static final String EPS_BudgetAnnualDtlView = "EPS_BudgetAnnualDtlView";
    protected EPS_BudgetAnnualDtlView() {
        super();
    }
    
    /**
     * Binds a view row to its owning bill and table key. getTableEntitie uses it with the row
     * index that matched the OID. billEntity and tableKey are assigned after the super call, which
     * does not take them.
     */
    public EPS_BudgetAnnualDtlView(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EPS_BudgetAnnualDtlView_Loader for rows fetched without a bill. tableKey is fixed to
     * the view constant, and billEntity is not assigned here.
     */
    public EPS_BudgetAnnualDtlView(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_BudgetAnnualDtlView;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the same CO_MakeBudget bill key as EPS_BudgetAnnualDtl, so both the table and the
     * view belong to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MakeBudget.CO_MakeBudget;
    }
    
    /**
     * ApproveBudget and UnapproveBudget exist only in this view's column set.
     * OrderFiscalYear_Sort_NODB here is a different name from BA_OrderFiscalYear_Sort_NODB in
     * EPS_BudgetAnnualDtl.
     */
    public static final String ApproveBudget = "ApproveBudget";
    public static final String Assigned = "Assigned";
    public static final String Budget = "Budget";
    public static final String BudgetObjectID = "BudgetObjectID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostOrderID = "CostOrderID";
    public static final String CurrentBudget = "CurrentBudget";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String OrderFiscalYear_Sort_NODB = "OrderFiscalYear_Sort_NODB";
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String Release = "Release";
    public static final String SOID = "SOID";
    public static final String TotalReturn = "TotalReturn";
    public static final String TotalSupplement = "TotalSupplement";
    public static final String TransactionCurrencyID = "TransactionCurrencyID";
    public static final String TreeLevel = "TreeLevel";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String UnapproveBudget = "UnapproveBudget";
    public static final String VersionID = "VersionID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WBSParentID = "WBSParentID";
    public static final String WBSTLeft = "WBSTLeft";
    public static final String WBSTRight = "WBSTRight";
    /**
     * Built once, at class initialisation, with each key mapped to the identical string.
     * EPS_BudgetAnnualDtlView_Loader.orderBy also reads this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ApproveBudget", ApproveBudget);
        key2ColumnNames.put("Assigned", Assigned);
        key2ColumnNames.put("Budget", Budget);
        key2ColumnNames.put("BudgetObjectID", BudgetObjectID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("CurrentBudget", CurrentBudget);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderFiscalYear_Sort_NODB", OrderFiscalYear_Sort_NODB);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("Release", Release);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TotalReturn", TotalReturn);
        key2ColumnNames.put("TotalSupplement", TotalSupplement);
        key2ColumnNames.put("TransactionCurrencyID", TransactionCurrencyID);
        key2ColumnNames.put("TreeLevel", TreeLevel);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("UnapproveBudget", UnapproveBudget);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WBSParentID", WBSParentID);
        key2ColumnNames.put("WBSTLeft", WBSTLeft);
        key2ColumnNames.put("WBSTRight", WBSTRight);
    }

    /**
     * Returns the mapped column name, or null for any key not listed. The lookup is
     * case-sensitive, so "FiscalYear" matches but "fiscalyear" does not.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Amount getters read through value_BigDecimal using the matching column constant.
     */
    public BigDecimal getApproveBudget() throws Throwable {
        return value_BigDecimal(ApproveBudget);
    }
    
    public BigDecimal getAssigned() throws Throwable {
        return value_BigDecimal(Assigned);
    }
    
    public BigDecimal getBudget() throws Throwable {
        return value_BigDecimal(Budget);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls can be chained.
     * BudgetObjectID is a String, while the other ID setters take Long.
     */
    public EPS_BudgetAnnualDtlView setBudgetObjectID(String value) throws Throwable {
        valueByColumnName(BudgetObjectID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView setCostOrderID(Long value) throws Throwable {
        valueByColumnName(CostOrderID, value);
        return this;
    }
    
    public BigDecimal getCurrentBudget() throws Throwable {
        return value_BigDecimal(CurrentBudget);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EPS_BudgetAnnualDtlView setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Takes a primitive int. Only a setter is declared for this column.
     */
    public EPS_BudgetAnnualDtlView setOrderFiscalYear_Sort_NODB(int value) throws Throwable {
        valueByColumnName(OrderFiscalYear_Sort_NODB, value);
        return this;
    }
    
    /**
     * The view declares a getter for ParentTreeRowIndex, whereas EPS_BudgetAnnualDtl only sets it.
     */
    public int getParentTreeRowIndex() throws Throwable {
        return value_Int(ParentTreeRowIndex);
    }
    
    public BigDecimal getRelease() throws Throwable {
        return value_BigDecimal(Release);
    }
    
    public EPS_BudgetAnnualDtlView setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public BigDecimal getTotalReturn() throws Throwable {
        return value_BigDecimal(TotalReturn);
    }
    
    public BigDecimal getTotalSupplement() throws Throwable {
        return value_BigDecimal(TotalSupplement);
    }
    
    /**
     * TransactionCurrencyID can be read and written here, whereas EPS_BudgetAnnualDtl only sets
     * it.
     */
    public Long getTransactionCurrencyID() throws Throwable {
        return value_Long(TransactionCurrencyID);
    }
    
    public EPS_BudgetAnnualDtlView setTransactionCurrencyID(Long value) throws Throwable {
        valueByColumnName(TransactionCurrencyID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView setTreeLevel(int value) throws Throwable {
        valueByColumnName(TreeLevel, value);
        return this;
    }
    
    public int getTreeRowIndex() throws Throwable {
        return value_Int(TreeRowIndex);
    }
    
    public BigDecimal getUnapproveBudget() throws Throwable {
        return value_BigDecimal(UnapproveBudget);
    }
    
    public EPS_BudgetAnnualDtlView setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EPS_BudgetAnnualDtlView setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    public Long getWBSParentID() throws Throwable {
        return value_Long(WBSParentID);
    }
    
    public EPS_BudgetAnnualDtlView setWBSParentID(Long value) throws Throwable {
        valueByColumnName(WBSParentID, value);
        return this;
    }
    
    /**
     * WBSTLeft and WBSTRight are write-only in this view. It declares no WBS_Tleft or WBS_TRight
     * columns.
     */
    public EPS_BudgetAnnualDtlView setWBSTLeft(int value) throws Throwable {
        valueByColumnName(WBSTLeft, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView setWBSTRight(int value) throws Throwable {
        valueByColumnName(WBSTRight, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new EPS_BudgetAnnualDtlView_Loader for the given context. Its constructor is
     * protected, so this factory is the entry point from outside the package.
     */
    public static EPS_BudgetAnnualDtlView_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_BudgetAnnualDtlView_Loader(context);
    }
    /**
     * Returns an EntityArrayList when the parent's document holds a table for tableKey, even if
     * that table is empty. Otherwise it returns a new small list from EntityUtil, so the result is
     * never null. parent must not be null.
     */
    public static List<EPS_BudgetAnnualDtlView> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_BudgetAnnualDtlView> clz, final Map<Long, EPS_BudgetAnnualDtlView> map) throws Throwable {
        List<EPS_BudgetAnnualDtlView> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_BudgetAnnualDtlView>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, is empty, or has no row whose OID equals oid.
     */
    public static EPS_BudgetAnnualDtlView getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_BudgetAnnualDtlView result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // If several rows share the OID, only bks[0], the first index returned, is used below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_BudgetAnnualDtlView(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
