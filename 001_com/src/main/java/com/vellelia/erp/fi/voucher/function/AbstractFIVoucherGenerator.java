/*
 * Builds one financial voucher header and its entry lines in a rich-document context, then saves
 * the voucher and can also save an integration relation that links it to a source document.
 * Callers start with makeVchHead. It checks the IDs, fills the header, loads the ledger detail for
 * the company code, resolves up to three local-currency exchange rates and derives the fiscal
 * period. Each entry method then replaces the shared voucherDtl field, so setVoucherDtlPostingKey
 * and setVoucherDtlprocess always act on the most recently created entry. setVoucherDtlprocess
 * turns the header rates into local amounts. saveVoucher or saveVoucherWithRelation then persists
 * the result.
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
 * Each instance works on one voucher. The header entity is created on the first makeVchHead call,
 * and later calls overwrite the fields of that same entity.
 */
public class AbstractFIVoucherGenerator {

	protected FI_Voucher voucher;

	/**
	 * Holds the entry most recently created by newEntry. Every per-entry method below reads and
	 * writes this field, so finish one entry before creating the next.
	 */
	protected EFI_VoucherDtl_Entry voucherDtl;

	protected RichDocumentContext midContext;
	
	/**
	 * Saved ahead of the voucher in saveVoucher, and only when it is non-null and holds at least
	 * one open-item row.
	 */
	protected FI_VoucherDtl_OpenItem openItem;

	protected HashMap<String, EFI_VoucherDtl_Entry> voucherDtlMap = new HashMap<String, EFI_VoucherDtl_Entry>();

	public Map<String, EFI_VoucherDtl_Entry> getVoucherDtlMap() {
		return this.voucherDtlMap;
	}

	public AbstractFIVoucherGenerator(RichDocumentContext midContext) {
		this.midContext = midContext;
	}

	public FI_Voucher getFIVoucher() {
		return this.voucher;
	}

	public EFI_VoucherDtl_Entry getFIVoucherDtl() {
		return this.voucherDtl;
	}

	public RichDocumentContext getMidContext() {
		return midContext;
	}

	public void makeVchHead(String transactionCode, Long companyCodeID,
			Long voucherTypeID, Long documentDate, Long postingDate,
			Long exchangeRateDate, Long currencyID, BigDecimal exchangeRate)
			throws Throwable {
		// Uses the ledger flagged IsLeadingLedger = 1 and delegates to the full overload. This
		// overload does not return the voucher, so callers read it through getFIVoucher.
		this.makeVchHead(transactionCode, companyCodeID,
				EFI_Ledger.loader(midContext).IsLeadingLedger(1).loadNotNull()
						.getOID(), voucherTypeID, documentDate, postingDate,
				exchangeRateDate, currencyID, exchangeRate);
	}

	public FI_Voucher makeVchHead(String transactionCode, Long companyCodeID,
			Long ledgerID, Long voucherTypeID, Long documentDate,
			Long postingDate, Long exchangeRateDate, Long currencyID,
			BigDecimal exchangeRate) throws Throwable {
		// Currency, voucher type and company code IDs must be positive. A failing check raises
		// FIVOUCHER001, 002 or 003 respectively through MessageFacade.throwException.
		if (currencyID <= 0)
			MessageFacade.throwException("FIVOUCHER001");

		if (voucherTypeID <= 0)
			MessageFacade.throwException("FIVOUCHER002");

		if (companyCodeID <= 0)
			MessageFacade.throwException("FIVOUCHER003");

		// The entity is created only once, and setNotRunValueChanged is applied before any header
		// field is assigned.
		if (voucher == null) {
			voucher = EntityContext.newBillEntity(midContext,
					FI_Voucher.class, false);
			voucher.setNotRunValueChanged();
		}

		voucher.setTransactionCode(transactionCode);
		voucher.setCompanyCodeID(companyCodeID);
		voucher.setCurrencyID(currencyID);
		voucher.setDocumentDate(documentDate);
		voucher.setPostingDate(postingDate);
		// An exchange-rate date of 0 falls back to the posting date. This matters later, because
		// loadExchangeRate reads this field for date types other than 1 and 2.
		voucher.setExchangeRateDate((exchangeRateDate == 0) ? postingDate : exchangeRateDate);
		voucher.setVoucherTypeID(voucherTypeID);

		// Must run after the currency and dates are set, because rate lookups read them.
		// processVoucherHead then needs the company code for the period lookup.
		setLedgerAndRates(ledgerID, exchangeRate);
		processVoucherHead();

		return voucher;
	}

