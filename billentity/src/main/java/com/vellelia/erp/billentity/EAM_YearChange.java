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
 * EAM_YearChange(EAM_YearChange)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_YearChange extends AbstractTableEntity {
    /**
     * Table key for this entity; the standalone constructor stores it as tableKey.
     */
    public static final String EAM_YearChange = "EAM_YearChange";
    /**
     * No-argument constructor with no context, data or row.
     */
    protected EAM_YearChange() {
        super();
    }
    
    /**
     * Wraps a row owned by a bill entity and keeps the caller's tableKey; getTableEntitie builds
     * its result this way.
     */
    public EAM_YearChange(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row read on its own, with no bill entity and with tableKey set to EAM_YearChange;
     * parseRowset uses this form.
     */
    public EAM_YearChange(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_YearChange;
    }
    
    /**
     * Wraps row rowIndex of data as given, with no lookup and no check, so the caller must supply
     * the OID that belongs to that row.
     */
    public static EAM_YearChange parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_YearChange(context, data, oid, rowIndex);
    }
    
    /**
     * Wraps every row of data in order. Null data gives null, but a table with zero rows gives an
     * empty list, unlike the loaders, which return null for zero rows.
     */
    public static List<EAM_YearChange> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        // The list is sized to the row count; three rows give three entities for rows 0, 1 and 2,
        // all sharing data.
        int length = data.size();
        List<EAM_YearChange> result = new ArrayList<EAM_YearChange>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read by column key on every row, rather than through a column index
            // resolved once before the loop.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_YearChange resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Passes a null context, so entities built through this overload hold no context.
     */
    public static List<EAM_YearChange> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill entity given to the six-argument constructor; rows built by the
        // four-argument constructor never set it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the AM_YearChange bill key.
        return AM_YearChange.AM_YearChange;
    }
    
    /**
     * Column keys, each spelled as its column. Some differ only slightly, such as APCBeginMoney
     * and APCBeginningMoney; they are separate columns, so writing one leaves the other untouched.
     */
    public static final String APCBeginMoney = "APCBeginMoney";
    public static final String APCBeginningMoney = "APCBeginningMoney";
    public static final String APCEndMoney = "APCEndMoney";
    public static final String APCYearChangeMoney = "APCYearChangeMoney";
    public static final String AcqBeginMoney = "AcqBeginMoney";
    public static final String AcqBeginningMoney = "AcqBeginningMoney";
    public static final String AcqEndMoney = "AcqEndMoney";
    public static final String AcqYearChangeMoney = "AcqYearChangeMoney";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetsCardID = "AssetsCardID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConBeginningMoney = "ConBeginningMoney";
    public static final String ConEndMoney = "ConEndMoney";
    public static final String ConYearChangeMoney = "ConYearChangeMoney";
    public static final String CurrencyID = "CurrencyID";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String ExpUsePeriodYearAtYearStart = "ExpUsePeriodYearAtYearStart";
    public static final String ExpUsePeriodsAtYearStart = "ExpUsePeriodsAtYearStart";
    public static final String ExpUseYearAtYearStart = "ExpUseYearAtYearStart";
    public static final String ExpUseYearsAtYearStart = "ExpUseYearsAtYearStart";
    public static final String FiscalYear = "FiscalYear";
    public static final String LastDepreciationPostedPeriod = "LastDepreciationPostedPeriod";
    public static final String OID = "OID";
    public static final String OrdinaryChangeMoney = "OrdinaryChangeMoney";
    public static final String OrdinaryDepBeginMoney = "OrdinaryDepBeginMoney";
    public static final String OrdinaryEndMoney = "OrdinaryEndMoney";
    public static final String ProAccOrdDepPastYearMoney = "ProAccOrdDepPastYearMoney";
    public static final String ProAccSpecDepPastYearMoney = "ProAccSpecDepPastYearMoney";
    public static final String ProAccUnplDepPastYearMoney = "ProAccUnplDepPastYearMoney";
    public static final String ProOrdDepCurrentYearMoney = "ProOrdDepCurrentYearMoney";
    public static final String ProSpecDepCurrentYearMoney = "ProSpecDepCurrentYearMoney";
    public static final String ProUnplDepCurrentYearMoney = "ProUnplDepCurrentYearMoney";
    public static final String ProportionalAccOrdDepPastYear = "ProportionalAccOrdDepPastYear";
    public static final String ProportionalAccSpecDepPastYear = "ProportionalAccSpecDepPastYear";
    public static final String ProportionalAccUnplDepPastYear = "ProportionalAccUnplDepPastYear";
    public static final String ProportionalOrdDepCurrentYear = "ProportionalOrdDepCurrentYear";
    public static final String ProportionalSpecDepCurrentYear = "ProportionalSpecDepCurrentYear";
    public static final String ProportionalUnplDepCurrentYear = "ProportionalUnplDepCurrentYear";
    public static final String RevalueBegingMoney = "RevalueBegingMoney";
    public static final String RevalueChangeMoney = "RevalueChangeMoney";
    public static final String RevalueEndMoney = "RevalueEndMoney";
    public static final String RevaluedBeginMoney = "RevaluedBeginMoney";
    public static final String RevaluedChangeMoney = "RevaluedChangeMoney";
    public static final String RevaluedEndMoney = "RevaluedEndMoney";
    public static final String SpecialBeginningMoney = "SpecialBeginningMoney";
    public static final String SpecialDepBeginMoney = "SpecialDepBeginMoney";
    public static final String SpecialDepEndMoney = "SpecialDepEndMoney";
    public static final String SpecialDepYearChangeMoney = "SpecialDepYearChangeMoney";
    public static final String SpecialEndMoney = "SpecialEndMoney";
    public static final String SpecialYearChangeMoney = "SpecialYearChangeMoney";
    public static final String UnPlanBeginningMoney = "UnPlanBeginningMoney";
    public static final String UnPlanEndMoney = "UnPlanEndMoney";
    public static final String UnPlanYearChangeMoney = "UnPlanYearChangeMoney";
    public static final String UnPlannedDepBeginMoney = "UnPlannedDepBeginMoney";
    public static final String UnPlannedDepEndMoney = "UnPlannedDepEndMoney";
    public static final String UnPlannedDepYearChangeMoney = "UnPlannedDepYearChangeMoney";
    /**
     * Filled once by the static block at class load, with each key mapped to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("APCBeginMoney", APCBeginMoney);
        key2ColumnNames.put("APCBeginningMoney", APCBeginningMoney);
        key2ColumnNames.put("APCEndMoney", APCEndMoney);
        key2ColumnNames.put("APCYearChangeMoney", APCYearChangeMoney);
        key2ColumnNames.put("AcqBeginMoney", AcqBeginMoney);
        key2ColumnNames.put("AcqBeginningMoney", AcqBeginningMoney);
        key2ColumnNames.put("AcqEndMoney", AcqEndMoney);
        key2ColumnNames.put("AcqYearChangeMoney", AcqYearChangeMoney);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetsCardID", AssetsCardID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ConBeginningMoney", ConBeginningMoney);
        key2ColumnNames.put("ConEndMoney", ConEndMoney);
        key2ColumnNames.put("ConYearChangeMoney", ConYearChangeMoney);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("ExpUsePeriodYearAtYearStart", ExpUsePeriodYearAtYearStart);
        key2ColumnNames.put("ExpUsePeriodsAtYearStart", ExpUsePeriodsAtYearStart);
        key2ColumnNames.put("ExpUseYearAtYearStart", ExpUseYearAtYearStart);
        key2ColumnNames.put("ExpUseYearsAtYearStart", ExpUseYearsAtYearStart);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("LastDepreciationPostedPeriod", LastDepreciationPostedPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrdinaryChangeMoney", OrdinaryChangeMoney);
        key2ColumnNames.put("OrdinaryDepBeginMoney", OrdinaryDepBeginMoney);
        key2ColumnNames.put("OrdinaryEndMoney", OrdinaryEndMoney);
        key2ColumnNames.put("ProAccOrdDepPastYearMoney", ProAccOrdDepPastYearMoney);
        key2ColumnNames.put("ProAccSpecDepPastYearMoney", ProAccSpecDepPastYearMoney);
        key2ColumnNames.put("ProAccUnplDepPastYearMoney", ProAccUnplDepPastYearMoney);
        key2ColumnNames.put("ProOrdDepCurrentYearMoney", ProOrdDepCurrentYearMoney);
        key2ColumnNames.put("ProSpecDepCurrentYearMoney", ProSpecDepCurrentYearMoney);
        key2ColumnNames.put("ProUnplDepCurrentYearMoney", ProUnplDepCurrentYearMoney);
        key2ColumnNames.put("ProportionalAccOrdDepPastYear", ProportionalAccOrdDepPastYear);
        key2ColumnNames.put("ProportionalAccSpecDepPastYear", ProportionalAccSpecDepPastYear);
        key2ColumnNames.put("ProportionalAccUnplDepPastYear", ProportionalAccUnplDepPastYear);
        key2ColumnNames.put("ProportionalOrdDepCurrentYear", ProportionalOrdDepCurrentYear);
        key2ColumnNames.put("ProportionalSpecDepCurrentYear", ProportionalSpecDepCurrentYear);
        key2ColumnNames.put("ProportionalUnplDepCurrentYear", ProportionalUnplDepCurrentYear);
        key2ColumnNames.put("RevalueBegingMoney", RevalueBegingMoney);
        key2ColumnNames.put("RevalueChangeMoney", RevalueChangeMoney);
        key2ColumnNames.put("RevalueEndMoney", RevalueEndMoney);
        key2ColumnNames.put("RevaluedBeginMoney", RevaluedBeginMoney);
        key2ColumnNames.put("RevaluedChangeMoney", RevaluedChangeMoney);
        key2ColumnNames.put("RevaluedEndMoney", RevaluedEndMoney);
        key2ColumnNames.put("SpecialBeginningMoney", SpecialBeginningMoney);
        key2ColumnNames.put("SpecialDepBeginMoney", SpecialDepBeginMoney);
        key2ColumnNames.put("SpecialDepEndMoney", SpecialDepEndMoney);
        key2ColumnNames.put("SpecialDepYearChangeMoney", SpecialDepYearChangeMoney);
        key2ColumnNames.put("SpecialEndMoney", SpecialEndMoney);
        key2ColumnNames.put("SpecialYearChangeMoney", SpecialYearChangeMoney);
        key2ColumnNames.put("UnPlanBeginningMoney", UnPlanBeginningMoney);
        key2ColumnNames.put("UnPlanEndMoney", UnPlanEndMoney);
        key2ColumnNames.put("UnPlanYearChangeMoney", UnPlanYearChangeMoney);
        key2ColumnNames.put("UnPlannedDepBeginMoney", UnPlannedDepBeginMoney);
        key2ColumnNames.put("UnPlannedDepEndMoney", UnPlannedDepEndMoney);
        key2ColumnNames.put("UnPlannedDepYearChangeMoney", UnPlannedDepYearChangeMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Looks the key up in key2ColumnNames: "FiscalYear" gives "FiscalYear", and a key not
        // registered above gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Money columns in this class are read through value_BigDecimal.
     */
    public BigDecimal getAPCBeginMoney() throws Throwable {
        return value_BigDecimal(APCBeginMoney);
    }
    
    /**
     * Every setter here stores through valueByColumnName and returns this, so writes can be
     * chained, as in setAPCBeginMoney(b).setAPCEndMoney(e).
     */
    public EAM_YearChange setAPCBeginMoney(BigDecimal value) throws Throwable {
        valueByColumnName(APCBeginMoney, value);
        return this;
    }
    
    /**
     * Reads APCBeginningMoney, a column distinct from APCBeginMoney.
     */
    public BigDecimal getAPCBeginningMoney() throws Throwable {
        return value_BigDecimal(APCBeginningMoney);
    }
    
    /**
     * Writes APCBeginningMoney only; APCBeginMoney keeps its value.
     */
    public EAM_YearChange setAPCBeginningMoney(BigDecimal value) throws Throwable {
        valueByColumnName(APCBeginningMoney, value);
        return this;
    }
    
    /**
     * Reads the APCEndMoney column.
     */
    public BigDecimal getAPCEndMoney() throws Throwable {
        return value_BigDecimal(APCEndMoney);
    }
    
    /**
     * Writes APCEndMoney without touching the begin or year-change columns.
     */
    public EAM_YearChange setAPCEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(APCEndMoney, value);
        return this;
    }
    
    /**
     * Reads the APCYearChangeMoney column.
     */
    public BigDecimal getAPCYearChangeMoney() throws Throwable {
        return value_BigDecimal(APCYearChangeMoney);
    }
    
    /**
     * Writes APCYearChangeMoney; no other APC column is recalculated here.
     */
    public EAM_YearChange setAPCYearChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(APCYearChangeMoney, value);
        return this;
    }
    
    /**
     * AcqBeginMoney and AcqBeginningMoney are distinct columns, like the APC pair.
     */
    public BigDecimal getAcqBeginMoney() throws Throwable {
        return value_BigDecimal(AcqBeginMoney);
    }
    
    /**
     * Writes AcqBeginMoney alone.
     */
    public EAM_YearChange setAcqBeginMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AcqBeginMoney, value);
        return this;
    }
    
    /**
     * Reads AcqBeginningMoney.
     */
    public BigDecimal getAcqBeginningMoney() throws Throwable {
        return value_BigDecimal(AcqBeginningMoney);
    }
    
    /**
     * Writes AcqBeginningMoney alone.
     */
    public EAM_YearChange setAcqBeginningMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AcqBeginningMoney, value);
        return this;
    }
    
    /**
     * Reads AcqEndMoney.
     */
    public BigDecimal getAcqEndMoney() throws Throwable {
        return value_BigDecimal(AcqEndMoney);
    }
    
    /**
     * Writes AcqEndMoney; nothing here derives it from other columns.
     */
    public EAM_YearChange setAcqEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AcqEndMoney, value);
        return this;
    }
    
    /**
     * Reads AcqYearChangeMoney.
     */
    public BigDecimal getAcqYearChangeMoney() throws Throwable {
        return value_BigDecimal(AcqYearChangeMoney);
    }
    
    /**
     * Writes AcqYearChangeMoney alone.
     */
    public EAM_YearChange setAcqYearChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AcqYearChangeMoney, value);
        return this;
    }
    
    /**
     * AssetCardSOID is a separate Long column from AssetsCardID.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    /**
     * Writes AssetCardSOID; AssetsCardID is left as it was.
     */
    public EAM_YearChange setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    /**
     * Reads AssetsCardID as a Long.
     */
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    /**
     * Writes AssetsCardID alone.
     */
    public EAM_YearChange setAssetsCardID(Long value) throws Throwable {
        valueByColumnName(AssetsCardID, value);
        return this;
    }
    
    /**
     * Reads ClientID as a Long.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Writes ClientID.
     */
    public EAM_YearChange setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * Reads CompanyCodeID as a Long.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Writes CompanyCodeID.
     */
    public EAM_YearChange setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Reads ConBeginningMoney.
     */
    public BigDecimal getConBeginningMoney() throws Throwable {
        return value_BigDecimal(ConBeginningMoney);
    }
    
    /**
     * Writes ConBeginningMoney.
     */
    public EAM_YearChange setConBeginningMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ConBeginningMoney, value);
        return this;
    }
    
    /**
     * Writes ConEndMoney through the same chained setter pattern.
     */
    public EAM_YearChange setConEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ConEndMoney, value);
        return this;
    }
    
    /**
     * Reads ConYearChangeMoney.
     */
    public BigDecimal getConYearChangeMoney() throws Throwable {
        return value_BigDecimal(ConYearChangeMoney);
    }
    
    /**
     * Writes ConYearChangeMoney.
     */
    public EAM_YearChange setConYearChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ConYearChangeMoney, value);
        return this;
    }
    
    /**
     * Reads CurrencyID as a Long.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Writes CurrencyID.
     */
    public EAM_YearChange setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Reads DepreciationAreaID as a Long.
     */
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    /**
     * Writes DepreciationAreaID.
     */
    public EAM_YearChange setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    /**
     * Int columns are read through value_Int into a primitive int.
     */
    public int getExpUsePeriodYearAtYearStart() throws Throwable {
        return value_Int(ExpUsePeriodYearAtYearStart);
    }
    
    /**
     * The setter takes a primitive int, so a null cannot be passed through it.
     */
    public EAM_YearChange setExpUsePeriodYearAtYearStart(int value) throws Throwable {
        valueByColumnName(ExpUsePeriodYearAtYearStart, value);
        return this;
    }
    
    /**
     * ExpUsePeriodsAtYearStart and ExpUsePeriodYearAtYearStart are separate int columns.
     */
    public int getExpUsePeriodsAtYearStart() throws Throwable {
        return value_Int(ExpUsePeriodsAtYearStart);
    }
    
    /**
     * Writes ExpUsePeriodsAtYearStart alone.
     */
    public EAM_YearChange setExpUsePeriodsAtYearStart(int value) throws Throwable {
        valueByColumnName(ExpUsePeriodsAtYearStart, value);
        return this;
    }
    
    /**
     * ExpUseYearAtYearStart and ExpUseYearsAtYearStart are likewise separate columns.
     */
    public int getExpUseYearAtYearStart() throws Throwable {
        return value_Int(ExpUseYearAtYearStart);
    }
    
    /**
     * Writes ExpUseYearAtYearStart alone.
     */
    public EAM_YearChange setExpUseYearAtYearStart(int value) throws Throwable {
        valueByColumnName(ExpUseYearAtYearStart, value);
        return this;
    }
    
    /**
     * Reads ExpUseYearsAtYearStart as an int.
     */
    public int getExpUseYearsAtYearStart() throws Throwable {
        return value_Int(ExpUseYearsAtYearStart);
    }
    
    /**
     * Writes ExpUseYearsAtYearStart alone.
     */
    public EAM_YearChange setExpUseYearsAtYearStart(int value) throws Throwable {
        valueByColumnName(ExpUseYearsAtYearStart, value);
        return this;
    }
    
    /**
     * FiscalYear is held as an int.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Writes FiscalYear as an int.
     */
    public EAM_YearChange setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Reads LastDepreciationPostedPeriod as an int.
     */
    public int getLastDepreciationPostedPeriod() throws Throwable {
        return value_Int(LastDepreciationPostedPeriod);
    }
    
    /**
     * Writes LastDepreciationPostedPeriod as an int.
     */
    public EAM_YearChange setLastDepreciationPostedPeriod(int value) throws Throwable {
        valueByColumnName(LastDepreciationPostedPeriod, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter here; primaryID reads it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads OrdinaryChangeMoney.
     */
    public BigDecimal getOrdinaryChangeMoney() throws Throwable {
        return value_BigDecimal(OrdinaryChangeMoney);
    }
    
    /**
     * Writes OrdinaryChangeMoney.
     */
    public EAM_YearChange setOrdinaryChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OrdinaryChangeMoney, value);
        return this;
    }
    
    /**
     * Reads OrdinaryDepBeginMoney.
     */
    public BigDecimal getOrdinaryDepBeginMoney() throws Throwable {
        return value_BigDecimal(OrdinaryDepBeginMoney);
    }
    
    /**
     * Writes OrdinaryDepBeginMoney.
     */
    public EAM_YearChange setOrdinaryDepBeginMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OrdinaryDepBeginMoney, value);
        return this;
    }
    
    /**
     * Reads OrdinaryEndMoney.
     */
    public BigDecimal getOrdinaryEndMoney() throws Throwable {
        return value_BigDecimal(OrdinaryEndMoney);
    }
    
    /**
     * Writes OrdinaryEndMoney.
     */
    public EAM_YearChange setOrdinaryEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OrdinaryEndMoney, value);
        return this;
    }
    
    /**
     * The ProAcc…Money columns are separate from the Proportional… columns further down, even
     * where the names run in parallel.
     */
    public BigDecimal getProAccOrdDepPastYearMoney() throws Throwable {
        return value_BigDecimal(ProAccOrdDepPastYearMoney);
    }
    
    /**
     * Writes ProAccOrdDepPastYearMoney.
     */
    public EAM_YearChange setProAccOrdDepPastYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProAccOrdDepPastYearMoney, value);
        return this;
    }
    
    /**
     * Reads ProAccSpecDepPastYearMoney.
     */
    public BigDecimal getProAccSpecDepPastYearMoney() throws Throwable {
        return value_BigDecimal(ProAccSpecDepPastYearMoney);
    }
    
    /**
     * Writes ProAccSpecDepPastYearMoney.
     */
    public EAM_YearChange setProAccSpecDepPastYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProAccSpecDepPastYearMoney, value);
        return this;
    }
    
    /**
     * Reads ProAccUnplDepPastYearMoney.
     */
    public BigDecimal getProAccUnplDepPastYearMoney() throws Throwable {
        return value_BigDecimal(ProAccUnplDepPastYearMoney);
    }
    
    /**
     * Writes ProAccUnplDepPastYearMoney.
     */
    public EAM_YearChange setProAccUnplDepPastYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProAccUnplDepPastYearMoney, value);
        return this;
    }
    
    /**
     * Reads ProOrdDepCurrentYearMoney.
     */
    public BigDecimal getProOrdDepCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProOrdDepCurrentYearMoney);
    }
    
    /**
     * Writes ProOrdDepCurrentYearMoney.
     */
    public EAM_YearChange setProOrdDepCurrentYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProOrdDepCurrentYearMoney, value);
        return this;
    }
    
    /**
     * Reads ProSpecDepCurrentYearMoney.
     */
    public BigDecimal getProSpecDepCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProSpecDepCurrentYearMoney);
    }
    
    /**
     * Writes ProSpecDepCurrentYearMoney.
     */
    public EAM_YearChange setProSpecDepCurrentYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProSpecDepCurrentYearMoney, value);
        return this;
    }
    
    /**
     * Reads ProUnplDepCurrentYearMoney.
     */
    public BigDecimal getProUnplDepCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProUnplDepCurrentYearMoney);
    }
    
    /**
     * Writes ProUnplDepCurrentYearMoney.
     */
    public EAM_YearChange setProUnplDepCurrentYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProUnplDepCurrentYearMoney, value);
        return this;
    }
    
    /**
     * The Proportional… columns are also BigDecimal, read through value_BigDecimal.
     */
    public BigDecimal getProportionalAccOrdDepPastYear() throws Throwable {
        return value_BigDecimal(ProportionalAccOrdDepPastYear);
    }
    
    /**
     * Writes ProportionalAccOrdDepPastYear; ProAccOrdDepPastYearMoney stays unchanged.
     */
    public EAM_YearChange setProportionalAccOrdDepPastYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalAccOrdDepPastYear, value);
        return this;
    }
    
    /**
     * Reads ProportionalAccSpecDepPastYear.
     */
    public BigDecimal getProportionalAccSpecDepPastYear() throws Throwable {
        return value_BigDecimal(ProportionalAccSpecDepPastYear);
    }
    
    /**
     * Writes ProportionalAccSpecDepPastYear.
     */
    public EAM_YearChange setProportionalAccSpecDepPastYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalAccSpecDepPastYear, value);
        return this;
    }
    
    /**
     * Reads ProportionalAccUnplDepPastYear.
     */
    public BigDecimal getProportionalAccUnplDepPastYear() throws Throwable {
        return value_BigDecimal(ProportionalAccUnplDepPastYear);
    }
    
    /**
     * Writes ProportionalAccUnplDepPastYear.
     */
    public EAM_YearChange setProportionalAccUnplDepPastYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalAccUnplDepPastYear, value);
        return this;
    }
    
    /**
     * Reads ProportionalOrdDepCurrentYear.
     */
    public BigDecimal getProportionalOrdDepCurrentYear() throws Throwable {
        return value_BigDecimal(ProportionalOrdDepCurrentYear);
    }
    
    /**
     * Writes ProportionalOrdDepCurrentYear.
     */
    public EAM_YearChange setProportionalOrdDepCurrentYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalOrdDepCurrentYear, value);
        return this;
    }
    
    /**
     * Reads ProportionalSpecDepCurrentYear.
     */
    public BigDecimal getProportionalSpecDepCurrentYear() throws Throwable {
        return value_BigDecimal(ProportionalSpecDepCurrentYear);
    }
    
    /**
     * Writes ProportionalSpecDepCurrentYear.
     */
    public EAM_YearChange setProportionalSpecDepCurrentYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalSpecDepCurrentYear, value);
        return this;
    }
    
    /**
     * Reads ProportionalUnplDepCurrentYear.
     */
    public BigDecimal getProportionalUnplDepCurrentYear() throws Throwable {
        return value_BigDecimal(ProportionalUnplDepCurrentYear);
    }
    
    /**
     * Writes ProportionalUnplDepCurrentYear.
     */
    public EAM_YearChange setProportionalUnplDepCurrentYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalUnplDepCurrentYear, value);
        return this;
    }
    
    /**
     * Uses the key RevalueBegingMoney exactly as registered in key2ColumnNames; the Revalue… and
     * Revalued… families are distinct columns.
     */
    public BigDecimal getRevalueBegingMoney() throws Throwable {
        return value_BigDecimal(RevalueBegingMoney);
    }
    
    /**
     * Reads RevalueChangeMoney.
     */
    public BigDecimal getRevalueChangeMoney() throws Throwable {
        return value_BigDecimal(RevalueChangeMoney);
    }
    
    /**
     * Writes RevalueChangeMoney.
     */
    public EAM_YearChange setRevalueChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevalueChangeMoney, value);
        return this;
    }
    
    /**
     * Writes RevalueEndMoney; RevaluedEndMoney is a different column.
     */
    public EAM_YearChange setRevalueEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevalueEndMoney, value);
        return this;
    }
    
    /**
     * Reads RevaluedBeginMoney.
     */
    public BigDecimal getRevaluedBeginMoney() throws Throwable {
        return value_BigDecimal(RevaluedBeginMoney);
    }
    
    /**
     * Writes RevaluedBeginMoney.
     */
    public EAM_YearChange setRevaluedBeginMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluedBeginMoney, value);
        return this;
    }
    
    /**
     * Reads RevaluedChangeMoney.
     */
    public BigDecimal getRevaluedChangeMoney() throws Throwable {
        return value_BigDecimal(RevaluedChangeMoney);
    }
    
    /**
     * Writes RevaluedChangeMoney.
     */
    public EAM_YearChange setRevaluedChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluedChangeMoney, value);
        return this;
    }
    
    /**
     * Reads RevaluedEndMoney.
     */
    public BigDecimal getRevaluedEndMoney() throws Throwable {
        return value_BigDecimal(RevaluedEndMoney);
    }
    
    /**
     * Writes RevaluedEndMoney.
     */
    public EAM_YearChange setRevaluedEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluedEndMoney, value);
        return this;
    }
    
    /**
     * SpecialBeginningMoney is separate from SpecialDepBeginMoney.
     */
    public BigDecimal getSpecialBeginningMoney() throws Throwable {
        return value_BigDecimal(SpecialBeginningMoney);
    }
    
    /**
     * Writes SpecialBeginningMoney.
     */
    public EAM_YearChange setSpecialBeginningMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialBeginningMoney, value);
        return this;
    }
    
    /**
     * Reads SpecialDepBeginMoney.
     */
    public BigDecimal getSpecialDepBeginMoney() throws Throwable {
        return value_BigDecimal(SpecialDepBeginMoney);
    }
    
    /**
     * Writes SpecialDepBeginMoney.
     */
    public EAM_YearChange setSpecialDepBeginMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialDepBeginMoney, value);
        return this;
    }
    
    /**
     * Reads SpecialDepEndMoney.
     */
    public BigDecimal getSpecialDepEndMoney() throws Throwable {
        return value_BigDecimal(SpecialDepEndMoney);
    }
    
    /**
     * Writes SpecialDepEndMoney.
     */
    public EAM_YearChange setSpecialDepEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialDepEndMoney, value);
        return this;
    }
    
    /**
     * Reads SpecialDepYearChangeMoney.
     */
    public BigDecimal getSpecialDepYearChangeMoney() throws Throwable {
        return value_BigDecimal(SpecialDepYearChangeMoney);
    }
    
    /**
     * Writes SpecialDepYearChangeMoney.
     */
    public EAM_YearChange setSpecialDepYearChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialDepYearChangeMoney, value);
        return this;
    }
    
    /**
     * Writes SpecialEndMoney, a column distinct from SpecialDepEndMoney.
     */
    public EAM_YearChange setSpecialEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialEndMoney, value);
        return this;
    }
    
    /**
     * Reads SpecialYearChangeMoney.
     */
    public BigDecimal getSpecialYearChangeMoney() throws Throwable {
        return value_BigDecimal(SpecialYearChangeMoney);
    }
    
    /**
     * Writes SpecialYearChangeMoney.
     */
    public EAM_YearChange setSpecialYearChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialYearChangeMoney, value);
        return this;
    }
    
    /**
     * The UnPlan… and UnPlanned… columns are separate families.
     */
    public BigDecimal getUnPlanBeginningMoney() throws Throwable {
        return value_BigDecimal(UnPlanBeginningMoney);
    }
    
    /**
     * Writes UnPlanBeginningMoney.
     */
    public EAM_YearChange setUnPlanBeginningMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlanBeginningMoney, value);
        return this;
    }
    
    /**
     * Writes UnPlanEndMoney; UnPlannedDepEndMoney is unaffected.
     */
    public EAM_YearChange setUnPlanEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlanEndMoney, value);
        return this;
    }
    
    /**
     * Reads UnPlanYearChangeMoney.
     */
    public BigDecimal getUnPlanYearChangeMoney() throws Throwable {
        return value_BigDecimal(UnPlanYearChangeMoney);
    }
    
    /**
     * Writes UnPlanYearChangeMoney.
     */
    public EAM_YearChange setUnPlanYearChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlanYearChangeMoney, value);
        return this;
    }
    
    /**
     * Reads UnPlannedDepBeginMoney.
     */
    public BigDecimal getUnPlannedDepBeginMoney() throws Throwable {
        return value_BigDecimal(UnPlannedDepBeginMoney);
    }
    
    /**
     * Writes UnPlannedDepBeginMoney.
     */
    public EAM_YearChange setUnPlannedDepBeginMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlannedDepBeginMoney, value);
        return this;
    }
    
    /**
     * Reads UnPlannedDepEndMoney.
     */
    public BigDecimal getUnPlannedDepEndMoney() throws Throwable {
        return value_BigDecimal(UnPlannedDepEndMoney);
    }
    
    /**
     * Writes UnPlannedDepEndMoney.
     */
    public EAM_YearChange setUnPlannedDepEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlannedDepEndMoney, value);
        return this;
    }
    
    /**
     * Reads UnPlannedDepYearChangeMoney.
     */
    public BigDecimal getUnPlannedDepYearChangeMoney() throws Throwable {
        return value_BigDecimal(UnPlannedDepYearChangeMoney);
    }
    
    /**
     * Writes UnPlannedDepYearChangeMoney.
     */
    public EAM_YearChange setUnPlannedDepYearChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlannedDepYearChangeMoney, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so values set by one caller never reach another.
     */
    public static EAM_YearChange_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_YearChange_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, passing clz and
     * map through. With no such table, a list from EntityUtil.newSmallArrayList is returned.
     */
    public static List<EAM_YearChange> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_YearChange> clz, final Map<Long, EAM_YearChange> map) throws Throwable {
        List<EAM_YearChange> result = null;

        // parent.document is used without a check, so parent must carry a document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_YearChange>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID equals oid; gives null when the table is missing, has no rows or
     * holds no match.
     */
    public static EAM_YearChange getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_YearChange result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips filtering an empty table and leaves result as null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the matching row indexes; for {2, 7}, only row 2 is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The wrapper keeps parent as its bill entity and tableKey as its key.
            result = new EAM_YearChange(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
