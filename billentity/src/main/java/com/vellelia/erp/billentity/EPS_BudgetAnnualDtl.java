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
 * EPS_BudgetAnnualDtl(EPS_BudgetAnnualDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_BudgetAnnualDtl extends AbstractTableEntity {
    /**
     * Table key for this entity, and the tableKey the four-argument constructor assigns. Inside
     * this class the simple name EPS_BudgetAnnualDtl, used as a value, resolves to this field
     * rather than the class, because Java prefers a variable when the name is ambiguous.
     */
    public static final String EPS_BudgetAnnualDtl = "EPS_BudgetAnnualDtl";
    /**
     * No-argument constructor that calls only the superclass, so billEntity and tableKey are not
     * assigned here.
     */
    protected EPS_BudgetAnnualDtl() {
        super();
    }
    
    /**
     * Binds one row of data to its owning bill under the given table key. getTableEntitie calls it
     * with the row index found by filtering on OID. The superclass takes only context, data, oid
     * and rowIndex, so billEntity and tableKey must be assigned after the super call.
     */
    public EPS_BudgetAnnualDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row entity with no owning bill, for rows fetched by table key alone. tableKey is
     * fixed to this table's constant, and billEntity is not assigned here.
     */
    public EPS_BudgetAnnualDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_BudgetAnnualDtl;
    }
    
    /**
     * Returns the billEntity field. Of the constructors shown, only the six-argument one assigns
     * it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the CO_MakeBudget bill key, which ties rows of this table to that bill.
     * EPS_BudgetAnnualDtlView returns the same key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MakeBudget.CO_MakeBudget;
    }
    
    /**
     * Column-name constants, one per column this entity reads or writes. Each string is spelled
     * exactly like its identifier, and the accessors below pass these constants instead of
     * literals.
     */
    public static final String AccruedAmount = "AccruedAmount";
    public static final String AccruedAmountWBSID = "AccruedAmountWBSID";
    public static final String Assigned = "Assigned";
    public static final String AssistAssigned = "AssistAssigned";
    public static final String BA_OrderFiscalYear_NODB = "BA_OrderFiscalYear_NODB";
    public static final String BA_OrderFiscalYear_Sort_NODB = "BA_OrderFiscalYear_Sort_NODB";
    public static final String Budget = "Budget";
    public static final String BudgetObjectID = "BudgetObjectID";
    public static final String BudgetWBSElementID = "BudgetWBSElementID";
    public static final String BudgetYear = "BudgetYear";
    public static final String CarryInBudget = "CarryInBudget";
    public static final String CarryOutBudget = "CarryOutBudget";
    public static final String Controlling2AreaID = "Controlling2AreaID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCategoryID = "CostCategoryID";
    public static final String CostOrderID = "CostOrderID";
    public static final String Cumulative_NODB = "Cumulative_NODB";
    public static final String CurrentBudget = "CurrentBudget";
    public static final String DistributableBudget = "DistributableBudget";
    public static final String DistributableRelease = "DistributableRelease";
    public static final String DistributedBudget = "DistributedBudget";
    public static final String DistributedRelease = "DistributedRelease";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsCalculatedAssigned = "IsCalculatedAssigned";
    public static final String IsMaintained = "IsMaintained";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String PreviousYear_NODB = "PreviousYear_NODB";
    public static final String Release = "Release";
    public static final String Return_NODB = "Return_NODB";
    public static final String SOID = "SOID";
    public static final String Supplement_NODB = "Supplement_NODB";
    public static final String TotalReturn = "TotalReturn";
    public static final String TotalSupplement = "TotalSupplement";
    public static final String TransactionCurrency = "TransactionCurrency";
    public static final String TransactionCurrencyID = "TransactionCurrencyID";
    public static final String TreeLevel = "TreeLevel";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String VersionCode = "VersionCode";
    public static final String VersionID = "VersionID";
    public static final String WBSElementCode = "WBSElementCode";
    public static final String WBSElementID = "WBSElementID";
    public static final String WBSParentID = "WBSParentID";
    public static final String WBSTLeft = "WBSTLeft";
    public static final String WBSTRight = "WBSTRight";
    public static final String WBS_ParentID = "WBS_ParentID";
    public static final String WBS_TRight = "WBS_TRight";
    public static final String WBS_Tleft = "WBS_Tleft";
    /**
     * Filled once, when the class is initialised, by the static block below. Every key maps to an
     * identical string, so a lookup either returns the key unchanged or returns null for a key
     * that is not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Keys are the literals and values are the matching constants. Adding a column means
        // adding both a constant and an entry here, or getColumnNameByKey returns null for it.
        key2ColumnNames.put("AccruedAmount", AccruedAmount);
        key2ColumnNames.put("AccruedAmountWBSID", AccruedAmountWBSID);
        key2ColumnNames.put("Assigned", Assigned);
        key2ColumnNames.put("AssistAssigned", AssistAssigned);
        key2ColumnNames.put("BA_OrderFiscalYear_NODB", BA_OrderFiscalYear_NODB);
        key2ColumnNames.put("BA_OrderFiscalYear_Sort_NODB", BA_OrderFiscalYear_Sort_NODB);
        key2ColumnNames.put("Budget", Budget);
        key2ColumnNames.put("BudgetObjectID", BudgetObjectID);
        key2ColumnNames.put("BudgetWBSElementID", BudgetWBSElementID);
        key2ColumnNames.put("BudgetYear", BudgetYear);
        key2ColumnNames.put("CarryInBudget", CarryInBudget);
        key2ColumnNames.put("CarryOutBudget", CarryOutBudget);
        key2ColumnNames.put("Controlling2AreaID", Controlling2AreaID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCategoryID", CostCategoryID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("Cumulative_NODB", Cumulative_NODB);
        key2ColumnNames.put("CurrentBudget", CurrentBudget);
        key2ColumnNames.put("DistributableBudget", DistributableBudget);
        key2ColumnNames.put("DistributableRelease", DistributableRelease);
        key2ColumnNames.put("DistributedBudget", DistributedBudget);
        key2ColumnNames.put("DistributedRelease", DistributedRelease);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsCalculatedAssigned", IsCalculatedAssigned);
        key2ColumnNames.put("IsMaintained", IsMaintained);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("PreviousYear_NODB", PreviousYear_NODB);
        key2ColumnNames.put("Release", Release);
        key2ColumnNames.put("Return_NODB", Return_NODB);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Supplement_NODB", Supplement_NODB);
        key2ColumnNames.put("TotalReturn", TotalReturn);
        key2ColumnNames.put("TotalSupplement", TotalSupplement);
        key2ColumnNames.put("TransactionCurrency", TransactionCurrency);
        key2ColumnNames.put("TransactionCurrencyID", TransactionCurrencyID);
        key2ColumnNames.put("TreeLevel", TreeLevel);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("VersionCode", VersionCode);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("WBSElementCode", WBSElementCode);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WBSParentID", WBSParentID);
        // WBSTLeft and WBS_Tleft, and likewise WBSTRight and WBS_TRight, are separate entries.
        // HashMap keys are case-sensitive and the underscore differs, so each pair names two
        // distinct columns.
        key2ColumnNames.put("WBSTLeft", WBSTLeft);
        key2ColumnNames.put("WBSTRight", WBSTRight);
        key2ColumnNames.put("WBS_ParentID", WBS_ParentID);
        key2ColumnNames.put("WBS_TRight", WBS_TRight);
        key2ColumnNames.put("WBS_Tleft", WBS_Tleft);
    }

    /**
     * Translates a key through key2ColumnNames. For example, "Budget" gives "Budget", but "budget"
     * gives null because the lookup is case-sensitive.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads its column through the inherited typed reader that matches the declared
     * return type: value_BigDecimal for amounts, value_Long for IDs and value_Int for years and
     * flags.
     */
    public BigDecimal getAccruedAmount() throws Throwable {
        return value_BigDecimal(AccruedAmount);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls can be chained, as
     * in row.setBudget(a).setBudgetYear(y).
     */
    public EPS_BudgetAnnualDtl setAccruedAmount(BigDecimal value) throws Throwable {
        valueByColumnName(AccruedAmount, value);
        return this;
    }
    
    public Long getAccruedAmountWBSID() throws Throwable {
        return value_Long(AccruedAmountWBSID);
    }
    
    public EPS_BudgetAnnualDtl setAccruedAmountWBSID(Long value) throws Throwable {
        valueByColumnName(AccruedAmountWBSID, value);
        return this;
    }
    
    public BigDecimal getAssigned() throws Throwable {
        return value_BigDecimal(Assigned);
    }
    
    public EPS_BudgetAnnualDtl setAssigned(BigDecimal value) throws Throwable {
        valueByColumnName(Assigned, value);
        return this;
    }
    
    public BigDecimal getAssistAssigned() throws Throwable {
        return value_BigDecimal(AssistAssigned);
    }
    
    public EPS_BudgetAnnualDtl setAssistAssigned(BigDecimal value) throws Throwable {
        valueByColumnName(AssistAssigned, value);
        return this;
    }
    
    /**
     * This column has a setter but no getter in this class, so its value can only be written
     * through this entity.
     */
    public EPS_BudgetAnnualDtl setBA_OrderFiscalYear_NODB(String value) throws Throwable {
        valueByColumnName(BA_OrderFiscalYear_NODB, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a caller holding a nullable Integer must unbox it before calling.
     */
    public EPS_BudgetAnnualDtl setBA_OrderFiscalYear_Sort_NODB(int value) throws Throwable {
        valueByColumnName(BA_OrderFiscalYear_Sort_NODB, value);
        return this;
    }
    
    public BigDecimal getBudget() throws Throwable {
        return value_BigDecimal(Budget);
    }
    
    public EPS_BudgetAnnualDtl setBudget(BigDecimal value) throws Throwable {
        valueByColumnName(Budget, value);
        return this;
    }
    
    /**
     * Typed String here, while the other ID columns in this class are set as Long.
     */
    public EPS_BudgetAnnualDtl setBudgetObjectID(String value) throws Throwable {
        valueByColumnName(BudgetObjectID, value);
        return this;
    }
    
    public Long getBudgetWBSElementID() throws Throwable {
        return value_Long(BudgetWBSElementID);
    }
    
    public EPS_BudgetAnnualDtl setBudgetWBSElementID(Long value) throws Throwable {
        valueByColumnName(BudgetWBSElementID, value);
        return this;
    }
    
    /**
     * Returns a primitive int produced by value_Int, not a boxed Integer.
     */
    public int getBudgetYear() throws Throwable {
        return value_Int(BudgetYear);
    }
    
    public EPS_BudgetAnnualDtl setBudgetYear(int value) throws Throwable {
        valueByColumnName(BudgetYear, value);
        return this;
    }
    
    public BigDecimal getCarryInBudget() throws Throwable {
        return value_BigDecimal(CarryInBudget);
    }
    
    public EPS_BudgetAnnualDtl setCarryInBudget(BigDecimal value) throws Throwable {
        valueByColumnName(CarryInBudget, value);
        return this;
    }
    
    public BigDecimal getCarryOutBudget() throws Throwable {
        return value_BigDecimal(CarryOutBudget);
    }
    
    public EPS_BudgetAnnualDtl setCarryOutBudget(BigDecimal value) throws Throwable {
        valueByColumnName(CarryOutBudget, value);
        return this;
    }
    
    public Long getControlling2AreaID() throws Throwable {
        return value_Long(Controlling2AreaID);
    }
    
    public EPS_BudgetAnnualDtl setControlling2AreaID(Long value) throws Throwable {
        valueByColumnName(Controlling2AreaID, value);
        return this;
    }
    
    /**
     * ControllingAreaID, CostCategoryID and CostOrderID have setters only, while
     * Controlling2AreaID above has both a getter and a setter.
     */
    public EPS_BudgetAnnualDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl setCostCategoryID(Long value) throws Throwable {
        valueByColumnName(CostCategoryID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl setCostOrderID(Long value) throws Throwable {
        valueByColumnName(CostOrderID, value);
        return this;
    }
    
    /**
     * Only a setter is declared for Cumulative_NODB, so it is written here and never read back
     * through this class.
     */
    public EPS_BudgetAnnualDtl setCumulative_NODB(BigDecimal value) throws Throwable {
        valueByColumnName(Cumulative_NODB, value);
        return this;
    }
    
    public BigDecimal getCurrentBudget() throws Throwable {
        return value_BigDecimal(CurrentBudget);
    }
    
    public EPS_BudgetAnnualDtl setCurrentBudget(BigDecimal value) throws Throwable {
        valueByColumnName(CurrentBudget, value);
        return this;
    }
    
    public BigDecimal getDistributableBudget() throws Throwable {
        return value_BigDecimal(DistributableBudget);
    }
    
    public EPS_BudgetAnnualDtl setDistributableBudget(BigDecimal value) throws Throwable {
        valueByColumnName(DistributableBudget, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl setDistributableRelease(BigDecimal value) throws Throwable {
        valueByColumnName(DistributableRelease, value);
        return this;
    }
    
    public BigDecimal getDistributedBudget() throws Throwable {
        return value_BigDecimal(DistributedBudget);
    }
    
    public EPS_BudgetAnnualDtl setDistributedBudget(BigDecimal value) throws Throwable {
        valueByColumnName(DistributedBudget, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl setDistributedRelease(BigDecimal value) throws Throwable {
        valueByColumnName(DistributedRelease, value);
        return this;
    }
    
    /**
     * FiscalYear and BudgetYear are separate int columns, each with its own getter and setter.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EPS_BudgetAnnualDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Takes a BigDecimal, although the other flag-like column, IsMaintained, is set as an int, so
     * callers must pass a BigDecimal here.
     */
    public EPS_BudgetAnnualDtl setIsCalculatedAssigned(BigDecimal value) throws Throwable {
        valueByColumnName(IsCalculatedAssigned, value);
        return this;
    }
    
    public int getIsMaintained() throws Throwable {
        return value_Int(IsMaintained);
    }
    
    public EPS_BudgetAnnualDtl setIsMaintained(int value) throws Throwable {
        valueByColumnName(IsMaintained, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter in this class. primaryID relies on this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EPS_BudgetAnnualDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * ParentTreeRowIndex, TreeLevel and TreeRowIndex are written as ints. Of the three, only
     * TreeRowIndex has a getter here.
     */
    public EPS_BudgetAnnualDtl setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl setPreviousYear_NODB(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousYear_NODB, value);
        return this;
    }
    
    public BigDecimal getRelease() throws Throwable {
        return value_BigDecimal(Release);
    }
    
    /**
     * Return_NODB and Supplement_NODB have getters only, while TotalReturn and TotalSupplement
     * have both getters and setters.
     */
    public BigDecimal getReturn_NODB() throws Throwable {
        return value_BigDecimal(Return_NODB);
    }
    
    public EPS_BudgetAnnualDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public BigDecimal getSupplement_NODB() throws Throwable {
        return value_BigDecimal(Supplement_NODB);
    }
    
    public BigDecimal getTotalReturn() throws Throwable {
        return value_BigDecimal(TotalReturn);
    }
    
    public EPS_BudgetAnnualDtl setTotalReturn(BigDecimal value) throws Throwable {
        valueByColumnName(TotalReturn, value);
        return this;
    }
    
    public BigDecimal getTotalSupplement() throws Throwable {
        return value_BigDecimal(TotalSupplement);
    }
    
    public EPS_BudgetAnnualDtl setTotalSupplement(BigDecimal value) throws Throwable {
        valueByColumnName(TotalSupplement, value);
        return this;
    }
    
    /**
     * TransactionCurrency and TransactionCurrencyID are two separate Long columns. Only
     * TransactionCurrency can be read back here.
     */
    public Long getTransactionCurrency() throws Throwable {
        return value_Long(TransactionCurrency);
    }
    
    public EPS_BudgetAnnualDtl setTransactionCurrency(Long value) throws Throwable {
        valueByColumnName(TransactionCurrency, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl setTransactionCurrencyID(Long value) throws Throwable {
        valueByColumnName(TransactionCurrencyID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl setTreeLevel(int value) throws Throwable {
        valueByColumnName(TreeLevel, value);
        return this;
    }
    
    public int getTreeRowIndex() throws Throwable {
        return value_Int(TreeRowIndex);
    }
    
    public EPS_BudgetAnnualDtl setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl setVersionCode(String value) throws Throwable {
        valueByColumnName(VersionCode, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EPS_BudgetAnnualDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    public Long getWBSParentID() throws Throwable {
        return value_Long(WBSParentID);
    }
    
    public EPS_BudgetAnnualDtl setWBSParentID(Long value) throws Throwable {
        valueByColumnName(WBSParentID, value);
        return this;
    }
    
    /**
     * WBSTLeft and WBSTRight have setters only. The similarly named WBS_Tleft and WBS_TRight below
     * have both getters and setters and are different columns.
     */
    public EPS_BudgetAnnualDtl setWBSTLeft(int value) throws Throwable {
        valueByColumnName(WBSTLeft, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl setWBSTRight(int value) throws Throwable {
        valueByColumnName(WBSTRight, value);
        return this;
    }
    
    /**
     * WBS_ParentID is a separate column from WBSParentID above. Both have a getter and a setter.
     */
    public Long getWBS_ParentID() throws Throwable {
        return value_Long(WBS_ParentID);
    }
    
    public EPS_BudgetAnnualDtl setWBS_ParentID(Long value) throws Throwable {
        valueByColumnName(WBS_ParentID, value);
        return this;
    }
    
    public int getWBS_TRight() throws Throwable {
        return value_Int(WBS_TRight);
    }
    
    public EPS_BudgetAnnualDtl setWBS_TRight(int value) throws Throwable {
        valueByColumnName(WBS_TRight, value);
        return this;
    }
    
    public int getWBS_Tleft() throws Throwable {
        return value_Int(WBS_Tleft);
    }
    
    public EPS_BudgetAnnualDtl setWBS_Tleft(int value) throws Throwable {
        valueByColumnName(WBS_Tleft, value);
        return this;
    }
    
    /**
     * The primary ID comes from the OID column read through getOID, not from the oid argument
     * given to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader bound to the given context, for querying this table. Each call returns
     * a fresh instance.
     */
    public static EPS_BudgetAnnualDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_BudgetAnnualDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's data table for tableKey, passing clz and map
     * through unchanged. If the document has no such table it returns a new list from EntityUtil,
     * so the result is never null. A table that exists but has no rows still gets an
     * EntityArrayList.
     */
    public static List<EPS_BudgetAnnualDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_BudgetAnnualDtl> clz, final Map<Long, EPS_BudgetAnnualDtl> map) throws Throwable {
        List<EPS_BudgetAnnualDtl> result = null;

        // Reads parent.document directly, so parent must not be null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_BudgetAnnualDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid in the parent's table for tableKey. It returns
     * null when the table is missing, is empty, or has no matching row.
     */
    public static EPS_BudgetAnnualDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_BudgetAnnualDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter entirely for an empty table, which falls through to
        // return null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null result and an empty array from fastFilter are both treated as no match.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the first matching row; if fastFilter returned {3, 7}, row 3 is wrapped. The
            // requested oid is passed through rather than read back from that row.
            result = new EPS_BudgetAnnualDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
