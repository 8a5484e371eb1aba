/*
 * Declares the financial-module parameter keys as string constants, each holding exactly its own
 * field name, and tags each one with @ParaDefine, whose type string is one of Varchar, Object,
 * Long, Integer, Numeric, Boolean or SqlString. The class carries @ParaScopeDefine with
 * ParaScope.single_FI and implements IParaDefine, and it has no methods or mutable state, only
 * these constant and annotation pairs. Because every field is a public static final String set
 * from a literal, Java treats it as a compile-time constant and copies the value into each class
 * that reads it, so changing a value means recompiling those readers as well.
 */
package com.vellelia.erp.fi.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

@ParaScopeDefine(scope = ParaScope.single_FI)
public class ParaDefines_FI implements IParaDefine {
	
	/**
	 * The type is written as a string literal, so the compiler does not check it and a misspelled
	 * name such as Varchr still builds. This key is Varchar although its name is plural, like
	 * SelVchIDs, AccountIDs and SelChangeDetailIDs further down.
	 */
	@ParaDefine(type = "Varchar")
	public static final String VoucherIDs = "VoucherIDs";
	/**
	 * The GLAccount, Customer and Vendor open-item filters form a set of three keys that all share
	 * the Object type, unlike the Varchar and SqlString filters later in the class.
	 */
	@ParaDefine(type = "Object")
	public final static String GLAccountOpenItemFilter = "GLAccountOpenItemFilter";
	@ParaDefine(type = "Object")
	public final static String CustomerOpenItemFilter = "CustomerOpenItemFilter";
	@ParaDefine(type = "Object")
	public final static String VendorOpenItemFilter = "VendorOpenItemFilter";
	/**
	 * CustomerID is a Long, the same type as the CustomerOrVendorID and FromCustomerID keys
	 * declared later.
	 */
	@ParaDefine(type = "Long")
	public final static String CustomerID = "CustomerID";
	@ParaDefine(type = "Long")
	public final static String ClearCurrencyID = "ClearCurrencyID";
	/**
	 * Dates in this class, such as ClearDate, ClearingDate, KeyDate, TranslationDate and
	 * DraftReturnDate, are declared Long rather than as a date type.
	 */
	@ParaDefine(type = "Long")
	public final static String ClearDate = "ClearDate";
	/**
	 * The period here is an Integer, as are ReversalPeriod, fiYearPeriod and FiscalYearPeriod.
	 */
	@ParaDefine(type = "Integer")
	public final static String ClearFiscalPeriod = "ClearFiscalPeriod";
	/**
	 * Only three keys in the class use Numeric: ExchangeRate, InputMoney and, much further down,
	 * MoneyBegin.
	 */
	@ParaDefine(type = "Numeric")
	public final static String ExchangeRate = "ExchangeRate";
	@ParaDefine(type = "Numeric")
	public final static String InputMoney = "InputMoney";
	/**
	 * ClearingDate and ClearDate are separate strings, so each one names a separate key even
	 * though both are Long.
	 */
	@ParaDefine(type = "Long")
	public final static String ClearingDate = "ClearingDate";
	@ParaDefine(type = "Varchar")
	public final static String LastClearingDocumentNumber = "LastClearingDocumentNumber";
	/**
	 * Flags whose names begin with Is or IF are split between Integer, as here and in
	 * IsRecalculateDep, and Boolean, as in IsVoucherQuery and IsSum. The annotation, not the
	 * prefix, gives the type.
	 */
	@ParaDefine(type = "Integer")
	public final static String IFShowModal = "IFShowModal";
	@ParaDefine(type = "Long")
	public final static String VoucherDtlID = "VoucherDtlID";
	@ParaDefine(type = "Integer")
	public final static String IsRecalculateDep = "IsRecalculateDep";
	@ParaDefine(type = "Varchar")
	public final static String ShowInfo = "ShowInfo";
	@ParaDefine(type = "Object")
	public final static String FIItemFilter = "FIItemFilter";
	/**
	 * A Boolean flag, unlike the Integer IFShowModal and IsRecalculateDep declared just above it.
	 */
	@ParaDefine(type = "Boolean")
	public final static String IsVoucherQuery = "IsVoucherQuery";	
	@ParaDefine(type = "Long")
	public final static String KeyDate = "KeyDate";
	@ParaDefine(type = "Long")
	public final static String ParameterID = "ParameterID";
	/**
	 * RunDate_His and RunID_His share a suffix but differ in type, Long for the first and Varchar
	 * for the second.
	 */
	@ParaDefine(type = "Long")
	public final static String RunDate_His = "RunDate_His";
	@ParaDefine(type = "Varchar")
	public final static String RunID_His = "RunID_His";
	@ParaDefine(type = "Integer")
	public static final String IsEdit = "IsEdit";
	/**
	 * The value keeps both leading underscores, so a key written without them is a different
	 * string.
	 */
	@ParaDefine(type = "Long")
	public static final String __SystemMessageBillID = "__SystemMessageBillID";
	@ParaDefine(type = "Varchar")
	public static final String FieldKey = "FieldKey";
	/**
	 * As with __SystemMessageBillID, the leading underscore is part of the key's value.
	 */
	@ParaDefine(type = "Varchar")
	public static final String _Formula = "_Formula";
	/**
	 * From IsPosting to IsShowVoucher the keys are Integer flags, with TranslationDate the one
	 * Long key in the run.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsPosting = "IsPosting";
	@ParaDefine(type = "Integer")
	public static final String IsDocumentDate = "IsDocumentDate";
	@ParaDefine(type = "Integer")
	public static final String IsPostingDate = "IsPostingDate";
	@ParaDefine(type = "Integer")
	public static final String IsFiscalYearPeriod = "IsFiscalYearPeriod";
	@ParaDefine(type = "Integer")
	public static final String IsTranslationDate = "IsTranslationDate";
	@ParaDefine(type = "Long")
	public static final String TranslationDate = "TranslationDate";
	@ParaDefine(type = "Integer")
	public static final String IsVoucherTypeID = "IsVoucherTypeID";
	@ParaDefine(type = "Integer")
	public static final String IsCurrencyID = "IsCurrencyID";
	@ParaDefine(type = "Integer")
	public static final String IsIncludeUnPosting = "IsIncludeUnPosting";
	@ParaDefine(type = "Integer")
	public static final String IsShowVoucher = "IsShowVoucher";
	@ParaDefine(type = "Long")
	public static final String SearchDate = "SearchDate";
	@ParaDefine(type = "Long")
	public static final String FirstDateByFiscalPeriod = "FirstDateByFiscalPeriod";
	@ParaDefine(type = "Boolean")
	public static final String IsSum = "IsSum";
	/**
	 * The value repeats the field name in full, underscores and mixed case included.
	 */
	@ParaDefine(type = "Long")
	public static final String _AssetCardID_Head_NODB4Other = "_AssetCardID_Head_NODB4Other";
	@ParaDefine(type = "Varchar")
	public static final String AMPI = "AMPI";
	@ParaDefine(type = "Integer")
	public static final String EditButtonSec = "EditButtonSec";
	@ParaDefine(type = "Long")
	public static final String AssetClassID = "AssetClassID";
	/**
	 * An Object key, so its annotation names no scalar type for it.
	 */
	@ParaDefine(type = "Object")
	public static final String EAM_LeaStaInterestPosting = "EAM_LeaStaInterestPosting";
	/**
	 * clientID differs from ClientID, declared further down, only in the case of its first letter.
	 * Java String equality treats the two as different values, so they are two keys.
	 */
	@ParaDefine(type = "Long")
	public static final String clientID = "clientID";
	/**
	 * depreciationChartID likewise differs from DepreciationChartID only in letter case, and both
	 * are Long.
	 */
	@ParaDefine(type = "Long")
	public static final String depreciationChartID = "depreciationChartID";
	@ParaDefine(type = "Long")
	public static final String leadingLedgerID = "leadingLedgerID";
	@ParaDefine(type = "Long")
	public static final String PostingRunLogSOID = "PostingRunLogSOID";
	/**
	 * fiYearPeriod and FiscalYearPeriod are different strings that are both typed Integer.
	 */
	@ParaDefine(type = "Integer")
	public static final String fiYearPeriod = "fiYearPeriod";
	@ParaDefine(type = "Integer")
	public static final String IsListAsset = "IsListAsset";
	@ParaDefine(type = "Integer")
	public static final String IsErroAnalysis = "IsErroAnalysis";
	/**
	 * An Object key with a Map suffix, like simulateConstructionRstRunMap, which starts with a
	 * lowercase s.
	 */
	@ParaDefine(type = "Object")
	public static final String SimulateDepPostingRunMap = "SimulateDepPostingRunMap";
	/**
	 * A Varchar key whose value is written Testcase, with a lowercase c.
	 */
	@ParaDefine(type = "Varchar")
	public static final String Testcase = "Testcase";
	@ParaDefine(type = "Varchar")
	public static final String SelChangeDetailIDs = "SelChangeDetailIDs";
	@ParaDefine(type = "Boolean")
	public static final String IsMidCat = "IsMidCat";
	@ParaDefine(type = "Object")
	public static final String AMChangeDetailNo = "AMChangeDetailNo";
	@ParaDefine(type = "Varchar")
	public static final String PeriodInfo = "PeriodInfo";
	@ParaDefine(type = "Long")
	public static final String AssetCardSOID = "AssetCardSOID";
	@ParaDefine(type = "Long")
	public static final String DepreciationAreaID = "DepreciationAreaID";
	/**
	 * The From and To code bounds for asset class and cost center come as Varchar pairs, whereas
	 * the From and To customer and vendor bounds at the end of the class are Long.
	 */
	@ParaDefine(type = "Varchar")
	public static final String FromAssetClassCode = "FromAssetClassCode";
	@ParaDefine(type = "Varchar")
	public static final String ToAssetClassCode = "ToAssetClassCode";
	@ParaDefine(type = "Varchar")
	public static final String FromCostCenterCode = "FromCostCenterCode";
	@ParaDefine(type = "Varchar")
	public static final String ToCostCenterCode = "ToCostCenterCode";
	/**
	 * GroupCondition is an Object, not a Varchar or SqlString, so its annotation records no string
	 * type for it.
	 */
	@ParaDefine(type = "Object")
	public static final String GroupCondition = "GroupCondition";
	@ParaDefine(type = "Varchar")
	public static final String AccountType = "AccountType";
	@ParaDefine(type = "Long")
	public static final String CustomerOrVendorID = "CustomerOrVendorID";
	/**
	 * Day1 through Day8 are eight separate Integer keys with no indexed form, so a ninth would
	 * need its own field and annotation.
	 */
	@ParaDefine(type = "Integer")
	public static final String Day1 = "Day1";
	@ParaDefine(type = "Integer")
	public static final String Day2 = "Day2";
	@ParaDefine(type = "Integer")
	public static final String Day3 = "Day3";
	@ParaDefine(type = "Integer")
	public static final String Day4 = "Day4";
	@ParaDefine(type = "Integer")
	public static final String Day5 = "Day5";
	@ParaDefine(type = "Integer")
	public static final String Day6 = "Day6";
	@ParaDefine(type = "Integer")
	public static final String Day7 = "Day7";
	@ParaDefine(type = "Integer")
	public static final String Day8 = "Day8";
	/**
	 * More Integer flags, and the run continues in the IsUseTransCurrency key after
	 * ExpiringDateType.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsIncludeClearedItems = "IsIncludeClearedItems";
	@ParaDefine(type = "Integer")
	public static final String ExpiringDateType = "ExpiringDateType";
	@ParaDefine(type = "Integer")
	public final static String IsUseTransCurrency = "IsUseTransCurrency";
	/**
	 * Boolean, unlike the Integer IsUseTransCurrency just above it.
	 */
	@ParaDefine(type = "Boolean")
	public final static String IsTestRun = "IsTestRun";
	@ParaDefine(type = "Boolean")
	public static final String IsCrossCpyCode = "IsCrossCpyCode";
	@ParaDefine(type = "Integer")
	public final static String ProcessingCCTransMethod = "ProcessingCCTransMethod";
	@ParaDefine(type = "Integer")
	public static final String ReversalPeriod = "ReversalPeriod";
	/**
	 * DocumentID and ValuationID are Long, and IsResetValuation that follows is Boolean.
	 */
	@ParaDefine(type = "Long")
	public final static String DocumentID = "DocumentID";
	@ParaDefine(type = "Long")
	public final static String ValuationID = "ValuationID";
	@ParaDefine(type = "Boolean")
	public final static String IsResetValuation = "IsResetValuation";
	/**
	 * The three Last keys mix Long, Varchar and Long, and the value LastAountChartID is kept
	 * exactly as spelled.
	 */
	@ParaDefine(type = "Long")
	public final static String LastSpecialGLID = "LastSpecialGLID";
	@ParaDefine(type = "Varchar")
	public final static String LastReconAccountType = "LastReconAccountType";
	@ParaDefine(type = "Long")
	public final static String LastAountChartID = "LastAountChartID";
	/**
	 * SqlString appears in only three keys: GRIRAccountIds, AccountFilter and ExtraFilters.
	 */
	@ParaDefine(type = "SqlString")
	public final static String GRIRAccountIds = "GRIRAccountIds";
	@ParaDefine(type = "SqlString")
	public final static String AccountFilter = "AccountFilter";
	@ParaDefine(type = "Integer")
	public static final String IsUseBaseLineDate = "IsUseBaseLineDate";
	/**
	 * ExtraFilters is SqlString, while the Varchar LastGRIRVouchers follows it.
	 */
	@ParaDefine(type = "SqlString")
	public final static String ExtraFilters = "ExtraFilters";
	@ParaDefine(type = "Varchar")
	public final static String LastGRIRVouchers = "LastGRIRVouchers";
	/**
	 * The print keys mix types: ShowPrintStyle is Boolean, PrintBillKey, SCurrentkey, PrintStyle
	 * and PrintKey are Varchar, and IsPrintCell is Integer.
	 */
	@ParaDefine(type = "Boolean")
	public static final String ShowPrintStyle = "ShowPrintStyle";
	@ParaDefine(type = "Varchar")
	public static final String PrintBillKey = "PrintBillKey";
	@ParaDefine(type = "Varchar")
	public final static String SCurrentkey = "SCurrentkey";
	@ParaDefine(type = "Varchar")
	public final static String PrintStyle = "PrintStyle";
	@ParaDefine(type = "Varchar")
	public final static String PrintKey = "PrintKey";
	@ParaDefine(type = "Integer")
	public static final String IsPrintCell = "IsPrintCell";
	/**
	 * ReportTemplateID opens a run of report keys.
	 */
	@ParaDefine(type = "Long")
	public static final String ReportTemplateID = "ReportTemplateID";
	@ParaDefine(type = "Integer")
	public static final String IsUseNBalance = "IsUseNBalance";
	@ParaDefine(type = "Integer")
	public static final String IsRecalculate = "IsRecalculate";
	@ParaDefine(type = "Varchar")
	public static final String ReportCode = "ReportCode";
	@ParaDefine(type = "Varchar")
	public static final String ReportName = "ReportName";
	@ParaDefine(type = "Boolean")
	public static final String IsFormChanged = "IsFormChanged";
	@ParaDefine(type = "Varchar")
	public static final String ReportFormKey = "ReportFormKey";
	/**
	 * ReportCompanyCodeID is Object, while the ReportLedgerID, ReportCurrencyID,
	 * ReportBusinessAreaID, ReportProfitCenterID and ReportSegmentID keys after it are Long.
	 */
	@ParaDefine(type = "Object")
	public static final String ReportCompanyCodeID = "ReportCompanyCodeID";
	@ParaDefine(type = "Long")
	public static final String ReportLedgerID = "ReportLedgerID";
	@ParaDefine(type = "Long")
	public static final String ReportCurrencyID = "ReportCurrencyID";
	@ParaDefine(type = "Long")
	public static final String ReportBusinessAreaID = "ReportBusinessAreaID";
	@ParaDefine(type = "Long")
	public static final String ReportProfitCenterID = "ReportProfitCenterID";
	@ParaDefine(type = "Long")
	public static final String ReportSegmentID = "ReportSegmentID";
	/**
	 * OtherCompanyCodeID is Long, not Object like ReportCompanyCodeID.
	 */
	@ParaDefine(type = "Long")
	public static final String OtherCompanyCodeID = "OtherCompanyCodeID";
	@ParaDefine(type = "Integer")
	public static final String CheckStatus = "CheckStatus";
	@ParaDefine(type = "Integer")
	public static final String DisplayType = "DisplayType";
	/**
	 * CashTable is an Object. The cash item ID keys after it are Long, except BatchCashItemID,
	 * which is Varchar.
	 */
	@ParaDefine(type = "Object")
	public static final String CashTable = "CashTable";
	@ParaDefine(type = "Long")
	public static final String FromCashItemID = "FromCashItemID";
	@ParaDefine(type = "Long")
	public static final String ToCashItemID = "ToCashItemID";
	@ParaDefine(type = "Long")
	public static final String CurCashItemID = "CurCashItemID";
	/**
	 * The one Varchar among the cash item ID keys, and it uses public final static where its
	 * neighbours use public static final, an order Java treats as identical.
	 */
	@ParaDefine(type = "Varchar")
	public final static String BatchCashItemID = "BatchCashItemID";
	@ParaDefine(type = "Varchar")
	public static final String CashDtlFilter = "CashDtlFilter";
	/**
	 * The show and include flags from here to IsShowAll are all Integer.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsShowYearSubtotal = "IsShowYearSubtotal";
	@ParaDefine(type = "Integer")
	public static final String IsLevelLimit = "IsLevelLimit";
	@ParaDefine(type = "Integer")
	public static final String AccountLevel = "AccountLevel";
	@ParaDefine(type = "Integer")
	public static final String IsShowAnalysis = "IsShowAnalysis";
	@ParaDefine(type = "Integer")
	public static final String IsShowCurrency = "IsShowCurrency";
	@ParaDefine(type = "Integer")
	public static final String IsShowCompanyCodeCurrency = "IsShowCompanyCodeCurrency";
	@ParaDefine(type = "Integer")
	public static final String IsShowClientCurrency = "IsShowClientCurrency";
	@ParaDefine(type = "Integer")
	public static final String IsShowHardCurrency = "IsShowHardCurrency";
	@ParaDefine(type = "Integer")
	public static final String IsIncludeZero = "IsIncludeZero";
	@ParaDefine(type = "Integer")
	public static final String IsShowByAccount = "IsShowByAccount";
	/**
	 * IsNotShowDay and IsShowDay are two separate keys, not one flag and its negation sharing a
	 * string.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsNotShowDay = "IsNotShowDay";
	@ParaDefine(type = "Integer")
	public static final String IsShowDay = "IsShowDay";
	@ParaDefine(type = "Integer")
	public static final String IsShowAll = "IsShowAll";
	/**
	 * The filters from AVSFilter to AccountAnaIdVoucherFilter are Object, while AccBalRptFilter
	 * and CashDtlFilter are Varchar.
	 */
	@ParaDefine(type = "Object")
	public static final String AVSFilter = "AVSFilter";
	@ParaDefine(type = "Object")
	public static final String AnaFilter = "AnaFilter";
	@ParaDefine(type = "Varchar")
	public static final String LedgerName = "LedgerName";
	@ParaDefine(type = "Varchar")
	public static final String CurrencyName = "CurrencyName";
	@ParaDefine(type = "Integer")
	public static final String IsPeriodQuery = "IsPeriodQuery";
	@ParaDefine(type = "Object")
	public static final String AccountIDFilter = "AccountIDFilter";
	@ParaDefine(type = "Object")
	public static final String CurrencyFilter = "CurrencyFilter";
	@ParaDefine(type = "Object")
	public static final String VoucherTypeFilter = "VoucherTypeFilter";
	@ParaDefine(type = "Object")
	public static final String AccountAnaIdFilter = "AccountAnaIdFilter";
	@ParaDefine(type = "Object")
	public static final String AccountAnaIdVoucherFilter = "AccountAnaIdVoucherFilter";
	@ParaDefine(type = "Varchar")
	public static final String AccountName = "AccountName";
	@ParaDefine(type = "Varchar")
	public static final String VoucherTypeName = "VoucherTypeName";
	/**
	 * The value Assproperty is used as it stands, with a lowercase p.
	 */
	@ParaDefine(type = "Varchar")
	public final static String Assproperty = "Assproperty";
	@ParaDefine(type = "Boolean")
	public static final String IsShowCond = "IsShowCond";
	@ParaDefine(type = "Varchar")
	public static final String AccountAnaName = "AccountAnaName";
	@ParaDefine(type = "Integer")
	public static final String IsShowAccountCode = "IsShowAccountCode";
	@ParaDefine(type = "Integer")
	public static final String IsShowTargetAccount = "IsShowTargetAccount";
	@ParaDefine(type = "Integer")
	public static final String IsSplitVoucher = "IsSplitVoucher";
	@ParaDefine(type = "Integer")
	public static final String IsSumBusinessData = "IsSumBusinessData";
	@ParaDefine(type = "Varchar")
	public static final String AdvancedSearchDescription = "AdvancedSearchDescription";
	/**
	 * IsDetailOnly is an Integer flag, and DetailTable and InitSubTable that follow are Object.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsDetailOnly = "IsDetailOnly";
	@ParaDefine(type = "Object")
	public static final String DetailTable = "DetailTable";
	@ParaDefine(type = "Object")
	public static final String InitSubTable = "InitSubTable";
	@ParaDefine(type = "Long")
	public static final String CurID = "CurID";
	/**
	 * The four Expand keys are Varchar strings.
	 */
	@ParaDefine(type = "Varchar")
	public static final String ExpandAccount = "ExpandAccount";
	@ParaDefine(type = "Varchar")
	public static final String ExpandSqlAnaAccID = "ExpandSqlAnaAccID";
	@ParaDefine(type = "Varchar")
	public static final String ExpandSqlAccID = "ExpandSqlAccID";
	@ParaDefine(type = "Varchar")
	public static final String ExpandDicDirection = "ExpandDicDirection";
	@ParaDefine(type = "Long")
	public static final String TemplateID = "TemplateID";
	/**
	 * DicKey plus DicKey1 to DicKey10 make eleven Varchar keys, and the DicName series below has
	 * the same eleven.
	 */
	@ParaDefine(type = "Varchar")
	public static final String DicKey = "DicKey";
	@ParaDefine(type = "Varchar")
	public static final String DicKey1 = "DicKey1";
	@ParaDefine(type = "Varchar")
	public static final String DicKey2 = "DicKey2";
	@ParaDefine(type = "Varchar")
	public static final String DicKey3 = "DicKey3";
	@ParaDefine(type = "Varchar")
	public static final String DicKey4 = "DicKey4";
	@ParaDefine(type = "Varchar")
	public static final String DicKey5 = "DicKey5";
	@ParaDefine(type = "Varchar")
	public static final String DicKey6 = "DicKey6";
	@ParaDefine(type = "Varchar")
	public static final String DicKey7 = "DicKey7";
	@ParaDefine(type = "Varchar")
	public static final String DicKey8 = "DicKey8";
	@ParaDefine(type = "Varchar")
	public static final String DicKey9 = "DicKey9";
	@ParaDefine(type = "Varchar")
	public static final String DicKey10 = "DicKey10";
	/**
	 * DicName and its numbered forms match the DicKey series suffix for suffix, from none up to
	 * 10.
	 */
	@ParaDefine(type = "Varchar")
	public static final String DicName = "DicName";
	@ParaDefine(type = "Varchar")
	public static final String DicName1 = "DicName1";
	@ParaDefine(type = "Varchar")
	public static final String DicName2 = "DicName2";
	@ParaDefine(type = "Varchar")
	public static final String DicName3 = "DicName3";
	@ParaDefine(type = "Varchar")
	public static final String DicName4 = "DicName4";
	@ParaDefine(type = "Varchar")
	public static final String DicName5 = "DicName5";
	@ParaDefine(type = "Varchar")
	public static final String DicName6 = "DicName6";
	@ParaDefine(type = "Varchar")
	public static final String DicName7 = "DicName7";
	@ParaDefine(type = "Varchar")
	public static final String DicName8 = "DicName8";
	@ParaDefine(type = "Varchar")
	public static final String DicName9 = "DicName9";
	@ParaDefine(type = "Varchar")
	public static final String DicName10 = "DicName10";
	/**
	 * DicSelect, DicGroupBy, DicLeftJoin, DicLeftBalanceJoin, DicDetailLeftJoin and DicOrder are
	 * all Object, while DicCount after them is Integer.
	 */
	@ParaDefine(type = "Object")
	public static final String DicSelect = "DicSelect";
	@ParaDefine(type = "Object")
	public static final String DicGroupBy = "DicGroupBy";
	@ParaDefine(type = "Object")
	public static final String DicLeftJoin = "DicLeftJoin";
	@ParaDefine(type = "Object")
	public static final String DicLeftBalanceJoin = "DicLeftBalanceJoin";
	@ParaDefine(type = "Object")
	public static final String DicDetailLeftJoin = "DicDetailLeftJoin";
	@ParaDefine(type = "Object")
	public static final String DicOrder = "DicOrder";
	@ParaDefine(type = "Integer")
	public static final String DicCount = "DicCount";
	/**
	 * AnaDictWhere is Object, while the Ana keys that follow are Varchar except the Boolean
	 * AnalysisIsDic.
	 */
	@ParaDefine(type = "Object")
	public static final String AnaDictWhere = "AnaDictWhere";
	@ParaDefine(type = "Varchar")
	public static final String AnaKey = "AnaKey";
	@ParaDefine(type = "Boolean")
	public static final String AnalysisIsDic = "AnalysisIsDic";
	@ParaDefine(type = "Varchar")
	public static final String AnaField = "AnaField";
	@ParaDefine(type = "Varchar")
	public static final String AnaCaption = "AnaCaption";
	@ParaDefine(type = "Varchar")
	public static final String AnalysisNotes = "AnalysisNotes";
	@ParaDefine(type = "Varchar")
	public static final String AnaTableName = "AnaTableName";
	@ParaDefine(type = "Varchar")
	public static final String ColumnDicTableName = "ColumnDicTableName";
	/**
	 * The three period start and end keys are Integer.
	 */
	@ParaDefine(type = "Integer")
	public static final String LastPeriodIDYearStart = "LastPeriodIDYearStart";
	@ParaDefine(type = "Integer")
	public static final String LastYearPeriodIDTo = "LastYearPeriodIDTo";
	@ParaDefine(type = "Integer")
	public static final String PeriodIDYearStart = "PeriodIDYearStart";
	@ParaDefine(type = "Varchar")
	public static final String GetSortExpandRowFields = "GetSortExpandRowFields";
	@ParaDefine(type = "Varchar")
	public static final String GetSqlExpandFields = "GetSqlExpandFields";
	@ParaDefine(type = "Varchar")
	public static final String ColumnAna = "ColumnAna";
	@ParaDefine(type = "Varchar")
	public static final String ColumnDicKey = "ColumnDicKey";
	@ParaDefine(type = "Varchar")
	public static final String ColumnName = "ColumnName";
	/**
	 * GetSqlExpandFieldsWhere is Object, although GetSqlExpandFields is Varchar.
	 */
	@ParaDefine(type = "Object")
	public static final String GetSqlExpandFieldsWhere = "GetSqlExpandFieldsWhere";
	/**
	 * A filter typed Varchar, unlike the Object filters above.
	 */
	@ParaDefine(type = "Varchar")
	public static final String AccBalRptFilter = "AccBalRptFilter";
	@ParaDefine(type = "Long")
	public static final String ActiveFavoriteID = "ActiveFavoriteID";
	@ParaDefine(type = "Varchar")
	public static final String DocumentNumberStateBack="DocumentNumberStateBack";
	@ParaDefine(type = "Varchar")
	public static final String FIOptKey="FIOptKey";
	/**
	 * PaymentRequestSOIDStr and PaymentRequestSOIDStr2 are two separate Varchar keys.
	 */
	@ParaDefine(type = "Varchar")
	public static final String PaymentRequestSOIDStr="PaymentRequestSOIDStr";
	@ParaDefine(type = "Varchar")
	public static final String PaymentRequestSOIDStr2="PaymentRequestSOIDStr2";
	/**
	 * The accrual keys mix types: IsNextAccrualPeriod is Boolean, SourceTable and SourceTableName
	 * are Varchar, and AccrualKeyDate is Long.
	 */
	@ParaDefine(type = "Boolean")
	public static final String IsNextAccrualPeriod="IsNextAccrualPeriod";
	@ParaDefine(type = "Varchar")
	public static final String SourceTable ="SourceTable";
	@ParaDefine(type = "Varchar")
	public static final String SourceTableName ="SourceTableName";
	@ParaDefine(type = "Long")
	public static final String AccrualKeyDate ="AccrualKeyDate";
	@ParaDefine(type = "Long")
	public static final String IntervalAgingID ="IntervalAgingID";
	@ParaDefine(type = "Varchar")
	public static final String AccountIDs = "AccountIDs";
	@ParaDefine(type = "Varchar")
	public static final String PrintTempletItems = "PrintTempletItems";
	/**
	 * Anadickey, AnaDic and DicKey are three different strings and so three different keys.
	 */
	@ParaDefine(type = "Varchar")
	public static final String Anadickey = "Anadickey";
	@ParaDefine(type = "Integer")
	public static final String IsOrderByInput = "IsOrderByInput";
	@ParaDefine(type = "Object")
	public static final String AccountAnaFilter = "AccountAnaFilter";
	@ParaDefine(type = "Integer")
	public static final String IsShowReconAccountType = "IsShowReconAccountType";
	@ParaDefine(type = "Long")
	public static final String AccListID = "AccListID";
	@ParaDefine(type = "Integer")
	public static final String IsShowBizCode = "IsShowBizCode";
	@ParaDefine(type = "Object")
	public static final String DefineItemFilter ="DefineItemFilter";
	@ParaDefine(type = "Object")
	public static final String DefineExpandFilter="DefineExpandFilter";
	/**
	 * paraKey starts lowercase and is typed Object.
	 */
	@ParaDefine(type = "Object")
	public static final String paraKey = "paraKey";
	@ParaDefine(type = "Varchar")
	public static final String DropItem = "DropItem";
	@ParaDefine(type = "Integer")
	public static final String DisAnaCode = "DisAnaCode";
	@ParaDefine(type = "Varchar")
	public static final String SelCorpIDs = "SelCorpIDs";
	@ParaDefine(type = "Integer")
    public static final String IsShowYearSum="IsShowYearSum";
	@ParaDefine(type = "Varchar")
    public static final String FieldType="FieldType";
	/**
	 * PeriodTypeID is Object, though most keys ending in ID are Long.
	 */
	@ParaDefine(type = "Object")
    public static final String PeriodTypeID="PeriodTypeID";
	@ParaDefine(type = "Integer")
    public static final String IsVchDtl="IsVchDtl";
    @ParaDefine(type = "Integer")
    public static final String IsProfit="IsProfit";
    @ParaDefine(type = "Varchar")
    public static final String ExpandRowFieldDBNames = "ExpandRowFieldDBNames";
    @ParaDefine(type = "Varchar")
    public static final String ColumnDicDBName = "ColumnDicDBName";
    @ParaDefine(type = "Varchar")
	public static final String SelVchIDs = "SelVchIDs";
	/**
	 * The three Individual keys pair a Long company code with Integer year and count values.
	 */
	@ParaDefine(type = "Long")
	public static final String IndividualCompanyCodeID = "IndividualCompanyCodeID";
	@ParaDefine(type = "Integer")
	public static final String IndividualFiscalYear = "IndividualFiscalYear";
	@ParaDefine(type = "Integer")
	public static final String IndividualTotalNumber = "IndividualTotalNumber";
	@ParaDefine(type = "Integer")
	public static final String CheckMode = "CheckMode";
	/**
	 * ClientID is Long, as is the lowercase clientID declared earlier, and the two are distinct
	 * values.
	 */
	@ParaDefine(type = "Long")
	public static final String ClientID = "ClientID";
	@ParaDefine(type = "Long")
	public static final String DepreciationChartID = "DepreciationChartID";
	@ParaDefine(type = "Integer")
	public static final String FiscalYearPeriod = "FiscalYearPeriod";
	/**
	 * InventoryLossSOID and InventoryLossSOID1 are both Object and are separate keys.
	 */
	@ParaDefine(type = "Object")
	public static final String InventoryLossSOID = "InventoryLossSOID";
	@ParaDefine(type = "Object")
	public static final String InventoryLossSOID1 = "InventoryLossSOID1";
	@ParaDefine(type = "Object")
	public static final String AMSelectPara = "AMSelectPara";
	/**
	 * The four Head_ keys are all Object, including Head_FiscalYear, while IndividualFiscalYear is
	 * Integer.
	 */
	@ParaDefine(type = "Object")
	public static final String Head_CompanyCodeID="Head_CompanyCodeID";
	@ParaDefine(type = "Object")
	public static final String Head_AssetCardSOID="Head_AssetCardSOID";
	@ParaDefine(type = "Object")
	public static final String Head_DepreciationAreaID="Head_DepreciationAreaID";
	@ParaDefine(type = "Object")
	public static final String Head_FiscalYear="Head_FiscalYear";
	@ParaDefine(type = "Varchar")
	public static final String ShowAssProptyName = "ShowAssProptyName";
	@ParaDefine(type = "Varchar")
	public static final String AnaDic = "AnaDic";
	@ParaDefine(type = "Long")
	public static final String AddCurCashItemID = "AddCurCashItemID";
	@ParaDefine(type = "Object")
	public static final String Result = "Result";
	/**
	 * The value begins with uppercase IS, so it does not equal a key spelled IsInitialAccount.
	 */
	@ParaDefine(type = "Integer")
	public static final String ISInitialAccount = "ISInitialAccount";
	@ParaDefine(type = "Boolean")
	public static final String HasAutoGenReverse = "HasAutoGenReverse";
	@ParaDefine(type = "Varchar")
	public static final String SubTotalHistoryType = "SubTotalHistoryType";
	@ParaDefine(type = "Varchar")
	public static final String SubTotalPONumber = "SubTotalPONumber";
	@ParaDefine(type = "Integer")
	public static final String CountNumber = "CountNumber";
	/**
	 * Another date kept as Long.
	 */
	@ParaDefine(type = "Long")
	public static final String DraftReturnDate = "DraftReturnDate";
	@ParaDefine(type = "Numeric")
	public static final String MoneyBegin = "MoneyBegin";
	@ParaDefine(type = "Varchar")
	public static final String InvoiceTypeBill = "InvoiceTypeBill";
	@ParaDefine(type = "Varchar")
	public static final String AssetMenuKey = "AssetMenuKey";
	/**
	 * Differs from SimulateDepPostingRunMap in its lowercase first letter as well as in its
	 * wording.
	 */
	@ParaDefine(type = "Object")
	public static final String simulateConstructionRstRunMap = "simulateConstructionRstRunMap";
	@ParaDefine(type = "Long")
	public static final String DtlOID = "DtlOID";
	@ParaDefine(type = "Long")
	public static final String InvoiceTypeID = "InvoiceTypeID";
	@ParaDefine(type = "Integer")
	public static final String ContraFlag = "ContraFlag";
	/**
	 * IsCheckRebuild is a Varchar flag, the only Is-prefixed key typed neither Integer nor
	 * Boolean.
	 */
	@ParaDefine(type = "Varchar")
	public final static String IsCheckRebuild = "IsCheckRebuild";
	@ParaDefine(type = "Long")
	public final static String ClearObjectID = "ClearObjectID";
	/**
	 * IsRequery is Boolean.
	 */
	@ParaDefine(type = "Boolean")
    public final static String IsRequery = "IsRequery";
    /**
     * The print detail keys are Varchar, except PrintFunctionalAreaID, which is Long, and
     * IsPrePrint, which is Boolean.
     */
    @ParaDefine(type = "Varchar")
	public final static String PrintAccountingAgency = "PrintAccountingAgency";
	@ParaDefine(type = "Varchar")
	public final static String PrintChecker = "PrintChecker";
	@ParaDefine(type = "Long")
	public final static String PrintFunctionalAreaID = "PrintFunctionalAreaID";
	@ParaDefine(type = "Varchar")
	public final static String PrintCustomerVendorCodeName = "PrintCustomerVendorCodeName";
	@ParaDefine(type = "Boolean")
	public final static String IsPrePrint = "IsPrePrint";

    /**
     * The three FICheck result keys are Varchar, and IsFIClick is an Integer flag.
     */
    @ParaDefine(type = "Varchar")
	public final static String FICheckResult = "FICheckResult";
    @ParaDefine(type = "Varchar")
	public final static String FICheckPCResult = "FICheckPCResult";
    @ParaDefine(type = "Varchar")
	public final static String FICheckVendorResult = "FICheckVendorResult";
    @ParaDefine(type = "Integer")
	public final static String IsFIClick = "IsFIClick";
    @ParaDefine(type = "Long")
    public final static String TmpVoucherID="TmpVoucherID";
    /**
     * The From and To customer and vendor bounds are Long IDs, unlike the Varchar code bounds
     * declared earlier.
     */
    @ParaDefine(type = "Long")
	public final static String FromCustomerID ="FromCustomerID";
    @ParaDefine(type = "Long")
	public final static String ToCustomerID = "ToCustomerID";
	@ParaDefine(type = "Long")
	public final static String FromVendorID ="FromVendorID";
	@ParaDefine(type = "Long")
	public final static String ToVendorID = "ToVendorID";
}
