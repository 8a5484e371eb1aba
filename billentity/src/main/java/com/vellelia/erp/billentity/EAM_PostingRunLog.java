/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EAM_PostingRunLog(EAM_PostingRunLog)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_PostingRunLog extends AbstractTableEntity {
    /**
     * Table key assigned by the four-argument constructor and therefore by both parseRowset
     * overloads, which build entities without a bill entity.
     */
    public static final String EAM_PostingRunLog = "EAM_PostingRunLog";
    /**
     * Protected no-argument constructor; it sets neither table key nor bill entity.
     */
    protected EAM_PostingRunLog() {
        super();
    }
    
    /**
     * Used by getTableEntitie: the entity keeps the parent bill for getBillEntity and the table
     * key the lookup ran on.
     */
    public EAM_PostingRunLog(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * billEntity stays unassigned here, so rows parsed from a bare DataTable have no owning bill
     * set by this class.
     */
    public EAM_PostingRunLog(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_PostingRunLog;
    }
    
    /**
     * Wraps one row as an entity with no bill entity; the OID and row index are passed to the base
     * constructor as given.
     */
    public static EAM_PostingRunLog parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_PostingRunLog(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null for null data instead of an empty list. For a table of n rows it adds one
     * entity per row in index order; for n = 0 the loop is skipped and an empty list comes back.
     */
    public static List<EAM_PostingRunLog> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        // Sized to the row count, so adding every row never resizes the list.
        List<EAM_PostingRunLog> result = new ArrayList<EAM_PostingRunLog>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Reading the OID from the same row keeps each entity's OID and row index paired, e.g.
            // the OID stored in row 2 goes with rowIndex 2.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_PostingRunLog resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Returns the bill set by the six-argument constructor; entities from parseRowset were built
     * without one.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill is identified by the key constant of AM_PostingRunLog.
        return AM_PostingRunLog.AM_PostingRunLog;
    }
    
    /**
     * Each constant is both the field key and the column name; the setters and getters below pass
     * these to the base class accessors.
     */
    public static final String AccountAllocationCode = "AccountAllocationCode";
    public static final String AccountAllocationID = "AccountAllocationID";
    public static final String AccumulateOrdinaryDepMoney = "AccumulateOrdinaryDepMoney";
    public static final String AccumulateRevaluedMoney = "AccumulateRevaluedMoney";
    public static final String AccumulateSpecialDepMoney = "AccumulateSpecialDepMoney";
    public static final String AccumulateUnPlannedDepMoney = "AccumulateUnPlannedDepMoney";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetNotes = "AssetNotes";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterCode = "CostCenterCode";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostOrderCode = "CostOrderCode";
    public static final String CostOrderID = "CostOrderID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DepPostRunSOID = "DepPostRunSOID";
    public static final String DepreciationAreaCode = "DepreciationAreaCode";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationKeyID = "DepreciationKeyID";
    public static final String FIVoucherDocNo = "FIVoucherDocNo";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FunctionalAreaCode = "FunctionalAreaCode";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String GroupingAccumulatedDep = "GroupingAccumulatedDep";
    public static final String GroupingDepExpenseApp = "GroupingDepExpenseApp";
    public static final String MainAssetNumber = "MainAssetNumber";
    public static final String NumOfDepPostingRunsPeriod = "NumOfDepPostingRunsPeriod";
    public static final String OID = "OID";
    public static final String OrdinaryDepMoney = "OrdinaryDepMoney";
    public static final String PlanInYearOrdinaryDepMoney = "PlanInYearOrdinaryDepMoney";
    public static final String PlanInYearRevaluedMoney = "PlanInYearRevaluedMoney";
    public static final String PlanInYearSpecialDepMoney = "PlanInYearSpecialDepMoney";
    public static final String PlanInYearUnPlannedDepMoney = "PlanInYearUnPlannedDepMoney";
    public static final String PostedOrdinaryDepMoney = "PostedOrdinaryDepMoney";
    public static final String PostedRevaluedMoney = "PostedRevaluedMoney";
    public static final String PostedSpecialDepMoney = "PostedSpecialDepMoney";
    public static final String PostedUnPlannedDepMoney = "PostedUnPlannedDepMoney";
    public static final String PostingSign = "PostingSign";
    public static final String RevaluedMoney = "RevaluedMoney";
    public static final String SpecialDepMoney = "SpecialDepMoney";
    public static final String SubAssetNumber = "SubAssetNumber";
    public static final String TaskID = "TaskID";
    public static final String UnPlannedDepMoney = "UnPlannedDepMoney";
    public static final String WBSElementCode = "WBSElementCode";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Filled once in the static block with every constant above mapped to itself;
     * getColumnNameByKey relies on it, and a key missing from the map resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAllocationCode", AccountAllocationCode);
        key2ColumnNames.put("AccountAllocationID", AccountAllocationID);
        key2ColumnNames.put("AccumulateOrdinaryDepMoney", AccumulateOrdinaryDepMoney);
        key2ColumnNames.put("AccumulateRevaluedMoney", AccumulateRevaluedMoney);
        key2ColumnNames.put("AccumulateSpecialDepMoney", AccumulateSpecialDepMoney);
        key2ColumnNames.put("AccumulateUnPlannedDepMoney", AccumulateUnPlannedDepMoney);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetNotes", AssetNotes);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterCode", CostCenterCode);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostOrderCode", CostOrderCode);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DepPostRunSOID", DepPostRunSOID);
        key2ColumnNames.put("DepreciationAreaCode", DepreciationAreaCode);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DepreciationKeyID", DepreciationKeyID);
        key2ColumnNames.put("FIVoucherDocNo", FIVoucherDocNo);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FunctionalAreaCode", FunctionalAreaCode);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("GroupingAccumulatedDep", GroupingAccumulatedDep);
        key2ColumnNames.put("GroupingDepExpenseApp", GroupingDepExpenseApp);
        key2ColumnNames.put("MainAssetNumber", MainAssetNumber);
        key2ColumnNames.put("NumOfDepPostingRunsPeriod", NumOfDepPostingRunsPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrdinaryDepMoney", OrdinaryDepMoney);
        key2ColumnNames.put("PlanInYearOrdinaryDepMoney", PlanInYearOrdinaryDepMoney);
        key2ColumnNames.put("PlanInYearRevaluedMoney", PlanInYearRevaluedMoney);
        key2ColumnNames.put("PlanInYearSpecialDepMoney", PlanInYearSpecialDepMoney);
        key2ColumnNames.put("PlanInYearUnPlannedDepMoney", PlanInYearUnPlannedDepMoney);
        key2ColumnNames.put("PostedOrdinaryDepMoney", PostedOrdinaryDepMoney);
        key2ColumnNames.put("PostedRevaluedMoney", PostedRevaluedMoney);
        key2ColumnNames.put("PostedSpecialDepMoney", PostedSpecialDepMoney);
        key2ColumnNames.put("PostedUnPlannedDepMoney", PostedUnPlannedDepMoney);
        key2ColumnNames.put("PostingSign", PostingSign);
        key2ColumnNames.put("RevaluedMoney", RevaluedMoney);
        key2ColumnNames.put("SpecialDepMoney", SpecialDepMoney);
        key2ColumnNames.put("SubAssetNumber", SubAssetNumber);
        key2ColumnNames.put("TaskID", TaskID);
        key2ColumnNames.put("UnPlannedDepMoney", UnPlannedDepMoney);
        key2ColumnNames.put("WBSElementCode", WBSElementCode);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * The argument is used as a key, not a column name; the map turns it into a column name,
     * identical for every key listed above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its value into the bound row through valueByColumnName and returns this,
     * so a row can be filled in one chain, e.g.
     * log.setCompanyCodeID(companyId).setCurrencyID(currencyId).
     */
    public EAM_PostingRunLog setAccountAllocationID(Long value) throws Throwable {
        valueByColumnName(AccountAllocationID, value);
        return this;
    }
    
    /**
     * The Accumulate money columns take BigDecimal values; this class applies no rounding or scale
     * before writing them.
     */
    public EAM_PostingRunLog setAccumulateOrdinaryDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AccumulateOrdinaryDepMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setAccumulateRevaluedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AccumulateRevaluedMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setAccumulateSpecialDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AccumulateSpecialDepMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setAccumulateUnPlannedDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AccumulateUnPlannedDepMoney, value);
        return this;
    }
    
    /**
     * AssetCardSOID takes a Long, like the other ID columns except TaskID, which is a String.
     */
    public EAM_PostingRunLog setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    /**
     * Free-text column; the String is handed to the base class as is.
     */
    public EAM_PostingRunLog setAssetNotes(String value) throws Throwable {
        valueByColumnName(AssetNotes, value);
        return this;
    }
    
    /**
     * ClientID and CompanyCodeID are both Long columns; only CompanyCodeID can be read back
     * through this class.
     */
    public EAM_PostingRunLog setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * Among the columns set here, only CompanyCodeID, DepPostRunSOID, FiscalPeriod, FiscalYear,
     * OID and TaskID also have getters in this class.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EAM_PostingRunLog setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EAM_PostingRunLog setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public EAM_PostingRunLog setCostOrderID(Long value) throws Throwable {
        valueByColumnName(CostOrderID, value);
        return this;
    }
    
    public EAM_PostingRunLog setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Read with value_Long, so the result is a boxed Long rather than a primitive.
     */
    public Long getDepPostRunSOID() throws Throwable {
        return value_Long(DepPostRunSOID);
    }
    
    public EAM_PostingRunLog setDepPostRunSOID(Long value) throws Throwable {
        valueByColumnName(DepPostRunSOID, value);
        return this;
    }
    
    public EAM_PostingRunLog setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    public EAM_PostingRunLog setDepreciationKeyID(Long value) throws Throwable {
        valueByColumnName(DepreciationKeyID, value);
        return this;
    }
    
    /**
     * FIVoucherDocNo is stored as a String, not a Long.
     */
    public EAM_PostingRunLog setFIVoucherDocNo(String value) throws Throwable {
        valueByColumnName(FIVoucherDocNo, value);
        return this;
    }
    
    /**
     * value_Int yields a primitive int, so this getter cannot return null.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * FiscalPeriod, FiscalYear, FiscalYearPeriod, NumOfDepPostingRunsPeriod and PostingSign take a
     * primitive int, so none of them can be set to null through this class.
     */
    public EAM_PostingRunLog setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EAM_PostingRunLog setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is set independently of FiscalYear and FiscalPeriod; this class does not
     * derive one from the others, so callers must keep them consistent.
     */
    public EAM_PostingRunLog setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public EAM_PostingRunLog setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * The two grouping columns take String values.
     */
    public EAM_PostingRunLog setGroupingAccumulatedDep(String value) throws Throwable {
        valueByColumnName(GroupingAccumulatedDep, value);
        return this;
    }
    
    public EAM_PostingRunLog setGroupingDepExpenseApp(String value) throws Throwable {
        valueByColumnName(GroupingDepExpenseApp, value);
        return this;
    }
    
    /**
     * Main and sub asset numbers are Strings, separate from AssetCardSOID.
     */
    public EAM_PostingRunLog setMainAssetNumber(String value) throws Throwable {
        valueByColumnName(MainAssetNumber, value);
        return this;
    }
    
    public EAM_PostingRunLog setNumOfDepPostingRunsPeriod(int value) throws Throwable {
        valueByColumnName(NumOfDepPostingRunsPeriod, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter here; primaryID returns it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrdinaryDepMoney, RevaluedMoney, SpecialDepMoney and UnPlannedDepMoney each come in plain,
     * Accumulate, PlanInYear and Posted columns, all written as BigDecimal.
     */
    public EAM_PostingRunLog setOrdinaryDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OrdinaryDepMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setPlanInYearOrdinaryDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanInYearOrdinaryDepMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setPlanInYearRevaluedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanInYearRevaluedMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setPlanInYearSpecialDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanInYearSpecialDepMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setPlanInYearUnPlannedDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanInYearUnPlannedDepMoney, value);
        return this;
    }
    
    /**
     * Posted amounts are separate columns from the Accumulate and PlanInYear ones; setting one
     * does not touch the others in this class.
     */
    public EAM_PostingRunLog setPostedOrdinaryDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PostedOrdinaryDepMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setPostedRevaluedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PostedRevaluedMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setPostedSpecialDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PostedSpecialDepMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setPostedUnPlannedDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PostedUnPlannedDepMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setPostingSign(int value) throws Throwable {
        valueByColumnName(PostingSign, value);
        return this;
    }
    
    public EAM_PostingRunLog setRevaluedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluedMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setSpecialDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialDepMoney, value);
        return this;
    }
    
    public EAM_PostingRunLog setSubAssetNumber(String value) throws Throwable {
        valueByColumnName(SubAssetNumber, value);
        return this;
    }
    
    /**
     * TaskID is read and written as a String, unlike the Long ID columns.
     */
    public String getTaskID() throws Throwable {
        return value_String(TaskID);
    }
    
    public EAM_PostingRunLog setTaskID(String value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    public EAM_PostingRunLog setUnPlannedDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlannedDepMoney, value);
        return this;
    }
    
    /**
     * Only the ID half of the WBS element, cost center, cost order, functional area, account
     * allocation and depreciation area pairs has a setter; the Code columns appear only in the
     * constants and the key map.
     */
    public EAM_PostingRunLog setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * Delegates to getOID, so an entity's identity is the OID column of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an empty EntityUtil list when the parent's document has no table under tableKey, so
     * the result is never null; otherwise an EntityArrayList over that table carrying clz and map.
     */
    public static List<EAM_PostingRunLog> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_PostingRunLog> clz, final Map<Long, EAM_PostingRunLog> map) throws Throwable {
        List<EAM_PostingRunLog> result = null;

        // A null from get_impl picks the empty-list branch below.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_PostingRunLog>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null when the table is missing or empty or no row's system OID equals oid; with
     * several matches the entity is bound to bks[0], the first index fastFilter returns.
     */
    public static EAM_PostingRunLog getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_PostingRunLog result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of rows whose OID column equals oid; null or an empty
            // array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_PostingRunLog(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
