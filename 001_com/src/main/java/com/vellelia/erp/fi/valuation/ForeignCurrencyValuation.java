/*
 * Revalues foreign-currency G/L balances and open items for one company code and valuation area,
 * and can also undo (reset) earlier valuations of the current period. The entry point valuation()
 * calls runValuation, which loads parameters from the request document, locks vouchers for the
 * company code and walks every ledger of the area's ledger group, dispatching to the valuate* or
 * reverse* paths according to four document flags. Each valuation compares the foreign amount
 * times the current rate with the booked local amount, and posts a difference voucher plus a
 * reversal voucher when the method's principles allow. It then writes history rows and
 * voucher-link rows under one valuationID. Every path appends rows to the shared resultTable,
 * which is saved when posting and shown in a new result form. The per-ledger fields
 * localCurrencyMoneyKey and localCurrencyID must be set before any helper that builds SQL or
 * amounts runs.
 */
package com.vellelia.erp.fi.valuation;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.EFI_FCYValuationResultDtl;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_LedgerGroupDtl;
import com.vellelia.erp.billentity.EFI_ValuationVoucherHis;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EPA_assignmentCostObject;
import com.vellelia.erp.billentity.FI_FCYValuationResult;
import com.vellelia.erp.billentity.FI_ForeignCurrencyValuation;
import com.vellelia.erp.billentity.FI_LedgerGroup;
import com.vellelia.erp.billentity.FI_ValuationHistory_Balance;
import com.vellelia.erp.billentity.FI_ValuationHistory_OpenItem;
import com.vellelia.erp.billentity.FI_ValuationVoucherHis;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.balance.UpdateBalance;
import com.vellelia.erp.fi.cashflow.CashFlowFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.voucher.AccountAnalysis;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the state of one valuation run. ensureResultTable creates resultTable only when it is
 * null, so a second run on the same instance appends to the rows of the first.
 */
public class ForeignCurrencyValuation extends EntityContextAction {
	//external variables
	private static final String TABLEKEY_FOREIGNCURRENCYVALUATION = "FI_ForeignCurrencyValuation_NODB";

	//input variables
	private Long clientID;
	/**
	 * Comes from the accounting principle of the valuation area; every ledger listed in this group
	 * is valued for the company code.
	 */
	private Long ledgerGroupID;
	private Long companyCodeID;
	/**
	 * Chart of accounts of the company code; it limits the G/L balance account subquery and feeds
	 * the account determination calls.
	 */
	private Long accountChartID;
	/**
	 * Cut-off for everything: voucher postings, clearing dates and the history window all end at
	 * this date, and the exchange rate is read for it.
	 */
	private Long valuationDate;
	/**
	 * Required: loadValuationParameters throws when it is zero or negative.
	 */
	private Long valuationAreaID;
	private String valuationAreaCode;
	/**
	 * Packed as year * 1000 + period for the valuation date; it selects EFI_VoucherBalance rows
	 * and is passed to the balance refresh.
	 */
	private int fiscalYearPeriod;

	//valuation area variables
	private Long valuationMethodID;//评估策略
	/**
	 * Currency type of the valuation area; getCurrencyMoneyKey matches it against the leading
	 * ledger's first, second or third currency type to pick the local amount column.
	 */
	private int currencyType;
	/**
	 * Read by isValuationNeeded together with the strict flag: when either is nonzero, positive
	 * differences are not valued.
	 */
	private int lowestPrincipleFlag;//最低值原则标志
	private int strictLowestPrincipleFlag;//严格最低值原则标志
	/**
	 * Read by isValuationNeeded: when nonzero, negative differences are not valued.
	 */
	private int onlyRevalueFlag;//仅重估标志
	/**
	 * Controls merging in createOpenItemValuationVouchers: 0 sums items with the same analysis
	 * string into one pair of entries, any other value gives each open item its own pair.
	 */
	private int linePostFlag;//是否分行过账,0汇总过账,1未清项过账

	//posting variables
	private Long voucherDate;
	/**
	 * Falls back to the valuation date when the document gives zero or less; fiscalYear and
	 * fiscalPeriod are derived from this date, not from the valuation date.
	 */
	private Long postingDate;
	private int fiscalYear;
	private int fiscalPeriod;
	/**
	 * Date for the automatic reversal vouchers; loadValuationParameters guarantees it lies
	 * strictly after postingDate.
	 */
	private Long reversalPostingDate;
	private int reversalFiscalYear;
	private int reversalFiscalPeriod;

	//valuation method variables
	private Long voucherTypeID;
	private Long debitExchangeRateTypeID;
	private Long creditExchangeRateTypeID;

	//valuation variables
	private boolean isReversalPosting;
	/**
	 * Selects restValuation instead of valuateLedger for every ledger, and is stored as IsReset on
	 * the saved result.
	 */
	private boolean isResetValuation;
	/**
	 * Set only by reverseBalanceValuation from the document; reverseBalanceHistory needs it to be
	 * positive before it reverses a posted voucher.
	 */
	private Long resetReasonID;
	/**
	 * When false, the run only fills resultTable: no vouchers, no voucher links, no status updates
	 * and no saved result are produced.
	 */
	private boolean isPosting;
	/**
	 * Rows shown to the user and, when posting, copied into the saved FI_FCYValuationResult;
	 * appendResultRow is the only method that adds rows.
	 */
	private DataTable resultTable;

	//output var
	private Long valuationID = 0L;
	//========================variables==========================//

	//loaded master parameters during each valuation for each lenger
	private String localCurrencyMoneyKey;//本位币在分类账中的币种字段
	/**
	 * Target currency of the exchange rate lookups; taken from the leading ledger's slot that
	 * matches currencyType, or 0 when none matches.
	 */
	private Long localCurrencyID;//本位币ID
	/**
	 * Lower bound of the history window: only histories dated from this date up to the valuation
	 * date count as already valued or as resettable.
	 */
	private Long fiscalPeriodStartDate;//评估日期所在会计期间的开始日期

	public ForeignCurrencyValuation(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Must run before any other step: it fills the posting, reversal and valuation-area fields
	 * from the document and the database, rejects a missing valuation area, ledger group or
	 * currency type, and allocates valuationID.
	 */
	private void loadValuationParameters() throws Throwable {
		FI_ForeignCurrencyValuation forValuation = FI_ForeignCurrencyValuation.parseEntity(this._context);
		this.clientID = this.getClientID();
		this.companyCodeID = forValuation.getCompanyCodeID();
		this.valuationDate = forValuation.getValuationDate();

		BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
		this.accountChartID = companyCode.getAccountChartID();
		Long periodTypeID = companyCode.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(_context);
		// The packed value splits by 1000, e.g. 9007 gives year 9 and period 7, and the start date
		// of that period becomes fiscalPeriodStartDate.
		this.fiscalYearPeriod = periodFormula.getYearPeriodByDate(periodTypeID, this.valuationDate);
		int iFiscalYear = this.fiscalYearPeriod / 1000;
		this.fiscalPeriodStartDate = periodFormula.getFirstDateByFiscalPeriod(//
				periodTypeID, iFiscalYear, this.fiscalYearPeriod % 1000);

		//posting
		this.isPosting = forValuation.getIsPosting() != 0;
		this.voucherDate = forValuation.getVoucherDate();
		// A zero or negative date on the document means "not given", so the valuation date is
		// used.
		if (this.voucherDate <= 0) {
			this.voucherDate = this.valuationDate;
		}
		this.postingDate = forValuation.getPostingDate();
		if (this.postingDate <= 0) {
			this.postingDate = this.valuationDate;
		}
		this.fiscalYear = periodFormula.getYearByDate(periodTypeID, this.postingDate);
		// The period typed on the document is passed with the posting date to getValidPeriod,
		// whose result replaces it; the year always comes from the posting date.
		this.fiscalPeriod = forValuation.getFiscalPeriod();
		this.fiscalPeriod = periodFormula.getValidPeriod(periodTypeID, this.postingDate, this.fiscalPeriod);

		this.isResetValuation = forValuation.getIsResetValuation() != 0;
		this.isReversalPosting = forValuation.getIsReversalPosting() != 0;
		this.reversalPostingDate = forValuation.getReversalPostingDate();
		// Default reversal date is the first date of the period after the posting period.
		if (this.reversalPostingDate <= 0) {
			this.reversalPostingDate = //
					periodFormula.getNextPeriodFirstDate(//
							periodTypeID, this.fiscalYear, this.fiscalPeriod);
		}
		// Keeps the reversal strictly after the posting: a reversal date equal to or before the
		// posting date becomes posting date plus one day, e.g. both on the same day gives the next
		// day.
		if (this.reversalPostingDate <= this.postingDate) {
			this.reversalPostingDate = ERPDateUtil.dateLongAdd("d", 1, this.postingDate);
		}
		this.reversalFiscalYear = periodFormula.getYearByDate(periodTypeID, this.reversalPostingDate);
		this.reversalFiscalPeriod = forValuation.getReversalFiscalPeriod();
		this.reversalFiscalPeriod = periodFormula.getValidPeriod(//
				periodTypeID, this.reversalPostingDate, this.reversalFiscalPeriod);

		//valuation area
		this.valuationAreaID = forValuation.getValuationAreaID();
		// Without a valuation area there is no method, currency type or ledger group, so the run
		// stops here.
		if (this.valuationAreaID <= 0) {
			throw new Exception("请设置评估范围！");
		}
		// One query reads the area, its valuation method and its accounting principle; the left
		// joins give empty method or principle columns when those links are missing, which the
		// checks below catch for the ledger group and currency type.
		SqlString query = new SqlString().append(//
				"select a.Code as ValuationAreaCode,a.ValuationMethodID,a.CurrencyType,a.SecondCurrencyType,a.ThirdCurrencyType,a.AccountPrinciplesID,",//
				"m.IsLowestPrincple,m.IsStrictLowestPrincple,m.IsAlwaysValuate, m.IsOnlyRevalue,",//
				"m.VoucherTypeID,m.DebitExchangeRateTypeID,m.CreditExchangeRateTypeID, m.IsLinePost,p.LedgerGroupID",//
				" from EFI_ValuationArea a ",//
				" left join EFI_ValuationMethod m on a.ClientID=m.ClientID and a.ValuationMethodID=m.OID", //
				" left join EFI_AccountPrinciple p on a.ClientID=p.ClientID and a.AccountPrinciplesID=p.OID", //
				" where a.ClientID=").appendPara(this.clientID).append(" and a.OID=").appendPara(this.valuationAreaID);
		DataTable dt = this._context.getResultSet(query);
		this.valuationAreaCode = dt.getString(0, "ValuationAreaCode");
		this.valuationMethodID = dt.getLong(0, "ValuationMethodID");
		this.voucherTypeID = dt.getLong(0, "VoucherTypeID");
		this.currencyType = dt.getInt(0, "CurrencyType");

		this.lowestPrincipleFlag = dt.getInt(0, "IsLowestPrincple");
		this.strictLowestPrincipleFlag = dt.getInt(0, "IsStrictLowestPrincple");
		this.onlyRevalueFlag = dt.getInt(0, "IsOnlyRevalue");
		this.linePostFlag = dt.getInt(0, "IsLinePost");
		this.debitExchangeRateTypeID = dt.getLong(0, "DebitExchangeRateTypeID");
		this.creditExchangeRateTypeID = dt.getLong(0, "CreditExchangeRateTypeID");
		this.ledgerGroupID = dt.getLong(0, "LedgerGroupID");

		// The ledger group is reached only through the accounting principle, so both must be set
		// on the area.
		if (this.ledgerGroupID <= 0) {
			throw new Exception("请设置评估范围对应会计准则,及会计准则的分类账组");
		}
		if (this.currencyType <= 0) {
			throw new Exception("请设置评估范围的货币类型属性");
		}
		// One ID per run, stamped on every history row, voucher-link row and the saved result, and
		// passed to the result form.
		this.valuationID = this._context.getAutoID();
	}

	/**
	 * Wraps the whole run in a read lock on FI_Voucher for the client and company code, and
	 * returns the filled resultTable.
	 */
	private DataTable runValuation() throws Throwable {
		// Locking happens after the parameters are loaded; if loading throws, lockKeys is still
		// null and the finally block skips the unlock.
		BusinessLockManagement b = new BusinessLockManagement(this._context);
		Long lockKeys[] = null;
		try {
			this.loadValuationParameters();
			this.ensureResultTable();

			//按公司代码对凭证加业务锁
			lockKeys = new Long[] { clientID, companyCodeID, 0L };
			b.addLock("FI_Voucher", "FI_Voucher", lockKeys, "外币评估", "R");

			// Ledgers of the group without a detail row for this company code are skipped.
			FI_LedgerGroup ledgerGroup = FI_LedgerGroup.load(this._context, this.ledgerGroupID);
			List<EFI_LedgerGroupDtl> dtls = ledgerGroup.efi_ledgerGroupDtls();
			for (EFI_LedgerGroupDtl dtl : dtls) {
				Long ledgerID = dtl.getLedgerID();
				EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(_context).SOID(ledgerID).CompanyCodeID(this.companyCodeID).load();
				if (ledgerDtl == null) {
					continue;
				}

				//评估范围的币种类型字段对应到分类账的币种类型字段
				this.localCurrencyMoneyKey = this.getCurrencyMoneyKey(ledgerDtl, this.currencyType);
				// The area's currency type must be active in this ledger and present in the
				// leading ledger, otherwise the run fails for the whole group.
				if (ERPStringUtil.isBlankOrNull(this.localCurrencyMoneyKey)) {
					throw new Exception("必须的货币类型 " + this.currencyType + " 不在分类账内");
				}
				// Both per-ledger fields are set before dispatch because the SQL builders and
				// amount helpers read them instead of taking parameters.
				this.localCurrencyID = this.getLocalCurrencyID(this.currencyType);
				// The reset and valuation paths read the same four flags, so one document selects
				// which kinds are valued or reset.
				if (this.isResetValuation) {
					this.restValuation(ledgerID);
				} else {
					this.valuateLedger(ledgerID);
				}
			}
			// Runs once after all ledgers, so the saved result holds rows of every ledger.
			this.saveValuationResult();
			return this.resultTable;
		} finally {
			// Unlocks only when the lock was requested, also when a ledger throws.
			if (lockKeys != null) {
				b.unLock("FI_Voucher", lockKeys, "R");
			}
		}
	}

	/**
	 * Copies resultTable into a new FI_FCYValuationResult bill, one detail row per result row, and
	 * saves it; nothing happens when not posting or when no row exists.
	 */
	private void saveValuationResult() throws Throwable {
		if (!this.isPosting || this.resultTable == null || this.resultTable.size() == 0) {
			return;
		}

		FI_FCYValuationResult billEntity = this
				.newBillEntity(FI_FCYValuationResult.class);
		billEntity.setClientID(this.getClientID());
		billEntity.setValuationID(this.valuationID);
		billEntity.setCompanyCodeID(this.companyCodeID);
		billEntity.setValuationAreaID(this.valuationAreaID);
		billEntity.setValuationDate(this.valuationDate);
		billEntity.setIsReset(this.isResetValuation ? 1 : 0);
		int columnCount = this.resultTable.getMetaData().getColumnCount();
		int rowCount = this.resultTable.size();
		for (int i = 0; i < rowCount; i++) {
			EFI_FCYValuationResultDtl dtl = billEntity.newEFI_FCYValuationResultDtl();
			// Columns are copied by key: those missing from the detail table and system fields are
			// skipped, so only shared business columns are carried over.
			for (int j = 0; j < columnCount; j++) {
				String columnKey = this.resultTable.getMetaData().getColumnInfo(j).getColumnKey();
				Object value = this.resultTable.getObject(i, columnKey);
				if (!dtl.rst.getMetaData().constains(columnKey) || SystemField.isSystemField(columnKey)) {
					continue;
				}
				dtl.valueByColumnName(columnKey, value);
			}
		}
		this.save(billEntity);
	}

	/**
	 * Returns the column name of the local amount slot for currencyType, or null when the type is
	 * inactive in the given ledger or not in any slot of the leading ledger.
	 */
	private String getCurrencyMoneyKey(EFI_LedgerDtl ledgerDtl, int currencyType) throws Throwable {
		Long ledgerID = ledgerDtl.getSOID();
		Long companyCodeID = ledgerDtl.getCompanyCodeID();

		LedgerFormula ledger = new LedgerFormula(this._context);
		// The active check uses the given ledger, but the slot is taken from the leading ledger's
		// detail for the same company code.
		boolean b = ledger.isActiveCurrencyType(ledgerID, companyCodeID, currencyType);
		if (!b) {
			return null;
		}
		// Example: leading ledger types 10, 30 and 40 with currencyType 30 give
		// "SecondLocalCurrencyMoney".
		Long leadingLedgerID = ledger.getLeadingLedger();
		EFI_LedgerDtl dtl = EFI_LedgerDtl.loader(this._context).SOID(leadingLedgerID).CompanyCodeID(companyCodeID).loadNotNull();
		int currencyType1 = dtl.getFirstCurrencyType();
		int currencyType2 = dtl.getSecondCurrencyType();
		int currencyType3 = dtl.getThirdCurrencyType();
		if (currencyType1 == currencyType) {
			return "FirstLocalCurrencyMoney";
		}
		if (currencyType2 == currencyType) {
			return "SecondLocalCurrencyMoney";
		}
		if (currencyType3 == currencyType) {
			return "ThirdLocalCurrencyMoney";
		}
		return null;
	}

	/**
	 * Same slot lookup as getCurrencyMoneyKey on the leading ledger, returning that slot's
	 * currency ID.
	 */
	private Long getLocalCurrencyID(int localCurrencyType) throws Throwable {
		LedgerFormula ledger = new LedgerFormula(this._context);
		Long leadingLedgerID = ledger.getLeadingLedger();
		EFI_LedgerDtl dtl = EFI_LedgerDtl.loader(this._context).SOID(leadingLedgerID).CompanyCodeID(this.companyCodeID).loadNotNull();
		int currencyType1 = dtl.getFirstCurrencyType();
		int currencyType2 = dtl.getSecondCurrencyType();
		int currencyType3 = dtl.getThirdCurrencyType();
		if (currencyType1 == localCurrencyType) {
			return dtl.getFirstCurrencyID();
		}
		if (currencyType2 == localCurrencyType) {
			return dtl.getSecondCurrencyID();
		}
		if (currencyType3 == localCurrencyType) {
			return dtl.getThirdCurrencyID();
		}
		// No matching slot gives 0, which then becomes the target currency of every rate lookup.
		return 0L;
	}

	/**
	 * Runs the selected valuations in a fixed order: G/L balances, G/L open items, vendor open
	 * items, customer open items; a flag counts only when it equals 1.
	 */
	private void valuateLedger(Long ledgerID) throws Throwable {
		DataTable dt = this._context.getRichDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION);
		int isValuateGLBalance = dt.getInt(0, "IsValuateGLAccountBalances");
		int IsValuateGLOpenItems = dt.getInt(0, "IsValuateGLAccountOpenItems");
		int isValuateVendorOpenItems = dt.getInt(0, "IsValuateVendorOpenItems");
		int isValuateCustomerOpenItems = dt.getInt(0, "IsValuateCustomerOpenItems");

		// The balance flag leads to valuateOpenItemBalances, which values account balances from
		// EFI_VoucherBalance.
		if (isValuateGLBalance == 1) {
			this.valuateOpenItemBalances(ledgerID);
		}
		if (IsValuateGLOpenItems == 1) {
			this.valuateGLOpenItems(ledgerID);
		}
		if (isValuateVendorOpenItems == 1) {
			this.valuateVendorOpenItems(ledgerID);
		}
		if (isValuateCustomerOpenItems == 1) {
			this.valuateCustomerOpenItems(ledgerID);
		}
	}