	public void processVoucherHead() throws Throwable {
		BK_CompanyCode companyCodeEntity = BK_CompanyCode.load(midContext,
				voucher.getCompanyCodeID());
		voucher.setClientID(this.midContext.getClientID());
		voucher.setAccountChartID(companyCodeEntity.getAccountChartID());
		voucher.setCountryAccountChartID(companyCodeEntity
				.getCountryAccountChartID());
		voucher.setStatus(3);

		Long periodType = companyCodeEntity.getPeriodTypeID();
		Long postingDate = voucher.getPostingDate();

		PeriodFormula periodFormula = new PeriodFormula(midContext);
		// Year and period are derived from the posting date only while they are still unset (<=
		// 0). On a reused voucher, values from an earlier makeVchHead call are kept even if the
		// posting date has changed.
		if (voucher.getFiscalYear() <= 0) {
			int Year = periodFormula.getYearByDate(periodType, postingDate);
			voucher.setFiscalYear(Year);
		}
		if (voucher.getFiscalPeriod() <= 0) {
			int int_Period = periodFormula.getPeriodByDate(periodType,
					postingDate);
			voucher.setFiscalPeriod(int_Period);
		}
		// Merges fiscal year and period into the single year-period value stored on the header.
		int YearPeriod = PeriodDateUtil.getFIYearPeriod(
				voucher.getFiscalYear(), voucher.getFiscalPeriod());
		voucher.setFiscalYearPeriod(YearPeriod);

		voucher.setTotalNumber(0);
		voucher.setTypeNumber(0);

		midContext.getEnv().getUserID();
		Long nowDateLong = ERPDateUtil.getNowDateLong();
		voucher.setCreateDate(nowDateLong);
		voucher.setModifyDate(nowDateLong);
	}

