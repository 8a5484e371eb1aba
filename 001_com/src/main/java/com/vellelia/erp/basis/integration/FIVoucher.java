/*
 * Builds a financial accounting voucher in memory from integration data, adds its detail entries,
 * and saves it along with relation records that link it to the source bill; it can also reverse
 * existing vouchers. A head is created first, through makeVchHead directly or through a
 * constructor, and it fixes the company code, dates, fiscal period and up to three local
 * currencies with their exchange rates, which the entry methods later read. The entry methods all
 * work on the shared currentEntry field. When merging is switched on, entries with the same group
 * key are folded into one line held in voucherDtlMap. Saving drops lines whose money and first
 * local amount are both zero, runs substitution, saves any open items and then saves the voucher.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.CopyControl;
import com.vellelia.erp.basis.integration.function.MergeControl;
import com.vellelia.erp.basis.integration.substitution.SubstitutionFormula;
import com.vellelia.erp.basis.integration.transRule.ITransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.AccountAssign;
import com.vellelia.erp.basis.integration.valueString.BeanQuanty;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.CopyVoucherProp;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.FI_Ledger;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.co.voucher.COVoucherCreater;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FIVoucher extends EntityContextAction implements IIntegrationConst {
	/**
	 * The voucher being built or reversed; it stays null until makeVchHead or reverseSingleVoucher
	 * runs, and every entry and save method assumes it is set.
	 */
	private FI_Voucher voucherBill;
	/**
	 * Created lazily by createOpenItem for the first customer or vendor line, then reused for the
	 * rest; save writes it only when it holds items.
	 */
	private FI_VoucherDtl_OpenItem openItemBill;
	/**
	 * The entry most recently created or merged into. Helper methods such as
	 * setVoucherDtlPostingKey and setVoucherDtlprocess act on it implicitly, so an entry must be
	 * created or looked up before they are called.
	 */
	private EFI_VoucherDtl_Entry currentEntry;
	
	/**
	 * Group setting read by newVoucherDtlAll_Posting to build its merge key; only "gLAccount" and
	 * "gLAccount,costCenterID" produce a key there.
	 */
	private String groupField = "";
	/**
	 * Set once from the first head or reversal call and kept afterwards; it is written into
	 * relation records as the MSEG bill key.
	 */
	private String formKey = "";
	/**
	 * Set by mulVoucherDtl_Open. Nothing in this class clears it, so once it is on, every later
	 * detail call on this instance merges by key.
	 */
	private boolean voucherDtlMerging;
	private HashMap<String, EFI_VoucherDtl_Entry> voucherDtlMap = new HashMap<String, EFI_VoucherDtl_Entry>();// 用分组字段值合并明细字段确定唯一性
	/**
	 * Links each entry built by createEntryFromData back to the ValueData it came from; merged
	 * amounts do not add new keys here.
	 */
	public HashMap<EFI_VoucherDtl_Entry, ValueData> voucherMap = new HashMap<EFI_VoucherDtl_Entry, ValueData>();

	/**
	 * Leaves the voucher head unset, so makeVchHead must be called before any entry method.
	 */
	public FIVoucher(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Builds the head at once from the data's own posting date and voucher type.
	 */
	public FIVoucher(ValueData vData) throws Throwable {
		super(vData.getMidContext());
		this.initHeadFromData(vData);
	}

	/**
	 * Builds the head using the posting date and voucher type that belong to strKey, when the data
	 * carries values per key.
	 */
	public FIVoucher(ValueData vData, String strKey) throws Throwable {
		super(vData.getMidContext());
		this.initHeadByKey(vData, strKey);
	}

	/**
	 * 获得凭证的单据对象
	 * 
	 * @return
	 * @throws Throwable
	 */
	public FI_Voucher getFIVoucher() throws Throwable {
		return voucherBill;
	}

	public Map<String, EFI_VoucherDtl_Entry> getVoucherDtlMap() {
		return voucherDtlMap;
	}

	/**
	 * Copies the posting date as it is. No alternate date is chosen here.
	 */
	private void initHeadFromData(ValueData vData) throws Throwable {
		Long oldDt, pDt;
	    oldDt = vData.getPostingDate();
		pDt = oldDt;
		Long vTypeID = vData.getVoucherTypeID();
		this.createVoucherHead(vData, vData.getCompanyCodeID(), pDt, vTypeID);
	}

	private void initHeadByKey(ValueData vData, String strKey) throws Throwable {
		Long tempPostingDate;
		Long tempVchTypeID;
		Long companyCode = vData.getCompanyCodeID();
		
		// Make type 0 means one posting date and voucher type for the whole data set. Any other
		// type looks both values up by strKey.
		if (vData.getBeanMakeType() == 0) {
			tempPostingDate = vData.getPostingDate();
			tempVchTypeID = vData.getVoucherTypeID();
		} else {
			tempPostingDate = vData.getPostingDate(strKey);
			tempVchTypeID = vData.getVoucherTypeID(strKey);
		}
		
		this.createVoucherHead(vData, companyCode, tempPostingDate, tempVchTypeID);
	}
	
	/**
	 * The head must exist before the header text, display style and copied head values can be
	 * written, so makeVchHead runs first.
	 */
	private void createVoucherHead(ValueData vData, Long companyCode, Long tempPostingDate, Long tempVchTypeID) throws Throwable{
		makeVchHead(vData.getFormKey(), 
				companyCode, vData.getLeadingLedgerID(),tempVchTypeID, 
				vData.getDocumentDate(), tempPostingDate, vData.getTranslationDate(), 
				vData.getCurrencyID(), vData.getBillExchangeRate());
		voucherBill.setHeaderText(vData.getVoucherHeaderText());
		voucherBill.setDisplayStyle(TypeConvertor.toInteger(vData.getBeanString("DisplayStyle")));
		
		CopyControl.copyValueHead(voucherBill.efi_voucherHead(), vData);
	}

	/**
	 * 创建凭证（使用主分类账）
	 * 
	 * @param u
	 *            FormKey
	 * @param companyCode
	 *            公司代码
	 * @param vType
	 *            凭证类型VoucherType
	 * @param dDt
	 *            发生日期documentdate
	 * @param pDt
	 *            过账日期Posting Date
	 * @param tDt
	 *            折算日期 translationDate，为0时取过账日期
	 * @throws Throwable
	 */
	public void makeVchHead(String u, Long companyCode,
			Long vType, Long dDt, Long pDt, Long tDt, Long cID, BigDecimal bRate)
			throws Throwable {
		// Looks up the ledger flagged as leading (IsLeadingLedger 1); loadNotNull makes the call
		// fail when none exists, instead of passing a null ledger on.
		makeVchHead(u, companyCode, EFI_Ledger.loader(this.getMidContext()).IsLeadingLedger(1).loadNotNull().getOID(), vType, dDt, pDt, tDt, cID, bRate);
	}
	
	/**
	 * Creates the voucher only on the first call; a later call rewrites the head fields of the
	 * same voucher rather than starting a new one.
	 */
	public void makeVchHead(String u, Long companyCode, Long legerID,
			Long vType, Long dDt, Long pDt, Long tDt, Long cID, BigDecimal bRate)
			throws Throwable {
		// 凭证的创建，如为空，创建一张，如不为空，用旧凭证
		if (cID <= 0) {
			throw new Exception("币种不能为空");
		}
		if (vType <= 0) {
			throw new Exception("凭证类别不能为空");
		}
		if (companyCode <= 0) {
			throw new Exception("未指定公司代码.");
		}
		if (voucherBill == null) {
			// 生成一张新凭证
			voucherBill = this.newBillEntity(
					FI_Voucher.class, false);
			// Stops keyed value-change events from firing while the head is filled field by field.
			voucherBill.setNotRunValueChanged();// 不执行关键字值改变事件
		}
		if(formKey.equalsIgnoreCase("")){
			formKey = u;
		}
		voucherBill.setTransactionCode(u);
		voucherBill.setCompanyCodeID(companyCode);
		voucherBill.setCurrencyID(cID);
		voucherBill.setDocumentDate(dDt);
		voucherBill.setPostingDate(pDt);
		// A translation date of 0 falls back to the posting date. For example, tDt 0 with pDt
		// 20240131 stores 20240131.
		voucherBill.setTranslationDate(tDt == 0 ? pDt : tDt);
		voucherBill.setVoucherTypeID(vType);
		// Runs after company code and dates are set, because the ledger lookup needs the company
		// code and the rate lookups read the document, posting and translation dates.
		this.setupLedger(legerID, bRate);
		this.fillDefaultHeadFields();
	}

	/**
	 * Needs company code and posting date already on the voucher. The fiscal year and period are
	 * computed only while they are still zero or below, so values already on the voucher (for
	 * example, from a cloned voucher) survive.
	 */
	private void fillDefaultHeadFields() throws Throwable {
		// 获得会计期间类型
		BK_CompanyCode bCompanyCode = BK_CompanyCode.load(this.getMidContext(), voucherBill.getCompanyCodeID());
		voucherBill.setClientID(this.getClientID());
		// 会计科目表
		voucherBill.setAccountChartID(bCompanyCode.getAccountChartID());

		// 国家对应会计科目表
		voucherBill.setCountryAccountChartID(bCompanyCode
				.getCountryAccountChartID());
		// Every voucher built or reversed here gets status 3.
		voucherBill.setStatus(3);

		Long pTypeID = bCompanyCode.getPeriodTypeID();
		Long pDt = voucherBill.getPostingDate();
		PeriodFormula pf = new PeriodFormula(this);
		if (voucherBill.getFiscalYear() <= 0) {
			// 获得会计年度(没提供会计年度，即自动获取)
			int fy = pf.getYearByDate(pTypeID, pDt);
			voucherBill.setFiscalYear(fy);
		}
		if (voucherBill.getFiscalPeriod() <= 0) {
			// 获得会计期间
			int nPeriodValue = pf.getPeriodByDate(pTypeID, pDt);
			voucherBill.setFiscalPeriod(nPeriodValue);
		}
		// 获得会计年度会计期间的key值
		int key = CommonBasis.getFIYearPeriod(voucherBill.getFiscalYear(),
				voucherBill.getFiscalPeriod());
		voucherBill.setFiscalYearPeriod(key);
		voucherBill.setTotalNumber(0);
		voucherBill.setTypeNumber(0);

		// Creator, modifier, checker and auditor are all set to the current user, with today's
		// date and time.
		Long operator = this.getEnv().getUserID();
		Long systemDate = ERPDateUtil.getNowDateLong();
		Timestamp systemTime = ERPDateUtil.getNowTime();
		voucherBill.setCreator(operator);
		voucherBill.setCreateDate(systemDate);
		voucherBill.setModifier(operator);
		voucherBill.setModifyTime(systemTime);
		voucherBill.setModifyDate(systemDate);
		voucherBill.setCheckerID(operator);
		voucherBill.setCheckDate(systemDate);
		voucherBill.setAuditorID(operator);
		voucherBill.setAuditDate(systemDate);
	}

	/**
	 * exchangeRateType selects which of the ledger detail's three currency settings to use: 1
	 * first, 2 second, any other value third.
	 */
	private BigDecimal loadExchangeRate(ExchangeRateFormula formula,
			EFI_LedgerDtl currentLedgerDtl, Long coCodeID, int exchangeRateType) throws Throwable {
		Long exchangeRateTypeID, sourceCurrencyID, translationDate;
		int sourceCurrencyType, translationDateType;
		BigDecimal rate = BigDecimal.ZERO;
		
		if (exchangeRateType == 1) {
			exchangeRateTypeID = currentLedgerDtl.getFirstExchangeRateTypeID();
			sourceCurrencyType = currentLedgerDtl.getFirstSourceCurrencyType();
			translationDateType = currentLedgerDtl.getFirstTranslationDateType();
		} else if (exchangeRateType == 2) {
			exchangeRateTypeID = currentLedgerDtl.getSecondExchangeRateTypeID();
			sourceCurrencyType = currentLedgerDtl.getSecondSourceCurrencyType();
			translationDateType = currentLedgerDtl.getSecondTranslationDateType();
		} else {
			exchangeRateTypeID = currentLedgerDtl.getThirdExchangeRateTypeID();
			sourceCurrencyType = currentLedgerDtl.getThirdSourceCurrencyType();
			translationDateType = currentLedgerDtl.getThirdTranslationDateType();
		}
		
		// Source currency type 1 converts from the voucher currency. Any other type converts from
		// the ledger's first currency.
		if(sourceCurrencyType == 1){//凭证货币,第一本位币.折算日期类型:1 凭证日期;2 记账日期;3 凭证折算日期 
			sourceCurrencyID = voucherBill.getCurrencyID();
		} else {
			sourceCurrencyID = currentLedgerDtl.getFirstCurrencyID();
		}
		
		// Date type 1 uses the document date and 2 the posting date; any other value uses the
		// voucher's translation date.
		if (translationDateType == 1) {
			translationDate = voucherBill.getDocumentDate();
		} else if (translationDateType == 2) {
			translationDate = voucherBill.getPostingDate();
		} else {
			translationDate = voucherBill.getTranslationDate();
		}
		// A missing rate type stops the voucher. The message names the company code, the ledger
		// and which of the three currencies lacks a rate type.
		if (exchangeRateTypeID <= 0) {
			BK_CompanyCode bCompanyCode = BK_CompanyCode.load(this.getMidContext(), coCodeID);
			FI_Ledger ledger = FI_Ledger.load(this.getMidContext(), currentLedgerDtl.getSOID());
			throw new Exception("请设置公司代码" + bCompanyCode.getCode() + "_" + bCompanyCode.getName() 
					+ "在分类账" + ledger.getCode() + "_" + ledger.getName() + "中的第" + exchangeRateType + "币种汇率类型");
		}

		rate = formula.getExchangeRate(exchangeRateTypeID,
				sourceCurrencyID, currentLedgerDtl.getFirstCurrencyID(), translationDate);
		
		return rate;
	}
	
	/**
	 * Fills up to three local currencies with their rate types and rates from the ledger settings
	 * for the voucher's company code. A currency slot is filled only when its currency type is
	 * above zero.
	 */
	private void setupLedger(Long ledger, BigDecimal bRate) throws Throwable { 
		Long companyCodeID = voucherBill.getCompanyCodeID();
		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(this.getMidContext()).SOID(ledger).CompanyCodeID(companyCodeID).loadNotNull();
		if (ledgerDtl == null) {
			BK_CompanyCode bCompanyCode = BK_CompanyCode.load(this.getMidContext(), voucherBill.getCompanyCodeID());
			EFI_Ledger leadingLedger = EFI_Ledger.loader(this.getMidContext()).IsLeadingLedger(1).ClientID(this.getClientID()).loadNotNull();
			throw new Exception("公司代码" + bCompanyCode.getCode() + "_" + bCompanyCode.getName() + "未启用分类账" 
					+ leadingLedger.getCode() + "_" + leadingLedger.getName());
		}
		voucherBill.setLedgerID(ledger);
		voucherBill.setLedgerGroupID(0L);// 分类账组
		ExchangeRateFormula formula = new ExchangeRateFormula(this);

		if (ledgerDtl.getFirstCurrencyType() > 0) {
			Long curID = ledgerDtl.getFirstCurrencyID();
			Long exchangeTypeID = ledgerDtl.getFirstExchangeRateTypeID();
			// 未给定汇率时取第一本位币汇率，后续币种默认沿用此汇率
			if (bRate == null || bRate.compareTo(BigDecimal.ZERO) == 0) {
				bRate = this.loadExchangeRate(formula, ledgerDtl, companyCodeID, 1);
			}
			voucherBill.setFirstLocalCurrencyID(curID);
			voucherBill.setFirstExchangeRateTypeID(exchangeTypeID);
			voucherBill.setFirstExchangeRate(bRate);

		}

		if (ledgerDtl.getSecondCurrencyType() > 0) {
			Long curID = ledgerDtl.getSecondCurrencyID();
			Long exchangeTypeID = ledgerDtl.getSecondExchangeRateTypeID();
			BigDecimal rate = bRate;
			// A second currency equal to the first reuses the first rate. Only a different
			// currency triggers its own rate lookup.
			if (!curID.equals(voucherBill.getFirstLocalCurrencyID())) {
				rate = this.loadExchangeRate(formula, ledgerDtl, companyCodeID, 2);
			}
			voucherBill.setSecondLocalCurrencyID(curID);
			voucherBill.setSecondExchangeRateTypeID(exchangeTypeID);
			voucherBill.setSecondExchangeRate(rate);
		}

		if (ledgerDtl.getThirdCurrencyType() > 0) {
			Long curID = ledgerDtl.getThirdCurrencyID();
			Long exchangeTypeID = ledgerDtl.getThirdExchangeRateTypeID();
			BigDecimal rate = bRate;
			// Third currency rate: same as the first currency reuses the first rate, same as the
			// second reuses the second rate, otherwise it is looked up. For example, first CNY,
			// second USD, third USD gives the third slot the USD rate already stored.
			if (!curID.equals(voucherBill.getFirstLocalCurrencyID())) {
				if (curID.equals(voucherBill.getSecondLocalCurrencyID())) {
					rate = voucherBill.getSecondExchangeRate();
				} else {
					rate = this.loadExchangeRate(formula, ledgerDtl, companyCodeID, 3);
				}
			}
			voucherBill.setThirdLocalCurrencyID(curID);
			voucherBill.setThirdExchangeRateTypeID(exchangeTypeID);
			voucherBill.setThirdExchangeRate(rate);
		}
	}

	/**
	 * 合并
	 * 此函数不包含事物码，仅用来分组
	 * 
	 * @param group 分组字段
	 * @throws Throwable
	 */
	public void mulVoucherDtl_Open(String group) throws Throwable {
		groupField = group;
		voucherDtlMerging = true;
		voucherDtlMap = new HashMap<String, EFI_VoucherDtl_Entry>();
	}

	/**
	 * 获得创建的凭证分录
	 * 
	 * @return
	 * @throws Throwable
	 */
	public EFI_VoucherDtl_Entry getFIVoucherDtl() throws Throwable {
		// Returns the entry last created or merged, or null when none exists yet or
		// resetFIVoucherDtl has cleared it.
		if (currentEntry != null) {
			return currentEntry;
		}
		return null;
	}

	/**
	 * Clearing it makes createOpenItem skip until the next entry is created.
	 */
	public void resetFIVoucherDtl() {
		currentEntry = null;
	}

	/**
	 * Appends a new entry to the voucher and makes it current. Only account, direction and money
	 * are set, and callers fill in the rest.
	 */
	private BigDecimal createEntry(Long account, int bc, BigDecimal money) throws Throwable {

		currentEntry = voucherBill.newEFI_VoucherDtl_Entry();
		currentEntry.setAccountID(account);
		currentEntry.setDirection(bc);
		
		currentEntry.setMoney(money);
		
		return currentEntry.getMoney();
	}

	/**
	 * Adds a general ledger line with a fixed zero cost center. A zero amount adds nothing at all.
	 */
	public void newVoucherDtlAll_Posting(Long account, int bc,
			Long PostingKeyID, BigDecimal money) throws Throwable {
		Long costCenter = 0L;
		String itemID = "";
		if (money.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		if (voucherDtlMerging) {
			String key = "";
			// The key is the account alone, or the account with "_0" appended, since the cost
			// center here is always 0. For example, account 1001 gives "1001" or "1001_0".
			if (groupField.equalsIgnoreCase("gLAccount")) {
				key = TypeConvertor.toString(account);
			} else if (groupField.equalsIgnoreCase("gLAccount,costCenterID")) {
				key = TypeConvertor.toString(account + "_" + costCenter);
			} else if (itemID.equalsIgnoreCase("")){
				throw new Exception("分组字段不能为空");
			} else {
				key = itemID;
			}
			// A repeated key changes the amount of the stored line instead of adding another. A
			// new key creates the line and records it.
			if (voucherDtlMap.containsKey(key)) {// 合并金额
				this.addToMergedEntryMoney(key, bc, money);
			} else {// 创建新行
				this.createPostingEntry(account, bc, PostingKeyID, money, costCenter);
				voucherDtlMap.put(key, currentEntry);
			}
		} else {
			this.createPostingEntry(account, bc, PostingKeyID, money, costCenter);
		}

	}

	/**
	 * Merges one data row's money, first local, tax base and tax base local amounts into the line
	 * stored under key. A row whose four amounts are all zero leaves the line unchanged.
	 */
	private void addToMergedEntryAmounts(String key, Long PostingKeyID, int bc, BigDecimal money, 
			BigDecimal localMoney, BigDecimal taxBaseMoney, BigDecimal taxBaseLocalMoney) throws Throwable {
		if (BigDecimal.ZERO.compareTo(money) == 0 && BigDecimal.ZERO.compareTo(localMoney) == 0 
				&& BigDecimal.ZERO.compareTo(taxBaseMoney) == 0 && BigDecimal.ZERO.compareTo(taxBaseLocalMoney) == 0)
			return;
		currentEntry = voucherDtlMap.get(key);
		BigDecimal moneyRest = currentEntry.getMoney();
		BigDecimal moneyRestLocal = currentEntry.getFirstLocalCurrencyMoney();
		BigDecimal taxBaseMoneyRest = currentEntry.getTaxBaseMoney();
		BigDecimal taxBaseLocalMoneyRest = currentEntry.getTaxBaseLocalMoney();
		// Same direction adds all four amounts. Opposite direction with a smaller amount subtracts
		// them. Otherwise the line flips to the new direction and keeps the excess. For example,
		// debit 100 with credit 30 gives debit 70, and debit 100 with credit 150 gives credit 50.
		if (currentEntry.getDirection() == bc) {// 同向，累加，否则，冲前一张
			moneyRest = moneyRest.add(money);
			moneyRestLocal = moneyRestLocal.add(localMoney);
			taxBaseMoneyRest = taxBaseMoneyRest.add(taxBaseMoney);
			taxBaseLocalMoneyRest = taxBaseLocalMoneyRest.add(taxBaseLocalMoney);
		} else if (moneyRest.compareTo(money) > 0) {// 金额累减
			moneyRest = moneyRest.subtract(money);
			moneyRestLocal = moneyRestLocal.subtract(localMoney);
			taxBaseMoneyRest = taxBaseMoneyRest.subtract(taxBaseMoney);
			taxBaseLocalMoneyRest = taxBaseLocalMoneyRest.subtract(taxBaseLocalMoney);
		} else {// 换方向，换记账码冲销
			moneyRest = money.subtract(moneyRest);
			moneyRestLocal = localMoney.subtract(moneyRestLocal);
			taxBaseMoneyRest = taxBaseMoney.subtract(taxBaseMoneyRest);
			taxBaseLocalMoneyRest = taxBaseLocalMoney.subtract(taxBaseLocalMoneyRest);
			// After a flip, the row's own posting key wins when given. Otherwise the line's
			// current key is swapped for its reversal key.
			if(PostingKeyID > 0){
				setVoucherDtlPostingKey(PostingKeyID);
			} else {
				setReversalPostingKey(currentEntry.getPostingKeyID());
			}
			currentEntry.setDirection(bc);
		}
		
		currentEntry.setMoney(moneyRest);
		currentEntry.setFirstLocalCurrencyMoney(moneyRestLocal);
		currentEntry.setTaxBaseMoney(taxBaseMoneyRest);
		currentEntry.setTaxBaseLocalMoney(taxBaseLocalMoneyRest);
		// Second and third local amounts are cleared so that setVoucherDtlprocess recomputes them
		// from the merged money.
		currentEntry.setSecondLocalCurrencyMoney(BigDecimal.ZERO);
		currentEntry.setThirdLocalCurrencyMoney(BigDecimal.ZERO);
		this.setVoucherDtlprocess();
	}

	/**
	 * Money-only merge used by newVoucherDtlAll_Posting, with the same add, subtract and flip
	 * rules. A flip always swaps to the reversal posting key.
	 */
	private void addToMergedEntryMoney(String key, int bc, BigDecimal money) throws Throwable {
		currentEntry = voucherDtlMap.get(key);
		BigDecimal zero = BigDecimal.ZERO;
		BigDecimal moneyRest = zero;
		if (currentEntry.getDirection() == bc) {// 同向，累加，否则，冲前一张
			moneyRest = currentEntry.getMoney().add(money);
		} else if (currentEntry.getMoney().compareTo(money) > 0) {// 金额累减
			moneyRest = currentEntry.getMoney().subtract(money);
		} else {// 换方向，换记账码冲销
			moneyRest = money.subtract(currentEntry.getMoney());
			
			setReversalPostingKey(currentEntry.getPostingKeyID()); 
			currentEntry.setDirection(bc);
		}
		currentEntry.setMoney(moneyRest);
		// All three local amounts are cleared so that fillLocalCurrencyAmounts recomputes them
		// from the new money. A zero result leaves both money and local at zero, so the line is
		// removed on save.
		currentEntry.setFirstLocalCurrencyMoney(zero);
		currentEntry.setSecondLocalCurrencyMoney(zero);
		currentEntry.setThirdLocalCurrencyMoney(zero);// 如果金额为零，条目将根据后面的规则删除。
		this.setVoucherDtlprocess();
	}
	
	/**
	 * The posting key goes on before setVoucherDtlprocess because that method reads the account
	 * that the key's account type may copy into the GL account.
	 */
	private BigDecimal createPostingEntry(Long account, int bc, Long PostingKeyID,
			BigDecimal money, Long costCenter) throws Throwable {
		BigDecimal moneyRest = createEntry(account, bc, money);
		currentEntry.setCostCenterID(costCenter);
		setVoucherDtlPostingKey(PostingKeyID);// 默认过账码
		this.setVoucherDtlprocess();// 设置部分默认属性
		return moneyRest;
	}
	
	/**
	 * Creates a vendor, customer or general ledger line. With no account given (zero or below),
	 * the account is derived from the partner and special GL indicator for the voucher's company
	 * code.
	 */
	public BigDecimal newVoucherDtlbase(String partyType, Long vcode,Long SpecialGLAccount, Long account,int bc, BigDecimal money) throws Throwable {
		if (account <= 0) {
			if (partyType.equalsIgnoreCase("Vendor")) {
				account = AccountDeterminateProcess.getAccountID_vendorID(this, SpecialGLAccount, vcode, this.voucherBill.getCompanyCodeID());
			} else if (partyType.equalsIgnoreCase("Customer")) {		
				account = AccountDeterminateProcess.getAccountID_customerID(this, SpecialGLAccount, vcode, this.voucherBill.getCompanyCodeID());
			} else if (partyType.equalsIgnoreCase("GL")) { // 总账科目	
				// For "GL" the partner ID itself is the account.
				account = vcode;
			} else {
				// Any party type other than Vendor, Customer or GL throws, both here and again
				// when the partner field is set.
				throw new Exception("暂末处理,联系开发.");
			}
		} 
		BigDecimal moneyRest = createEntry(account, bc, money);
		if (partyType.equalsIgnoreCase("Vendor")) {//供应商
			currentEntry.setVendorID(vcode);	
		} else if (partyType.equalsIgnoreCase("Customer")) {//客户
			currentEntry.setCustomerID(vcode);	
		} else if (partyType.equalsIgnoreCase("GL")) { //总账科目
			currentEntry.setGLAccountID(vcode);
		} else {
			throw new Exception("暂末处理,联系开发.");
		}
		currentEntry.setSpecialGLID(SpecialGLAccount);	
		
		return moneyRest;
	}
	
	/**
	 * Adds an automatic "EGL" line with zero money but given first, second and third local
	 * amounts. Its direction comes from the posting key. Because the first local amount is
	 * normally nonzero, save's zero-line filter keeps it.
	 */
	public void newVoucherDtlAll_ForeignCurrencyValuation(Long account, 
			Long PostingKeyID, BigDecimal moneyRestLocal, BigDecimal SecondlocalRest, BigDecimal ThirdlocalRest) throws Throwable {
		int bc = EFI_PostingKey.load(this.getMidContext(), PostingKeyID).getDirection();
		currentEntry = voucherBill.newEFI_VoucherDtl_Entry();
		Long costCenter = 0L, glAccountID = account;
		
		currentEntry.setItemType("EGL");
		currentEntry.setIsAuto(1);// 自动生成属性
		
		currentEntry.setGLAccountID(glAccountID);
		currentEntry.setAccountID(glAccountID);	
		currentEntry.setDirection(bc);
		currentEntry.setMoney(BigDecimal.ZERO);
		
		// Fields are filled here directly instead of through setVoucherDtlprocess, so the supplied
		// local amounts are kept and no exchange rate is applied.
		setVoucherDtlPostingKey(PostingKeyID);// 默认过账码
		if(currentEntry.getOID() <= 0){
			Long oid = this.getMidContext().getAutoID();
			currentEntry.setOID(oid);
		}
		currentEntry.setSOID(voucherBill.getID());
		currentEntry.setCompanyCodeID(voucherBill.getCompanyCodeID());// 凭证的公司代码及币种
		currentEntry.setCurrencyID(voucherBill.getCurrencyID());
		currentEntry.setFirstLocalCurrencyID(voucherBill.getFirstLocalCurrencyID());
		currentEntry.setSecondLocalCurrencyID(voucherBill.getSecondLocalCurrencyID());
		currentEntry.setThirdLocalCurrencyID(voucherBill.getThirdLocalCurrencyID());
		// The sequence is the entry count at this moment, which already includes the new entry.
		currentEntry.setSequence(voucherBill.efi_voucherDtl_Entrys().size());
		currentEntry.setItemCurrencyID(voucherBill.getCurrencyID());
		currentEntry.setItemFirstLocalCurrencyID(voucherBill.getFirstLocalCurrencyID());// 本位币
		currentEntry.setFirstLocalCurrencyMoney(moneyRestLocal);
				
		currentEntry.setItemSecondLocalCurrencyID(voucherBill.getSecondLocalCurrencyID());// 第二本位币
		currentEntry.setSecondLocalCurrencyMoney(SecondlocalRest);
				
		currentEntry.setItemThirdLocalCurrencyID(voucherBill.getThirdLocalCurrencyID());// 第三本位币
		currentEntry.setThirdLocalCurrencyMoney(ThirdlocalRest);
		
		// loadNotNull requires the account to have company-code data; there is no tailored message
		// as in setVoucherDtlprocess.
		EFI_Account_CpyCodeDtl efi_account = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
			.SOID(glAccountID).CompanyCodeID(voucherBill.getCompanyCodeID()).loadNotNull();
	
		currentEntry.setCountryAccountID(efi_account.getCountryAccountID());// 国家会计科目代码
		currentEntry.setAssignmentNumber("");
		
		Long costElementID = IntegrationFormula.getCostElmentID(this, account, voucherBill.getCompanyCodeID());
		currentEntry.setCostElementID(costElementID);// 成本要素
		// A value date of 0 defaults to the voucher's posting date.
		if (currentEntry.getValueDate().longValue() == 0) {
			currentEntry.setValueDate(voucherBill.getPostingDate());
		}
	}
	
	/**
	 * 按伙伴类型(Vendor/Customer/GL)生成凭证分录并设置过账码
	 * 
	 * @throws Throwable
	 */
	public void newVoucherDtlAll_AccountType(String partyType, Long vcode, Long SpecialGLAccount, int bc, BigDecimal money, Long PostingKeyID) throws Throwable {
		// Delegates with account 0, so the account is always derived from the party type and
		// partner.
		newVoucherDtlAll_AccountType(partyType, vcode, SpecialGLAccount, 0L, bc, money, PostingKeyID);
	}
	/**
	 * Builds the partner line, then sets the given posting key before the shared defaults, so the
	 * account type derived from that key is in place first.
	 */
	public void newVoucherDtlAll_AccountType(String partyType, Long vcode, Long SpecialGLAccount, Long account, int bc, BigDecimal money, Long PostingKeyID) throws Throwable {
		newVoucherDtlbase(partyType, vcode, SpecialGLAccount, account, bc,money);
		setVoucherDtlPostingKey(PostingKeyID);// 默认过账码
		setVoucherDtlprocess();// 设置部分默认属性
	}

	/**
	 * The quanty argument becomes the entry's money and perQty its quantity. The posting key comes
	 * from the transaction key, with the debit flag true when bc is 1.
	 */
	public void newVoucherDtlAll_Material(Long account, int bc,
			Long matarialBean, Long plantBean, BigDecimal quanty,
			Long iTransactionKeyID, Long valuationTypeID, Long costCenterID,
			Long wBSElementID, Long networkID,Long orderBean,Long salesOrderID,Long salesOrderDtlOID,
			BigDecimal perQty, Long activityID,boolean isMaterialConsume) throws Throwable {

		createEntry(account, bc, quanty);

		Long itemValue = AccountDeterminateProcess.getPostingKeyID_TransKey(this, iTransactionKeyID, bc == 1);
		currentEntry.setMaterialID(matarialBean);
		currentEntry.setPlantID(plantBean);
		currentEntry.setTransactionKeyID(iTransactionKeyID);
		currentEntry.setValuationTypeID(valuationTypeID);
		currentEntry.setCostCenterID(costCenterID);
		currentEntry.setWBSElementID(wBSElementID);
		currentEntry.setNetworkID(networkID);
		currentEntry.setSalesOrderID(salesOrderID);
		currentEntry.setSalesOrderDtlOID(salesOrderDtlOID);
		currentEntry.setQuantity(perQty);
		// Only an order ID above zero records the order, with category "01".
		if (orderBean > 0) {
			currentEntry.setOrderCategory("01");
			currentEntry.setOrderID(orderBean);
		}

		setVoucherDtlPostingKey(itemValue);
		this.setVoucherDtlprocess();

	}

	/**
	 * Completes the current entry: OID, voucher link, company code, sequence, local amounts,
	 * country account and cost element. Callers set account, direction, money and posting key
	 * before calling.
	 */
	public void setVoucherDtlprocess() throws Throwable {
		if(currentEntry.getOID() <= 0){
			Long oid = this.getMidContext().getAutoID();
			currentEntry.setOID(oid);
		}
		currentEntry.setSOID(this.voucherBill.getID());
		// 凭证的公司代码
		if (currentEntry.getCompanyCodeID() <= 0) {
			currentEntry.setCompanyCodeID(voucherBill.getCompanyCodeID());
		}
		// The sequence equals the voucher's entry count at call time.
		currentEntry.setSequence(this.voucherBill.efi_voucherDtl_Entrys().size());
		this.fillLocalCurrencyAmounts();
		Long account = currentEntry.getAccountID();
		EFI_Account_CpyCodeDtl efi_account = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.SOID(account).CompanyCodeID(voucherBill.getCompanyCodeID()).load();
		// An account with no data for this company code throws a message that shows the account's
		// use code and name and the company code.
		if (efi_account == null) {
			BK_Account acc = BK_Account.load(this.getMidContext(), account);
			BK_CompanyCode bk_Company = BK_CompanyCode.load(this.getMidContext(), voucherBill.getCompanyCodeID());
			throw new Exception("请输入科目(" + acc.getUseCode() + "-" + acc.getName() + ")在公司代码(" + bk_Company.getCode() + "-" + bk_Company.getName() + ")数据.");
		}

		currentEntry.setCountryAccountID(efi_account.getCountryAccountID());// 国家会计科目代码
		Long costElementID = IntegrationFormula.getCostElmentID(this, account, voucherBill.getCompanyCodeID());

		currentEntry.setCostElementID(costElementID);// 成本要素
		if (currentEntry.getValueDate().longValue() == 0) {
			currentEntry.setValueDate(voucherBill.getPostingDate());// 起息日
		}
		// 没有成本要素时清空成本中心
		if (costElementID <= 0) {
			currentEntry.setCostCenterID(0L);
		}
	}

	/**
	 * A first local amount already present (for example, from source data or a merge) is kept.
	 * Only zero is replaced by money times the first exchange rate.
	 */
	private void fillLocalCurrencyAmounts() throws Throwable {
		if (currentEntry.getItemCurrencyID() <= 0) {
			currentEntry.setItemCurrencyID(voucherBill.getCurrencyID());
		}
		if (currentEntry.getCurrencyID() <= 0) {
			currentEntry.setCurrencyID(voucherBill.getCurrencyID());
		}
		BigDecimal moneyRest = currentEntry.getMoney();
		BigDecimal moneyRestLocal = currentEntry.getFirstLocalCurrencyMoney();
		if (moneyRestLocal.compareTo(BigDecimal.ZERO) == 0) {
			moneyRestLocal = moneyRest.multiply(voucherBill.getFirstExchangeRate());
			currentEntry.setItemFirstLocalCurrencyID(voucherBill.getFirstLocalCurrencyID());
		}
		if (currentEntry.getFirstLocalCurrencyID() <= 0) {
			currentEntry.setFirstLocalCurrencyID(voucherBill.getFirstLocalCurrencyID());
		}
		// Rounded half up to two places. For example, money 10 at rate 6.8912 gives 68.912, stored
		// as 68.91.
		moneyRestLocal = moneyRestLocal.setScale(2,BigDecimal.ROUND_HALF_UP);
		currentEntry.setItemFirstExchangeRate(voucherBill.getFirstExchangeRate());
		currentEntry.setFirstLocalCurrencyMoney(moneyRestLocal);

		BigDecimal SecondlocalRest = currentEntry.getSecondLocalCurrencyMoney();
		// The second amount is computed only when the voucher has a second currency and the
		// entry's second amount is still zero. A second currency equal to the first copies the
		// rounded first local amount instead of converting again.
		if (voucherBill.getSecondLocalCurrencyID() > 0 
				&& SecondlocalRest.compareTo(BigDecimal.ZERO) == 0) {
			currentEntry.setItemSecondLocalCurrencyID(voucherBill.getSecondLocalCurrencyID());// 第二本位币
			currentEntry.setSecondLocalCurrencyID(voucherBill.getSecondLocalCurrencyID());
			if (voucherBill.getSecondLocalCurrencyID().equals(voucherBill.getFirstLocalCurrencyID())) {
				SecondlocalRest = currentEntry.getFirstLocalCurrencyMoney();
			} else {
				SecondlocalRest = moneyRest.multiply(voucherBill.getSecondExchangeRate());
			}
		}
		SecondlocalRest = SecondlocalRest.setScale(2, BigDecimal.ROUND_HALF_UP);
		currentEntry.setSecondLocalCurrencyMoney(SecondlocalRest);

		// The third local amount follows the same rules as the second, using the third currency
		// and rate.
		BigDecimal ThirdlocalRest = currentEntry.getThirdLocalCurrencyMoney();
		if (voucherBill.getThirdLocalCurrencyID() > 0 
				&& ThirdlocalRest.compareTo(BigDecimal.ZERO) == 0) {
			currentEntry.setItemThirdLocalCurrencyID(voucherBill.getThirdLocalCurrencyID());// 第三本位币
			currentEntry.setThirdLocalCurrencyID(voucherBill.getThirdLocalCurrencyID());
			if (voucherBill.getThirdLocalCurrencyID().equals(voucherBill.getFirstLocalCurrencyID())) {
				ThirdlocalRest = currentEntry.getFirstLocalCurrencyMoney();
			} else {
				ThirdlocalRest = moneyRest.multiply(voucherBill.getThirdExchangeRate());
			}
		}
		ThirdlocalRest = ThirdlocalRest.setScale(2, BigDecimal.ROUND_HALF_UP);
		currentEntry.setThirdLocalCurrencyMoney(ThirdlocalRest);
	}

	/**
	 * Chooses the posting key in this order: the data's own key (unless the data asks for the
	 * account's key), then the transaction key rule's key, then a key derived from the account's
	 * reconciliation type and direction.
	 */
	private void applyPostingKeyRule(ValueData vData) throws Throwable {
		if (vData.getTransactionKeyRule() != null) {
			// 设置事务码
			currentEntry.setTransactionKeyID(vData.getTransactionKeyRule()
					.getTransKeyID());
		}

		Long pID = 0L;
		if (!vData.tmpData.isUseAccountPostingKey()) {
			pID = vData.tmpData.getPostingKeyID();
			if (pID <= 0 && vData.getTransactionKeyRule() != null) {
				pID = vData.getTransactionKeyRule().getPostingKeyID();
			}
		}

		if (pID <= 0) {
			Long accountDtlID = currentEntry.getAccountID();
			int direction = currentEntry.getDirection();
			Long spGLID = currentEntry.getSpecialGLID();
			String acTypeID = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.SOID(accountDtlID).CompanyCodeID(voucherBill.getCompanyCodeID())
				.loadNotNull().getReconAccountType();
		
			pID = getPostingKeyIDByType(acTypeID, spGLID, direction); 
		}
		
		// Having no key after all three sources throws, with the data's text in the message.
		if (pID <= 0) {
			throw new Exception("过账码不能为空" + vData.toString());
		}

		setVoucherDtlPostingKey(pID);
		
		// Asset, vendor and customer (A, K, D) lines must match the account type the data expects.
		// A mismatch throws, naming the company code and the account's dictionary code.
		if("A".equalsIgnoreCase(currentEntry.getAccountType()) 
				|| "K".equalsIgnoreCase(currentEntry.getAccountType()) 
				|| "D".equalsIgnoreCase(currentEntry.getAccountType())) {
			if (!vData.getAccountType().equalsIgnoreCase(currentEntry
					.getAccountType())) {
				Long accountID = currentEntry.getAccountID();
				throw new Exception("公司代码 " + vData.getCompanyCodeID()
						+ " 中的科目 " + vData.getDictCode(this.getMidContext(), "Account", accountID) + " 统驭科目类型标记为 " 
						+ vData.getAccountType() + "，不能直接记账");
			}
		}
	}

	/**
	 * Maps reconciliation type, special GL flag and direction -1 or otherwise to a posting key
	 * code, then loads the key by code. For example, "D" with a special GL ID above 0 and
	 * direction -1 picks "19", and an unmatched type with direction 1 picks "40".
	 */
	private Long getPostingKeyIDByType(String acTypeID, Long spGLID, int direction) throws Throwable {
		String postingKeyCode = null;
		if("A".equalsIgnoreCase(acTypeID)) {//资产统驭
			postingKeyCode = direction == -1 ? "75" : "70";
		} else if ("D".equalsIgnoreCase(acTypeID)) {//客户统驭
			if (spGLID > 0) {
				postingKeyCode = direction == -1 ? "19" : "09";
			} else {
				postingKeyCode = direction == -1 ? "11" : "01";
			}
		} else if ("K".equalsIgnoreCase(acTypeID)) {//供应商统驭
			if (spGLID > 0) {
				postingKeyCode = direction == -1 ? "39" : "29";
			} else {
				postingKeyCode = direction == -1 ? "31" : "21";
			}
		} else {
			postingKeyCode = direction == -1 ? "50" : "40";
		}
		
		if (StringUtil.isBlankOrNull(postingKeyCode))
			return 0L;
		
		// loadNotNull makes a code with no posting key record fail instead of returning 0.
		return EFI_PostingKey.loader(getMidContext()).Code(postingKeyCode).loadNotNull().getOID();
	}

	/**
	 * Sets the key on the current entry and the account type that key implies; for type "S" the
	 * account is also copied into the GL account field.
	 */
	public void setVoucherDtlPostingKey(Long PostingKeyID) throws Throwable {
		currentEntry.setPostingKeyID(PostingKeyID);
		String accountTypeCode = CommonBasis.getAccountTypeByPostingKey(this, PostingKeyID);
		currentEntry.setAccountType(accountTypeCode);
		if ("S".equalsIgnoreCase(accountTypeCode)) {
			currentEntry.setGLAccountID(currentEntry.getAccountID());
		}
	}

	private void setReversalPostingKey(Long PostingKey) throws Throwable {
		setVoucherDtlPostingKey(IntegrationFormula.getReversalPostingKey(this, PostingKey));
	}

	/**
	 * 获得凭证借贷差额
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal GetVchDtlDiffMoney() throws Throwable {
		BigDecimal diffMoney = BigDecimal.ZERO;
		List<EFI_VoucherDtl_Entry> vchDtlList = voucherBill
				.efi_voucherDtl_Entrys();
		for (EFI_VoucherDtl_Entry vchdtl : vchDtlList) {
			diffMoney = diffMoney.add(vchdtl.getMoney().multiply(
					new BigDecimal(vchdtl.getDirection())));
		}
		return diffMoney;
	}

	/**
	 * Computes the data's merge value from the copy properties first, because addVoucherDtlData
	 * groups by that value.
	 */
	public void newVoucherDtlMul(ValueData vData, Long CopyProperties) throws Throwable {
		MergeControl.getMergeValue(vData, CopyProperties);
		this.addVoucherDtlData(vData);
	}

	private void addVoucherDtlData(ValueData vData) throws Throwable {
		if (this.voucherDtlMerging) {// 合并明细
			// 分组处理
			String key = vData.tmpData.getMergeValue();
			if (StringUtil.isBlankOrNull(key)) {
				this.createEntryFromData(vData);
			} else if (this.voucherDtlMap.containsKey(key)) {// 合并金额
				this.addToMergedEntryAmounts(key, vData.getPostingKeyID(), vData.tmpData.getDirection(), 
						vData.tmpData.getVchDtlMoney(), vData.tmpData.getVchDtlLocalMoney(), vData.getVchTaxBaseMoney(), vData.getVchTaxBaseMoney_L());
			} else {// 创建新行
				this.createEntryFromData(vData);
				// The new line is stored under its key so that later rows with the same key add
				// into it.
				this.voucherDtlMap.put(key, this.getFIVoucherDtl());
			}
		} else {
			this.createEntryFromData(vData);
		}
		// Runs for every data row, merged or not, so open items stay one per row even when voucher
		// lines were merged.
		createOpenItem(vData);
	}

	/**
	 * Adds an open item for the current entry only when its account type is D or K. The amounts
	 * are taken from the data row itself, not from the possibly merged voucher line.
	 */
	private void createOpenItem(ValueData vData) throws Throwable { 
		FI_Voucher headData = this.getFIVoucher();
		EFI_VoucherDtl_Entry entryData = this.getFIVoucherDtl();

		if (headData == null || entryData == null) {
			return;
		}
		String accountType = currentEntry.getAccountType();
		if (!"D".equals(accountType) && !"K".equals(accountType))
			return;

		if (this.openItemBill == null) {
			this.openItemBill = this
					.newBillEntity(FI_VoucherDtl_OpenItem.class);
		}
		EFI_VoucherDtl_OpenItem openItemEntry = this.openItemBill.newEFI_VoucherDtl_OpenItem();

		// Head and entry fields are copied through the mapping under this key, first from the
		// voucher head and then from the entry.
		String sourceKey = "FI_Voucher2FI_VoucherDtl_OpenItem";// 源单据和目标单据需有此映射

		ERPMapUtil.mapFieldsNoChanged(sourceKey, "EFI_VoucherHead", this.openItemBill.document, openItemEntry.getOID(), headData.document, headData.getOID());
		ERPMapUtil.mapFieldsNoChanged(sourceKey, "EFI_VoucherDtl_Entry", this.openItemBill.document, openItemEntry.getOID(), headData.document, entryData.getOID());

		int direction = vData.tmpData.getDirection();
		BigDecimal money = vData.tmpData.getVchDtlMoney();
		BigDecimal moneyRestLocal = vData.tmpData.getVchDtlLocalMoney();

		BigDecimal SecondlocalRest = BigDecimal.ZERO;
		// Second and third amounts follow the same rule as fillLocalCurrencyAmounts: copy the
		// first local amount when the currencies match, otherwise multiply money by the head rate,
		// then round to two places. A missing currency gives 0.00.
		if (headData.getSecondLocalCurrencyID() > 0) {
			if (headData.getSecondLocalCurrencyID().equals(headData.getFirstLocalCurrencyID())) {
				SecondlocalRest = moneyRestLocal;
			} else {
				SecondlocalRest = money.multiply(headData.getSecondExchangeRate());
			}
		}
		SecondlocalRest = SecondlocalRest.setScale(2, BigDecimal.ROUND_HALF_UP);
		BigDecimal ThirdlocalRest = BigDecimal.ZERO;
		if (headData.getThirdLocalCurrencyID() > 0) {
			if (headData.getThirdLocalCurrencyID().equals(headData.getFirstLocalCurrencyID())) {
				ThirdlocalRest = moneyRestLocal;
			} else {
				ThirdlocalRest = money.multiply(headData.getThirdExchangeRate());
			}
		}
		ThirdlocalRest = ThirdlocalRest.setScale(2, BigDecimal.ROUND_HALF_UP);

		openItemEntry.setDirection(direction);
		openItemEntry.setMoney(money);
		openItemEntry.setFirstLocalCurrencyMoney(moneyRestLocal);
		openItemEntry.setSecondLocalCurrencyMoney(SecondlocalRest);
		openItemEntry.setThirdLocalCurrencyMoney(ThirdlocalRest);

		this.copyOpenItemSource(vData, openItemEntry);// 复制源单据及分组信息
	}

	private void copyOpenItemSource(ValueData vData, EFI_VoucherDtl_OpenItem item) throws Throwable {
		item.setSrcBillKey(vData.getFormKey());
		item.setSrcSOID(vData.getBillID());
		item.setSrcOID(vData.getBillDtlID());
		item.setPurchaseOrderID(vData.getPOBillID());// 采购订单资料
		item.setPurchaseOrderDtlOID(vData.getPOBillDtlID());// 采购订单资料
		item.setSalesOrderID(vData.getSDBillID());// 销售订单资料
		item.setSalesOrderDtlOID(vData.getSDBillDtlID());// 销售订单资料
		item.setSalesOrderPlanDtlOID(vData.getSaleOrderPlanDtlOID());
		if (vData.getOrderBillID() > 0) {
			item.setOrderCategory(vData.getOrderCategory());
			item.setOrderID(vData.getOrderBillID());
		}
	}

	/**
	 * Builds one line from a data row. The step order matters: the posting key is chosen before
	 * the source and assignment fields are copied, and setVoucherDtlprocess runs last so that it
	 * sees the account type and can clear the cost center.
	 */
	private BigDecimal createEntryFromData(ValueData vData) throws Throwable {
		currentEntry = voucherBill.newEFI_VoucherDtl_Entry();
		voucherMap.put(currentEntry, vData);

		AccountAssign curAssign = vData.getCurAssign();
		if (curAssign != null) {
			currentEntry.setFundID(curAssign.getFundID());
			currentEntry.setFundCenterID(curAssign.getFundCenterID());
			currentEntry.setCommitItemID(curAssign.getCommitItemID());
			currentEntry.setFunctionScopeID(curAssign.getFunctionScopeID());
		}

		Long account = vData.tmpData.getAccountID();

		// An account of zero or below throws, so every data row must already carry a determined
		// account.
		if (account <= 0) {
			throw new Exception("过账科目不能为空，请检查！");
		}
		currentEntry.setAccountID(account);
		currentEntry.setSpecialGLID(vData.getSpecialGLID());
		currentEntry.setDirection(vData.tmpData.getDirection());
		currentEntry.setMoney(vData.tmpData.getVchDtlMoney());
		currentEntry.setItemFirstLocalCurrencyID(voucherBill.getFirstLocalCurrencyID());// 本位币
		currentEntry.setFirstLocalCurrencyMoney(vData.tmpData.getVchDtlLocalMoney());
		currentEntry.setItemCurrencyID(vData.getCurrencyID());
		// The tax base amounts are copied only for rows whose Bean_LID is "T".
		if("T".equals(vData.tmpData.getBean_LID())) {
			currentEntry.setTaxBaseMoney(vData.tmpData.getTaxBaseMoney());
			currentEntry.setTaxBaseLocalMoney(vData.tmpData.getTaxBaseLocalMoney());
		}
		this.applyPostingKeyRule(vData);
		this.copySourceFields(vData);
		this.copyAssignmentFields(vData);
		this.setVoucherDtlprocess();

		ITransactionKeyRule rule = vData.getTransactionKeyRule();
		
		// Registers the entry in the data's detail map under the transaction key code. A blank
		// code uses the map size, and a code already present gets "_" plus the size. For example,
		// an empty map gives "0", and "BSX" with two entries already stored gives "BSX_2".
		String itemValue = rule==null ? "" : rule.getTransKeyCode();
		if (StringUtil.isBlankOrNull(itemValue)) {
			itemValue = vData.getVchDtlMap().size() + "";
		}else if (vData.getVchDtlMap().containsKey(itemValue)) {// 键已存在时加序号区分
			itemValue += "_" + vData.getVchDtlMap().size();
		}
		vData.setVchDtl(itemValue, currentEntry);

		// Returns the signed money, positive for direction 1 and negated for -1.
		return currentEntry.getMoney().multiply(new BigDecimal(vData.tmpData.getDirection()));
	}

	private void copySourceFields(ValueData vData) throws Throwable {
		currentEntry.setSrcBillKey(vData.getFormKey());
		currentEntry.setSrcSOID(vData.getBillID());
		currentEntry.setSrcOID(vData.getBillDtlID());
		currentEntry.setPurchaseOrderID(vData.getPOBillID());// 采购订单资料
		currentEntry.setPurchaseOrderDtlOID(vData.getPOBillDtlID());// 采购订单资料
		currentEntry.setSalesOrderID(vData.getSDBillID());// 销售订单资料
		currentEntry.setSalesOrderDtlOID(vData.getSDBillDtlID());// 销售订单资料
		currentEntry.setSalesOrderPlanDtlOID(vData.getSaleOrderPlanDtlOID());
		if (vData.getOrderBillID() > 0) {
			currentEntry.setOrderCategory(vData.getOrderCategory());
			currentEntry.setOrderID(vData.getOrderBillID());
		}
	}

	private void copyAssignmentFields(ValueData vData) throws Throwable {
		// Without copy settings a default CopyVoucherProp is used, so the vendor, customer,
		// material, tax code and quantity copies follow its defaults.
		CopyVoucherProp copy = vData.getCopyAnalysisvalue();
		if (copy == null) {
			copy = new CopyVoucherProp();
		}
		currentEntry.setNewCompanyCodeID(vData.getCompanyCodeID());
		if (copy.isVendor) {
			currentEntry.setVendorID(vData.getVendorID());
		}
		if (copy.isCustomer) {
			currentEntry.setCustomerID(vData.getCustomerID());
		}
		currentEntry.setPlantID(vData.getPlantID());
		BeanQuanty mbq = vData.getMaterialBeanQuanity();
		if(mbq != null){
			// copyQuantity 1 copies the base quantity as it is. copyQuantity 2 signs it by
			// direction, so 5 on a direction -1 row becomes -5. Any other value copies nothing.
			if (copy.copyQuantity == 1){
				currentEntry.setQuantity(mbq.getBaseQuanty());
			} else if (copy.copyQuantity == 2){
				if(vData.tmpData.getDirection() == 1){
					currentEntry.setQuantity(mbq.getBaseQuanty());
				}else{
					currentEntry.setQuantity(mbq.getBaseQuanty().negate());
				}
			}	
		}
		// A base unit is recorded only when the entry ended up with a nonzero quantity.
		if(BigDecimal.ZERO.compareTo(this.currentEntry.getQuantity()) != 0){
			Long baseUnitID = vData.getMaterialBeanQuanity().getBaseUnitID();
			currentEntry.setBaseUnitID(baseUnitID);
		}
		
		if ((copy.isMaterial) && (vData.getMaterialID() > 0)) {
			currentEntry.setMaterialID(vData.getMaterialID());
		}
		currentEntry.setCostCenterID(vData.getCostCenterID());

		ITransactionKeyRule rule = vData.getTransactionKeyRule();
		String itemValue = rule==null ? "" : rule.getTransKeyCode();
		// Asset number, asset transaction type and asset value date are copied only for the "ANL"
		// transaction key or when the data's transaction key type is 1.
		if ("ANL".equals(itemValue) || vData.getTransactionKeyType() == 1) {
			currentEntry.setAssetID(vData.getAMAssetID());
			currentEntry.setTransactionTypeID(vData.getAMTransactionTypeID());
			currentEntry.setAssetValueDate(vData.getAMAssetValueDate());
			
		}
		
		// The tax code is skipped for rows whose Bean_LID is "P", even when tax code copying is
		// on.
		if (copy.isTaxCode && !vData.tmpData.getBean_LID().equalsIgnoreCase("P")) {
			currentEntry.setTaxCodeID(vData.getTaxCodeID());
		}
		
		currentEntry.setValuationTypeID(vData.getValuationTypeID());
		
		setProfitCenterFields(vData, copy.copyProfitCenter);
		
		currentEntry.setWBSElementID(vData.getWBSElementID());
		currentEntry.setNetworkID(vData.getNetworkID());
		currentEntry.setActivityID(vData.getActivityID());
		currentEntry.setCreditControlAreaID(vData.getCreditControlAreaID());
	}

	/**
	 * With sameBusiness false, the own and partner profit centers and business areas are swapped,
	 * so the line books to the partner's side.
	 */
	private void setProfitCenterFields(ValueData vData, boolean sameBusiness) throws Throwable {
		if (sameBusiness) {
			currentEntry.setProfitCenterID(vData.getProfitCenterID());
			currentEntry.setBusinessAreaID(vData.getBusinessAreaID());
			currentEntry.setPartnerProfitCenterID(vData.getPartnerProfitCenterID());
			currentEntry.setPartnerBusinessAreaID(vData.getPartnerBusinessAreaID());
		} else {
			currentEntry.setProfitCenterID(vData.getPartnerProfitCenterID());
			currentEntry.setBusinessAreaID(vData.getPartnerBusinessAreaID());
			currentEntry.setPartnerProfitCenterID(vData.getProfitCenterID());
			currentEntry.setPartnerBusinessAreaID(vData.getBusinessAreaID());
		}
	}

	/**
	 * Reverses either the voucher named directly, or every financial voucher linked to the
	 * reversal source after the CO allocation voucher is reversed. It returns the new voucher IDs
	 * joined by commas.
	 */
	public String reverseVoucher(ValueBeans vBeans)throws Throwable{
		LogSvr.getInstance().debug("冲销总账凭证");
		Long fIVoucherOID = 0L;
		String rInfo = "";

		if(formKey.equalsIgnoreCase("")){
			formKey = vBeans.getFormKey();
		}
		if(vBeans.getReversalKey().equalsIgnoreCase("FI_Voucher")){//源是凭证
			fIVoucherOID = vBeans.getReversalBillID();
			// A missing voucher ID returns an empty result without reversing anything.
			if(fIVoucherOID <= 0){
				return "";
			}
			rInfo = reverseSingleVoucher(vBeans,fIVoucherOID) + "";
		}else{//冲销凭证								
			COVoucherCreater coVoucherCreater = new COVoucherCreater(this.getMidContext());
			//冲销分摊凭证
			coVoucherCreater.reverseCOVoucher(vBeans.getKey(), vBeans.getBillID(), vBeans.getReversalKey(), vBeans.getReversalBillID());
		
			//获得凭证
			List<EFI_IntegrationRelation> efi_irList = EFI_IntegrationRelation.loader(this.getMidContext())
				.SrcBillKey(vBeans.getReversalKey()).SrcSOID(vBeans.getReversalBillID()).TgtBillKey("FI_Voucher").loadList();
			if(efi_irList == null){
				return "";
			}

			for(EFI_IntegrationRelation efi_ir:efi_irList){
				fIVoucherOID = efi_ir.getTgtBillID();
				String sForReturn = reverseSingleVoucher(vBeans,fIVoucherOID) + "";
				// Results "0" (already reversed) and "-1" are left out of the list. For example,
				// results 501, 0 and 502 give "501,502".
				if(!sForReturn.equalsIgnoreCase("-1") && !sForReturn.equalsIgnoreCase("0")){
					if(rInfo.equalsIgnoreCase("")){
						rInfo = sForReturn + "";
					}else
						rInfo = rInfo + "," + sForReturn;
				}
			}
		}
		return rInfo;
	}
	
	/**
	 * Finds every voucher linked from the reversal source and throws, naming the first voucher
	 * found, whose lines include a ClearingStatus above 1. The method returns only when none has
	 * such a line.
	 */
	public static boolean checkFIVoucherIsClear(ValueBeans vBeans) throws Throwable{
		Long fIVoucherOID = 0L;
		boolean isCleard = false;
		List<EFI_IntegrationRelation> efi_irList = EFI_IntegrationRelation.loader(vBeans.getMidContext())
			.SrcBillKey(vBeans.getReversalKey()).SrcSOID(vBeans.getReversalBillID()).TgtBillKey("FI_Voucher").loadList();
		if(efi_irList != null && efi_irList.size() > 0){
			for(EFI_IntegrationRelation efi_ir:efi_irList){
				fIVoucherOID = efi_ir.getTgtBillID();
			   
				List<EFI_VoucherDtl> vDList = EFI_VoucherDtl.loader(vBeans.getMidContext()).SOID(fIVoucherOID)
					.ClearingStatus(">",1).loadList();
	   		    if(vDList != null && vDList.size() > 0){
	   		    	isCleard = true;
	   		    }
	   		    if(isCleard){
					FI_Voucher fIVoucher = FI_Voucher.load(vBeans.getMidContext(), fIVoucherOID);
	   		    	throw new Exception("财务凭证" + fIVoucher.getDocumentNumber() + "已含有已结算的项目,不可冲销");
	   		    }
			}
		}
		return isCleard;
	}
	
	/**
	 * Copies the original voucher into a new one that either negates amounts or flips directions,
	 * then saves it with a relation record. It returns the new ID, or 0 when the original is
	 * already a reversal or already reversed.
	 */
	private Long reverseSingleVoucher(ValueBeans vBeans,Long fIVoucherOID) throws Throwable{
		FI_Voucher copyVoucher;
		boolean isCleard = false;
 
		//获得凭证
		FI_Voucher fIVoucher = FI_Voucher.load(this.getMidContext(), fIVoucherOID);
		if(fIVoucher.getIsReversalDocument() == 1 || fIVoucher.getIsReversed() == 1){//已经冲过销
			return 0L;
		}
		
		List<EFI_VoucherDtl> vDList = EFI_VoucherDtl.loader(this.getMidContext()).SOID(fIVoucherOID)
			.ClearingStatus(">",1).loadList();
		if(vDList != null && vDList.size() > 0){
			isCleard = true;
		}
		// Vouchers with cleared lines can be reversed only when the beans allow clearing reversal.
		// In that case both vouchers are left unmarked as reversal pairs.
		if(isCleard && !vBeans.isClearReversal()){
			throw new Exception("财务凭证" + fIVoucher.getDocumentNumber() + "已含有已结算的项目,不可冲销");
		}
		// The clone becomes the working voucher, so the save methods used afterwards act on the
		// copy and not on the original.
		copyVoucher = this.cloneBill(fIVoucher, null);
		this.voucherBill = copyVoucher;
		this.voucherBill.setNotRunValueChanged();//不执行关键字值改变事件
	
		//调整凭证日期与过账日期
		if(vBeans.getAlternativePostingDate() == 1){
			this.voucherBill.setDocumentDate(vBeans.getFirstValueData().getDocumentDate());
			this.voucherBill.setPostingDate(vBeans.getFirstValueData().getPostingDate());
		}
		
		//冲销时重新设置财务期间、财务年度
		resetFiscalPeriod(vBeans);
		
		//单据编号
		String tempNo = DocumentNumberUtil.getDocNumber(this._context, this.voucherBill.document, "DocumentNumber");
		this.voucherBill.setDocumentNumber(tempNo);
		
		this.fillDefaultHeadFields();//设置默认字段
		List<EFI_VoucherDtl_Entry> ventrysDelete = this.voucherBill.efi_voucherDtl_Entrys();
		for(EFI_VoucherDtl_Entry vDtl:ventrysDelete){
			// Negative posting keeps each direction but negates all amounts and the quantity.
			// Otherwise directions flip and each posting key is replaced by its reversal key.
			if(vBeans.getIsNegativePosting() == 1){//负过账
				vDtl.setMoney(vDtl.getMoney().negate());
				vDtl.setFirstLocalCurrencyMoney(vDtl.getFirstLocalCurrencyMoney().negate());
				vDtl.setSecondLocalCurrencyMoney(vDtl.getSecondLocalCurrencyMoney().negate());
				vDtl.setThirdLocalCurrencyMoney(vDtl.getThirdLocalCurrencyMoney().negate());
				vDtl.setQuantity(vDtl.getQuantity().negate());
				
			}else{
				vDtl.setDirection(vDtl.getDirection()* -1);
				vDtl.setPostingKeyID(IntegrationFormula.getReversalPostingKey(this, vDtl.getPostingKeyID()));
			}
			vDtl.setSrcBillKey(vBeans.getKey());
			vDtl.setSrcSOID(vBeans.getBillID());
			// For BSX and PRD lines, the signed reversed amount is passed back to the matching
			// data row: the first local amount for BSX and the voucher-currency money for PRD.
			if(vDtl.getTransactionKeyID() > 0){
				EGS_TransactionKey transactionKey = EGS_TransactionKey.load(this.getMidContext(), vDtl.getTransactionKeyID());
				if(transactionKey.getCode().equalsIgnoreCase("BSX")){
					ValueData vData = vBeans.getValueDataByReversalBillDtlID(vDtl.getSrcOID());
					if(vData != null){
						vData.setBSXMoney(vDtl.getFirstLocalCurrencyMoney().multiply(new BigDecimal(vDtl.getDirection())));
					}
				}else if(transactionKey.getCode().equalsIgnoreCase("PRD")){
					ValueData vData = vBeans.getValueDataByReversalBillDtlID(vDtl.getSrcOID());
					if(vData != null){
						vData.setPRDMoney(vDtl.getMoney().multiply(new BigDecimal(vDtl.getDirection())));
					}
				}
			}
			// The source line ID is switched to the reversing bill's line ID when a data row
			// matches the old source line.
			if(vBeans.getValueDataByReversalBillDtlID(vDtl.getSrcOID()) != null){
				vDtl.setSrcOID(vBeans.getValueDataByReversalBillDtlID(vDtl.getSrcOID()).getBillDtlID());
			}
		}
		// Links the two vouchers both ways and records the reversal reason, preferring the first
		// data row's reason when it is above zero.
		if(!isCleard){
			this.voucherBill.setIsReversalDocument(1);
			this.voucherBill.setReversalDocumentSOID(fIVoucher.getID());	
			this.voucherBill.setReversalReasonID(vBeans.getFirstValueData().getReversalReasonID() > 0 ? vBeans.getFirstValueData().getReversalReasonID() : vBeans.getReversalReasonID());
			fIVoucher.efi_voucherHead().setReversalDocumentSOID(this.voucherBill.getID());
			fIVoucher.efi_voucherHead().setIsReversed(1);
			fIVoucher.setReversalReasonID(this.voucherBill.getReversalReasonID());
		}
		
		// Saved before the original, so the original is updated only after the new voucher and its
		// relation record are written.
		Long tgtBillID = this.saveWithRelation(vBeans.getFormKey(), vBeans.getDocumentNumber(), vBeans.getBillID(),1);
		
		if(!isCleard){		
			//保存原凭证的冲销标记
			this.save(fIVoucher, "com.vellelia.erp.function.DocumentFunction.SaveObject()", false);
		}
		
		return tgtBillID;
	}

	/**
	 * 获取财务年度财务期间
	 * 
	 * @param vBeans
	 * @throws Throwable
	 */
	private void resetFiscalPeriod(ValueBeans vBeans) throws Throwable {
		BK_CompanyCode bCompanyCode = BK_CompanyCode.load(this.getMidContext(), voucherBill.getCompanyCodeID());
		Long pTypeID = bCompanyCode.getPeriodTypeID();
		// 获得会计期间类型
		PeriodFormula pf = new PeriodFormula(this);
		// 获得会计年度
		int fiscalYear = pf.getYearByDate(pTypeID, voucherBill.getPostingDate());
		voucherBill.setFiscalYear(fiscalYear);
		// 获得会计期间
		int fiscalPeriod = pf.getPeriodByDate(pTypeID, voucherBill.getPostingDate());
		voucherBill.setFiscalPeriod(fiscalPeriod);
	}
	
	/**
	 * 获得凭证与来源单据的差额
	 * 
	 * @return
	 * @throws Throwable
	 */
	public static BigDecimal GetVchDtlDiffMoney(FIVoucher fIVoucher,String itemKey,Long docBillID) throws Throwable {
		BigDecimal diffMoney = BigDecimal.ZERO;
		if(itemKey.equalsIgnoreCase("ScrBillID")){
			List<EFI_VoucherDtl_Entry> vchDtlList = fIVoucher.getFIVoucher()
			.efi_voucherDtl_Entrys();
			for (EFI_VoucherDtl_Entry vchdtl : vchDtlList) {
				if (!vchdtl.getOrderID().equals(docBillID)){
					continue;
				}
				diffMoney = diffMoney.add(vchdtl.getMoney().multiply(
						new BigDecimal(vchdtl.getDirection())));
			}
		}else if(itemKey.equalsIgnoreCase("MaterialID")){
			int count = 0;
			List<EFI_VoucherDtl_Entry> vchDtlList = fIVoucher.getFIVoucher()
			.efi_voucherDtl_Entrys();
			for (EFI_VoucherDtl_Entry vchdtl : vchDtlList) {
				if (!vchdtl.getMaterialID().equals(docBillID)){
					continue;
				}
				count++;
				diffMoney = diffMoney.add(vchdtl.getMoney().multiply(
						new BigDecimal(vchdtl.getDirection())));
			}
			// A material found on exactly one line returns zero. For example, two lines of debit
			// 100 and credit 60 give 40, which is returned as -40.
			if(count == 1){
				return BigDecimal.ZERO;
			}
		}else if(itemKey.equalsIgnoreCase("MMScrBillID")){
			List<EFI_VoucherDtl_Entry> vchDtlList = fIVoucher.getFIVoucher()
			.efi_voucherDtl_Entrys();
			for (EFI_VoucherDtl_Entry vchdtl : vchDtlList) {
				if (!vchdtl.getSrcOID().equals(docBillID)){
					continue;
				}
				diffMoney = diffMoney.add(vchdtl.getMoney().multiply(
						new BigDecimal(vchdtl.getDirection())));
			}
		}
		diffMoney = diffMoney.multiply(new BigDecimal(-1));
		return diffMoney;
	}
	
	public Long save() throws Throwable {
		return this.save(0, false);
	}
	
	/**
	 * 实际保存 isGenByBusiness 凭证生成依据.(0:后台生成,1:业务自己生成)
	 * 
	 * @throws Throwable
	 */
	public Long save(int isGenByBusiness, boolean forbidZeroVoucher) throws Throwable {
		// 自动处理金额为0的明细行
		for (int ii = 0; ii < voucherBill.efi_voucherDtl_Entrys().size(); ii++) {
			EFI_VoucherDtl_Entry entry = voucherBill
					.efi_voucherDtl_Entrys().get(ii);
			if (entry.getMoney().compareTo(BigDecimal.ZERO) == 0 
					&& entry.getFirstLocalCurrencyMoney().compareTo(BigDecimal.ZERO) == 0) {
				voucherBill.deleteEFI_VoucherDtl_Entry(entry);
				ii--;
			}
		}
		// With no lines left, 0 is returned and nothing is saved unless forbidZeroVoucher is true,
		// in which case the empty voucher is still saved.
		if (voucherBill.efi_voucherDtl_Entrys().size() == 0
				&& !forbidZeroVoucher) {
			return 0L;
		}

		if(isGenByBusiness == 1){
			this.voucherBill.setIsGenByBusiness(1);
		}

		// 执行替代规则
		SubstitutionFormula.runSubstitution(this);
		
		// Open items are saved before the voucher itself.
		if(this.openItemBill != null && this.openItemBill.efi_voucherDtl_OpenItems().size() > 0){
			this.save(this.openItemBill);
		}
		
		save(voucherBill);

		return voucherBill.getID();
	}
	
	/***
	 * 删除金额为零的明细后保存凭证及关系表
	 * @param key
	 * @param no
	 * @param billID
	 * @return
	 * @throws Throwable
	 */
	public Long saveWithRelation(String key, String no, Long billID) throws Throwable 
	{
		// Same zero-line removal as save, done first so that a voucher with only zero lines
		// returns 0 and writes no relation.
		for (int ii = 0; ii < voucherBill.efi_voucherDtl_Entrys().size(); ii++) {
			EFI_VoucherDtl_Entry entry = voucherBill
					.efi_voucherDtl_Entrys().get(ii);
			if (entry.getMoney().compareTo(BigDecimal.ZERO) == 0 
					&& entry.getFirstLocalCurrencyMoney().compareTo(BigDecimal.ZERO) == 0) {
				voucherBill.deleteEFI_VoucherDtl_Entry(entry);
				ii--;
			}
		}
		return saveWithRelation(key, no, billID, 1);
	}
	
	/**
	 * 生成总账凭证保存凭证及关系表
	 * @param key
	 * @param no
	 * @param billID
	 * @return
	 * @throws Throwable 
	 */
	public Long saveWithRelation(String key, String no, Long billID, int isGenByBusiness) throws Throwable {
		// The relation is written before the voucher is saved. saveVoucherRelation assigns the
		// document number when it is missing, so that number is on the voucher when it is saved.
		if (voucherBill.efi_voucherDtl_Entrys().size() == 0) {
			return 0L;
		}
		Long clientID = this.getMidContext().getClientID();
		saveVoucherRelation(clientID, key, billID, no, this.formKey, billID,"");
		this.save(isGenByBusiness,false);
		return voucherBill.getID();
	}

	/**
	 * Like the four-argument saveWithRelation, but the relation takes its bill data from the
	 * beans, uses their key as the MSEG bill key, and the voucher is always marked as generated by
	 * the business.
	 */
	public Long saveVoucher(ValueBeans vBeans)throws Throwable{
		// 自动处理金额为0的明细行
		for (int ii = 0; ii < voucherBill.efi_voucherDtl_Entrys().size(); ii++) {
			EFI_VoucherDtl_Entry entry = voucherBill
					.efi_voucherDtl_Entrys().get(ii);
			if (entry.getMoney().compareTo(BigDecimal.ZERO) == 0 
					&& entry.getFirstLocalCurrencyMoney().compareTo(BigDecimal.ZERO) == 0) {
				voucherBill.deleteEFI_VoucherDtl_Entry(entry);
				ii--;
			}
		}
		if (voucherBill.efi_voucherDtl_Entrys().size() == 0) {
			return 0L;
		}
		
		this.saveVoucherRelation(vBeans.getClientID(), vBeans.getFormKey(), vBeans.getBillID(), vBeans.getDocumentNumber(),vBeans.getKey(), vBeans.getBillID(),vBeans.getDocumentNumber());
		this.save(1, false);
		return voucherBill.getID();
	}
	
	/**
	 * 保存总账凭证与物料凭证的关系
	 * @param vData
	 * @throws Throwable
	 */
	public void saveIntegrationRelation(ValueData vData)throws Throwable
	{
		//来源单据使用物料凭证
		this.saveVoucherRelation(vData.getClientID(), vData.getFormKey(), ((ValueDataMSEG)vData).getMSEG().getOID(), vData.getDocumentNumber(), 
				vData.getFormKey(), ((ValueDataMSEG)vData).getMSEG().getOID(),"");
	}

	/**
	 * Writes one relation record from the source bill to this voucher. A blank voucher number is
	 * generated and stored on the voucher first, and a voucher ID of 0 throws.
	 */
	private void saveVoucherRelation(Long clientID, String key, Long billID, String no, 
			String mseg_Key, Long mseg_BillID, String mseg_No) throws Throwable{
		LogSvr.getInstance().debug("保存总账凭证及关系" + key + " " + no + " " + billID);
		IntegrationRelation integrationRelationBill = this
				.newBillEntity(IntegrationRelation.class, false);// 集成关系凭证
		EFI_IntegrationRelation em_integrationRelation = integrationRelationBill
				.newEFI_IntegrationRelation();
		if (em_integrationRelation.getOID() <= 0) {
			em_integrationRelation.setOID(this.getMidContext().getAutoID());
		}
		em_integrationRelation.setClientID(clientID);
		em_integrationRelation.setSrcBillKey(key);
		em_integrationRelation.setSrcSOID(billID);
		em_integrationRelation.setSrcBillNo(no);
		em_integrationRelation.setSrcMSEGBillKey(mseg_Key);
		em_integrationRelation.setSrcMSEGBillID(mseg_BillID );
		em_integrationRelation.setSrcMSEGBillNo(mseg_No);


		// 获取凭证ID和编号
		String strVchNo = voucherBill.getDocumentNumber();
		if (StringUtil.isBlankOrNull(strVchNo)) {
			strVchNo = DocumentNumberUtil.getDocNumber(this._context, this.voucherBill.document, "DocumentNumber");
			voucherBill.setDocumentNumber(strVchNo);
		}
		if(voucherBill.getID() == 0){
			throw new Exception("凭证ID=0");
		}
		em_integrationRelation.setTgtBillKey("FI_Voucher");
		em_integrationRelation.setTgtBillID(voucherBill.getID());
		em_integrationRelation.setTgtBillNo(strVchNo);
		em_integrationRelation.setFiVchYear(voucherBill.getFiscalYear());
		// Saved with noCacheSave, separately from the voucher save.
		noCacheSave(integrationRelationBill);

	}
	
	/**
	 * Adds a relation from the source bill to every other voucher that shares this voucher's
	 * cross-company document number. A blank number or no match returns an empty string.
	 */
	public String setcrossCpyCodeDocumentNumberIR(ValueBeans vBeans) throws Throwable{
		String IRID = "";
		
		String crossCpyCodeDocumentNumber = voucherBill.getCrossCpyCodeDocumentNumber();
		if(StringUtil.isBlankOrNull(crossCpyCodeDocumentNumber)){
			return "";
		}
		List<EFI_VoucherHead> vchList = EFI_VoucherHead.loader(this.getMidContext()).OID("<>", voucherBill.getID())
			.CrossCpyCodeDocumentNumber(crossCpyCodeDocumentNumber).loadList();
		if(null == vchList || vchList.size() <= 0){
			return "";
		}
		
		for(EFI_VoucherHead vch:vchList){
			this.saveCrossCpyRelation(vBeans.getFormKey(), vBeans.getFirstValueData().getDocumentNumber(), vBeans.getBillID(), vch);
			// IDs are appended with no separator. For example, 11 and 12 give "1112".
			IRID += vch.getOID();
		}
		
		return IRID;
	}
		
	private void saveCrossCpyRelation(String srcBillKey, String srcBillNo,Long srcSOID, EFI_VoucherHead vch) throws Throwable{		 
		IntegrationRelation integrationRelationBill = this
				.newBillEntity(IntegrationRelation.class, false);// 集成关系凭证
		EFI_IntegrationRelation em_integrationRelation = integrationRelationBill
				.newEFI_IntegrationRelation();
		// 获取凭证ID和编号
		String strVchNo = vch.getDocumentNumber();
		
		em_integrationRelation.setClientID(this.getMidContext().getClientID());
		em_integrationRelation.setSrcBillKey(srcBillKey);
		em_integrationRelation.setSrcSOID(srcSOID);
		em_integrationRelation.setSrcBillNo(srcBillNo);
		em_integrationRelation.setTgtBillKey("FI_Voucher");
		em_integrationRelation.setTgtBillID(vch.getOID());
		// The check runs after the ID is already set on the record but before anything is saved,
		// so a zero ID writes nothing.
		if(vch.getOID() == 0){
			throw new Exception("凭证ID=0");
		}
		em_integrationRelation.setTgtBillNo(strVchNo);
		em_integrationRelation.setFiVchYear(vch.getFiscalYear());	
		em_integrationRelation.setSrcMSEGBillKey(this.formKey);
		em_integrationRelation.setSrcMSEGBillNo("");
		noCacheSave(integrationRelationBill);

	}

	/**
	 * Summarises the head and lists debit and credit totals. Direction 1 counts as debit and every
	 * other value as credit. One text line per entry follows.
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(100);
		try {
			buffer.append(" 单据ID").append("=").append(this.voucherBill.getID());
			BK_CompanyCode bCompanyCode = BK_CompanyCode.load(this.getMidContext(), voucherBill.getCompanyCodeID());
			buffer.append(" 公司").append("=").append(bCompanyCode.getCode() + "-" + bCompanyCode.getName());
			buffer.append(" 过账时间").append("=").append(voucherBill.getPostingDate());
			buffer.append(" 过账期间").append("=").append(voucherBill.getFiscalYearPeriod());
			BK_VoucherType voucherType = BK_VoucherType.load(this.getMidContext(), voucherBill.getVoucherTypeID());
			buffer.append(" 凭证类型").append("=").append(voucherType.getCode() + "-" + voucherType
					.getName());
			
			BigDecimal sumDMoney = BigDecimal.ZERO;
			BigDecimal sumCMoney = BigDecimal.ZERO;
			BigDecimal sumDLocalMoney = BigDecimal.ZERO;
			BigDecimal sumCLocalMoney = BigDecimal.ZERO;
			
			for (EFI_VoucherDtl_Entry vchDtl : voucherBill
					.efi_voucherDtl_Entrys()) {
				if (vchDtl.getDirection() == 1) {
					sumDMoney = sumDMoney.add(vchDtl.getMoney());
					sumDLocalMoney = sumDLocalMoney.add(vchDtl.getFirstLocalCurrencyMoney());
				} else {
					sumCMoney = sumCMoney.add(vchDtl.getMoney());
					sumCLocalMoney = sumCLocalMoney.add(vchDtl.getFirstLocalCurrencyMoney());
				}
			}
			
			buffer.append(" 借方合计").append("=").append(sumDMoney);
			buffer.append(" 贷方合计").append("=").append(sumCMoney);
			buffer.append(" 借方本币合计").append("=").append(sumDLocalMoney);
			buffer.append(" 贷方本币合计").append("=").append(sumCLocalMoney);
			buffer.append(";").append("\n");

			for (EFI_VoucherDtl_Entry vchDtl : voucherBill
					.efi_voucherDtl_Entrys()) {
				buffer.append(this.buildEntryText(vchDtl));
				buffer.append(";").append("\n");
			}
		} catch (Throwable e) {
		}
		return buffer.toString();
	}
	
	/**
	 * Builds one entry's description. Codes are loaded only for IDs above zero, and an entry with
	 * both an account and a GL account shows two account codes.
	 */
	private String buildEntryText(EFI_VoucherDtl_Entry vchDtl) {
		StringBuilder buffer = new StringBuilder(100);
		try {
			if (vchDtl.getTransactionKeyID() > 0) {
				buffer.append(" 事务码").append("=").append(
						EGS_TransactionKey.load(this.getMidContext(), vchDtl.getTransactionKeyID()).getCode());
			} else {
				buffer.append(" 事务码").append("=").append("_");
			}

			if (vchDtl.getAccountID() > 0) {
				BK_Account acc = BK_Account.load(
						this.getMidContext(), vchDtl.getAccountID());
				buffer.append(" 科目").append("=").append(acc.getCode());
			}
			if (vchDtl.getGLAccountID() > 0) {
				BK_Account acc = BK_Account.load(
						this.getMidContext(), vchDtl.getGLAccountID());
				buffer.append(" 科目").append("=").append(acc.getCode());
			}

			buffer.append(" 方向").append("=").append(vchDtl.getDirection());
			if (vchDtl.getPostingKeyID() > 0) {
				buffer.append(" 过账码").append("=").append(
						EFI_PostingKey.load(this.getMidContext(), vchDtl.getPostingKeyID()).getCode());
			}
			buffer.append(" 金额").append("=").append(vchDtl.getMoney());
			buffer.append(" 本币金额").append("=").append(vchDtl.getFirstLocalCurrencyMoney());
			if (vchDtl.getVendorID() > 0) {
				BK_Vendor vendor = BK_Vendor.load(
						this.getMidContext(), vchDtl.getVendorID());
				buffer.append(" 供应商").append("=").append(vendor.getCode());
			}
			if (vchDtl.getAssetID() > 0) {
				EAM_AssetsCard assetCard = EAM_AssetsCard
						.load(this.getMidContext(), vchDtl.getAssetID());
				buffer.append(" 资产卡片").append("=").append(assetCard.getDocumentNumber()
						+ " / " + assetCard.getSecondaryNumber());
			}

			if (vchDtl.getTransactionTypeID() > 0) {
				EAM_TransactionType assetTransType = EAM_TransactionType
						.load(this.getMidContext(), vchDtl.getTransactionTypeID());
				buffer.append(" 资产业务类型").append("=").append(assetTransType.getCode()
						+ "-" + assetTransType.getName());
			}
			if (vchDtl.getCustomerID() > 0) {
				BK_Customer customer = BK_Customer.load(
						this.getMidContext(), vchDtl.getCustomerID());
				buffer.append(" 客户").append("=").append(customer.getCode());
			}

			if (vchDtl.getNewCompanyCodeID() > 0) {
				BK_CompanyCode bCompanyCode = BK_CompanyCode.load(this.getMidContext(), vchDtl.getNewCompanyCodeID());
				buffer.append(" 财务公司代码").append("=").append(
						bCompanyCode.getCode() + "-" + bCompanyCode.getName());
			}

			if (vchDtl.getMaterialID() > 0) {
				BK_Material matarial = BK_Material.load(
						this.getMidContext(), vchDtl.getMaterialID());
				buffer.append(" 物料").append("=").append(matarial.getCode());
			} else {
				buffer.append(" 物料").append("=");
			}
			buffer.append(" 基准金额").append("=").append(vchDtl.getTaxBaseMoney());
			buffer.append(" 第二币种金额").append("=").append(vchDtl.getSecondLocalCurrencyMoney());

			if (vchDtl.getTaxCodeID() > 0) {
				EGS_TaxCode gsTaxCode = EGS_TaxCode
						.load(this.getMidContext(), vchDtl.getTaxCodeID());
				buffer.append(" 税码").append("=").append(gsTaxCode.getCode());
			}
			buffer.append(" 数量").append("=").append(vchDtl.getQuantity());
			if (vchDtl.getWBSElementID() > 0) {
				buffer.append(" WPS元素").append("=").append(vchDtl.getWBSElementID());
			}
			if (vchDtl.getNetworkID() > 0) {
				buffer.append(" 网络").append("=").append(vchDtl.getNetworkID());
			}
			if (vchDtl.getActivityID() > 0) {
				buffer.append(" 作业").append("=").append(vchDtl.getActivityID());
			}
			if (vchDtl.getOrderID() > 0) {
				buffer.append(" 订单类型").append("=").append(vchDtl.getOrderCategory());
				buffer.append(" 订单").append("=").append(vchDtl.getOrderID());
			}
			if (vchDtl.getSalesOrderID() > 0) {
				buffer.append(" 销售订单").append("=").append(vchDtl.getSalesOrderID());
			}
			if (vchDtl.getSalesOrderDtlOID() > 0) {
				buffer.append(" 销售订单行").append("=").append(vchDtl.getSalesOrderDtlOID());
			}
			if (vchDtl.getSrcSOID() > 0) {
				buffer.append(" 来源ID").append("=").append(vchDtl.getSrcSOID());
			}
			if (vchDtl.getSrcOID() > 0) {
				buffer.append(" 来源DTLID").append("=").append(vchDtl.getSrcOID());
			}
			
		} catch (Throwable e) {
		}
		return buffer.toString();
	}
}
