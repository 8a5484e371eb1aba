/*
 * Builds one FI_Voucher in memory and saves it, optionally with an IntegrationRelation linking it
 * to a source document. makeVchHead must run first: it creates or reuses the voucher, validates
 * and fills the header, derives local-currency exchange rates from the ledger settings for the
 * company code, then fills company and period data. Each add method appends an entry that becomes
 * the current line in fiVoucherDtl, and the public setters then complete that line. saveVoucher or
 * saveVoucherWithRelation persists the result, and all loading, ID allocation and saving goes
 * through the shared midContext.
 */
package com.vellelia.erp.fi.voucher.function;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Ledger;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * FI凭证生成器
 * 
 */
public class AbstractFIVoucherGenerator {
	/**
	 * Set by makeVchHead; every other method except the getters dereferences it, so makeVchHead
	 * has to be called before anything else.
	 */
	protected FI_Voucher fiVoucher;

	/**
	 * Holds the most recently appended entry, and the posting-key and processing setters act only
	 * on it. They must therefore run after an add and before the next add.
	 */
	protected EFI_VoucherDtl_Entry fiVoucherDtl;

	protected RichDocumentContext midContext;

	/**
	 * Not assigned in this class; saveVoucher saves it ahead of the voucher when it is set and
	 * holds at least one open-item row.
	 */
	protected FI_VoucherDtl_OpenItem openItem;
	
	/**
	 * getVoucherDtlMap returns this same instance, so callers share and can change it.
	 */
	protected HashMap<String,EFI_VoucherDtl_Entry> voucherDtlMap = new HashMap<String,EFI_VoucherDtl_Entry>();

	public Map<String, EFI_VoucherDtl_Entry> getVoucherDtlMap() {
		return voucherDtlMap;
	}

	public AbstractFIVoucherGenerator(RichDocumentContext context) {
		this.midContext = context;
	}

	public FI_Voucher getFIVoucher() {
		return this.fiVoucher;
	}

	public EFI_VoucherDtl_Entry getFIVoucherDtl() {
		return this.fiVoucherDtl;
	}

	public RichDocumentContext getMidContext() {
		return midContext;
	}

	/**
	 * Uses the ledger flagged IsLeadingLedger = 1 and returns nothing; callers read the voucher
	 * through getFIVoucher.
	 */
	public void makeVchHead(String transactionCode, Long comCode_ID, Long voucherTypeID, Long documentDate, Long postingDate,
			Long exchangeRateDate, Long currencyID,BigDecimal exchangeRate ) throws Throwable {

		EFI_Ledger ledger = EFI_Ledger.loader(midContext).IsLeadingLedger(1).loadNotNull();
		makeVchHead(transactionCode, comCode_ID, ledger.getOID(), voucherTypeID, documentDate, postingDate, exchangeRateDate,
				currencyID, exchangeRate);
	}

	/**
	 * Header fields are set before setLedgerExchangeInfo because it reads the company code,
	 * currency and dates. processVoucherHead runs last because it reads the company code and
	 * posting date.
	 */
	public FI_Voucher makeVchHead( String transactionCode,Long comCode_ID,Long ledgerID,Long voucherTypeID,Long documentDate,Long postingDate, Long exchangeRateDate,Long currencyID, BigDecimal exchangerate ) throws Throwable 
	{
	
		// Each ID check unboxes a Long, so a null ID fails with NullPointerException rather than
		// with the message.
		if(currencyID<=0)
		{
			MessageFacade.throwException("FIVOUCHER001");
		}
		
		if (voucherTypeID <= 0) {
			MessageFacade.throwException("FIVOUCHER002");
		}
		if (comCode_ID <= 0) {
			MessageFacade.throwException("FIVOUCHER003");
		}

		// The voucher is created only once, so a second call keeps the existing lines and
		// overwrites only the header.
		if (this.fiVoucher == null) {
			this.fiVoucher = (FI_Voucher) EntityContext.newBillEntity(this.midContext, FI_Voucher.class, false);
			this.fiVoucher.setNotRunValueChanged();
		}
		this.fiVoucher.setTransactionCode(transactionCode);
		this.fiVoucher.setCompanyCodeID(comCode_ID);
		this.fiVoucher.setCurrencyID(currencyID);
		this.fiVoucher.setDocumentDate(documentDate);
		this.fiVoucher.setPostingDate(postingDate);
		// A zero rate date falls back to the posting date, so the index-based rate lookup never
		// sees 0 for that case.
		this.fiVoucher.setExchangeRateDate(exchangeRateDate.longValue() == 0 ? postingDate : exchangeRateDate);
		this.fiVoucher.setVoucherTypeID(voucherTypeID);

		this.setLedgerExchangeInfo(ledgerID,exchangerate);

		this.processVoucherHead();
		
		return this.fiVoucher;
	}