	private BigDecimal loadExchangeRate(ExchangeRateFormula exchangeRateFormula, EFI_LedgerDtl ledgerDtl, Long companyCodeID, int whichLocalCurrency) throws Throwable {
		Long exchangeRateTypeID = null;
		int sourceCurrencyType = 0;
		int exchangeRateDateType = 0;
		Long exchangeRateDate = null;
		Long targetCurrencyID = null;
		// whichLocalCurrency 1 and 2 select the first and second currency settings of the ledger
		// detail. Any other value, such as 3, selects the third.
		if (whichLocalCurrency == 1) {
			exchangeRateTypeID = ledgerDtl.getFirstExchRateTypeID();
			sourceCurrencyType = ledgerDtl.getFirstSourceCurrencyType();
			exchangeRateDateType = ledgerDtl.getFirstExchRateDateType();
			targetCurrencyID = ledgerDtl.getFirstCurrencyID();
		} else if (whichLocalCurrency == 2) {
			exchangeRateTypeID = ledgerDtl.getSecondExchRateTypeID();
			sourceCurrencyType = ledgerDtl.getSecondSourceCurrencyType();
			exchangeRateDateType = ledgerDtl.getSecondExchRateDateType();
			targetCurrencyID = ledgerDtl.getSecondCurrencyID();
		} else {
			exchangeRateTypeID = ledgerDtl.getThirdExchRateTypeID();
			sourceCurrencyType = ledgerDtl.getThirdSourceCurrencyType();
			exchangeRateDateType = ledgerDtl.getThirdExchRateDateType();
			targetCurrencyID = ledgerDtl.getThirdCurrencyID();
		}
		Long sourceCurrencyID = null;
		if (sourceCurrencyType == 1) {
			sourceCurrencyID = voucher.getCurrencyID();
		} else {
			// Source currency type 1 converts from the voucher currency; any other type converts
			// from the ledger's first currency. The target is the ledger's local currency at this index.
			sourceCurrencyID = ledgerDtl.getFirstCurrencyID();
		}
		// Date type 1 takes the document date and 2 the posting date. Any other type takes the
		// voucher's exchange-rate date.
		if (exchangeRateDateType == 1) {
			exchangeRateDate = voucher.getDocumentDate();
		} else if (exchangeRateDateType == 2) {
			exchangeRateDate = voucher.getPostingDate();
		} else {
			exchangeRateDate = voucher.getExchangeRateDate();
		}
		
		// A non-positive rate type aborts with FIVOUCHER004. The message names the company code,
		// the ledger and which local currency (1 to 3) lacks a rate type.
		if (exchangeRateTypeID <= 0) {
			BK_CompanyCode companyCode = BK_CompanyCode.load(midContext, companyCodeID);
			FI_Ledger fiLedger = FI_Ledger.load(midContext, ledgerDtl.getSOID());
			MessageFacade.throwException("FIVOUCHER004", companyCode.getCode(), companyCode.getName(), fiLedger.getCode(), fiLedger.getName(), whichLocalCurrency);
		}
		
		// The rate for the chosen type and date converts the source currency into the ledger's
		// local currency at this index.
		return exchangeRateFormula.getExchangeRate(exchangeRateTypeID, sourceCurrencyID, targetCurrencyID, exchangeRateDate);
	}