	/*
	重置评估: 冲销原有评估生成的凭证, 生成冲销评估历史, 并将原评估历史的状态置为已重置 */
	public void restValuation(Long ledgerID) throws Throwable {
		// Reads the same flags as valuateLedger, so resetting uses the selection the user made for
		// valuation.
		DataTable dt = this._context.getRichDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION);
		int isResetGLBalance = dt.getInt(0, "IsValuateGLAccountBalances");
		int isResetGLOpenItems = dt.getInt(0, "IsValuateGLAccountOpenItems");
		int isResetVendorOpenItems = dt.getInt(0, "IsValuateVendorOpenItems");
		int isResetCustomerOpenItems = dt.getInt(0, "IsValuateCustomerOpenItems");

		// Open-item resets build their conditions with isReversal true, which selects lines that
		// do have a valued history in the period instead of lines that lack one.
		if (isResetGLBalance == 1) {
			reverseBalanceValuation(ledgerID);
		}
		if (isResetGLOpenItems == 1) {
			SqlString condition = this.buildGLOpenItemCondition(true);
			this.reverseOpenItemHistory(condition, ledgerID);
		}
		if (isResetVendorOpenItems == 1) {
			SqlString condition = this.buildVendorCondition(true);
			this.reverseOpenItemHistory(condition, ledgerID);
		}
		if (isResetCustomerOpenItems == 1) {
			SqlString condition = this.buildCustomerCondition(true);
			this.reverseOpenItemHistory(condition, ledgerID);
		}
	}

	/**
	 * Finds the valued (status 1) open-item histories of this area and method in the current
	 * period whose voucher line still passes the open-item filter, reverses them and adds result
	 * rows for them.
	 */
	private void reverseOpenItemHistory(SqlString condition, //
			Long ledgerID) throws Throwable {

		// Reuses the valuation filter, so a history whose line is no longer open at the valuation
		// date is not reset here.
		SqlString dtlCnd = buildVoucherDtlCondition(condition, ledgerID);

		SqlString sqlStr = new SqlString();
		// CurrencyID is aliased as ItemCurrencyID because createOpenItemHistory reads the currency
		// from that column.
		sqlStr.append("select his.CurrencyID ItemCurrencyID,his.* from EFI_ValuationHistory_OpenItem his where his.ClientID=").appendPara(//
				this.clientID);
		sqlStr.append(" and his.CompanyCodeID=").appendPara(this.companyCodeID);
		sqlStr.append(" and ValuationAreaID=").appendPara(this.valuationAreaID);
		sqlStr.append(" and ValuationMethodID=").appendPara(this.valuationMethodID);
		// Only valuations dated in the period of the valuation date are reset.
		sqlStr.append(" and (ValuationDate between ").appendPara(this.fiscalPeriodStartDate).append(" and ").appendPara(this.valuationDate).append(")");
		sqlStr.append(" and ValuationStatus=1");//已评估
		sqlStr.append(" and his.VoucherDtlID in (select d.OID from EFI_VoucherDtl d left join EFI_VoucherHead h on d.SOID=h.SOID where ").append(dtlCnd).append(")");

		// Reversal runs before the result rows are filled; both read the same history rows.
		DataTable dt = this._context.getResultSet(sqlStr);
		this.reverseOpenItemHistory(dt);
		this.fillOpenItemValuationRows(dt);
	}

	/**
	 * Builds the WHERE body, on aliases h and d, for foreign-currency open-item lines of one
	 * ledger that are still open at the valuation date, and appends the caller's condition.
	 */
	private SqlString buildVoucherDtlCondition(SqlString condition, //
			Long ledgerID) throws Throwable {
		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(_context).SOID(ledgerID).CompanyCodeID(this.companyCodeID).loadNotNull();

		// A line counts as open when it is posted up to the valuation date, neither reversed nor a
		// reversal, has status 3, a nonzero amount in a currency other than the ledger's first
		// currency, open-item management, and a clearing status below 3 or a clearing status of 3
		// with a clearing date after the valuation date.
		SqlString dtlCnd = new SqlString()
				.append(" h.ClientID=").appendPara(this.clientID)
				.append(" and h.CompanyCodeID =").appendPara(this.companyCodeID)
				.append(" and h.LedgerID=").appendPara(ledgerID)
				.append(" and h.PostingDate<=").appendPara(this.valuationDate)//
				.append(" and h.IsReversed=0 and h.IsReversalDocument=0")
				.append(" and h.Status=").appendPara(3)//
				.append(" and d.ItemCurrencyID<>").appendPara(ledgerDtl.getFirstCurrencyID())
				.append("  and d.Money<>0")
				.append(" and d.IsOpenItemManagement<>0 and (d.ClearingStatus<").appendPara(3)//
				.append(" or (d.ClearingStatus=").appendPara(3)//
				.append(" and d.ClearingDate>").appendPara(this.valuationDate).append("))")//
				.append(" and ").append(condition);
		return dtlCnd;
	}

	/* 重置科目余额评估 */
	private void reverseBalanceValuation(Long ledgerID) throws Throwable {
		// Resets balance valuations: balance-sheet accounts always, profit-and-loss accounts only
		// when the document asks to value them.
		DataTable glDt = this.getDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION);
		boolean isValuatePLAccount = TypeConvertor.toBoolean(//
				glDt.getInt(0, "IsValuatePLAccount"));

		// The base query selects status 1 balance histories of this ledger, area and method within
		// the current period; the account condition is added separately for each account class.
		SqlString condition = this.buildGLBalanceCondition(false);
		SqlString sqlStr = new SqlString();
		sqlStr.append("select * from EFI_ValuationHistory_Balance where ClientID=").appendPara(this.clientID);
		sqlStr.append(" and LedgerID=").appendPara(ledgerID);
		sqlStr.append(" and CompanyCodeID=").appendPara(this.companyCodeID);
		sqlStr.append(" and ValuationAreaID=").appendPara(this.valuationAreaID);
		sqlStr.append(" and ValuationMethodID=").appendPara(this.valuationMethodID);
		sqlStr.append(" and ValuationDate between ").appendPara(this.fiscalPeriodStartDate);
		sqlStr.append(" and ").appendPara(this.valuationDate);
		sqlStr.append(" and ValuationStatus= ").appendPara(1);

		//1.红冲生成的凭证, 包括按照指定日期汇率生成的本位币差异表冲凭证
		//2.按照历史汇率生成反向本位币差异表
		SqlString sqlStr2 = new SqlString().append(sqlStr);
		// Each query appends its condition to a fresh copy of the base, so the balance-sheet and
		// P&L filters never stack.
		DataTable dt = this._context.getResultSet(sqlStr2.append(" and ").append(condition));

		//冲销原因从单据中取
		this.resetReasonID = this.getDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION).getLong(0, "ResetReasonID");
		// The reset reason must be loaded before the histories are reversed, as reversing posted
		// balance vouchers requires it.
		this.reverseBalanceHistory(dt);
		this.fillBalanceValuationRows(dt, false);

		// For P&L accounts the period-only flag also decides which amounts the result rows sum.
		if (isValuatePLAccount) {
			SqlString sqlStr3 = new SqlString().append(sqlStr);
			condition = this.buildGLBalanceCondition(true);
			DataTable dt2 = this._context.getResultSet(sqlStr3.append(" and ").append(condition));
			boolean isOnlyValuatePeriodBalance = TypeConvertor.toBoolean(//
					glDt.getInt(0, "IsOnlyValuatePeriodBalance"));
			this.reverseBalanceHistory(dt2);
			this.fillBalanceValuationRows(dt2, isOnlyValuatePeriodBalance);
		}
	}

	/**
	 * Adds one result row per current balance that matches a reset history row, marked reversed so
	 * its PostingMoney is the negated difference.
	 */
	private void fillBalanceValuationRows(DataTable balanceHisDt, //
			boolean isOnlyValuatePeriodBalance) throws Throwable {
		int iCount = balanceHisDt.size();
		for (int i = 0; i < iCount; i++) {
			Long clientID = balanceHisDt.getLong(i, "ClientID");
			Long ledgerID = balanceHisDt.getLong(i, "LedgerID");
			Long companyCodeID = balanceHisDt.getLong(i, "CompanyCodeID");
			Long accountID = balanceHisDt.getLong(i, "AccountID");
			Long currencyID = balanceHisDt.getLong(i, "CurrencyID");
			int validYearPeriod = balanceHisDt.getInt(i, "FiscalYearPeriod");
			BigDecimal diffMoney = balanceHisDt.getNumeric(i, "DiffMoney");
			BigDecimal exchangeRate = balanceHisDt.getNumeric(i, "ExchangeRate");
			BigDecimal valuationRate = balanceHisDt.getNumeric(i, "ValuationRate");
			// Built per history row, from the same localCurrencyMoneyKey as during valuation.
			String fieldKeys = this.buildValuationSumColumns(isOnlyValuatePeriodBalance);

			String localCurrencyID = this.getLocalCurrencyIDField();

			// The balance is read for the history's own account, currency and period, grouped to
			// the local currency ID; the analysis string is not part of this filter.
			SqlString sql = new SqlString().append(//
					"select ClientID,FiscalYearPeriod,LedgerID,CompanyCodeID,AccountID,CurrencyID, ",
					localCurrencyID, " as LocalCurrencyID,", fieldKeys,
					" from EFI_VoucherBalance where ClientID=").appendPara(clientID)
					.append(" and LedgerID=").appendPara(ledgerID)
					.append(" and CompanyCodeID=").appendPara(companyCodeID)
					.append(" and AccountID=").appendPara(accountID)
					.append(" and CurrencyID=").appendPara(currencyID)
					.append(" and FiscalYearPeriod=").appendPara(validYearPeriod)
					.append(" group by ClientID,FiscalYearPeriod,LedgerID,CompanyCodeID,AccountID,CurrencyID,",
							localCurrencyID)
					.append(" order by AccountID");

			// Rows come from current balances, but Direction, Money and LocalMoney are overwritten
			// below with the amounts valued at the time.
			DataTable dt = this._context.getResultSet(sql);
			int iCount2 = dt.size();
			for (int j = 0; j < iCount2; j++) {
				// The true, true arguments mark a balance row (account type S, open-item fields
				// cleared) that is reversed.
				int rowIndex = appendResultRow(dt, j, exchangeRate, valuationRate, diffMoney, true, true);
				// A positive history amount gives 1 and anything else gives -1, e.g. Money -500
				// stores Direction -1 and Money 500.
				int direction = balanceHisDt.getNumeric(i, "Money").signum() > 0 ? 1 : -1;
				this.resultTable.setObject(rowIndex, "Direction", direction);
				this.resultTable.setObject(rowIndex, "Money", balanceHisDt.getNumeric(i, "Money").abs());
				this.resultTable.setObject(rowIndex, "LocalMoney", balanceHisDt.getNumeric(i, "LocalMoney").abs());
			}
		}
	}

	/**
	 * Adds one reversed result row per open-item history, built from the original voucher line so
	 * the row shows its document number, partner and item data.
	 */
	private void fillOpenItemValuationRows(DataTable openItemHisDt) throws Throwable {
		int iCount = openItemHisDt.size();
		for (int i = 0; i < iCount; i++) {
			Long voucherDtlID = openItemHisDt.getLong(i, "VoucherDtlID");
			BigDecimal exchangeRate = openItemHisDt.getNumeric(i, "ExchangeRate");
			BigDecimal valuationRate = openItemHisDt.getNumeric(i, "ValuationRate");
			BigDecimal diffMoney = openItemHisDt.getNumeric(i, "DiffMoney");

			//从原始凭证行取数据
			SqlString sqlStr = new SqlString()
					.append("select h.ClientID,h.LedgerID,h.DocumentNumber,h.VoucherTypeID,d.ItemCurrencyID  as CurrencyID,d.", //
							this.getItemLocalCurrencyIDField(), " as LocalCurrencyID," //
							, "d.", this.getItemExchangeRateField(), " as ExchangeRate,d.* from EFI_VoucherDtl d ")
					.append("left join EFI_VoucherHead h on d.SOID=h.SOID ").append(" where d.OID=")
					.appendPara(voucherDtlID);

			// The local currency ID and the exchange rate are taken from the item fields of the
			// ledger's current slot.
			DataTable fullRow = this._context.getResultSet(sqlStr);

			int iCount2 = fullRow.size();
			for (int j = 0; j < iCount2; j++) {
				// Money and LocalMoney are then set from the history, i.e. the amounts valued at
				// the time, not the current left amounts of the line.
				int rowIndex = appendResultRow(fullRow, j, exchangeRate, valuationRate, diffMoney, false, true);
				this.resultTable.setObject(rowIndex, "Money", openItemHisDt.getNumeric(i, "Money"));
				this.resultTable.setObject(rowIndex, "LocalMoney", openItemHisDt.getNumeric(i, "LocalMoney"));
			}
		}
	}

	/**
	 * For each balance history: writes a reversal history, reverses every voucher linked to it,
	 * records the new vouchers, and when posting marks the original history as reversed (-1)
	 * pointing at the reversal history.
	 */
	private void reverseBalanceHistory(DataTable historyDt) throws Throwable {
		VoucherFormula postingFormula = new VoucherFormula(this._context);
		int iCount = historyDt.size();
		for (int i = 0; i < iCount; i++) {

			Long historyID = historyDt.getLong(i, "OID");

			BigDecimal histExchangeRate = new BigDecimal(0);
			BigDecimal histValuationRate = new BigDecimal(0);
			BigDecimal histDebitLocalAmount = new BigDecimal(0);
			BigDecimal histCreditLocalAmount = new BigDecimal(0);
			BigDecimal histValuationDiff = new BigDecimal(0);

			// The local values passed are all zero, so the reversal history keeps only the
			// dimensions of the original row, with zero rates and amounts.
			Long reversalHistoryID = createBalanceHistory(historyDt, //
					i, histExchangeRate, histValuationRate, histDebitLocalAmount, histCreditLocalAmount, histValuationDiff, true);

			// Voucher links come from EFI_ValuationVoucherHis rows keyed by the history ID.
			SqlString sqlStr = new SqlString();
			sqlStr.append("select * from EFI_ValuationVoucherHis where HistoryID=")//
					.appendPara(historyID);
			//红冲评估历史生成的凭证
			DataTable dt = this._context.getResultSet(sqlStr);
			int iCount2 = dt.size();
			for (int j = 0; j < iCount2; j++) {

				// VoucherID is the valuation voucher; ReversalVoucherID is the automatic reversal
				// that was posted for the reversal date, or 0.
				Long voucherID = dt.getLong(j, "VoucherID");
				Long reversalVoucherID = dt.getLong(j, "ReversalVoucherID");

				// Without posting, nothing is reversed and no link is written.
				if (voucherID > 0 && this.isPosting) {
					FI_Voucher newVoucher = FI_Voucher.loader(_context).ID(voucherID).loadNotNull();

					// The reason is checked only once a voucher actually has to be reversed.
					if (this.resetReasonID <= 0) {
						throw new Exception("重置余额评估需要指定冲销原因！");
					}
					// The valuation voucher is reversed at the run's posting date and period; "重置
					// " is prefixed to header and item texts so the reset vouchers can be told
					// apart.
					FI_Voucher reverseVoucher = postingFormula.reverseSingleLedgerDocument(//
							newVoucher, this.resetReasonID, this.postingDate, this.fiscalPeriod, false);
					reverseVoucher.setHeaderText("重置 " + reverseVoucher.getHeaderText());
					List<EFI_VoucherDtl_Entry> vchDtlEntrys = reverseVoucher.efi_voucherDtl_Entrys();
					for (EFI_VoucherDtl_Entry itm : vchDtlEntrys) {
						String itemText = itm.getItemText();
						itm.setItemText("重置 " + itemText);
					}
					Long reverseVoucherID = reverseVoucher.getID();
					this.saveVoucherIfNotEmpty(reverseVoucher);

					// Stays 0 when the original had no automatic reversal.
					Long reverseReverseVchID = 0L;
					if (reversalVoucherID > 0) {

						// The earlier automatic reversal is itself reversed at the reversal
						// posting date, so both effects of the original valuation are removed.
						FI_Voucher reverseReverseVoucher = FI_Voucher.loader(_context).ID(reversalVoucherID).loadNotNull();
						reverseReverseVoucher = postingFormula.reverseSingleLedgerDocument(//
								reverseReverseVoucher, //
								this.resetReasonID, this.reversalPostingDate, this.reversalFiscalPeriod, false);

						reverseReverseVoucher.setHeaderText("重置 " + reverseReverseVoucher.getHeaderText());
						List<EFI_VoucherDtl_Entry> reverseReverseEntrys = reverseReverseVoucher.efi_voucherDtl_Entrys();
						for (EFI_VoucherDtl_Entry itm : reverseReverseEntrys) {
							String itemText = itm.getItemText();
							itm.setItemText("重置 " + itemText);
						}

						this.saveVoucherIfNotEmpty(reverseReverseVoucher);
						reverseReverseVchID = reverseReverseVoucher.getID();
					}

					//记评估历史凭证
					this.saveValuationVoucherHistory(historyID, reverseVoucherID, reverseReverseVchID);
				}
			}

			// Status -1 keeps this history out of later "already valued" and reset queries, which
			// look for status 1.
			if (this.isPosting) {
				sqlStr = new SqlString();
				sqlStr.append("update  EFI_ValuationHistory_Balance set ValuationStatus=-1, ReversalHistroyID=")//
						.appendPara(reversalHistoryID)//
						.append(" where OID=").appendPara(historyID);
				this._context.executeUpdate(sqlStr);
			}
		}
	}

	/**
	 * Same flow as reverseBalanceHistory for open-item histories, but reverses vouchers with
	 * createReversalVoucher limited to the entries of this history's voucher line, and needs no
	 * reset reason.
	 */
	private void reverseOpenItemHistory(DataTable historyDt) throws Throwable {
		int iCount = historyDt.size();
		for (int i = 0; i < iCount; i++) {

			Long historyID = historyDt.getLong(i, "OID");
			Long voucherDtlID = historyDt.getLong(i, "VoucherDtlID");

			BigDecimal valuationRate = new BigDecimal(0);
			BigDecimal histMoney = new BigDecimal(0);
			BigDecimal histLocalMoney = new BigDecimal(0);
			BigDecimal histValuationDiff = new BigDecimal(0);

			// Zero rate and amounts are passed, so the reversal history carries the source
			// dimensions only.
			Long reversalHistoryID = this.createOpenItemHistory(historyDt, //
					i, valuationRate, histMoney, histLocalMoney, histValuationDiff, true);

			SqlString sqlStr = new SqlString();
			sqlStr.append("select * from EFI_ValuationVoucherHis where HistoryID=").appendPara(historyID);
			//红冲评估历史生成的凭证
			EFI_ValuationVoucherHis.loader(this._context).HistoryID(historyID).loadList();
			DataTable dt = this._context.getResultSet(sqlStr);
			int iCount2 = dt.size();
			for (int j = 0; j < iCount2; j++) {

				Long voucherID = dt.getLong(j, "VoucherID");
				Long reversalVoucherID = dt.getLong(j, "ReversalVoucherID");

				if (voucherID > 0 && this.isPosting) {

					// Only entries whose SrcOID equals the history's voucher line are copied; when
					// none match, saveVoucherIfNotEmpty saves nothing and returns 0, which is then
					// recorded as the reset voucher ID.
					FI_Voucher reverseVoucher = FI_Voucher.loader(_context).ID(voucherID).loadNotNull();
					reverseVoucher = this.createReversalVoucher(reverseVoucher, //
							this.postingDate, this.fiscalYear, this.fiscalPeriod, voucherDtlID);

					List<EFI_VoucherDtl_Entry> vchDtlEntrys = reverseVoucher.efi_voucherDtl_Entrys();
					for (EFI_VoucherDtl_Entry itm : vchDtlEntrys) {
						String itemText = itm.getItemText();
						itm.setItemText("重置" + itemText);
					}
					// Uses the ID returned by the save, which is 0 for an empty reversal.
					Long reverseVoucherID = this.saveVoucherIfNotEmpty(reverseVoucher);

					Long reverseReverseVchID = 0L;
					// The automatic reversal of the original is reversed at the reversal date with
					// the same line filter.
					if (reversalVoucherID > 0) {
						FI_Voucher reverseReverseVoucher = null;
						reverseReverseVoucher = FI_Voucher.loader(_context).ID(reversalVoucherID).loadNotNull();
						reverseReverseVoucher = this.createReversalVoucher(reverseReverseVoucher, //
								this.reversalPostingDate, this.reversalFiscalYear, this.reversalFiscalPeriod, voucherDtlID);

						List<EFI_VoucherDtl_Entry> reverseReverseEntrys = reverseReverseVoucher.efi_voucherDtl_Entrys();
						for (EFI_VoucherDtl_Entry itm : reverseReverseEntrys) {
							String itemText = itm.getItemText();
							itm.setItemText("重置" + itemText);
						}
						reverseReverseVchID = this.saveVoucherIfNotEmpty(reverseReverseVoucher);
					}

					//记评估历史凭证
					this.saveValuationVoucherHistory(historyID, reverseVoucherID, reverseReverseVchID);
				}
			}

			// Marks the original history reversed and links it to its reversal history.
			if (this.isPosting) {
				sqlStr = new SqlString();
				sqlStr.append("update  EFI_ValuationHistory_OpenItem set ValuationStatus=-1, ReversalHistroyID=")//
						.appendPara(reversalHistoryID)//
						.append(" where OID=").appendPara(historyID);
				this._context.executeUpdate(sqlStr);
			}
		}
	}

	/**
	 * Repeats reverseOpenItemHistory(DataTable) step for step; a change to one should be mirrored
	 * in the other.
	 */
	private void reverseOpenItemHistoryBatch(DataTable historyDt) throws Throwable {
		int iCount = historyDt.size();
		for (int i = 0; i < iCount; i++) {

			Long historyID = historyDt.getLong(i, "OID");
			Long voucherDtlID = historyDt.getLong(i, "VoucherDtlID");

			BigDecimal valuationRate = new BigDecimal(0);
			BigDecimal histMoney = new BigDecimal(0);
			BigDecimal histLocalMoney = new BigDecimal(0);
			BigDecimal histValuationDiff = new BigDecimal(0);

			Long reversalHistoryID = this.createOpenItemHistory(historyDt, //
					i, valuationRate, histMoney, histLocalMoney, histValuationDiff, true);

			SqlString sqlStr = new SqlString();
			sqlStr.append("select * from EFI_ValuationVoucherHis where HistoryID=").appendPara(historyID);
			//红冲评估历史生成的凭证
			EFI_ValuationVoucherHis.loader(this._context).HistoryID(historyID).loadList();
			DataTable dt = this._context.getResultSet(sqlStr);
			int iCount2 = dt.size();
			for (int j = 0; j < iCount2; j++) {

				Long voucherID = dt.getLong(j, "VoucherID");
				Long reversalVoucherID = dt.getLong(j, "ReversalVoucherID");

				if (voucherID > 0 && this.isPosting) {

					FI_Voucher reverseVoucher = FI_Voucher.loader(_context).ID(voucherID).loadNotNull();
					reverseVoucher = this.createReversalVoucher(reverseVoucher, //
							this.postingDate, this.fiscalYear, this.fiscalPeriod, voucherDtlID);

					List<EFI_VoucherDtl_Entry> vchDtlEntrys = reverseVoucher.efi_voucherDtl_Entrys();
					for (EFI_VoucherDtl_Entry itm : vchDtlEntrys) {
						String itemText = itm.getItemText();
						itm.setItemText("重置" + itemText);

					}
					Long reverseVoucherID = this.saveVoucherIfNotEmpty(reverseVoucher);

					Long reverseReverseVchID = 0L;
					if (reversalVoucherID > 0) {
						FI_Voucher reverseReverseVoucher = null;
						reverseReverseVoucher = FI_Voucher.loader(_context).ID(reversalVoucherID).loadNotNull();
						reverseReverseVoucher = this.createReversalVoucher(reverseReverseVoucher, //
								this.reversalPostingDate, this.reversalFiscalYear, this.reversalFiscalPeriod, voucherDtlID);

						List<EFI_VoucherDtl_Entry> reverseReverseEntrys = reverseReverseVoucher.efi_voucherDtl_Entrys();
						for (EFI_VoucherDtl_Entry itm : reverseReverseEntrys) {
							String itemText = itm.getItemText();
							itm.setItemText("重置" + itemText);
						}
						reverseReverseVchID = this.saveVoucherIfNotEmpty(reverseReverseVoucher);
					}

					//记评估历史凭证
					this.saveValuationVoucherHistory(historyID, reverseVoucherID, reverseReverseVchID);
				}
			}

			if (this.isPosting) {
				sqlStr = new SqlString();
				sqlStr.append("update  EFI_ValuationHistory_OpenItem set ValuationStatus=-1, ReversalHistroyID=")//
						.appendPara(reversalHistoryID)//
						.append(" where OID=").appendPara(historyID);
				this._context.executeUpdate(sqlStr);
			}
		}
	}

	/******************Valuation on accounts*****************/
	private void valuateOpenItemBalances(Long ledgerID) throws Throwable {
		// Values G/L account balances, not open items: balance-sheet accounts always, P&L accounts
		// only when IsValuatePLAccount is 1.
		DataTable glDt = this.getDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION);

		// The balance condition is built after the flags are read; each account class gets its own
		// condition.
		boolean isValuatePLAccount = glDt.getInt(0, "IsValuatePLAccount") == 1;

		// The VoucherBalance refresh below runs before either valuation, so both account classes
		// read the same refreshed balances for the valuation period.
		SqlString glBalanceCondition = this.buildGLBalanceCondition(false);

		//先更新余额表
		UpdateBalance.updateBalance(_context, "VoucherBalance", //
				this.companyCodeID, this.fiscalYearPeriod);

		//资产负债类科目
		this.valuateLedgerBalances(glBalanceCondition, false, ledgerID);

		//损益类科目
		if (isValuatePLAccount) {
			// For P&L accounts the period-only flag switches the summed columns from closing
			// balances to period movements.
			boolean isOnlyValuatePeriodBalance = glDt.getInt(0, "IsOnlyValuatePeriodBalance") == 1;
			glBalanceCondition = this.buildGLBalanceCondition(true);

			this.valuateLedgerBalances(glBalanceCondition, isOnlyValuatePeriodBalance, ledgerID);
		}
	}

	/*按分类账评估科目余额*/
	private void valuateLedgerBalances(SqlString glBalanceCondition, //
			boolean isOnlyValuatePeriodBalance, //只评估期间发生额
			Long ledgerID) throws Throwable {

		// Amounts in the ledger's first currency are not foreign, so balances in mainCurrencyID
		// are excluded below.
		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(this._context).SOID(ledgerID)//
				.CompanyCodeID(this.companyCodeID).loadNotNull();
		Long mainCurrencyID = ledgerDtl.getFirstCurrencyID();

		//读取已经评估过的数据
		SqlString valuationHisBalanceSqlStr = new SqlString();
		// Reads the combinations of account, currency and analysis string already valued (status
		// 1) in this period; matching balances are skipped so a second run in the same period does
		// not post twice.
		valuationHisBalanceSqlStr.append("select AccountID,CurrencyID,AnalysisString from EFI_ValuationHistory_Balance")
				.append(" where ClientID=").appendPara(this.clientID)
				.append(" and LedgerID=").appendPara(ledgerID)
				.append(" and CompanyCodeID=").appendPara(this.companyCodeID)
				.append(" and ValuationAreaID=").appendPara(this.valuationAreaID)
				.append(" and ValuationMethodID=").appendPara(this.valuationMethodID)
				.append(" and ValuationDate between ").appendPara(this.fiscalPeriodStartDate).append(" and ").appendPara(this.valuationDate)
				.append(" and ValuationStatus=1")//已评估
				.append(" and ")//
				.append(glBalanceCondition);
		// History rows for this ledger and account class, loaded once and scanned for every
		// balance row.
		DataTable historyDt = this._context.getResultSet(valuationHisBalanceSqlStr);

		// Selects nonzero closing balances in foreign currencies for the valuation period that
		// meet the account condition, ordered by currency, account and analysis string.
		SqlString strSqlSql = new SqlString();
		strSqlSql.append("Select AccountID,CurrencyID,AnalysisString From EFI_VoucherBalance ")
				.append(" where ClientID=").appendPara(this.clientID)
				.append(" and ").append(" LedgerID=").appendPara(ledgerID)
				.append(" and CompanyCodeID=").appendPara(this.companyCodeID)
				.append(" and CurrencyID<>").appendPara(mainCurrencyID)
				.append(" and FiscalYearPeriod=").appendPara(this.fiscalYearPeriod)
				.append(" and Money_end<>0")
				.append(" and ").append(glBalanceCondition)
				.append(" order by CurrencyID,AccountID,AnalysisString");

		//查询该会计期间,该公司代码下的外币总账余额
		DataTable glBalanceDt = this._context.getResultSet(strSqlSql);

		// Each balance row is checked against all history rows, so the cost grows with both
		// counts.
		int iCount = glBalanceDt.size();
		for (int i = 0; i < iCount; i++) {
			Long accountID = glBalanceDt.getLong(i, "AccountID");
			Long currencyID = glBalanceDt.getLong(i, "CurrencyID");
			String analysisString = glBalanceDt.getString(i, "AnalysisString");

			//判断是否已评估过
			boolean isExists = false;
			// A match needs the same account, currency and analysis string.
			int iCount2 = historyDt.size();
			for (int j = 0; j < iCount2; j++) {
				Long hisAccountID = historyDt.getLong(j, "AccountID");
				Long hisCurrencyID = historyDt.getLong(j, "CurrencyID");
				String hisAnalysisString = historyDt.getString(j, "AnalysisString");
				if (hisAccountID.equals(accountID)
						&& hisCurrencyID.equals(currencyID)//
						&& analysisString.equals(hisAnalysisString)) {//
					isExists = true;
					break;
				}
			}

			//从未评估过,则加入评估行
			if (!isExists) {
				// Sums the balance of one unvalued combination, grouped with the ledger's local
				// currency ID, and passes the result to createGLValuationVouchers.
				String fieldKeys = this.buildValuationSumColumns(isOnlyValuatePeriodBalance);

				String localCurrencyID = this.getLocalCurrencyIDField();
				SqlString totalSqlString = new SqlString();
				//汇总到科目+分析字段
				totalSqlString.append(//
						"select FiscalYearPeriod,LedgerID,CompanyCodeID,AccountID,AnalysisString,CurrencyID," //
						, localCurrencyID, " as LocalCurrencyID, ", fieldKeys//
						, " "//
						, "from EFI_VoucherBalance where ClientID=").appendPara(this.clientID)//
						.append(" and LedgerID=").appendPara(ledgerID)//
						.append(" and CompanyCodeID =").appendPara(this.companyCodeID)//
						.append(" and CurrencyID=").appendPara(currencyID)//
						.append(" and FiscalYearPeriod=").appendPara(this.fiscalYearPeriod)//
						.append(" and AccountID =").appendPara(accountID)
						.append(" and AnalysisString=").appendPara(analysisString)
						.append(" group by FiscalYearPeriod,LedgerID,CompanyCodeID,AccountID,AnalysisString,CurrencyID, ", localCurrencyID)//
						.append(" order by AccountID,AnalysisString");
				DataTable dt = this._context.getResultSet(totalSqlString);

				this.createGLValuationVouchers(ledgerDtl, dt);
			}
		}
	}

	/**
	 * Maps the local amount key to the balance table's local currency ID column; any other key
	 * gives null.
	 */
	private String getLocalCurrencyIDField() {
		String ret = null;
		if ("FirstLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			ret = "FirstLocalCurrencyID";
		} else if ("SecondLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			ret = "SecondLocalCurrencyID";
		} else if ("ThirdLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			ret = "ThirdLocalCurrencyID";
		}
		return ret;
	}

	/**
	 * Same mapping for the voucher line's item local currency ID column.
	 */
	private String getItemLocalCurrencyIDField() {
		String ret = null;
		if ("FirstLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			ret = "ItemFirstLocalCurrencyID";
		} else if ("SecondLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			ret = "ItemSecondLocalCurrencyID";
		} else if ("ThirdLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			ret = "ItemThirdLocalCurrencyID";
		}
		return ret;
	}

	/**
	 * Same mapping for the voucher line's item exchange rate column.
	 */
	private String getItemExchangeRateField() {
		String ret = null;
		if ("FirstLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			ret = "ItemFirstExchangeRate";
		} else if ("SecondLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			ret = "ItemSecondExchangeRate";
		} else if ("ThirdLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			ret = "ItemThirdExchangeRate";
		}
		return ret;

	}

	/**
	 * Builds the summed columns of EFI_VoucherBalance. Money_end keeps its alias in both modes so
	 * callers read one column name. ValuationMoney1 holds the local amount of the valued currency
	 * type. Example: with the key SecondLocalCurrencyMoney and period movement only, it gives
	 * "sum(SecondLocalCryMoney) as ValuationMoney1".
	 */
	private String buildValuationSumColumns(boolean isOnlyValuatePeriodBalance) {
		// Closing balance by default; period-only mode sums Money but keeps the alias so callers
		// read one column.
		String fieldKeys = " sum(Money_end) as Money_end";
		if (isOnlyValuatePeriodBalance) {
			fieldKeys = " sum(Money) as Money_end";
		}
		//本位币金额列
		if (!ERPStringUtil.isBlankOrNull(this.localCurrencyMoneyKey)) {
			if (isOnlyValuatePeriodBalance) {
				// The balance table spells the local amount columns with "Cry", so the key's
				// "Currency" is replaced; closing mode adds "_end".
				fieldKeys += ",sum(" + this.localCurrencyMoneyKey.replace("Currency", "Cry") + ") as ValuationMoney1";
			} else {
				fieldKeys += ",sum(" + this.localCurrencyMoneyKey.replace("Currency", "Cry") + "_end) as ValuationMoney1";
			}
		}
		return fieldKeys;
	}

	/**
	 * For each summed balance row, computes the valuation difference and, when the principles
	 * allow, posts one voucher with a difference line and an opposite line on the valued account,
	 * records history and links, and adds a result row.
	 */
	private void createGLValuationVouchers(EFI_LedgerDtl ledgerDtl, DataTable dt) throws Throwable {
		if (dt.size() == 0) {
			return;
		}

		// One rate helper serves all rows, but the rate is looked up per row for that row's
		// currency and sign.
		ExchangeRateFormula exchangeRate = new ExchangeRateFormula(_context);
		BK_Account account = null;
		int iCount = dt.size();
		for (int i = 0; i < iCount; i++) {
			Long accountID = dt.getLong(i, "AccountID");
			if (accountID <= 0) {
				continue;
			}

			// Account data is needed for the voucher texts.
			account = BK_Account.load(_context, accountID);
			Long currencyID = dt.getLong(i, "CurrencyID");
			String analysisString = dt.getString(i, "AnalysisString");

			// A zero summed balance is skipped before any rate lookup.
			BigDecimal glMoney = dt.getNumeric(i, "Money_end");
			if (BigDecimal.ZERO.compareTo(glMoney) == 0) {
				continue;
			}

			//余额为负值,取贷方汇率类型
			Long exchangeRateType = this.debitExchangeRateTypeID;
			// A negative balance, treated as credit, uses the credit rate type; zero never reaches
			// here.
			if (glMoney.signum() < 0) {
				exchangeRateType = this.creditExchangeRateTypeID;
			}

			// Rate from the row's currency to localCurrencyID at the valuation date.
			BigDecimal currentRate = exchangeRate.getExchangeRate(exchangeRateType, currencyID, this.localCurrencyID, this.valuationDate);
			BigDecimal glLocalMoney = dt.getNumeric(i, "ValuationMoney1");
			// Difference is computed on absolute values and rounded to 2 places half up, e.g.
			// balance 1000, rate 7.1 and local amount 7000 give 7100 - 7000 = 100.00.
			BigDecimal valuateDiff = glMoney.abs().multiply(currentRate).subtract(glLocalMoney.abs()).setScale(2, BigDecimal.ROUND_HALF_UP);

			//按评估策略判断差额是否需要评估
			if (isValuationNeeded(valuateDiff)) {
				// One voucher per balance row, dated with the run's voucher and posting dates and
				// carrying the row's currency and rate.
				FIVoucher fiVoucher = new FIVoucher(this._context);
				fiVoucher.makeVchHead("FI_ForeignCurrencyValuation", //
						this.companyCodeID, //
						ledgerDtl.getSOID(), //
						this.voucherTypeID, //
						this.voucherDate, this.postingDate, //
						this.postingDate, currencyID, currentRate);
				fiVoucher.getFIVoucher().setNotRunValueChanged();
				fiVoucher.getFIVoucher().setFiscalYear(this.fiscalYear);//过账日期可能不在评估日期的期间范围
				fiVoucher.getFIVoucher().setFiscalPeriod(this.fiscalPeriod);
				// Packed as year * 1000 + period, the same shape as fiscalYearPeriod.
				fiVoucher.getFIVoucher().setFiscalYearPeriod(this.fiscalYear * 1000 + this.fiscalPeriod);

				// Header text joins the valuation area code, the valuation date value and the
				// account's use code.
				String headerText = valuationAreaCode + this.valuationDate + account.getUseCode();
				fiVoucher.getFIVoucher().setHeaderText(headerText);

				// Company-code account data gives the exchange difference key and the cash flow
				// link.
				EFI_Account_CpyCodeDtl accCpyCodeDtl = EFI_Account_CpyCodeDtl.loader(_context)
						.SOID(accountID).CompanyCodeID(this.companyCodeID).loadNotNull();

				String extRateDiffKey = accCpyCodeDtl.getExtRateDiffKey();
				// A key of "_" is passed as an empty key to account determination.
				String _extRateDiffKey = "_".equalsIgnoreCase(extRateDiffKey) ? "" : extRateDiffKey;

				// Transaction key for G/L balance valuation; both lines take their posting keys
				// from it.
				String transactionKey = "KDB";//总账科目的事务码
				// Sign now means the change of the signed local balance.
				BigDecimal diff = valuateDiff;

				//原值为负换个符号
				if (glMoney.signum() < 0) {
					// For a credit balance the sign flips: balance -1000, rate 7.1 and local -7000
					// give a difference of 100 and diff -100, while a debit balance with the same
					// numbers keeps diff 100.
					diff = diff.negate();
				}
				// Negative diff puts the difference line on the side flagged as debit and the
				// valued account on the other side; positive diff does the opposite.
				boolean isDebit = (diff.signum() < 0);

				// The boolean chooses between the two posting keys of the transaction key.
				Long diffAccountPostingKey = AccountDeterminateProcess.getPostingKeyID_TransKey(this, transactionKey, isDebit);

				// The direction argument is 1 for a negative diff and -1 otherwise.
				Long diffAccountID = AccountDeterminateProcess.getAccountID_foreignCurrencyValuation_GLAccount(this, //
						this.accountChartID, _extRateDiffKey, //
						(diff.signum() < 0 ? 1 : -1));
				// Without a difference account no voucher can be built, so the run stops.
				if (diffAccountID <= 0) {
					throw new Exception("总账余额的评估汇率差额科目未定义");
				}

				String headerTxt = account.getUseCode() + " - " + this.valuationDate + " 上评估";

				// Only the slot of the valued currency type gets |diff|; the other two local
				// amounts are zero.
				BigDecimal glDiffLocalMoney1 = this.getLocalValuationAmount(1, diff);
				BigDecimal glDiffLocalMoney2 = this.getLocalValuationAmount(2, diff);
				BigDecimal glDiffLocalMoney3 = this.getLocalValuationAmount(3, diff);
				// Difference line, built first so getFIVoucherDtl returns it until the next line
				// is added.
				fiVoucher.newVoucherDtlAll_ForeignCurrencyValuation(diffAccountID, //
						diffAccountPostingKey, glDiffLocalMoney1, glDiffLocalMoney2, glDiffLocalMoney3);
				EFI_VoucherDtl_Entry vchEntry = fiVoucher.getFIVoucherDtl();
				// Text, analysis fields and cost center go to the difference line.
				if (vchEntry != null) {
					fiVoucher.getFIVoucherDtl().setItemText(headerTxt);
					this.copyAnalysisFields(fiVoucher, analysisString);
					this.assignCostCenter(fiVoucher);
				}

				//被评估科目的反向差额行
				fiVoucher.newVoucherDtlAll_ForeignCurrencyValuation(accountID, //
						AccountDeterminateProcess.getPostingKeyID_TransKey(this, transactionKey, diff.signum() > 0), glDiffLocalMoney1, glDiffLocalMoney2, glDiffLocalMoney3);
				// Second line: the valued account itself, on the side opposite the difference
				// line.
				EFI_VoucherDtl_Entry vchEntry2 = fiVoucher.getFIVoucherDtl();
				if (vchEntry2 != null) {
					fiVoucher.getFIVoucherDtl().setItemText(headerTxt);
					this.copyAnalysisFields(fiVoucher, analysisString);

					// A default cash flow item goes on the valued line when the company generates
					// cash flow by cash account and the account relates to cash flow.
					this.setCashFlowItem(fiVoucher, accCpyCodeDtl.getIsRelateCashFlow() == 1);
				}

				// Cash flow determination for the valued account uses that line's direction.
				Long cashFlowItemID = CashFlowFormula.getCashItemID(_context
						, this.companyCodeID, accountID, vchEntry2.getDirection());
				// Only a positive ID that is a cash item is applied; then the difference line gets
				// the item determined for the difference account, replacing what setCashFlowItem
				// set on the valued line.
				if (cashFlowItemID.compareTo(0L) > 0) {
					boolean isCashFlowFlag = CashFlowFormula.getIsCashItem(_context, cashFlowItemID);
					if (isCashFlowFlag) {
						vchEntry2.setCashFlowItemID(cashFlowItemID);
						cashFlowItemID = CashFlowFormula.getCashItemID(_context
								, this.companyCodeID, diffAccountID, vchEntry.getDirection());
						vchEntry.setCashFlowItemID(cashFlowItemID);
					}
				}

				// History and vouchers are written only when posting and the voucher has lines.
				if (this.isPosting && fiVoucher.getFIVoucher().efi_voucherDtl_Entrys().size() > 0) {
					// The history is saved before the voucher; it stores zero as exchange rate and
					// the current rate as valuation rate.
					Long histID = this.createBalanceHistory(dt, i, BigDecimal.ZERO, //
							currentRate, glMoney, glLocalMoney, valuateDiff, false);

					// Returns 0 when all lines had zero amounts and nothing was saved.
					Long vchID = this.saveFIVoucher(fiVoucher);
					Long reverseID = 0L;
					//生成冲销凭证, 以便重置
					if (this.isReversalPosting && vchID > 0) {
						// Reversal is optional here: it needs isReversalPosting and a saved
						// voucher, and copies every entry with negated amounts at the reversal
						// date.
						FI_Voucher reverseVoucher = FI_Voucher.loader(_context).ID(vchID).loadNotNull();
						reverseVoucher = this.createReversalVoucher(reverseVoucher, //
								this.reversalPostingDate, this.reversalFiscalYear, this.reversalFiscalPeriod, 0L);

						List<EFI_VoucherDtl_Entry> reverseEntrys = reverseVoucher.efi_voucherDtl_Entrys();
						for (EFI_VoucherDtl_Entry itm : reverseEntrys) {
							String itemText = itm.getItemText();
							itm.setItemText(itemText + " 冲销");
						}
						this.saveVoucherIfNotEmpty(reverseVoucher);
						reverseID = reverseVoucher.getID();
					}
					// Links the history to the voucher and its reversal, 0 for either when not
					// saved.
					this.saveValuationVoucherHistory(histID, vchID, reverseID);

				}
				// The result row is added also when not posting, so a simulation shows the same
				// differences.
				this.appendResultRow(dt, i, //
						BigDecimal.ZERO, //
						currentRate, valuateDiff, true, false);
			}
		}
	}

	/**
	 * Puts the company code's default valuation cash flow item on the current entry when the
	 * company generates cash flow by cash account and the caller says the account relates to cash
	 * flow.
	 */
	private void setCashFlowItem(FIVoucher fiVoucher, boolean isRelateCashFlow) throws Throwable {
		BK_CompanyCode entity = BK_CompanyCode.load(this._context, this.companyCodeID);
		// Returns without change unless both conditions hold.
		if (entity.getIsGenCashFlowByCashAccount() != 1 || !isRelateCashFlow) {
			return;
		}
		// A zero default item is an error only when it is actually needed.
		Long valuationCashFlowItemID = entity.getValuationCashFlowItemID();
		if (valuationCashFlowItemID == 0) {
			throw new Exception("请设置外币评估默认现金流量！");
		}

		EFI_VoucherDtl_Entry dtl = fiVoucher.getFIVoucherDtl();
		dtl.setCashFlowItemID(valuationCashFlowItemID);
	}

	/**
	 * Fills cost center, business area and profit center on the current entry from its cost
	 * element, when the entry has no cost center yet.
	 */
	private void assignCostCenter(FIVoucher fiVoucher) throws Throwable {
		Long costElementID = fiVoucher.getFIVoucherDtl().getCostElementID();
		Long companyCodeID = fiVoucher.getFIVoucher().getCompanyCodeID();
		if (costElementID == 0 || companyCodeID == 0) {
			return;
		}
		// The cost element's own cost center is the fallback.
		ECO_CostElement costElement = ECO_CostElement.load(_context, costElementID);
		EPA_assignmentCostObject assignmentCO = EPA_assignmentCostObject.loader(_context).CompanyCodeID(companyCodeID).CostElementID(costElementID).load();
		Long costCenterID = costElement.getCostCenterID();
		// A company code assignment for the cost element overrides that fallback.
		if (assignmentCO != null) {
			costCenterID = assignmentCO.getCostCenterID();
		}
		// An existing cost center on the entry is kept; business area and profit center are set
		// only when the cost center has positive IDs for them.
		if (costCenterID > 0 && fiVoucher.getFIVoucherDtl().getCostCenterID() <= 0L) {
			fiVoucher.getFIVoucherDtl().setCostCenterID(costCenterID);
			BK_CostCenter costCenter = BK_CostCenter.load(_context, costCenterID);
			if (costCenter.getBusinessAreaID() > 0) {
				fiVoucher.getFIVoucherDtl().setBusinessAreaID(costCenter.getBusinessAreaID());
			}

			if (costCenter.getProfitCenterID() > 0) {
				fiVoucher.getFIVoucherDtl().setProfitCenterID(costCenter.getProfitCenterID());
			}
		}
	}

	/**
	 * Copies the dimensions stored under an analysis string onto the current voucher entry,
	 * mapping each configured repository field to its voucher field.
	 */
	private void copyAnalysisFields(FIVoucher fiVoucher, String refAnalysisString)
			throws Throwable {

		List<AccountAnalysis> accountAnalyses = AccountAnalysis.getAccountAnalyses(_context);

		// An unknown analysis string leaves the entry unchanged.
		EFI_AnalysisRepository analysis = EFI_AnalysisRepository.loader(_context).AnalysisString(refAnalysisString).load();
		if (analysis == null) {
			return;
		}
		
		// The entry's own account decides which partner fields may be copied.
		Long accountID = fiVoucher.getFIVoucherDtl().getAccountID();
		EFI_Account_CpyCodeDtl accCpyCodeDtl = EFI_Account_CpyCodeDtl.loader(_context).SOID(accountID).CompanyCodeID(
				fiVoucher.getFIVoucher().getCompanyCodeID()).load();
		
		// Every configured analysis field is visited.
		for(AccountAnalysis itm: accountAnalyses) {
			String fieldKeyInRepository = itm.fieldKeyInRepository;
			// AccountID is never copied, so the entry keeps its account; for accounts without
			// open-item management, vendor, material, asset and customer are left out as well.
			if (fieldKeyInRepository.equalsIgnoreCase("AccountID") ||
					//非未清项管理科目不带往来及物料、资产分析项
					(accCpyCodeDtl.getIsUnClearMgt() == 0 && (fieldKeyInRepository.equalsIgnoreCase("VendorID") || fieldKeyInRepository.equalsIgnoreCase("MaterialID") || fieldKeyInRepository.equalsIgnoreCase("AssetID")
							|| fieldKeyInRepository.equalsIgnoreCase("CustomerID")))
					) 
				continue;
			
			
			// Value taken from the first repository row.
			String fieldKeyInVoucher = itm.fieldKeyInVoucher;
			fiVoucher.getFIVoucherDtl().valueByColumnName(//
					fieldKeyInVoucher, //
					analysis.rst.getObject(0, fieldKeyInRepository));
		}
	}

	/**
	 * A null wrapper gives 0; otherwise the inner voucher goes through the empty check and is
	 * saved.
	 */
	private Long saveFIVoucher(FIVoucher voucher) throws Throwable {
		if (voucher == null) {
			return 0L;
		}
		return this.saveVoucherIfNotEmpty(voucher.getFIVoucher());
	}

	/**
	 * Removes lines whose foreign Money and all three local amounts are zero. The index steps
	 * back after each delete because the list
	 * shrinks. Returns 0 and saves nothing when no line is left; otherwise marks the voucher as
	 * generated by business, saves it and returns its ID.
	 */
	private Long saveVoucherIfNotEmpty(FI_Voucher voucher)
			throws Throwable {
		//移除为0的行
		for (int i = 0; i < voucher.efi_voucherDtl_Entrys().size(); i++) {
			// The list is read again each pass because deleting shrinks it.
			EFI_VoucherDtl_Entry itm = voucher.efi_voucherDtl_Entrys().get(i);
			if (itm.getMoney().compareTo(BigDecimal.ZERO) == 0 && itm.getFirstLocalCurrencyMoney().compareTo(BigDecimal.ZERO) == 0
					&& itm.getSecondLocalCurrencyMoney().compareTo(BigDecimal.ZERO) == 0
					&& itm.getThirdLocalCurrencyMoney().compareTo(BigDecimal.ZERO) == 0) {
				voucher.deleteEFI_VoucherDtl_Entry(itm);
				// Steps back so the entry that moved into this index is checked.
				i--;
			}
		}
		// A voucher with no line left is not saved and gives 0.
		if (voucher == null || voucher.efi_voucherDtl_Entrys().size() == 0) {
			return 0L;
		}
		// Marked as generated by business before saving.
		voucher.setIsGenByBusiness(1);
		save(voucher, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
		return voucher.getID();
	}

	/**
	 * Writes one link row joining a history row to a voucher and its reversal under this run's
	 * valuationID; 0 is stored for a missing voucher.
	 */
	private void saveValuationVoucherHistory(Long historyID//
			, Long curVoucherID, Long prevReverseVoucherID) throws Throwable {
		FI_ValuationVoucherHis valVchHis = //
				this.newBillEntity(FI_ValuationVoucherHis.class);

		valVchHis.setHistoryID(historyID);
		valVchHis.setValuationID(this.valuationID);
		valVchHis.setVoucherID(curVoucherID);
		valVchHis.setReversalVoucherID(prevReverseVoucherID);
		this.save(valVchHis);
	}

	/************************Valuation on open items**********************/

	private SqlString buildOpenItemCondition(boolean isReversal) throws Throwable {
		// Common part of the G/L, vendor and customer open-item conditions.
		DataTable dt = this.getDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION);
		SqlString condition = new SqlString();

		// isReversal true keeps lines with a status 1 history of this area and method in the
		// current period (the reset case); false keeps lines without one, so a line is valued at
		// most once per period.
		condition.append("d.OID").append(isReversal ? "" : " not").append(//
				" in (select VoucherDtlID from EFI_ValuationHistory_OpenItem").append(
						" where ValuationStatus=1" + " and ClientID=").appendPara(this.clientID)
				.append(" and CompanyCodeID=").appendPara(this.companyCodeID)
				.append(" and ValuationAreaID=").appendPara(this.valuationAreaID)
				.append(" and ValuationMethodID=").appendPara(this.valuationMethodID)
				.append(" and ValuationDate between ").appendPara(this.fiscalPeriodStartDate).append(" and ").appendPara(this.valuationDate).append(")");

		// Reconciliation account range on the line's account; unset bounds give no restriction.
		Long accountIDFrom = dt.getLong(0, "OpenItemReconAccountIDFrom");
		Long accountIDTo = dt.getLong(0, "OpenItemReconAccountIDTo");
		condition.append(" and d.AccountID in (select BK_Account.OID from BK_Account where BK_Account.OID>0 and ")
				.append(this.buildAccountRangeCondition("Account", accountIDFrom, accountIDTo)).append(")");

		// Document number range on the header; with an empty initial item only blank bounds count
		// as unset.
		String docNumberFrom = dt.getString(0, "OpenItemDocumentNumberFrom");
		String docNumberTo = dt.getString(0, "OpenItemDocumentNumberTo");
		// Example: from "X" and a blank to give DocumentNumber between "X" and "X".
		condition.append(" and ").append(this.buildBetweenCondition("DocumentNumber", docNumberFrom, docNumberTo, ""));

		Long currencyIDFrom = dt.getLong(0, "OpenItemCurrencyIDFrom");
		Long currencyIDTo = dt.getLong(0, "OpenItemCurrencyIDTo");
		// Currency range is tested on the header currency.
		condition.append(" and h.CurrencyID in (select OID from BK_Currency where OID>0 and ")
				.append(this.buildAccountRangeCondition("Currency", currencyIDFrom, currencyIDTo)).append(")");

		return condition;
	}

	/**
	 * G/L open items are selected by the common conditions plus the G/L account limits.
	 */
	private void valuateGLOpenItems(Long ledgerID) throws Throwable {
		SqlString condition = this.buildGLOpenItemCondition(false);
		this.valuateOpenItemVouchers(condition, ledgerID);
	}

	/**
	 * Adds to the common open-item condition the G/L accounts of this company code with
	 * ReconAccountType '_' in the chosen range and exchange difference key range.
	 */
	private SqlString buildGLOpenItemCondition(boolean isReversal) throws Throwable {
		DataTable dt = this.getDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION);

		Long glAccountIDFrom = dt.getLong(0, "OpenItemGLAccountIDFrom");
		Long glAccountIDTo = dt.getLong(0, "OpenItemGLAccountIDTo");

		// For the exchange difference key, "_" counts as unset, like blank.
		SqlString extRateDiffCondition = this.buildBetweenCondition("ExtRateDiffKey", //
				dt.getString(0, "OpenItemExchRateDiffKeyFrom"), dt.getString(0, "OpenItemExchRateDiffKeyTo"), "_");
		SqlString condition = buildOpenItemCondition(isReversal);
		// Both range conditions run inside the account subquery.
		condition.append(" and AccountID in (select BK_Account.OID from BK_Account left join EFI_Account_CpyCodeDtl")//
				.append(" on BK_Account.OID=EFI_Account_CpyCodeDtl.SOID where BK_Account.OID>0 and CompanyCodeID=").appendPara(this.companyCodeID)
				.append(" and ReconAccountType='_' and ").append(this.buildAccountRangeCondition("Account", glAccountIDFrom, glAccountIDTo)).append(" and ")
				.append(extRateDiffCondition).append(")");

		return condition;
	}

	/**
	 * Groups the open lines by account and item currency and creates one valuation voucher per
	 * group.
	 */
	private void valuateOpenItemVouchers(SqlString condition, Long ledgerID) throws Throwable {

		// All open-item kinds share the same open-line filter and differ only in the condition
		// passed in.
		SqlString dtlCondition = this.buildVoucherDtlCondition(condition, ledgerID);

		SqlString totalSqlString = new SqlString();
		// The sum of Direction * Money decides the net side of each group, e.g. lines +300 and
		// -500 give -200.
		totalSqlString.append("Select d.AccountID,d.ItemCurrencyID,sum(d.Direction*d.Money) as SumMoney from EFI_VoucherDtl d ")
				.append(" left join EFI_VoucherHead h on d.SOID=h.SOID")
				.append(" where ").append(dtlCondition)
				.append(" group by d.AccountID,d.ItemCurrencyID")
				.append(" order by ItemCurrencyID,AccountID");

		// One row per account and currency pair.
		DataTable dt = this._context.getResultSet(totalSqlString);
		int iCount = dt.size();
		for (int i = 0; i < iCount; i++) {
			Long accountID = dt.getLong(i, "AccountID");
			Long currencyID = dt.getLong(i, "ItemCurrencyID");
			BigDecimal openItemMoney = dt.getNumeric(i, "SumMoney");
			// A negative net Direction*Money (a credit group) gives −1, which selects the credit
			// rate type in createOpenItemValuationVouchers. A zero or positive net gives 1 and the
			// debit rate type.
			int openItemBalance = 1;
			if (openItemMoney.signum() < 0) {
				openItemBalance = -1;
			} else {
				openItemBalance = 1;
			}
			SqlString strSqlSql = new SqlString();
			// Loads the group's lines in posting date and document number order, with local
			// currency ID and exchange rate read from the item fields of the ledger's slot.
			strSqlSql.append("select h.PostingDate,h.LedgerID,h.VoucherTypeID,h.FiscalYear,")
					.append("h.DocumentNumber,d.ItemCurrencyID CurrencyID,") //
					.append("d.", this.getItemLocalCurrencyIDField(), " as LocalCurrencyID,") //
					.append("d.", this.getItemExchangeRateField(), " as ExchangeRate,d.oid aa,d.* from EFI_VoucherDtl d") //
					.append(" left join EFI_VoucherHead h on d.SOID=h.SOID") //
					.append(" where AccountID=").appendPara(accountID)//
					.append(" and ItemCurrencyID=").appendPara(currencyID)
					.append(" and ").append(dtlCondition)
					.append(" order by PostingDate,DocumentNumber");

			// These rows carry all voucher line columns, which createOpenItemHistory and
			// appendResultRow read by name.
			DataTable dt2 = this._context.getResultSet(strSqlSql);

			// The net side selects the rate type for the whole group.
			this.createOpenItemValuationVouchers(//
					ledgerID, currencyID, openItemBalance, dt2);
		}
	}

	/**
	 * Values each open line of one account and currency group with one rate and, when posting,
	 * collects the lines into one voucher with a reversal voucher.
	 */
	private void createOpenItemValuationVouchers(Long currentLedgerID //
			, Long currencyID, int openItemBalance//
			, DataTable dt) throws Throwable {
		// An empty group creates no voucher.
		if (dt.size() == 0) {
			return;
		}
		//按未清项余额方向取汇率类型
		Long exchangeRateType = this.debitExchangeRateTypeID;
		// A credit group uses the credit rate type.
		if (openItemBalance == -1) {
			exchangeRateType = this.creditExchangeRateTypeID;
		}

		// One rate is used for every line of the group.
		ExchangeRateFormula exchangeRate = new ExchangeRateFormula(_context); //
		BigDecimal currentRate = exchangeRate.getExchangeRate(exchangeRateType, //
				currencyID, this.localCurrencyID, this.valuationDate);

		//创建评估凭证抬头
		FIVoucher fiVoucher = new FIVoucher(this._context);
		// The header is made only when posting; without it the loop below only adds result rows.
		if (this.isPosting) {
			fiVoucher.makeVchHead("FI_ForeignCurrencyValuation",// 
					this.companyCodeID, currentLedgerID,//
					this.voucherTypeID, //
					this.voucherDate, //
					this.postingDate,//
					this.postingDate, currencyID, currentRate);
			fiVoucher.getFIVoucher().setNotRunValueChanged();
			fiVoucher.getFIVoucher().setFiscalYear(this.fiscalYear);//过账日期可能不在评估日期的期间范围
			fiVoucher.getFIVoucher().setFiscalPeriod(this.fiscalPeriod);
			fiVoucher.getFIVoucher().setFiscalYearPeriod(this.fiscalYear * 1000 + this.fiscalPeriod);
			fiVoucher.getFIVoucher().setHeaderText("外币评估");
		}

		// History IDs of this voucher, linked after the voucher is saved.
		List<Long> historyList = new ArrayList<Long>();
		// Not read afterwards; merging goes through the voucher's own detail map.
		Map<String, Object> lineItems = new HashMap<String, Object>();
		int iCount = dt.size();
		for (int i = 0; i < iCount; i++) {
			int refFiscalYear = dt.getInt(i, "FiscalYear");
			String refDocNumber = dt.getString(i, "DocumentNumber");
			Long accountID = dt.getLong(i, "AccountID");
			int sequence = dt.getInt(i, "Sequence");
			String analysisString = dt.getString(i, "AnalysisString");
			// Lines without an account are skipped.
			if (accountID <= 0) {
				continue;
			}

			//部分清账时取未清金额
			BigDecimal openItemMoney = dt.getNumeric(i, "Money");
			// Partial clearing example: Money 1000 with LeftMoney 400 values 400.
			BigDecimal openItemLeftMoney = dt.getNumeric(i, "LeftMoney");
			if (openItemLeftMoney.compareTo(BigDecimal.ZERO) != 0) {
				openItemMoney = openItemLeftMoney;
			}
			//本位币金额同样取未清部分
			BigDecimal openItemLocalMoney = dt.getNumeric(i, this.localCurrencyMoneyKey);
			// The left local amount is used under the same condition as the foreign one, so both
			// stay a pair.
			BigDecimal openItemLeftLocalMoney = dt.getNumeric(i, this.getLeftLocalMoneyField());
			if (openItemLeftMoney.compareTo(BigDecimal.ZERO) != 0) {
				openItemLocalMoney = openItemLeftLocalMoney;
			}
			// Same formula as for balances: |foreign| * rate - |local|, rounded to 2 places half
			// up.
			BigDecimal valuateDiff = openItemMoney.abs().multiply(currentRate)//
					.subtract(openItemLocalMoney.abs()).setScale(2, BigDecimal.ROUND_HALF_UP);

			if (this.isValuationNeeded(valuateDiff)) {

				// Only the valued currency type's slot gets |diff|.
				BigDecimal fcyIncomeAmount1 = this.getLocalValuationAmount(1, valuateDiff);
				BigDecimal fcyIncomeAmount2 = this.getLocalValuationAmount(2, valuateDiff);
				BigDecimal fcyIncomeAmount3 = this.getLocalValuationAmount(3, valuateDiff);

				// Example: a line with Direction 1 and diff +50 gives -1 for the difference
				// account line and 1 for the balance sheet adjustment line.
				int changedDirection = dt.getInt(i, "Direction") * valuateDiff.signum() * -1;//汇率差额科目方向
				int oppositeiDirection = dt.getInt(i, "Direction") * valuateDiff.signum();//资产负债表调整科目方向

				// Without posting only the result row below is added.
				if (this.isPosting) {

					//汇率差额科目行
					String transactionKey = "KDF";
					// Blank unless a new entry is created.
					String headerText = "";
					// With linePostFlag 0, the first line with a given analysis string creates the
					// entry and registers it under the "_GA" key; later lines are folded in by
					// adjustVoucherEntry.
					if (fiVoucher.getVoucherDtlMap().containsKey(analysisString + "_GA")) {
						adjustVoucherEntry(fiVoucher.getVoucherDtlMap().get(analysisString + "_GA"), //
								changedDirection, //
								BigDecimal.ZERO, fcyIncomeAmount1, fcyIncomeAmount2, fcyIncomeAmount3);
					} else {
						// Posting key side follows the difference line's direction.
						Long postingKeyCharge = AccountDeterminateProcess.getPostingKeyID_TransKey(this, transactionKey, changedDirection > 0);
						// Difference account found from the line's account, currency and
						// direction.
						Long glAccountID = AccountDeterminateProcess.getAccountID_OpenItemFCryValuation(this, this.accountChartID, accountID//
								, currencyID, changedDirection);
						// A missing account stops the run; the message names the account code and
						// currency code.
						if (glAccountID <= 0) {
							BK_Account entity = BK_Account.load(_context, accountID);
							BK_Currency currencyCode = BK_Currency.load(_context, currencyID);
							throw new Exception("科目 " + entity.getUseCode() + " 币种 " + currencyCode.getCode() + "评估汇率差额科目未定义");
						}
						fiVoucher.newVoucherDtlAll_ForeignCurrencyValuation(glAccountID, //
								postingKeyCharge, fcyIncomeAmount1, fcyIncomeAmount2, fcyIncomeAmount3);

						// Only in summary mode is the entry registered, so in line mode every open
						// item gets its own entries.
						if (this.linePostFlag == 0) {
							//按分析字段汇总凭证行
							fiVoucher.getVoucherDtlMap().put(analysisString + "_GA", fiVoucher.getFIVoucherDtl());
							headerText = TypeConvertor.toString(MidContextTool.getDicValue(_context//
									, "Account", glAccountID, "UseCode"))//
									+ " - " + this.valuationDate + " 上评估";
						} else {
							// Line mode text names the source document number, item sequence and
							// fiscal year.
							headerText = "评估    " + refDocNumber + "    " + sequence + "    " + refFiscalYear;
						}
						fiVoucher.getFIVoucherDtl().setItemText(headerText);

						// Source references let createReversalVoucher and the reset path find the
						// entries of one open item.
						fiVoucher.getFIVoucherDtl().setSrcBillKey("FI_Voucher");
						fiVoucher.getFIVoucherDtl().setSrcSOID(dt.getLong(i, "SOID"));
						fiVoucher.getFIVoucherDtl().setSrcOID(dt.getLong(i, "OID"));

						this.copyAnalysisFields(fiVoucher, analysisString);
						this.assignCostCenter(fiVoucher);
					}

					//资产负债表调整科目行
					if (fiVoucher.getVoucherDtlMap().containsKey(analysisString + "_BA")) {
						// Adjustment entries merge by the "_BA" key in the same way.
						adjustVoucherEntry(fiVoucher.getVoucherDtlMap().get(analysisString + "_BA"), //
								oppositeiDirection//
								, BigDecimal.ZERO, fcyIncomeAmount1, fcyIncomeAmount2, fcyIncomeAmount3);
					} else {

						// Opposite side to the difference line.
						Long postingKeyShort = AccountDeterminateProcess.getPostingKeyID_TransKey(this, transactionKey, oppositeiDirection > 0);
						// Adjustment account determined from account and currency only.
						Long glAccountIDShort = AccountDeterminateProcess.getAccountID_OpenItemFCryBalSheetAdjuct(this, this.accountChartID, //
								accountID, currencyID);

						if (glAccountIDShort <= 0) {
							BK_Account entity = BK_Account.load(_context, accountID);
							BK_Currency currencyCode = BK_Currency.load(_context, currencyID);
							throw new Exception("科目 " + entity.getUseCode() + " 币种 " + currencyCode.getCode() + "资产负债表调整科目未定义");
						}
						fiVoucher.newVoucherDtlAll_ForeignCurrencyValuation(glAccountIDShort, //
								postingKeyShort, fcyIncomeAmount1, fcyIncomeAmount2, fcyIncomeAmount3);

						// Registered only in summary mode.
						if (this.linePostFlag == 0) {
							fiVoucher.getVoucherDtlMap().put(analysisString + "_BA", fiVoucher.getFIVoucherDtl());

							headerText = TypeConvertor.toString(MidContextTool.getDicValue(_context//
									, "Account", glAccountIDShort, "UseCode"))//
									+ " - " + this.valuationDate + " 上评估";
						} else {
							headerText = "评估    " + refDocNumber + "    " + sequence + "    " + refFiscalYear;
						}

						fiVoucher.getFIVoucherDtl().setItemText(headerText);
						fiVoucher.getFIVoucherDtl().setSrcBillKey("FI_Voucher");
						fiVoucher.getFIVoucherDtl().setSrcSOID(dt.getLong(i, "SOID"));
						fiVoucher.getFIVoucherDtl().setSrcOID(dt.getLong(i, "OID"));
						this.copyAnalysisFields(fiVoucher, analysisString);
						// The adjustment line gets the default cash flow item when its own account
						// relates to cash flow.
						this.setCashFlowItem(fiVoucher, EFI_Account_CpyCodeDtl.loader(_context).SOID(glAccountIDShort).CompanyCodeID(this.companyCodeID).loadNotNull().getIsRelateCashFlow() == 1);
					}
					//生成评估历史
					Long openItemHisObjID = this.createOpenItemHistory(dt, i//
							, currentRate, openItemMoney, openItemLocalMoney, valuateDiff, false);

					// History rows are saved here, before the voucher.
					historyList.add(openItemHisObjID);
				}
				// Added whether or not posting, with PostingMoney equal to the difference.
				this.appendResultRow(dt, i//
						, BigDecimal.ZERO //
						, currentRate, valuateDiff, false, false);
			}
		}

		// Stays 0 when nothing is posted.
		Long valuationVchID = 0L;
		// The voucher is saved only when at least one entry was created.
		if (this.isPosting && fiVoucher.getFIVoucher().efi_voucherDtl_Entrys().size() > 0) {
			valuationVchID = this.saveFIVoucher(fiVoucher);
			//生成冲销凭证
			if (valuationVchID > 0) {
				// A reversal voucher dated at the reversal posting date is created whenever the
				// valuation voucher was saved, copying all entries with negated amounts.
				FI_Voucher reverseVoucher = FI_Voucher.loader(_context).ID(valuationVchID).loadNotNull();
				reverseVoucher = this.createReversalVoucher(//
						reverseVoucher, this.reversalPostingDate, this.reversalFiscalYear,
						this.reversalFiscalPeriod, 0L);
				List<EFI_VoucherDtl_Entry> rEntry = reverseVoucher.efi_voucherDtl_Entrys();
				for (EFI_VoucherDtl_Entry itm : rEntry) {
					String itemText = itm.getItemText();
					itm.setItemText(itemText + " 冲销");
				}
				// 0 when the reversal had no non-zero line.
				Long reverseVoucherID = this.saveVoucherIfNotEmpty(reverseVoucher);

				// Every open item of the group is linked to the same voucher pair.
				for (Long itm : historyList) {
					this.saveValuationVoucherHistory(itm, valuationVchID, reverseVoucherID);
				}
			}
		}
	}

	/**
	 * Folds another item's amounts into an existing entry: same direction adds; opposite direction
	 * subtracts and, when the change outweighs the entry, flips its direction and posting key.
	 */
	private void adjustVoucherEntry(EFI_VoucherDtl_Entry entry //
			, int iDirection, BigDecimal changeForeignAmount, //
			BigDecimal fcyIncomeAmount1, BigDecimal fcyIncomeAmount2, BigDecimal fcyIncomeAmount3) throws Throwable {
		// All-zero amounts leave the entry untouched.
		if (BigDecimal.ZERO.compareTo(changeForeignAmount) == 0//
				&& BigDecimal.ZERO.compareTo(fcyIncomeAmount1) == 0//
				&& BigDecimal.ZERO.compareTo(fcyIncomeAmount2) == 0//
				&& BigDecimal.ZERO.compareTo(fcyIncomeAmount3) == 0) {
			return;
		}
		// Current amounts of the entry, replaced as a set below.
		BigDecimal foreignCurrencyMoney = entry.getMoney();
		BigDecimal firstLocalCurrencyMoney = entry.getFirstLocalCurrencyMoney();
		BigDecimal secondLocalCurrencyMoney = entry.getSecondLocalCurrencyMoney();
		BigDecimal thirdLocalCurrencyMoney = entry.getThirdLocalCurrencyMoney();

		BigDecimal newForeignCurrencyMoney = BigDecimal.ZERO;
		BigDecimal newFirstLocalCurrencyMoney = BigDecimal.ZERO;
		BigDecimal newSecondLocalCurrencyMoney = BigDecimal.ZERO;
		BigDecimal newThirdLocalCurrencyMoney = BigDecimal.ZERO;
		//同向累加差额
		if (entry.getDirection() == iDirection) {
			// Same direction example: local amount 100 plus 30 gives 130.
			newForeignCurrencyMoney = foreignCurrencyMoney.add(changeForeignAmount);
			newFirstLocalCurrencyMoney = firstLocalCurrencyMoney.add(fcyIncomeAmount1);
			newSecondLocalCurrencyMoney = secondLocalCurrencyMoney.add(fcyIncomeAmount2);
			newThirdLocalCurrencyMoney = thirdLocalCurrencyMoney.add(fcyIncomeAmount3);

		} else { //反向累计

			// The branch is chosen by comparing foreign amounts only; the local amounts follow
			// whichever branch is taken.
			if (foreignCurrencyMoney.compareTo(changeForeignAmount) > 0) {
				newForeignCurrencyMoney = foreignCurrencyMoney.subtract(changeForeignAmount);
				newFirstLocalCurrencyMoney = firstLocalCurrencyMoney.subtract(fcyIncomeAmount1);
				newSecondLocalCurrencyMoney = secondLocalCurrencyMoney.subtract(fcyIncomeAmount2);
				newThirdLocalCurrencyMoney = thirdLocalCurrencyMoney.subtract(fcyIncomeAmount3);
			} else {
				// The difference is taken the other way round and the entry switches to the new
				// direction.
				newForeignCurrencyMoney = changeForeignAmount.subtract(foreignCurrencyMoney);
				newFirstLocalCurrencyMoney = fcyIncomeAmount1.subtract(firstLocalCurrencyMoney);
				newSecondLocalCurrencyMoney = fcyIncomeAmount2.subtract(secondLocalCurrencyMoney);
				newThirdLocalCurrencyMoney = fcyIncomeAmount3.subtract(thirdLocalCurrencyMoney);

				//方向翻转时改用反向过账码
				entry.setPostingKeyID(IntegrationFormula.getReversalPostingKey(this, entry.getPostingKeyID()));
				// The reversal posting key matches the new direction.
				entry.setDirection(iDirection);
			}

		}
		// All four amounts are always written, even if only one changed.
		entry.setMoney(newForeignCurrencyMoney);
		entry.setFirstLocalCurrencyMoney(newFirstLocalCurrencyMoney);
		entry.setSecondLocalCurrencyMoney(newSecondLocalCurrencyMoney);
		entry.setThirdLocalCurrencyMoney(newThirdLocalCurrencyMoney);
	}

	/**
	 * Maps the local amount key to the voucher line's left (not cleared) local amount column; an
	 * unknown key is returned unchanged.
	 */
	private String getLeftLocalMoneyField() {
		String key = this.localCurrencyMoneyKey;
		if ("FirstLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			key = "LeftLocalMoney1";
		} else if ("SecondLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			key = "LeftLocalMoney2";
		} else if ("ThirdLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			key = "LeftLocalMoney3";
		}
		return key;
	}

	/*按本位币序号取评估差额, 非本次评估的本位币返回0*/

	private BigDecimal getLocalValuationAmount(int currencyOrdinal, BigDecimal ini) {
		// Example: with the key SecondLocalCurrencyMoney, ordinal 2 and ini -12.5 give 12.5, and
		// ordinals 1 and 3 give 0.
		if (currencyOrdinal == 1 && "FirstLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			return ini.abs();
		}
		if (currencyOrdinal == 2 && "SecondLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			return ini.abs();
		}
		if (currencyOrdinal == 3 && "ThirdLocalCurrencyMoney".equalsIgnoreCase(this.localCurrencyMoneyKey)) {
			return ini.abs();
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Builds, without saving, a new voucher that copies a posted one with negated amounts at the
	 * given date and period; a positive valuationDtlID copies only the entries whose SrcOID equals
	 * it.
	 */
	private FI_Voucher createReversalVoucher(FI_Voucher forexCharge//
			, Long postingDate, int fiscalYear, int fiscalPeriod, Long valuationDtlID) throws Throwable {
		// Head data is cloned into a new bill entity, so the source voucher is not modified.
		FI_Voucher reverseCharge = this.newBillEntity(FI_Voucher.class);
		EntityUtil.cloneTableEntity(_context//
				, forexCharge.efi_voucherHead()//
				, reverseCharge.efi_voucherHead(), true);
		//重新赋值		
		reverseCharge.setNotRunValueChanged();
		// Number fields are cleared or set to -1 and the dates, checker and auditor are set to now
		// and the current user.
		reverseCharge.setDocumentNumber(null);
		reverseCharge.setTypeNumber(-1);
		reverseCharge.setTotalNumber(-1);
		Long nowDateLong = ERPDateUtil.getNowDateLong();
		reverseCharge.setModifyDate(nowDateLong);
		reverseCharge.setCheckDate(nowDateLong);
		reverseCharge.setAuditDate(nowDateLong);
		reverseCharge.setCheckerID(this.getMidContext().getEnv().getUserID());
		reverseCharge.setAuditorID(this.getMidContext().getEnv().getUserID());
		// Status 3 is the status the open-line filter requires for vouchers.
		reverseCharge.setStatus(3);
		reverseCharge.setPostingDate(postingDate);
		reverseCharge.setFiscalYear(fiscalYear);
		reverseCharge.setFiscalPeriod(fiscalPeriod);
		reverseCharge.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);

		// Entries keep their direction and posting key; only the amounts change sign.
		List<EFI_VoucherDtl_Entry> entrys = forexCharge.efi_voucherDtl_Entrys();

		for (EFI_VoucherDtl_Entry entry : entrys) {
			// 0L or below copies every entry, as the balance and open-item valuation paths do.
			if (valuationDtlID > 0 && !entry.getSrcOID().equals(valuationDtlID)) {
				continue;
			}
			EFI_VoucherDtl_Entry reverseEntry = reverseCharge.newEFI_VoucherDtl_Entry();
			EntityUtil.cloneTableEntity(_context//
					, entry//
					, reverseEntry//
					, true);

			// Example: Money 100 and first local 710 become -100 and -710.
			BigDecimal foreignCurrencyMoney = reverseEntry.getMoney().negate();
			BigDecimal firstLocalCurrencyMoney = reverseEntry.getFirstLocalCurrencyMoney().negate();
			BigDecimal secondLocalCurrencyMoney = reverseEntry.getSecondLocalCurrencyMoney().negate();
			BigDecimal thirdLocalCurrencyMoney = reverseEntry.getThirdLocalCurrencyMoney().negate();

			reverseEntry.setMoney(foreignCurrencyMoney);
			reverseEntry.setFirstLocalCurrencyMoney(firstLocalCurrencyMoney);
			reverseEntry.setSecondLocalCurrencyMoney(secondLocalCurrencyMoney);
			reverseEntry.setThirdLocalCurrencyMoney(thirdLocalCurrencyMoney);
		}

		return reverseCharge;
	}

	//根据评估策略判断差额是否需要评估
	private boolean isValuationNeeded(BigDecimal diff) {
		// A zero difference is never valued.
		if (diff.compareTo(new BigDecimal(0)) == 0) {
			return false;
		}
		//最低值原则(宽松或严格)不评估升值
		if (diff.signum() > 0 && (this.lowestPrincipleFlag != 0 || this.strictLowestPrincipleFlag != 0)) {
			return false;
		}
		// Example: diff -20 with only-revalue set gives false; diff -20 without it and diff +20
		// without either lowest-value flag give true.
		if (diff.signum() < 0 && this.onlyRevalueFlag != 0) {
			return false;
		}
		// Every remaining nonzero difference is valued.
		return true;
	}

	/**
	 * Saves one open-item history row for row i and returns its ID; the row comes from a voucher
	 * line query when valuing and from a history query when resetting.
	 */
	private Long createOpenItemHistory(DataTable dt, int i, //
			BigDecimal valuationRate, BigDecimal money, BigDecimal localMoney2, BigDecimal diffMoney, boolean isReversed) throws Throwable {
		// The ID exists before saving, so a reversal row can point to itself.
		FI_ValuationHistory_OpenItem openItemHis = this.newBillEntity(FI_ValuationHistory_OpenItem.class);

		Long historyID = openItemHis.getID();
		openItemHis.setClientID(this.clientID);
		openItemHis.setValuationID(this.valuationID);

		openItemHis.setCompanyCodeID(this.companyCodeID);
		openItemHis.setCurrencyType(this.currencyType);

		openItemHis.setValuationAreaID(this.valuationAreaID);
		openItemHis.setValuationMethodID(this.valuationMethodID);
		openItemHis.setAnalysisString(dt.getString(i, "AnalysisString"));

		openItemHis.setValuationDate(this.valuationDate);
		openItemHis.setValuationTime(ERPDateUtil.getNowTime());

		//冲销时数据源为评估历史, 否则为凭证行
		openItemHis.setVoucherID(dt.getLong(i, isReversed ? "VoucherID" : "SOID"));
		// Column names depend on the source: VoucherID and VoucherDtlID in a history row, SOID and
		// OID in a voucher line row.
		openItemHis.setVoucherDtlID(dt.getLong(i, isReversed ? "VoucherDtlID" : "OID"));

		openItemHis.setExchangeRate(dt.getNumeric(i, "ExchangeRate"));
		openItemHis.setValuationRate(valuationRate);

		openItemHis.setAccountID(dt.getLong(i, "AccountID"));
		// The currency is always read from ItemCurrencyID, which both sources provide.
		openItemHis.setCurrencyID(dt.getLong(i, "ItemCurrencyID"));

		openItemHis.setMoney(money);
		openItemHis.setLocalMoney(localMoney2);
		//评估金额
		openItemHis.setDiffMoney(diffMoney);
		// Reversal rows get status -1 and point to their own ID; valuation rows get status 1 and
		// 0.
		openItemHis.setValuationStatus(isReversed ? -1 : 1);
		openItemHis.setReversalHistroyID(isReversed ? historyID : 0);

		// Saved at once, so the ID is valid for voucher links.
		this.save(openItemHis);

		return historyID;
	}

	/**
	 * Saves one balance history row for row i and returns its ID; ledger, account, currency,
	 * analysis string and fiscal year period come from the row, the rest from the run.
	 */
	private Long createBalanceHistory(DataTable dt, int i, //
			BigDecimal exchangeRate, BigDecimal valuationRate, BigDecimal money, BigDecimal localMoney, BigDecimal diffMoney, boolean isReversed) throws Throwable {
		// ID is read right after creation and returned after the save.
		FI_ValuationHistory_Balance balHis = newBillEntity(FI_ValuationHistory_Balance.class);

		Long historyID = balHis.getID();
		balHis.setID(historyID);

		balHis.setClientID(this.clientID);
		balHis.setValuationID(this.valuationID);
		// Both balance rows and history rows have LedgerID and FiscalYearPeriod columns, so either
		// can be the source.
		balHis.setLedgerID(dt.getLong(i, "LedgerID"));
		balHis.setCompanyCodeID(this.companyCodeID);
		balHis.setAccountID(dt.getLong(i, "AccountID"));
		balHis.setCurrencyType(this.currencyType);
		balHis.setValuationAreaID(this.valuationAreaID);
		balHis.setValuationMethodID(this.valuationMethodID);
		balHis.setValuationDate(this.valuationDate);
		balHis.setAnalysisString(dt.getString(i, "AnalysisString"));
		balHis.setValuationTime(ERPDateUtil.getNowTime());

		balHis.setCurrencyID(dt.getLong(i, "CurrencyID"));
		// The row's period is kept; for valuations this is fiscalYearPeriod.
		balHis.setFiscalYearPeriod(dt.getInt(i, "FiscalYearPeriod"));

		balHis.setExchangeRate(exchangeRate);
		balHis.setValuationRate(valuationRate);

		//外币余额
		balHis.setMoney(money);
		//本币余额
		balHis.setLocalMoney(localMoney);

		//评估差额
		balHis.setDiffMoney(diffMoney);

		// Same status and self-reference rule as the open-item history.
		balHis.setValuationStatus(isReversed ? -1 : 1);
		balHis.setReversalHistroyID(isReversed ? historyID : 0);
		
		this.save(balHis);

		return historyID;
	}

	/**
	 * Vendor open items differ from G/L open items only by their condition.
	 */
	private void valuateVendorOpenItems(Long ledgerID) throws Throwable {
		SqlString condition = this.buildVendorCondition(false);
		this.valuateOpenItemVouchers(condition, ledgerID);
	}

	/**
	 * Adds a vendor range on the line's VendorID to the common open-item condition.
	 */
	private SqlString buildVendorCondition(boolean isReversal)
			throws Throwable {
		// Both bounds come from row 0 of the document table.
		Long vendorIDFrom = this.getDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION).getLong(0, "OpenItemVendorIDFrom");
		Long vendorIDTo = this.getDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION).getLong(0, "OpenItemVendorIDTo");

		// Only vendors with a positive OID inside the range pass.
		SqlString condition = this.buildOpenItemCondition(isReversal);
		condition.append(" and VendorID in (select OID from BK_Vendor where OID>0 and ").append(this.buildAccountRangeCondition("Vendor", vendorIDFrom, vendorIDTo)).append(")");

		return condition;
	}

	/*客户未清项评估*/

	private void valuateCustomerOpenItems(Long ledgerID) throws Throwable {
		// Customer open items use the same voucher path as vendor items.
		SqlString condition = this.buildCustomerCondition(false);
		this.valuateOpenItemVouchers(condition, ledgerID);
	}

	/*客户未清项的评估条件*/
	private SqlString buildCustomerCondition(boolean isReversal)
			throws Throwable {
		// Same bound reading as for vendors.
		Long customerIDFrom = this.getDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION).getLong(0, "OpenItemCustomerIDFrom");
		Long customerIDTo = this.getDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION).getLong(0, "OpenItemCustomerIDTo");

		// Only customers with a positive OID inside the range pass.
		SqlString condition = this.buildOpenItemCondition(isReversal);
		condition.append(" and CustomerID in (select OID from BK_Customer where OID>0 and ")
				.append(this.buildAccountRangeCondition("Customer", customerIDFrom, customerIDTo)).append(")");

		return condition;
	}

	//科目余额的评估条件(总账的条件)
	private SqlString buildGLBalanceCondition(boolean isPL) throws Throwable {
		// Builds the balance condition: currency range AND accounts of this chart and company code
		// that match the account class, account range and exchange difference key range.
		DataTable glDt = this.getDocument().getDataTable(TABLEKEY_FOREIGNCURRENCYVALUATION);
		SqlString glBalanceCondition = new SqlString();

		Long glAccountIDFrom = glDt.getLong(0, "GLBalanceAccountIDFrom");
		Long glAccountIDTo = glDt.getLong(0, "GLBalanceAccountIDTo");
		// Account range on the account itself; unset bounds give no restriction.
		SqlString accountRangeCondition = this.buildAccountRangeCondition("Account", glAccountIDFrom, glAccountIDTo);
		glBalanceCondition.append("(");
		// isPL picks P&L accounts, otherwise balance-sheet accounts.
		glBalanceCondition.append(isPL ? "IsPLStatementAccount=1" : "IsBalanceSheetAccount =1 ")
				.append(" and ").append(accountRangeCondition);
		// Blank or "_" bounds count as unset for the difference key.
		SqlString extRateDiffCondition = this.buildBetweenCondition("ExtRateDiffKey", //
				glDt.getString(0, "GLBalanceExchRateDiffKeyFrom"), glDt.getString(0, "GLBalanceExchRateDiffKeyTo"), "_");
		glBalanceCondition.append(" and ").append(extRateDiffCondition).append(")");

		// The subquery keeps accounts that are not posted only in company code currency, not
		// open-item managed and not reconciliation accounts; open-item managed accounts are valued
		// per item instead.
		SqlString glAccountCondition = new SqlString();
		// Tested on AccountID of the outer table, so the condition fits both EFI_VoucherBalance
		// and EFI_ValuationHistory_Balance queries.
		glAccountCondition.append("AccountID")
				.append(" in ( ")
				.append("select a.OID From BK_Account a join EFI_Account_CpyCodeDtl d on a.OID=d.SOID")
				.append(" where AccountChartID=").appendPara(this.accountChartID)
				.append(" and CompanyCodeID =").appendPara(this.companyCodeID)
				.append(" and IsOnlyCpyCodeCurrencyPosting=0 and IsUnClearMgt=0 and ReconAccountType='_' and ").append(glBalanceCondition).append(")");

		// Currency range of the document's balance section.
		Long currencyIDFrom = glDt.getLong(0, "GLBalanceCurrencyIDFrom");
		Long currencyIDTo = glDt.getLong(0, "GLBalanceCurrencyIDTo");
		SqlString currencyCondition = this.buildAccountRangeCondition("Currency", currencyIDFrom, currencyIDTo);
		// The result starts with the currency test, so callers append it after " and ".
		return new SqlString().append("CurrencyID in (Select OID from BK_Currency Where ")
		.append(currencyCondition).append(") and ").append(glAccountCondition);
	}

	/**
	 * Builds "field between a and b"; a bound that is blank or equal (ignoring case) to
	 * initialItem counts as unset.
	 */
	private SqlString buildBetweenCondition(String btwFieldKey//
			, String fromItem, String toItem, String initialItem) {
		SqlString fromToCondition = new SqlString();
		// Both unset gives an always-true condition.
		if (this.isBlankOrMatch(fromItem, initialItem) && //
				this.isBlankOrMatch(toItem, initialItem)) {
			return fromToCondition.append(" 1=1 ");
		}
		// One unset bound takes the other's value, e.g. blank from and to "X" give between "X" and
		// "X".
		if (this.isBlankOrMatch(fromItem, initialItem)) {
			fromItem = toItem;
		}
		if (this.isBlankOrMatch(toItem, initialItem)) {
			toItem = fromItem;
		}
		//条件
		fromToCondition.append(" ").append(btwFieldKey).append(" between ").appendPara(fromItem).append(" and ").appendPara(toItem);
		// Bounds are passed as parameters, not joined into the SQL text.
		return fromToCondition;
	}

	/**
	 * A blank initialItem makes only blank strings count as unset.
	 */
	private boolean isBlankOrMatch(String str, String initialItem) {
		return ERPStringUtil.isBlankOrNull(str) || //
				!ERPStringUtil.isBlankOrNull(initialItem) && initialItem.equalsIgnoreCase(str);
	}

	//Build middle condition of sql where section

	private SqlString buildAccountRangeCondition(
			String fldValue, Long valFrom, Long valTo) throws Throwable {
		// Builds a range condition over a data object by its OID endpoints; zero or negative IDs
		// count as unset and one given bound acts as a single value.
		SqlString rangeCondition = new SqlString();
		//只给一端时按单值处理
		if (valFrom <= 0 && valTo <= 0) {
			// No bounds at all gives an always-true condition.
			return rangeCondition.append(" 1=1 ");
		}
		// Example: from 0 and to 42 give the range 42 to 42.
		if (valFrom <= 0) {
			valFrom = valTo;
		}
		if (valTo <= 0) {
			valTo = valFrom;
		}
		// The table name comes from the data object's metadata, so the same method serves
		// accounts, currencies, vendors and customers.
		MetaDataObject obj = _context.getMetaFactory().getDataObject(fldValue);
		String dbTable = obj.getMainTable().getBindingDBTableName();
		// For this secondary type the range compares Code between the codes of the two endpoints.
		if (obj.getSecondaryType() == 5) {
			rangeCondition.append("Code >= (select Code From ").append(dbTable).append(" where OID=").appendPara(valFrom).append(") and Code <= (select Code From ").append(dbTable).append(" where OID=").appendPara(valTo).append(") ");
		} else {
			// Otherwise the range uses tree bounds: TLeft at least that of the first endpoint and
			// TRight at most that of the second.
			rangeCondition.append("TLeft >= (select TLeft From ").append(dbTable).append(" where OID=").appendPara(valFrom).append(") and TRight<=(select TRight From ").append(dbTable).append(" where OID=").appendPara(valTo).append(") ");
		}
		return rangeCondition;
	}

	/**
	 * Creates the result table from the FI_FCYValuationResult form's detail table once per
	 * instance.
	 */
	private void ensureResultTable() throws Throwable {
		// Later calls keep the existing table and its rows.
		if (this.resultTable == null) {
			this.resultTable = ERPDataTableUtil.generateDataTable(this._context.getMetaFactory().getMetaForm("FI_FCYValuationResult"), "EFI_FCYValuationResultDtl");
		}
	}

	/**
	 * Appends one result row from row i of dt and returns its index; isBalance chooses balance or
	 * open-item columns and isReversed the sign of PostingMoney.
	 */
	private int appendResultRow(DataTable dt//
			, int i, BigDecimal exchangeRate, BigDecimal valuationRate, BigDecimal diffMoney//
			, boolean isBalance, boolean isReversed) throws Throwable {
		// New rows are added at the end, after those of earlier ledgers and paths.
		int rowIndex = this.resultTable.append();
		this.resultTable.setObject(rowIndex, "LedgerID", dt.getObject(i, "LedgerID"));
		// Balance rows get account type "S"; open-item rows copy the line's AccountType.
		this.resultTable.setObject(rowIndex, "AccountType", isBalance ? "S" : dt.getObject(i, "AccountType"));
		this.resultTable.setObject(rowIndex, "AccountID", dt.getObject(i, "AccountID"));
		this.resultTable.setObject(rowIndex, "CurrencyID", dt.getObject(i, "CurrencyID"));
		this.resultTable.setObject(rowIndex, "LocalCurrencyID", dt.getObject(i, "LocalCurrencyID"));
		this.resultTable.setObject(rowIndex, "DiffMoney", exchangeRate);
		this.resultTable.setObject(rowIndex, "ValuationRate", valuationRate);
		this.resultTable.setObject(rowIndex, "DiffMoney", diffMoney);
		// Example: diff 100 gives PostingMoney 100, or -100 when reversed.
		this.resultTable.setObject(rowIndex, "PostingMoney", new BigDecimal(isReversed ? -1 : 1).multiply(diffMoney));

		// Balance rows need Money_end and ValuationMoney1 in dt.
		if (isBalance) {
			BigDecimal foreignCurrencyMoney0 = dt.getNumeric(i, "Money_end");
			// A positive balance gives 1, zero or negative gives -1; Money and LocalMoney are
			// stored as absolute values.
			int iDirection = foreignCurrencyMoney0.signum() > 0 ? 1 : -1;
			this.resultTable.setObject(rowIndex, "Direction", iDirection);
			this.resultTable.setObject(rowIndex, "Money", foreignCurrencyMoney0.abs());
			this.resultTable.setObject(rowIndex, "LocalMoney", dt.getNumeric(i, "ValuationMoney1").abs());

			//置空未清项维度信息
			this.resultTable.setObject(rowIndex, "CustomerID", 0L);
			this.resultTable.setObject(rowIndex, "VendorID", 0L);
			this.resultTable.setObject(rowIndex, "DocumentNumber", "");
			this.resultTable.setObject(rowIndex, "ItemNumber", 0);
			this.resultTable.setObject(rowIndex, "ExchangeRate", BigDecimal.ZERO);
			this.resultTable.setObject(rowIndex, "SpecialGLID", 0L);
			this.resultTable.setObject(rowIndex, "VoucherTypeID", 0L);
		} else {
			// Open-item rows keep the line's own direction and signs.
			this.resultTable.setObject(rowIndex, "Direction", dt.getObject(i, "Direction"));
			BigDecimal money = dt.getNumeric(i, "Money");
			BigDecimal leftMoney = dt.getNumeric(i, "LeftMoney");
			// Partial clearing example: Money 1000 and LeftMoney 400 store 400 with the left local
			// amount, as used for valuation.
			if (leftMoney.compareTo(BigDecimal.ZERO) != 0) {
				money = leftMoney;
			}
			// Local columns depend on the ledger's slot, so localCurrencyMoneyKey must be set for
			// the ledger being processed.
			BigDecimal localMoney = dt.getNumeric(i, this.localCurrencyMoneyKey);
			BigDecimal leftLocalMoney = dt.getNumeric(i, this.getLeftLocalMoneyField());
			if (leftMoney.compareTo(BigDecimal.ZERO) != 0) {
				localMoney = leftLocalMoney;
			}
			this.resultTable.setObject(rowIndex, "Money", money);
			this.resultTable.setObject(rowIndex, "LocalMoney", localMoney);

			this.resultTable.setObject(rowIndex, "CustomerID", dt.getObject(i, "CustomerID"));
			this.resultTable.setObject(rowIndex, "VendorID", dt.getObject(i, "VendorID"));
			this.resultTable.setObject(rowIndex, "DocumentNumber", dt.getObject(i, "DocumentNumber"));
			this.resultTable.setObject(rowIndex, "ItemNumber", dt.getObject(i, "Sequence"));
			this.resultTable.setObject(rowIndex, "ExchangeRate", dt.getObject(i, "ExchangeRate"));
			this.resultTable.setObject(rowIndex, "SpecialGLID", dt.getObject(i, "SpecialGLID"));
			this.resultTable.setObject(rowIndex, "VoucherTypeID", dt.getObject(i, "VoucherTypeID"));
		}
		return rowIndex;
	}

	/**
	 * Document-scope entry point: runs the valuation or reset, then asks the client to open the
	 * FI_ValuationResult form with the result rows, the run's valuationID and the reset flag.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void valuation() throws Throwable {
		// The flag is read from the document again because the form parameters need it.
		boolean isResetValuation = FI_ForeignCurrencyValuation.parseEntity(_context).getIsResetValuation() != 0;
		// Throws without opening the form when any step fails.
		DataTable dt = this.runValuation();
		Paras paras = new Paras();
		paras.put("ValuationID", this.valuationID);
		paras.put("IsResetValuation", isResetValuation);

		String formKey = "FI_ValuationResult";
		// A new document of the result form receives the table in its Table0_FI_ValuationResult
		// key.
		RichDocument document = MidContextTool.newDocument(_context, formKey);
		document.setDataTable("Table0_FI_ValuationResult", dt);
		JSONObject doc = new JSONObject();
		doc.put("formKey", formKey);
		doc.put("doc", document.toJSON());
		doc.put("para", paras.toJSON());//传递参数
		// The form opens on the client through a NewFormShow command with form key, document and
		// parameters.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", doc));
	}

}