	/**
	 * Loads the company code for the chart-of-accounts IDs and the period type, and always sets
	 * status 3 and resets both counters to 0. CreateDate and ModifyDate are both set to the
	 * current date on every call.
	 */
	public void processVoucherHead() throws Throwable {
		BK_CompanyCode comCode =  BK_CompanyCode.load(this.midContext, this.fiVoucher.getCompanyCodeID());
		this.fiVoucher.setClientID(this.midContext.getClientID());
		this.fiVoucher.setAccountChartID(comCode.getAccountChartID());
		this.fiVoucher.setCountryAccountChartID(comCode.getCountryAccountChartID());
		this.fiVoucher.setStatus(3);
		Long periodTypeID = comCode.getPeriodTypeID();
		Long postingDate = this.fiVoucher.getPostingDate();
		PeriodFormula periodFormula = new PeriodFormula(this.midContext);
		// Year and period are derived from the posting date only when they are not already
		// positive, so preset values survive. FiscalYearPeriod is then always rebuilt from
		// whatever values remain.
		if (this.fiVoucher.getFiscalYear() <= 0) {
			int fiscalYear = periodFormula.getYearByDate(periodTypeID, postingDate);
			this.fiVoucher.setFiscalYear(fiscalYear);
		}
		if (this.fiVoucher.getFiscalPeriod() <= 0) {
			int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, postingDate);
			this.fiVoucher.setFiscalPeriod(fiscalPeriod);
		}
		int fiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(this.fiVoucher.getFiscalYear(), this.fiVoucher.getFiscalPeriod());
		this.fiVoucher.setFiscalYearPeriod(fiscalYearPeriod);
		this.fiVoucher.setTotalNumber(0);
		this.fiVoucher.setTypeNumber(0);
		this.midContext.getEnv().getUserID();
		Long nowDate = ERPDateUtil.getNowDateLong();
		this.fiVoucher.setCreateDate(nowDate);
		this.fiVoucher.setModifyDate(nowDate);
	}

	// 获取汇率
	private BigDecimal getExchangeRateByIndex(ExchangeRateFormula exchangeRate, EFI_LedgerDtl ledger,
			Long comCode_ID, int index) throws Throwable {
		// Index 1 and 2 read the first and second ledger settings; any other index reads the
		// third.
		Long fiExchRateTypeID;
		int sourceCurrencyType;
		int exchRateDateType;
		Long targetCurrencyID;
		if (index == 1) {
			fiExchRateTypeID = ledger.getFirstExchRateTypeID();
			sourceCurrencyType = ledger.getFirstSourceCurrencyType();
			exchRateDateType = ledger.getFirstExchRateDateType();
			targetCurrencyID = ledger.getFirstCurrencyID();
		} else if (index == 2) {
			fiExchRateTypeID = ledger.getSecondExchRateTypeID();
			sourceCurrencyType = ledger.getSecondSourceCurrencyType();
			exchRateDateType = ledger.getSecondExchRateDateType();
			targetCurrencyID = ledger.getSecondCurrencyID();
		} else {
			fiExchRateTypeID = ledger.getThirdExchRateTypeID();
			sourceCurrencyType = ledger.getThirdSourceCurrencyType();
			exchRateDateType = ledger.getThirdExchRateDateType();
			targetCurrencyID = ledger.getThirdCurrencyID();
		}
		Long sourceCurrencyID;
		// A source type of 1 converts from the voucher currency; any other value converts from the
		// ledger's first local currency.
		if (sourceCurrencyType == 1) {
			sourceCurrencyID = this.fiVoucher.getCurrencyID();
		} else {
			sourceCurrencyID = ledger.getFirstCurrencyID();
		}
		Long exchRateDate;
		// A date type of 1 selects the document date and 2 the posting date; any other value
		// selects the exchange rate date, which makeVchHead defaults to the posting date.
		if (exchRateDateType == 1) {
			exchRateDate = this.fiVoucher.getDocumentDate();
		} else if (exchRateDateType == 2) {
			exchRateDate = this.fiVoucher.getPostingDate();
		} else {
			exchRateDate = this.fiVoucher.getExchangeRateDate();
		}
		// The company code and ledger are loaded only to fill the error message with their codes,
		// names and the failing index.
		if (fiExchRateTypeID <= 0) {
			BK_CompanyCode comCode = BK_CompanyCode.load(this.midContext, comCode_ID);
			FI_Ledger fiLedger = FI_Ledger.load(this.midContext, ledger.getSOID());
			MessageFacade.throwException("FIVOUCHER004", new Object[] { comCode.getCode(), comCode.getName(),
					fiLedger.getCode(), fiLedger.getName(), index});
		}
		// The target currency is the ledger's local currency of this index.
		return exchangeRate.getExchangeRate(fiExchRateTypeID, sourceCurrencyID, targetCurrencyID, exchRateDate);
	}

	/**
	 * Loads the ledger detail row for this ledger and the voucher's company code, records the
	 * ledger with group 0, and fills up to three local currencies with their rate types and rates.
	 * Each currency is filled only when its type in the ledger detail is positive.
	 */
	private void setLedgerExchangeInfo(Long ledgerID, BigDecimal excahgerate) throws Throwable {
		Long comCode_ID = this.fiVoucher.getCompanyCodeID();

		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(this.midContext).SOID(ledgerID)
				.CompanyCodeID(comCode_ID).loadNotNull();

		if (ledgerDtl == null) {
			BK_CompanyCode comCode = BK_CompanyCode.load(this.midContext, this.fiVoucher.getCompanyCodeID());
			EFI_Ledger fiLedger = EFI_Ledger.loader(this.midContext).IsLeadingLedger(1)
					.ClientID(this.midContext.getClientID()).loadNotNull();
			MessageFacade.throwException("FIVOUCHER005", new Object[] { comCode.getCode(), comCode.getName(),
					fiLedger.getCode(), fiLedger.getName() });
		}

		this.fiVoucher.setLedgerID(ledgerID);
		this.fiVoucher.setLedgerGroupID(0L);
		ExchangeRateFormula exchangeRate = new ExchangeRateFormula(this.midContext);
		if (ledgerDtl.getFirstCurrencyType() > 0) {
			Long currencyID = ledgerDtl.getFirstCurrencyID();
			Long exchangeType = ledgerDtl.getFirstExchRateTypeID();

			// A caller-supplied nonzero rate is used unchanged for the first currency; a null or
			// zero rate triggers a lookup with index 1.
			if (excahgerate == null || excahgerate.compareTo(BigDecimal.ZERO) == 0) {
				excahgerate = this.getExchangeRateByIndex(exchangeRate, ledgerDtl, comCode_ID, 1);
			}

			this.fiVoucher.setFirstLocalCurrencyID(currencyID);
			this.fiVoucher.setFirstExchRateTypeID(exchangeType);
			this.fiVoucher.setFirstExchangeRate(excahgerate);
		}
		if (ledgerDtl.getSecondCurrencyType() > 0) {
			Long currencyID = ledgerDtl.getSecondCurrencyID();
			Long exchangeType = ledgerDtl.getSecondExchRateTypeID();
			// A second currency equal to the first reuses the first rate, so a supplied rate of
			// 7.1 also becomes the second rate with no lookup.
			BigDecimal exchangeRate2 = excahgerate;
			if (!currencyID.equals(this.fiVoucher.getFirstLocalCurrencyID())) {
				exchangeRate2 = this.getExchangeRateByIndex(exchangeRate, ledgerDtl, comCode_ID, 2);
			}
			this.fiVoucher.setSecondLocalCurrencyID(currencyID);
			this.fiVoucher.setSecondExchRateTypeID(exchangeType);
			this.fiVoucher.setSecondExchangeRate(exchangeRate2);
		}
		if (ledgerDtl.getThirdCurrencyType() > 0) {
			Long currencyID = ledgerDtl.getThirdCurrencyID();
			Long exchangeType = ledgerDtl.getThirdExchRateTypeID();
			// The third rate is taken from the first currency or from the second when the currency
			// matches one of them, and is looked up with index 3 only otherwise.
			BigDecimal exchangeRate2=excahgerate;
			if (!currencyID.equals(this.fiVoucher.getFirstLocalCurrencyID())) {
				if (currencyID.equals(this.fiVoucher.getSecondLocalCurrencyID())) {
					exchangeRate2 = fiVoucher.getSecondExchangeRate();
				} else {
					exchangeRate2 = this.getExchangeRateByIndex(exchangeRate, ledgerDtl, comCode_ID, 3);
				}
			}
			this.fiVoucher.setThirdLocalCurrencyID(currencyID);
			this.fiVoucher.setThirdExchRateTypeID(exchangeType);
			this.fiVoucher.setThirdExchangeRate(exchangeRate2);
		}
	}

	// 生成凭证明细
	protected void addVoucherDtlWithCostCenter(Long accountID, int direction, Long postingKey, BigDecimal money, Long costCenterID)
			throws Throwable {
		// Order matters: the cost center is set before processing so that setVoucherDtlprocess can
		// clear it when the account has no cost element.
		this.addVoucherDtl(accountID, direction, money);
		this.fiVoucherDtl.setCostCenterID(costCenterID);

		this.setVoucherDtlPostingKey(postingKey);
		this.setVoucherDtlprocess();
	}

	/**
	 * Unlike the cost-center variant, this does not set a posting key or call
	 * setVoucherDtlprocess, so the caller must do both for the new line. Account type names are
	 * matched case-insensitively.
	 */
	protected void addVoucherDtlByType(String accountType, Long objID, Long specialGLID, Long accountID, int direction,
			BigDecimal money) throws Throwable {

		// Only a non-positive account ID is derived. Vendor and Customer look it up from the
		// object, special GL and company code, while GL uses objID itself.
		if (accountID <= 0) {
			if (accountType.equalsIgnoreCase("Vendor")) {
				accountID = AccountDeterminateProcess.getAccountID_vendorID(this.midContext, specialGLID, objID,
						this.fiVoucher.getCompanyCodeID());
			} else if (accountType.equalsIgnoreCase("Customer")) {
				accountID = AccountDeterminateProcess.getAccountID_customerID(this.midContext, specialGLID, objID,
						this.fiVoucher.getCompanyCodeID());
			} else if (accountType.equalsIgnoreCase("GL")) {
				accountID = objID;
			} else {
				MessageFacade.throwException("FIVOUCHER007");
			}
		}

		this.addVoucherDtl(accountID, direction, money);

		if (accountType.equalsIgnoreCase("Vendor")) {
			this.fiVoucherDtl.setVendorID(objID);
		} else if (accountType.equalsIgnoreCase("Customer")) {
			this.fiVoucherDtl.setCustomerID(objID);
		} else if (accountType.equalsIgnoreCase("GL")) {
			this.fiVoucherDtl.setGLAccountID(objID);
		} else {
			// With a positive account ID, an unknown type is rejected only here, after the line
			// has already been appended.
			MessageFacade.throwException("FIVOUCHER007");
		}

		this.fiVoucherDtl.setSpecialGLID(specialGLID);

	}


	/**
	 * The new entry becomes fiVoucherDtl, replacing the previous current line.
	 */
	private BigDecimal addVoucherDtl(Long accountID, int direction, BigDecimal money) throws Throwable {
		this.fiVoucherDtl = this.fiVoucher.newEFI_VoucherDtl_Entry();
		this.fiVoucherDtl.setAccountID(accountID);
		this.fiVoucherDtl.setDirection(direction);
		this.fiVoucherDtl.setMoney(money);
		return this.fiVoucherDtl.getMoney();
	}

	/**
	 * Completes the current line: it assigns an OID and the voucher's SOID, fills currency
	 * amounts, then checks the account against the company code.
	 */
	public void setVoucherDtlprocess() throws Throwable {
		if (this.fiVoucherDtl.getOID() <= 0) {
			Long oid = this.midContext.getAutoID();
			this.fiVoucherDtl.setOID(oid);
		}
		this.fiVoucherDtl.setSOID(this.fiVoucher.getSOID());
		// The sequence is the line count at call time, so calling this right after each add
		// numbers the lines in the order they were added.
		this.fiVoucherDtl.setSequence(this.fiVoucher.efi_voucherDtl_Entrys().size());
		this.fillVoucherDtlAmounts();
		Long accountID = this.fiVoucherDtl.getAccountID();
		EFI_Account_CpyCodeDtl accountCom = EFI_Account_CpyCodeDtl.loader(this.midContext)
				.SOID(accountID).CompanyCodeID(fiVoucher.getCompanyCodeID()).load();
		// The account must be extended to the voucher's company code; otherwise the error names
		// the account and company codes.
		if (accountCom == null) {
			BK_Account acc = BK_Account.load(this.midContext, accountID);
			BK_CompanyCode comCode = BK_CompanyCode.load(this.midContext, this.fiVoucher.getCompanyCodeID());
			MessageFacade.throwException("FIVOUCHER008",
					new Object[] { acc.getUseCode(), acc.getName(), comCode.getCode(), comCode.getName() });
		}
		this.fiVoucherDtl.setCountryAccountID(accountCom.getCountryAccountID());
		Long costElementID = CommonIntegration.getCostElmentID(this.midContext, accountID,this.fiVoucher.getCompanyCodeID());
		this.fiVoucherDtl.setCostElementID(costElementID);
		if (this.fiVoucherDtl.getValueDate().longValue() == 0) {
			this.fiVoucherDtl.setValueDate(this.fiVoucher.getPostingDate());
		}
		// Without a cost element the line cannot keep a cost center, so one passed to
		// addVoucherDtlWithCostCenter is reset to 0.
		if (costElementID <= 0) {
			this.fiVoucherDtl.setCostCenterID(0L);
		}
	}

	/**
	 * For each local currency, a nonzero amount already on the line is kept; otherwise it is
	 * derived from the transaction amount. All results are scaled to 2 decimals with rounding mode
	 * 4, which is half-up, so 12.345 becomes 12.35.
	 */
	private void fillVoucherDtlAmounts() throws Throwable {
		if (this.fiVoucherDtl.getCurrencyID() <= 0) {
			this.fiVoucherDtl.setCurrencyID(this.fiVoucher.getCurrencyID());
		}
		BigDecimal currencyMoney = this.fiVoucherDtl.getMoney();
		BigDecimal money = this.fiVoucherDtl.getFirstLocalCryMoney();
		// For example, a line amount of 100 at a first rate of 7.1 gives 710.00. The line's first
		// currency ID is set only when the amount is derived here.
		if (money.compareTo(BigDecimal.ZERO) == 0) {
			money = currencyMoney.multiply(this.fiVoucher.getFirstExchangeRate());
			this.fiVoucherDtl.setFirstLocalCurrencyID(this.fiVoucher.getFirstLocalCurrencyID());
		}
		money = money.setScale(2, 4);
		this.fiVoucherDtl.setFirstExchangeRate(this.fiVoucher.getFirstExchangeRate());
		this.fiVoucherDtl.setFirstLocalCryMoney(money);

		money = this.fiVoucherDtl.getSecondLocalCryMoney();
		// The second and third amounts are derived only when the voucher has that currency. A
		// currency equal to the first reuses the first local amount instead of multiplying again.
		if (this.fiVoucher.getSecondLocalCurrencyID() > 0 && money.compareTo(BigDecimal.ZERO) == 0) {
			this.fiVoucherDtl.setSecondLocalCurrencyID(this.fiVoucher.getSecondLocalCurrencyID());
			if (this.fiVoucher.getSecondLocalCurrencyID().equals(this.fiVoucher.getFirstLocalCurrencyID())) {
				money = this.fiVoucherDtl.getFirstLocalCryMoney();
			} else {
				money = currencyMoney.multiply(this.fiVoucher.getSecondExchangeRate());
			}
		}
		money = money.setScale(2, 4);
		this.fiVoucherDtl.setSecondLocalCryMoney(money);
		if (this.fiVoucher.getSecondLocalCurrencyID() > 0) {
			this.fiVoucherDtl.setSecondExchangeRate(this.fiVoucher.getSecondExchangeRate());
		}
		money = this.fiVoucherDtl.getThirdLocalCryMoney();
		if (this.fiVoucher.getThirdLocalCurrencyID() > 0 && money.compareTo(BigDecimal.ZERO) == 0) {
			this.fiVoucherDtl.setThirdLocalCurrencyID(this.fiVoucher.getThirdLocalCurrencyID());
			if (this.fiVoucher.getThirdLocalCurrencyID().equals(this.fiVoucher.getFirstLocalCurrencyID())) {
				money = this.fiVoucherDtl.getFirstLocalCryMoney();
			} else {
				money = currencyMoney.multiply(this.fiVoucher.getThirdExchangeRate());
			}
		}
		if (this.fiVoucher.getThirdLocalCurrencyID() > 0) {
			this.fiVoucherDtl.setThirdExchangeRate(this.fiVoucher.getThirdExchangeRate());
		}
		money = money.setScale(2, 4);
		this.fiVoucherDtl.setThirdLocalCryMoney(money);
	}

	/**
	 * Acts on the current line. Account type S, in any case, also copies the account into the GL
	 * account field.
	 */
	public void setVoucherDtlPostingKey(Long postingKey) throws Throwable {
		this.fiVoucherDtl.setPostingKeyID(postingKey);
		String accountType = CommonIntegration.getAccountTypeByPostingKey(this.midContext, postingKey);
		this.fiVoucherDtl.setAccountType(accountType);
		if ("S".equalsIgnoreCase(accountType)) {
			this.fiVoucherDtl.setGLAccountID(this.fiVoucherDtl.getAccountID());
		}
	}

	/**
	 * 保存总账凭证
	 * 
	 * @param isGenByBusiness 是否业务生成 
	 * @return
	 * @throws Throwable
	 */
	public Long saveVoucher(int isGenByBusiness) throws Throwable {

		// A voucher without lines is not saved and yields 0. A flag value other than 1 leaves
		// IsGenByBusiness unchanged.
		if (this.fiVoucher.efi_voucherDtl_Entrys().size() == 0) {
			return 0l;
		}
		if (isGenByBusiness == 1) {
			this.fiVoucher.setIsGenByBusiness(1);
		}
		
		// Open items are saved before the voucher.
		if(this.openItem!=null && this.openItem.efi_voucherDtl_OpenItems().size()>0) {
			EntityContext.save(this.midContext, this.openItem);
		}
		EntityContext.save(this.midContext, this.fiVoucher);
		return this.fiVoucher.getSOID();
	}
	
	public Long saveVoucherWithRelation(String srcFormKey,String srcDocumentNumber,Long srcSOID,int isGenByBusiness) throws Throwable {
		this.saveVoucher(isGenByBusiness);
		// The line check repeats here so that an empty voucher returns 0 without writing a
		// relation.
		if (this.fiVoucher.efi_voucherDtl_Entrys().size() == 0) {
			return 0l;
		}

		// Simple relations carry an empty original form key, a zero MSEG SOID and an empty MSEG
		// number.
		this.saveRelation(this.midContext.getClientID(), srcFormKey, srcSOID, srcDocumentNumber,
				"", 0L, "");
		
		return this.fiVoucher.getSOID();
	}

	/**
	 * 保存总账凭证及集成关系
	 * 
	 * @param clientID
	 *            租户
	 * @param srcFormKey
	 *            源对象FormKey
	 * @param srcSOID
	 *            源单据SOID
	 * @param srcDocumentNumber
	 *            源单据编号
	 * @param orginalFormKey
	 *            原型码
	 * @param srcMSEGSOID
	 *            MSEGSOID
	 * @param srcMSEGDocumentNumber
	 * @throws Throwable
	 */
	protected void saveRelation(Long clientID, String srcFormKey, Long srcSOID, String srcDocumentNumber,
			String orginalFormKey, Long srcMSEGSOID, String srcMSEGDocumentNumber) throws Throwable {
		LogSvr.getInstance().debug("保存总账凭证及关系" +srcFormKey+" "+srcDocumentNumber+" "+srcSOID);
		IntegrationRelation integrationRelation = (IntegrationRelation) EntityContext.newBillEntity(this.midContext,
				IntegrationRelation.class, false);
		EFI_IntegrationRelation relation = integrationRelation.newEFI_IntegrationRelation();
		// The OID is allocated from the context only when the new row has none.
		if (relation.getOID() <= 0L)
			relation.setOID(this.midContext.getAutoID());
		relation.setClientID(clientID);
		relation.setSrcFormKey(srcFormKey);
		relation.setSrcSOID(srcSOID);
		relation.setSrcDocumentNumber(srcDocumentNumber);
		relation.setOrginalFormKey(orginalFormKey);
		relation.setSrcMSEGSOID(srcMSEGSOID);
		relation.setSrcMSEGDocumentNumber(srcMSEGDocumentNumber);

		String fiDocNum = this.fiVoucher.getDocumentNumber();
		// A blank voucher number is generated and written to the in-memory voucher; this method
		// saves only the relation entity.
		if(StringUtil.isBlankOrNull(fiDocNum)) {
			fiDocNum = DocumentNumberUtil.getDocNumber(midContext, this.fiVoucher.document,"DocumentNumber");
			fiVoucher.setDocumentNumber(fiDocNum);
		}
		
		// A voucher SOID of 0 stops the relation from being written, so the voucher needs an SOID
		// before this call.
		if(this.fiVoucher.getSOID() == 0)
			MessageFacade.throwException("SYSTEM442");

		relation.setTargetFormKey("FI_Voucher");
		relation.setTargetSOID(this.fiVoucher.getSOID());
		relation.setTargetDocumentNumber(fiDocNum);
		relation.setFIVoucherYear(fiVoucher.getFiscalYear());
		EntityContext.save(this.midContext, integrationRelation);
	}
}