	private void setLedgerAndRates(Long ledgerID, BigDecimal exchangeRate)
			throws Throwable {
		Long companyCodeID = voucher.getCompanyCodeID();
		// Loads the ledger detail row that matches both the ledger and the voucher's company code.
		// All three currency settings come from this row.
		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(midContext).SOID(ledgerID).CompanyCodeID(companyCodeID).loadNotNull();
		if (ledgerDtl == null) {
			BK_CompanyCode companyCode = BK_CompanyCode.load(midContext, voucher.getCompanyCodeID());
			EFI_Ledger leadLedger = EFI_Ledger.loader(midContext).IsLeadingLedger(1).ClientID(midContext.getClientID()).loadNotNull();
			MessageFacade.throwException("FIVOUCHER005", companyCode.getCode(), companyCode.getName(), leadLedger.getCode(), leadLedger.getName());
		} 
		
		Long firstLocalCurrencyID, firstExcRateTypeID, secondLocalCurrencyID, secondExcRateTypeID, thirdLocalCurrencyID, thirdExcRateTypeID;
		
		voucher.setLedgerID(ledgerID);
		voucher.setLedgerGroupID(0l);
		BigDecimal firstExchangeRate = exchangeRate, secondExchRate, thirdExchRate;
		ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(midContext);
		// Each local currency is filled only when its currency type is positive. A caller-supplied
		// nonzero exchangeRate becomes the first rate unchanged, while null or zero triggers a
		// lookup through the ledger settings.
		if (ledgerDtl.getFirstCurrencyType() > 0) {
			firstLocalCurrencyID = ledgerDtl.getFirstCurrencyID();
			firstExcRateTypeID = ledgerDtl.getFirstExchRateTypeID();
			// get first exchange rate
			if (firstExchangeRate == null || firstExchangeRate.compareTo(BigDecimal.ZERO) == 0) {
				firstExchangeRate = loadExchangeRate(exchangeRateFormula, ledgerDtl, companyCodeID, 1);
			}
			voucher.setFirstLocalCurrencyID(firstLocalCurrencyID);
			voucher.setFirstExchRateTypeID(firstExcRateTypeID);
			voucher.setFirstExchangeRate(firstExchangeRate);
		}		
		if (ledgerDtl.getSecondCurrencyType() > 0) {
			secondLocalCurrencyID = ledgerDtl.getSecondCurrencyID();
			secondExcRateTypeID = ledgerDtl.getSecondExchRateTypeID();
			// The second rate defaults to the first and is looked up only when the second currency
			// differs from the voucher's first local currency. For example, if both are the same
			// currency, the second rate equals the first and no lookup happens.
			secondExchRate = firstExchangeRate;
			if (!secondLocalCurrencyID.equals(voucher.getFirstLocalCurrencyID())) {
				// get second exchange rate
				secondExchRate = loadExchangeRate(exchangeRateFormula, ledgerDtl, companyCodeID, 2);
			}
			voucher.setSecondLocalCurrencyID(secondLocalCurrencyID);
			voucher.setSecondExchRateTypeID(secondExcRateTypeID);
			voucher.setSecondExchangeRate(secondExchRate);
		}
		if (ledgerDtl.getThirdCurrencyType() > 0) {
			thirdLocalCurrencyID = ledgerDtl.getThirdCurrencyID();
			thirdExcRateTypeID = ledgerDtl.getThirdExchRateTypeID();
			// The third rate reuses the first rate when its currency matches the first local
			// currency. Otherwise it reuses the second rate when the currency matches the second,
			// and only as a last resort is it looked up.
			thirdExchRate = firstExchangeRate;
			if (!thirdLocalCurrencyID.equals(voucher.getFirstLocalCurrencyID())) {
				if (thirdLocalCurrencyID.equals(voucher.getSecondLocalCurrencyID())) {
					// same as second local currency, reuse its rate.
					thirdExchRate = voucher.getSecondExchangeRate();
				} else {
					// get third exchange rate
					thirdExchRate = loadExchangeRate(exchangeRateFormula, ledgerDtl, companyCodeID, 3);
				}
			}
			voucher.setThirdLocalCurrencyID(thirdLocalCurrencyID);
			voucher.setThirdExchRateTypeID(thirdExcRateTypeID);
			voucher.setThirdExchangeRate(thirdExchRate);
		}
	}

	protected void addEntryWithCostCenter(Long accountID, int direction,
			Long postingKeyID, BigDecimal money, Long costCenterID)
			throws Throwable {
		// Unlike addEntryByPartyType, this completes the entry by setting the posting key and
		// running setVoucherDtlprocess. The cost center set here is cleared again there when the
		// account has no cost element.
		newEntry(accountID, direction, money);
		// set cost center
		voucherDtl.setCostCenterID(costCenterID);
		setVoucherDtlPostingKey(postingKeyID);
		setVoucherDtlprocess();
	}

	protected void addEntryByPartyType(String partyType, Long partyID, Long specialGLID, 
			Long accountID, int direction, BigDecimal money)
			throws Throwable {
		// A non-positive accountID is derived from the party. Vendor and customer accounts come
		// from AccountDeterminateProcess using the special GL indicator and the company code,
		// while for GL the party ID itself is the account. Type matching ignores case.
		if (accountID <= 0) {
			if (partyType.equalsIgnoreCase("Vendor")) {
				accountID = AccountDeterminateProcess.getAccountID_vendorID(midContext, specialGLID, partyID, voucher.getCompanyCodeID());
			} else if (partyType.equalsIgnoreCase("Customer")) {
				accountID = AccountDeterminateProcess.getAccountID_customerID(midContext, specialGLID, partyID, voucher.getCompanyCodeID());
			} else if (partyType.equalsIgnoreCase("GL")) {
				accountID = partyID;
			} else {
				MessageFacade.throwException("FIVOUCHER007");
			}
		}
		// Records the party on the new entry according to its type. The posting key and
		// setVoucherDtlprocess are left to the caller.
		newEntry(accountID, direction, money);
		if (partyType.equalsIgnoreCase("Vendor")) {
			voucherDtl.setVendorID(partyID);
		} else if (partyType.equalsIgnoreCase("Customer")) {
			voucherDtl.setCustomerID(partyID);
		} else if (partyType.equalsIgnoreCase("GL")) {
			voucherDtl.setGLAccountID(partyID);
		} else {
			MessageFacade.throwException("FIVOUCHER007");
		}
		voucherDtl.setSpecialGLID(specialGLID);
	}

	private BigDecimal newEntry(Long accountID, int direction, BigDecimal money)
			throws Throwable {
		// Adds a new entry row to the voucher and makes it the current voucherDtl. The returned
		// amount is read back from the entity after it is set.
		voucherDtl = voucher.newEFI_VoucherDtl_Entry();
		voucherDtl.setAccountID(accountID);
		voucherDtl.setDirection(direction);
		return voucherDtl.setMoney(money).getMoney();
	}

	public void setVoucherDtlprocess() throws Throwable {
		// An OID from the context's auto ID is assigned only when the entry has none, so a
		// repeated call keeps the same OID.
		if (voucherDtl.getOID() <= 0) {
			// 生成OID
			Long oid = midContext.getAutoID();
			voucherDtl.setOID(oid);
		}
		voucherDtl.setSOID(voucher.getSOID());
		// 凭证的公司代码及币种
		if (voucherDtl.getCompanyCodeID() <= 0) {
			voucherDtl.setCompanyCodeID(voucher.getCompanyCodeID());
		}
		// The item currency and the three item local-currency IDs are copied from the header
		// together, and only when the item currency is still unset.
		if (voucherDtl.getItemCurrencyID() <= 0) {
			voucherDtl.setItemCurrencyID(voucher.getCurrencyID());
			voucherDtl.setItemFirstLocalCurrencyID(voucher.getFirstLocalCurrencyID());
			voucherDtl.setItemSecondLocalCurrencyID(voucher.getSecondLocalCurrencyID());
			voucherDtl.setItemThirdLocalCurrencyID(voucher.getThirdLocalCurrencyID());
		}
		// The sequence is set to the number of entries on the voucher at this point.
		voucherDtl.setSequence(voucher.efi_voucherDtl_Entrys().size());

		// Needs money and the header rates, so makeVchHead must already have run for this voucher.
		calculateLocalAmounts();

		Long accountID = voucherDtl.getAccountID();

		EFI_Account_CpyCodeDtl detail = EFI_Account_CpyCodeDtl
				.loader(midContext).SOID(accountID)
				.CompanyCodeID(voucher.getCompanyCodeID()).load();
		// The account must be set up for the voucher's company code. Otherwise FIVOUCHER008 names
		// the account and the company code.
		if (detail == null) {
			BK_Account account = BK_Account.load(midContext, accountID);
			BK_CompanyCode companyCode = BK_CompanyCode.load(midContext,
					voucher.getCompanyCodeID());
			MessageFacade
					.throwException("FIVOUCHER008",
							account.getUseCode(), account.getName(), companyCode.getCode(), companyCode.getName());
		}
		voucherDtl.setCountryAccountID(detail.getCountryAccountID());

		Long costelementID;
		costelementID = CommonIntegration.getCostElmentID(midContext,
				accountID, voucher.getCompanyCodeID());

		voucherDtl.setCostElementID(costelementID);

		// 设置起息日期
		if (voucherDtl.getValueDate().longValue() == 0) {
			voucherDtl.setValueDate(voucher.getPostingDate());
		}
		
		// 没有成本元素时成本中心置为0
		if(costelementID <= 0)
		{
			voucherDtl.setCostCenterID(0l);
		}
	}

	private void calculateLocalAmounts() throws Throwable {
		if (voucherDtl.getCurrencyID() <= 0) {
			voucherDtl.setCurrencyID(voucher.getCurrencyID());
		}
		// calculate local amounts
		// first local amount
		BigDecimal itemMoney = voucherDtl.getMoney();
		BigDecimal firstLocalCryMoney = voucherDtl.getFirstLocalCurrencyMoney();
		// A preset first local amount is kept. Only a zero amount is computed as money times the
		// header's first rate, and only then is the entry's first local currency ID set. For
		// example, money 100.005 at rate 1 gives 100.005, which rounds half up to 100.01.
		if (firstLocalCryMoney.compareTo(BigDecimal.ZERO) == 0) {
			firstLocalCryMoney = itemMoney.multiply(voucher.getFirstExchangeRate());
			voucherDtl.setFirstLocalCurrencyID(voucher.getFirstLocalCurrencyID());
		}
		firstLocalCryMoney = firstLocalCryMoney.setScale(2, BigDecimal.ROUND_HALF_UP);
		voucherDtl.setFirstExchangeRate(voucher.getFirstExchangeRate());
		voucherDtl.setFirstLocalCurrencyMoney(firstLocalCryMoney);
		
		// second local amount
		BigDecimal secondLocalCryMoney = voucherDtl.getSecondLocalCurrencyMoney();
		// Computed only when the header has a second local currency and the entry's second amount
		// is still zero. If that currency equals the first local currency, the already rounded
		// first amount is copied instead of multiplying.
		if (voucher.getSecondLocalCurrencyID() > 0 && secondLocalCryMoney.compareTo(BigDecimal.ZERO) == 0) {
			voucherDtl.setSecondLocalCurrencyID(voucher.getSecondLocalCurrencyID());
			if (voucher.getSecondLocalCurrencyID().equals(voucher.getFirstLocalCurrencyID())) {
				secondLocalCryMoney = voucherDtl.getFirstLocalCurrencyMoney(); 
			} else {
				secondLocalCryMoney = itemMoney.multiply(voucher.getSecondExchangeRate());
			}
		}
		secondLocalCryMoney = secondLocalCryMoney.setScale(2, BigDecimal.ROUND_HALF_UP);
		voucherDtl.setSecondLocalCurrencyMoney(secondLocalCryMoney);
		if (voucher.getSecondLocalCurrencyID() > 0) {
			voucherDtl.setSecondExchangeRate(voucher.getSecondExchangeRate());
		}
		
		// third local amount
		BigDecimal thirdLocalCryMoney = voucherDtl.getThirdLocalCurrencyMoney();
		// Follows the same rule as the second amount: an unset third currency or a preset amount
		// leaves the value as is, and it is then rounded to two places.
		if (voucher.getThirdLocalCurrencyID() > 0 && thirdLocalCryMoney.compareTo(BigDecimal.ZERO) == 0) {
			voucherDtl.setThirdLocalCurrencyID(voucher.getThirdLocalCurrencyID());
			if (voucher.getThirdLocalCurrencyID().equals(voucher.getFirstLocalCurrencyID())) {
				thirdLocalCryMoney = voucherDtl.getFirstLocalCurrencyMoney(); 
			} else {
				thirdLocalCryMoney = itemMoney.multiply(voucher.getThirdExchangeRate());
			}
		}
		if (voucher.getThirdLocalCurrencyID() > 0) {
			voucherDtl.setThirdExchangeRate(voucher.getThirdExchangeRate());
		}
		thirdLocalCryMoney = thirdLocalCryMoney.setScale(2, BigDecimal.ROUND_HALF_UP);
		voucherDtl.setThirdLocalCurrencyMoney(thirdLocalCryMoney);
	}

	// set posting key
	public void setVoucherDtlPostingKey(Long postingKeyID) throws Throwable {
		voucherDtl.setPostingKeyID(postingKeyID);
		// The account type comes from the posting key, and type S copies the entry's account into
		// its GL account field. The account must therefore be set before this call.
		String accountType = CommonIntegration
				.getAccountTypeByPostingKey(midContext, postingKeyID);
		voucherDtl.setAccountType(accountType);
		if ("S".equalsIgnoreCase(accountType)) {
			voucherDtl.setGLAccountID(voucherDtl.getAccountID());
		}
	}
	
	public Long saveVoucher(int isGenByBusiness) throws Throwable {
		// A voucher with no entries is not saved and 0 is returned. Open items are saved before
		// the voucher.
		if (voucher.efi_voucherDtl_Entrys().size() == 0)
			return 0l;
		// Only the value 1 marks the voucher as generated by business. Other values leave the flag
		// as it is.
		if (isGenByBusiness == 1) {
			voucher.setIsGenByBusiness(1);
		}
		if (openItem != null && openItem.efi_voucherDtl_OpenItems().size() > 0) {
			EntityContext.save(midContext, openItem);
		}
		EntityContext.save(midContext, voucher);
		return this.voucher.getSOID();
	}
	
	public Long saveVoucherWithRelation(String srcFormKey, String srcDocumentNumber,
										Long srcSOID, int isGenByBusiness) throws Throwable {
		this.saveVoucher(isGenByBusiness);
		// The empty check is repeated here so that no relation is written for a voucher that
		// saveVoucher skipped. The relation gets an empty original form key and empty MSEG fields.
		if (voucher.efi_voucherDtl_Entrys().size() == 0)
			return 0l;
		saveIntegrationRelation(midContext.getClientID(), srcFormKey, srcSOID,
				srcDocumentNumber, "", 0l, "");
		return this.voucher.getSOID();
	}

	protected void saveIntegrationRelation(Long clientID, String srcFormKey,
			Long srcSOID, String srcDocumentNumber, String orginalFormKey,
			Long srcMSEGSOID, String srcMSEGDocumentNumber) throws Throwable {
		LogSvr.getInstance().debug("保存总账凭证及关系"+ srcFormKey + " " + srcDocumentNumber + " " + srcSOID);
		IntegrationRelation intergration = EntityContext
				.newBillEntity(midContext, IntegrationRelation.class, false);
		EFI_IntegrationRelation integrationDtl = intergration
				.newEFI_IntegrationRelation();
		if (integrationDtl.getOID() <= 0) {
			integrationDtl.setOID(midContext.getAutoID());
		}
		integrationDtl.setClientID(clientID);
		integrationDtl.setSrcFormKey(srcFormKey);
		integrationDtl.setSrcSOID(srcSOID);
		integrationDtl.setSrcDocumentNumber(srcDocumentNumber);
		integrationDtl.setOrginalFormKey(orginalFormKey);
		integrationDtl.setSrcMSEGSOID(srcMSEGSOID);
		integrationDtl.setSrcMSEGDocumentNumber(srcMSEGDocumentNumber);
		// A document number is generated only when the voucher has none, and the new number is set
		// on the voucher entity.
		String documentNumber = voucher.getDocumentNumber();
		if (StringUtil.isBlankOrNull(documentNumber)) {
			documentNumber = DocumentNumberUtil.getDocNumber(midContext, voucher.document, "DocumentNumber");
			voucher.setDocumentNumber(documentNumber);
		}
		
		// 先判断voucher的soid
		if(voucher.getSOID() == 0)
		{
			// A SOID of 0 aborts with SYSTEM442 before the relation can point at a voucher.
			MessageFacade.throwException("SYSTEM442");
		}
		
		// The relation links the source to this voucher by form key, SOID, document number and
		// fiscal year, and is saved as a separate entity.
		integrationDtl.setTargetFormKey("FI_Voucher");
		integrationDtl.setTargetSOID(voucher.getSOID());
		integrationDtl.setTargetDocumentNumber(documentNumber);
		// 总账凭证年度
		integrationDtl.setFIVoucherYear(voucher.getFiscalYear());

		EntityContext.save(midContext, intergration);
	}
}
