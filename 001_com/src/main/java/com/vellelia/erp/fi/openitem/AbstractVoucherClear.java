/*
 * Clears open voucher line items for general-ledger accounts, customers or vendors. Each run
 * builds one clearing history record and, where needed, one new clearing voucher, then marks the
 * cleared lines and their open items. clear() sets the left-money flag, locks each source voucher
 * and passes each selected row to the subclass's clearOneDtl. It then calls saveNewVoucher before
 * saveHistory and releases the locks at the end. Subclasses add history rows through
 * addClearHistoryDtl, which computes clearing amounts, per-row exchange differences and, when the
 * flag is set, the remaining amounts on the source line. The history, the new voucher, the
 * source-line cache, the lock list, the residual map and the exchange-difference entry cache are
 * instance state created lazily and shared by these calls.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.EFI_ClearPostingKeys;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_OpenItem_ClearHistory;
import com.vellelia.erp.billentity.EFI_PaymentDictionary;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_VCToleranceGroup;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.FI_OpenItem_ClearHistory;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.cashflow.CashFlowFormula;
import com.vellelia.erp.fi.splitting.DocumentSplittingFormula;
import com.vellelia.erp.fi.voucher.AccountAnalysis;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for the clearing variants. Subclasses supply clearOneDtl and getClearingCurrencyMoney.
 * getPostingKeyID and createNewVoucher check whether the concrete class is exactly
 * ResidualItemClear or PartialPaymentClear, and getGroupKey prefixes the concrete class's simple
 * name unless left money is updated.
 */
public abstract class AbstractVoucherClear extends EntityContextAction {
    /**
     * 科目清帐
     */
    public static String AccountClear      = "AccountClear";
    /**
     * 客户清帐
     */
    public static String CustomerClear     = "CustomerClear";
    /**
     * 供应商清帐
     */
    public static String VendorClear       = "VendorClear";

    public static String FIELDKEY_CLEARINGMONEY = "ClearingMoney";

    // 界面参数
    private String transactionCode;
    /**
     * Holds one of AccountClear, CustomerClear or VendorClear. getClearDocTypeID compares it
     * ignoring case; setValueFromSrcVoucherDtl compares interned identity, which matches only on
     * exact case.
     */
    private String clearingObjectType;                // 清帐对象的方式
    private String clearingProcedureCode;
    /**
     * Assign only through setCompanyCodeID so that voucherSplitting is recomputed for the new
     * company.
     */
    private Long companyCodeID;
    private Long ledgerID;
    private Long clearingCurrencyID;
    /**
     * The same value becomes the clearing history date, all three header dates of the new voucher
     * and the date for exchange-rate lookups.
     */
    private Long clearingDate;                        // 清帐日期
    private int clearingYear;
    private int clearingPeriod;
    /**
     * When null or not positive, lookupExchangeRate falls back to the exchange rate type whose
     * code is "M".
     */
    private Long exchangeRateTypeID;
    private String voucherResume;
    /**
     * Chooses the cache key for merged exchange-difference lines in addRateDifferenceVoucherDtl: a
     * currency-based key when false, the full getGroupKey of the source line when true.
     */
    private boolean voucherSplitting = false;
    /**
     * Passed only to makeVchHead when the new voucher is created, so it must be set before the
     * first call to getVoucherClearHistory.
     */
    private BigDecimal exchangeRate;

    // 尾差信息
    private Map<Long, EFI_VoucherDtl_Entry> residualItems;

    // 生成的参数
    private FI_VoucherClearHistory voucherClearHistory;
    /**
     * Built lazily by createNewVoucher. saveNewVoucher sets it back to null when no entries
     * remain, and saveHistory then records zero clearing voucher and line IDs.
     */
    private FIVoucher newVoucher;
    /**
     * Nothing here assigns this field, so getLockManagement builds an instance on each call unless
     * a subclass sets it.
     */
    private BusinessLockManagement lockManagement;
    /**
     * OIDs of source vouchers locked by addLock, each kept once; unLock releases them all.
     */
    private List<Long> lockedOIDs;

    // 新凭证合并信息
    private Map<String, EFI_VoucherDtl_Entry> dtlGroupMap;

    // 加载老凭证信息
    private Map<Long, EFI_VoucherDtl> mapSrcClearVoucherDtls;

    // 记录增加的汇兑损益科目
    private Map<String, EFI_VoucherDtl_Entry> rateDifferenceEntries;

    public AbstractVoucherClear(RichDocumentContext context) {
        super(context);
    }

    public String getTansactionCode() {
        return this.transactionCode;
    }

    public void setTansactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    public String getClearingProcedureCode() {
        return clearingProcedureCode;
    }

    public void setClearingProcedureCode(String clearingProcedureCode) {
        this.clearingProcedureCode = clearingProcedureCode;
    }

    public String getClearingObjectType() {
        return clearingObjectType;
    }

    public void setClearingObjectType(String clearingObjectType) {
        this.clearingObjectType = clearingObjectType;
    }

    public Long getCompanyCodeID() {
        return companyCodeID;
    }

    /**
     * Setting the company also reloads the splitting flag, so call this whenever the company
     * changes and before any exchange-difference lines are built.
     */
    public void setCompanyCodeID(Long companyCodeID) throws Throwable {
        this.companyCodeID = companyCodeID;
        refreshVoucherSplitting();
    }

    private void refreshVoucherSplitting() throws Throwable {
        // Reads whether document splitting is active for the current company code. The answer
        // drives how addRateDifferenceVoucherDtl groups lines.
        this.voucherSplitting = new DocumentSplittingFormula(getMidContext()).isActiveVoucherSplitting(this.companyCodeID);
    }

    public Long getLedgerID() {
        return ledgerID;
    }

    public void setLedgerID(Long ledgerID) {
        this.ledgerID = ledgerID;
    }

    public Long getClearingCurrencyID() {
        return clearingCurrencyID;
    }

    public void setClearingCurrencyID(Long clearingCurrencyID) {
        this.clearingCurrencyID = clearingCurrencyID;
    }

    /**
     * @return the clearingDate
     */
    public Long getClearingDate() {
        return clearingDate;
    }

    public void setClearingDate(Long clearingDate) {
        this.clearingDate = clearingDate;
    }

    /**
     * @return the clearingYear
     */
    public int getClearingYear() {
        return clearingYear;
    }

    public void setClearingYear(int clearingYear) {
        this.clearingYear = clearingYear;
    }

    /**
     * @return the clearingPeriod
     */
    public int getClearingPeriod() {
        return clearingPeriod;
    }

    public void setClearingPeriod(int clearingPeriod) {
        this.clearingPeriod = clearingPeriod;
    }

    public Long getExchangeRateTypeID() {
        return exchangeRateTypeID;
    }

    public void setExchangeRateTypeID(Long exchangeRateTypeID) {
        this.exchangeRateTypeID = exchangeRateTypeID;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getVoucherResume() {
        return voucherResume;
    }

    public void setVoucherResume(String voucherResume) {
        this.voucherResume = voucherResume;
    }

    /**
     * @return the dtlGroupMap
     */
    protected Map<String, EFI_VoucherDtl_Entry> getDtlGroupMap() {
        return dtlGroupMap;
    }

    /**
     * @param dtlGroupMap
     *            the dtlGroupMap to set
     */
    protected void setDtlGroupMap(Map<String, EFI_VoucherDtl_Entry> dtlGroupMap) {
        this.dtlGroupMap = dtlGroupMap;
    }

    /**
     * @return the mapSrcClearVoucherDtls
     */
    protected Map<Long, EFI_VoucherDtl> getMapSrcClearVoucherDtls() {
        return mapSrcClearVoucherDtls;
    }

    /**
     * @param mapSrcClearVoucherDtls
     *            the mapSrcClearVoucherDtls to set
     */
    protected void setMapSrcClearVoucherDtls(Map<Long, EFI_VoucherDtl> mapSrcClearVoucherDtls) {
        this.mapSrcClearVoucherDtls = mapSrcClearVoucherDtls;
    }

    /**
     * Returns the cached instance for this OID when one exists, otherwise loads the line once and
     * caches it. saveHistory therefore sees the same object that addClearHistoryDtl changed
     * through updateUnClearingMoney, and the left-money and status changes are saved together.
     */
    private EFI_VoucherDtl loadVoucherDtl(Long oid) throws Throwable {
        if (this.mapSrcClearVoucherDtls == null) {
            this.mapSrcClearVoucherDtls = new HashMap<Long, EFI_VoucherDtl>();
        }

        if (!this.mapSrcClearVoucherDtls.containsKey(oid)) {
            EFI_VoucherDtl dtl = EFI_VoucherDtl.load(getMidContext(), oid);
            this.mapSrcClearVoucherDtls.put(oid, dtl);
            return dtl;
        } else {
            return this.mapSrcClearVoucherDtls.get(oid);
        }

    }

    /**
     * Registers the caller's instance only when the OID is not cached yet. For a duplicate OID the
     * first registered object stays in the cache and later instances are not kept.
     */
    private void cacheVoucherDtl(EFI_VoucherDtl dtl) throws Throwable {
        if (this.mapSrcClearVoucherDtls == null) {
            this.mapSrcClearVoucherDtls = new HashMap<Long, EFI_VoucherDtl>();
        }

        if (!this.mapSrcClearVoucherDtls.containsKey(dtl.getOID())) {
            this.mapSrcClearVoucherDtls.put(dtl.getOID(), dtl);
        }
    }

    /**
     * Builds the history head on first use from the current settings, so company, ledger, date,
     * period and currency must be set before the first call. Creating it also creates the new
     * voucher when none exists yet, so this getter has that side effect.
     */
    public FI_VoucherClearHistory getVoucherClearHistory() throws Throwable {
        if (voucherClearHistory == null) {
            voucherClearHistory = newBillEntity(FI_VoucherClearHistory.class);
            voucherClearHistory.setClientID(getMidContext().getClientID());
            voucherClearHistory.setCompanyCodeID(this.companyCodeID);
            voucherClearHistory.setLedgerID(this.ledgerID);
            voucherClearHistory.setClearOperatorID(getMidContext().getEnv().getUserID());
            voucherClearHistory.setClearDate(this.clearingDate);
            voucherClearHistory.setClearFiscalYear(this.clearingYear);
            voucherClearHistory.setClearFiscalPeriod(this.clearingPeriod);
            voucherClearHistory.setClearTime(ERPDateUtil.getNowTime());
            voucherClearHistory.setClearingCurrencyID(this.clearingCurrencyID);

            // Every later step reads exchange rates from the new voucher, so it is created here
            // together with the history.
            if (getNewVoucher() == null) {
                createNewVoucher();
            }
        }

        return voucherClearHistory;
    }

    public void setVoucherClearHistory(FI_VoucherClearHistory voucherClearHistory) {
        this.voucherClearHistory = voucherClearHistory;
    }

    /**
     * Each time the voucher is returned, setNotRunValueChanged is called on it first, so callers
     * always receive it in that state.
     */
    public FIVoucher getNewVoucher() throws Throwable {
        if (this.newVoucher != null) {
            this.newVoucher.getFIVoucher().setNotRunValueChanged();
        }
        return this.newVoucher;
    }

    public void setNewVoucher(FIVoucher newVoucher) throws Throwable {
        this.newVoucher = newVoucher;
    }

    /**
     * Reads the clearing posting key setting whose code is the clearing procedure code;
     * loadNotNull fails when that code is not found.
     */
    private Long getClearDocTypeID() throws Throwable {
        Long clearDocTypeID = 0L;

        EFI_ClearPostingKeys clearPostingKeys = EFI_ClearPostingKeys.loader(getMidContext()).Code(this.getClearingProcedureCode()).loadNotNull();
        // Customer and vendor clearing use their own document type. Any other object type,
        // including AccountClear, takes the general-ledger document type.
        if (this.getClearingObjectType().equalsIgnoreCase(AbstractVoucherClear.CustomerClear)) {
            clearDocTypeID = clearPostingKeys.getCustomer_ClearDocTypeID();
        } else if (this.getClearingObjectType().equalsIgnoreCase(AbstractVoucherClear.VendorClear)) {
            clearDocTypeID = clearPostingKeys.getVendor_ClearDocTypeID();
        } else {
            clearDocTypeID = clearPostingKeys.getGL_ClearDocTypeID();
        }

        // A zero or negative ID means the setting has no document type for this object type, so
        // clearing stops with an error.
        if (clearDocTypeID <= 0) {
            throw new Exception("未在清账过账码设置 " + this.getClearingProcedureCode() + " 中定义 凭证类型");
        }

        return clearDocTypeID;
    }

    /**
     * Selects a posting key from the clearing posting key setting. debitOrCredit is the account
     * type ("S" general ledger, "K" vendor, "D" customer); direction 1 picks the debit key and any
     * other value the credit key. For example, "K" with specialGLID 0 on a plain clearing class
     * and direction -1 returns Vendor_ClearEntry_CPKID.
     */
    protected Long getPostingKeyID(String debitOrCredit, Long specialGLID, int direction) throws Throwable {
        EFI_ClearPostingKeys clearPostingKeys = EFI_ClearPostingKeys.loader(getMidContext()).Code(clearingProcedureCode).loadNotNull();

        Long postingKeyID = 0L;
        // Compares exact class names, so only an instance of ResidualItemClear itself, not a
        // subclass of it, gets the residual-entry keys.
        boolean isResidualItem = ResidualItemClear.class.getName().equalsIgnoreCase(this.getClass().getName());

        // The branch order matters. For "K" and "D", a special GL item takes the special GL key
        // before the residual check, and the residual key comes before the plain clearing key. "S"
        // ignores specialGLID.
        if ("S".equalsIgnoreCase(debitOrCredit)) {
            // 总账科目
            if (direction == 1) {
                postingKeyID = clearPostingKeys.getGL_DPKID();
            } else {
                postingKeyID = clearPostingKeys.getGL_CPKID();
            }
        } else if (specialGLID > 0L && "K".equalsIgnoreCase(debitOrCredit)) {
            // 供应商特殊总账
            if (direction == 1) {
                postingKeyID = clearPostingKeys.getVendor_SpecialGL_DPKID();
            } else {
                postingKeyID = clearPostingKeys.getVendor_SpecialGL_CPKID();
            }
        } else if (isResidualItem && "K".equalsIgnoreCase(debitOrCredit)) {
            // 供应商尾差调整
            if (direction == 1) {
                postingKeyID = clearPostingKeys.getVendor_ResidualEntry_DPKID();
            } else {
                postingKeyID = clearPostingKeys.getVendor_ResidualEntry_CPKID();
            }
        } else if ("K".equalsIgnoreCase(debitOrCredit)) {
            // 供应商清帐
            if (direction == 1) {
                postingKeyID = clearPostingKeys.getVendor_ClearEntry_DPKID();
            } else {
                postingKeyID = clearPostingKeys.getVendor_ClearEntry_CPKID();
            }
        } else if (specialGLID > 0L && "D".equalsIgnoreCase(debitOrCredit)) {
            // 客户特殊总账
            if (direction == 1) {
                postingKeyID = clearPostingKeys.getCustomer_SpecialGL_DPKID();
            } else {
                postingKeyID = clearPostingKeys.getCustomer_SpecialGL_CPKID();
            }
        } else if (isResidualItem && "D".equalsIgnoreCase(debitOrCredit)) {
            // 客户尾差调整
            if (direction == 1) {
                postingKeyID = clearPostingKeys.getCustomer_ResidualEntry_DPKID();
            } else {
                postingKeyID = clearPostingKeys.getCustomer_ResidualEntry_CPKID();
            }
        } else if ("D".equalsIgnoreCase(debitOrCredit)) {
            // 客户清帐
            if (direction == 1) {
                postingKeyID = clearPostingKeys.getCustomer_ClearEntry_DPKID();
            } else {
                postingKeyID = clearPostingKeys.getCustomer_ClearEntry_CPKID();
            }
        }
        // Reached with zero for an account type outside "S", "K" and "D", or when the matching key
        // is not set.
        if (postingKeyID <= 0) {
            throw new Exception("未在清账过账码设置 " + clearingProcedureCode + " 中定义相应过账码");
        }
        return postingKeyID;
    }

    /**
     * This base version accepts only an exact zero first-local-currency difference and does not
     * read the table or row index. A difference of 0.01 already throws.
     */
    public void checkTolerance(DataTable table, BigDecimal clearLocalMoney1, Long rowIndex) throws Throwable {
        if (BigDecimal.ZERO.compareTo(clearLocalMoney1) != 0) {
            throw new Exception("清账差额太大");
        }
    }

    /**
     * The clearing date is used as all three header dates, together with the clearing currency and
     * the configured rate. The document type comes from getClearDocTypeID, so that lookup can
     * abort voucher creation.
     */
    private void createNewVoucher() throws Throwable {
        this.newVoucher = new FIVoucher(getMidContext());

        Long clearDocTypeID = getClearDocTypeID();
        this.newVoucher.makeVchHead(getTansactionCode(), getCompanyCodeID(), clearDocTypeID, getClearingDate(), getClearingDate(), getClearingDate(),
                getClearingCurrencyID(), this.exchangeRate);
        // Exact class comparison: only PartialPaymentClear flags the voucher as a clearing
        // document (1); every other class stores 0.
        boolean isPartial = PartialPaymentClear.class.getName().equalsIgnoreCase(this.getClass().getName());
        this.newVoucher.getFIVoucher().setIsClearingDocument(isPartial ? 1 : 0);
        this.newVoucher.getFIVoucher().setHeaderText(this.getVoucherResume());
    }

    /**
     * 新增清账代码后，若要增加清帐明细，则调用此方法
     * 
     * @param clearingType
     * @param dtl
     * @throws Throwable
     */
    public EFI_VoucherClearHistoryDtl addClearHistoryDtl(int clearingType, EFI_VoucherDtl dtl, BigDecimal clearingMoney, boolean isExcahngeRateFI) throws Throwable {
        // Calling getVoucherClearHistory first also ensures a new voucher exists. The source line
        // is cached so that saveHistory later updates this same object.
        FI_VoucherClearHistory voucherClearHistoryNew = this.getVoucherClearHistory();
        EFI_VoucherHead fi_head = EFI_VoucherHead.load(this.getMidContext(), dtl.getSOID());
        this.cacheVoucherDtl(dtl);
        Long clearingCurrencyID = voucherClearHistoryNew.getClearingCurrencyID();
        Long itemFirstCurrencyID = dtl.getItemFirstLocalCurrencyID();

        BigDecimal clearingExcahngeRate;
        // The clearing rate is the new voucher's first exchange rate. The source header's rate is
        // used only when there is no new voucher.
        if (this.getNewVoucher() != null) {
            clearingExcahngeRate = this.getNewVoucher().getFIVoucher().getFirstExchangeRate();
        } else {
            clearingExcahngeRate = fi_head.getFirstExchangeRate();
        }
        // A zero rate is replaced by a looked-up rate from the clearing currency to the item's
        // first local currency on the clearing date. The lookup returns zero when either ID is not
        // positive.
        if (BigDecimal.ZERO.compareTo(clearingExcahngeRate) == 0) {
            clearingExcahngeRate = this.lookupExchangeRate(clearingCurrencyID, itemFirstCurrencyID, voucherClearHistoryNew.getClearDate());
        }

        // Clearing status 1 means untouched, so the full document amount is open. Otherwise the
        // stored left money is used.
        BigDecimal leftMoney = dtl.getClearingStatus() == 1 ? dtl.getMoney() : dtl.getLeftMoney();

        Long itemCurrencyID = dtl.getItemCurrencyID();
        BigDecimal exchangeRate = clearingExcahngeRate; // 外币的折算汇率
        // When the item currency equals the clearing currency, both rates are the same and the
        // conversion below keeps the amount. Otherwise the item currency's own rate to the first
        // local currency is looked up.
        if (!itemCurrencyID.equals(clearingCurrencyID)) {
            // 非清账币种，找出实际汇率
            exchangeRate = this.lookupExchangeRate(itemCurrencyID, itemFirstCurrencyID, voucherClearHistoryNew.getClearDate());
        }

        // 本次清帐额 = 单据剩余金额 * 单据汇率 / 清账汇率
        BigDecimal clearingMoneyItemCurrency = leftMoney.multiply(exchangeRate).divide(clearingExcahngeRate, 5, BigDecimal.ROUND_HALF_UP).setScale(2,
                BigDecimal.ROUND_HALF_UP);

        // 原始清账额
        BigDecimal srcClearingMoney = clearingMoney.multiply(clearingExcahngeRate).divide(exchangeRate, 5, BigDecimal.ROUND_HALF_UP);
        // Source local amounts follow the same rule as leftMoney: original amounts for status 1,
        // stored remainders otherwise. They are the basis for the exchange differences below.
        BigDecimal srcLocalCurrencyMoney1 = (dtl.getClearingStatus() == 1) ? dtl.getFirstLocalCurrencyMoney() : dtl.getLeftLocalMoney1();
        BigDecimal srcLocalCurrencyMoney2 = (dtl.getClearingStatus() == 1) ? dtl.getSecondLocalCurrencyMoney() : dtl.getLeftLocalMoney2();
        BigDecimal srcLocalCurrencyMoney3 = (dtl.getClearingStatus() == 1) ? dtl.getThirdLocalCurrencyMoney() : dtl.getLeftLocalMoney3();

        BigDecimal firstRateDifference = BigDecimal.ZERO;
        BigDecimal secondRateDifference = BigDecimal.ZERO;
        BigDecimal thirdRateDifference = BigDecimal.ZERO;

        BigDecimal difference = BigDecimal.ZERO;
        BigDecimal firstLocalCurrencyDifference = BigDecimal.ZERO;
        BigDecimal secondLocalCurrencyDifference = BigDecimal.ZERO;
        BigDecimal thirdLocalCurrencyDifference = BigDecimal.ZERO;

        BigDecimal clearingLocalCurrencyMoney1 = srcLocalCurrencyMoney1;
        BigDecimal clearingLocalCurrencyMoney2 = srcLocalCurrencyMoney2;
        BigDecimal clearingLocalCurrencyMoney3 = srcLocalCurrencyMoney3;
        // 有新凭证、且需要计算汇兑损益，则用新凭证的三个汇率和原凭证的三个汇率计算三个本位币金额上的汇兑损益
        if (this.getNewVoucher() != null && isExcahngeRateFI) {
            // The amount difference is direction × (|item-currency amount| − |clearing money|),
            // rounded to 2 places. For example, direction 1 with 700.00 and 690.00 gives 10.00;
            // with a first rate of 1 the first local difference is also 10.00. Type 1 keeps all
            // differences at zero.
            if (clearingType != 1) {
                // Worked conversion: leftMoney 100 at item rate 7.0 against clearing rate 1.0
                // gives 700.00 in clearing currency. Clearing 350 gives an original-currency
                // amount of 350 × 1.0 / 7.0 = 50.00000.
                difference = new BigDecimal(dtl.getDirection()).multiply(clearingMoneyItemCurrency.abs().subtract(clearingMoney.abs())).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                firstLocalCurrencyDifference = difference.multiply(this.getNewVoucher().getFIVoucher().getFirstExchangeRate()).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                secondLocalCurrencyDifference = difference.multiply(this.getNewVoucher().getFIVoucher().getSecondExchangeRate()).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                thirdLocalCurrencyDifference = difference.multiply(this.getNewVoucher().getFIVoucher().getThirdExchangeRate()).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
            }

            if (clearingType != 3) {
                // 第一本位币金额及差异
                BigDecimal newFirstExchangeRate = this.getNewVoucher().getFIVoucher().getFirstExchangeRate();
                // For types other than 3, the new local amount is (|item amount| − |difference|) ×
                // new rate. For example, 100 at a new rate of 7.2 is 720.00; against a source
                // local amount of 700.00 and no difference, the first rate difference is 20.00.
                BigDecimal difference1 = (clearingMoneyItemCurrency.abs().subtract(difference.abs())).multiply(newFirstExchangeRate);
                BigDecimal originalFirstExchangeRate = fi_head.getFirstExchangeRate();
                clearingLocalCurrencyMoney1 = srcClearingMoney.abs().multiply(originalFirstExchangeRate);

                // The first local amount is rounded here, after multiplying; the second and third
                // are rounded when they are computed. The absolute local difference is added back,
                // so the result is the full gain or loss on that local currency.
                firstRateDifference = difference1.setScale(2, BigDecimal.ROUND_HALF_UP).abs().subtract(srcLocalCurrencyMoney1.abs()).add(firstLocalCurrencyDifference.abs()).setScale(2, BigDecimal.ROUND_HALF_UP);

                // 第二本位币金额及差异
                BigDecimal newSecondExchangeRate = this.getNewVoucher().getFIVoucher().getSecondExchangeRate();
                BigDecimal difference2 = (clearingMoneyItemCurrency.abs().subtract(difference.abs())).multiply(newSecondExchangeRate).setScale(2, BigDecimal.ROUND_HALF_UP);
                BigDecimal originalSecondExchangeRate = fi_head.getSecondExchangeRate();
                clearingLocalCurrencyMoney2 = srcClearingMoney.abs().multiply(originalSecondExchangeRate);

                secondRateDifference = difference2.abs().subtract(srcLocalCurrencyMoney2.abs()).add(secondLocalCurrencyDifference.abs()).setScale(2, BigDecimal.ROUND_HALF_UP);
                // 第三本位币金额及差异
                BigDecimal newThirdExchangeRate = this.getNewVoucher().getFIVoucher().getThirdExchangeRate();
                BigDecimal difference3 = (clearingMoneyItemCurrency.abs().subtract(difference.abs())).multiply(newThirdExchangeRate).setScale(2, BigDecimal.ROUND_HALF_UP);
                BigDecimal originalThirdExchangeRate = fi_head.getThirdExchangeRate();
                clearingLocalCurrencyMoney3 = srcClearingMoney.abs().multiply(originalThirdExchangeRate);

                thirdRateDifference = difference3.abs().subtract(srcLocalCurrencyMoney3.abs()).add(thirdLocalCurrencyDifference.abs()).setScale(2, BigDecimal.ROUND_HALF_UP);
            } else {
                // For type 3 the new local amounts come from clearingMoney × new rate and the
                // source amounts from the original-currency amount × the source header rate. Each
                // difference is the gap between the two rounded absolute values.
                BigDecimal newFirstExchangeRate = this.getNewVoucher().getFIVoucher().getFirstExchangeRate();
                BigDecimal clearingLocalCurrencyMoney11 = clearingMoney.multiply(newFirstExchangeRate);
                BigDecimal originalFirstExchangeRate = fi_head.getFirstExchangeRate();
                BigDecimal srcLocalCurrencyMoney11 = srcClearingMoney.abs().multiply(originalFirstExchangeRate);

                clearingLocalCurrencyMoney11 = clearingLocalCurrencyMoney11.setScale(2, BigDecimal.ROUND_HALF_UP);
                clearingLocalCurrencyMoney1 = srcLocalCurrencyMoney11.setScale(2, BigDecimal.ROUND_HALF_UP);
                // Example: clearingMoney 100 at new rate 7.2 gives 720.00; an original amount of
                // 100 at source rate 7.0 gives 700.00, so the first difference is 20.00.
                firstRateDifference = clearingLocalCurrencyMoney11.abs().subtract(clearingLocalCurrencyMoney1.abs()).setScale(2, BigDecimal.ROUND_HALF_UP);

                BigDecimal newSecondExchangeRate = this.getNewVoucher().getFIVoucher().getSecondExchangeRate();
                BigDecimal clearingLocalCurrencyMoney12 = clearingMoney.multiply(newSecondExchangeRate);
                BigDecimal originalSecondExchangeRate = fi_head.getSecondExchangeRate();
                BigDecimal srcLocalCurrencyMoney12 = srcClearingMoney.abs().multiply(originalSecondExchangeRate);

                clearingLocalCurrencyMoney12 = clearingLocalCurrencyMoney12.setScale(2, BigDecimal.ROUND_HALF_UP);
                clearingLocalCurrencyMoney2 = srcLocalCurrencyMoney12.setScale(2, BigDecimal.ROUND_HALF_UP);

                secondRateDifference = clearingLocalCurrencyMoney12.abs().subtract(clearingLocalCurrencyMoney2.abs()).setScale(2, BigDecimal.ROUND_HALF_UP);

                BigDecimal newThirdExchangeRate = this.getNewVoucher().getFIVoucher().getThirdExchangeRate();
                // The third amount in this branch starts from the item-currency amount less the
                // difference rather than from clearingMoney.
                BigDecimal clearingLocalCurrencyMoney13 = (clearingMoneyItemCurrency.abs().subtract(difference.abs())).multiply(newThirdExchangeRate);
                BigDecimal originalThirdExchangeRate = fi_head.getThirdExchangeRate();
                BigDecimal srcLocalCurrencyMoney13 = srcClearingMoney.abs().multiply(originalThirdExchangeRate);

                clearingLocalCurrencyMoney13 = clearingLocalCurrencyMoney13.setScale(2, BigDecimal.ROUND_HALF_UP);
                clearingLocalCurrencyMoney3 = srcLocalCurrencyMoney13.setScale(2, BigDecimal.ROUND_HALF_UP);

                thirdRateDifference = clearingLocalCurrencyMoney13.abs().subtract(clearingLocalCurrencyMoney3.abs()).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
        }

        // A new history row is added under the history head. The mapping copies source line fields
        // from the row at the line's bookmark before the amounts are set.
        EFI_VoucherClearHistoryDtl historyDtl = voucherClearHistoryNew.newEFI_VoucherClearHistoryDtl();
        historyDtl.setClearingType(clearingType);
        historyDtl.setItemCurrencyID(itemCurrencyID);
        int bookMark = dtl.getBookMark();
        ERPMapUtil.mapFieldsNoChangedByDataTable("FI_ActualVoucher2FI_VoucherClearHistory", "EFI_VoucherDtl", voucherClearHistoryNew.document,
                historyDtl.getOID(), dtl.rst, bookMark);

        // 已清金额
        historyDtl.setClearingMoney(clearingMoney);
        // Cleared local amounts are clearingMoney × the new voucher's rates, rounded to 2 places;
        // for example 100 × 7.2 = 720.00. The source header's rates are used only when there is no
        // new voucher.
        BigDecimal clearingLocalMoney1 = clearingMoney.multiply(this.getNewVoucher() != null ? this.getNewVoucher().getFIVoucher().getFirstExchangeRate() : fi_head.getFirstExchangeRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal clearingLocalMoney2 = clearingMoney.multiply(this.getNewVoucher() != null ? this.getNewVoucher().getFIVoucher().getSecondExchangeRate() : fi_head.getSecondExchangeRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal clearingLocalMoney3 = clearingMoney.multiply(this.getNewVoucher() != null ? this.getNewVoucher().getFIVoucher().getThirdExchangeRate() : fi_head.getThirdExchangeRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
        historyDtl.setClearingLocalMoney1(clearingLocalMoney1);
        historyDtl.setClearingLocalMoney2(clearingLocalMoney2);
        historyDtl.setClearingLocalMoney3(clearingLocalMoney3);

        historyDtl.setSrcClearingMoney(srcClearingMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
        historyDtl.setSrcClearingLocalMoney1(clearingLocalCurrencyMoney1);
        historyDtl.setSrcClearingLocalMoney2(clearingLocalCurrencyMoney2);
        historyDtl.setSrcClearingLocalMoney3(clearingLocalCurrencyMoney3);

        // 明细项本次清帐的单据币种金额
        historyDtl.setMoney(clearingMoneyItemCurrency);
        // 剩余金额
        historyDtl.setFirstLocalMoney(srcLocalCurrencyMoney1);
        historyDtl.setSecondLocalMoney(srcLocalCurrencyMoney2);
        historyDtl.setThirdLocalMoney(srcLocalCurrencyMoney3);
        // 每行清账的汇兑损益
        historyDtl.setFirstRateDifference(firstRateDifference);
        historyDtl.setSecondRateDifference(secondRateDifference);
        historyDtl.setThirdRateDifference(thirdRateDifference);
        historyDtl.setDifference(difference);
        historyDtl.setFirstLocalDifference(firstLocalCurrencyDifference);
        historyDtl.setSecondLocalDifference(secondLocalCurrencyDifference);
        historyDtl.setThirdLocalDifference(thirdLocalCurrencyDifference);
        // The flag is recorded on every row. updateUnClearingMoney records it again only when it
        // is set.
        historyDtl.setIsUpdateLeftMoney(this.isNeedUpdateLeftMoney() ? 1 : 0);
        // Runs after SrcClearingLocalMoney1–3 are stored, because computeLeftMoneys on a
        // PartialPaymentClear reads those values back from this history row.
        updateUnClearingMoney(clearingType, dtl, historyDtl, clearingMoney);

        return historyDtl;
    }

    /**
     * Returns zero, without calling the rate formula, when either currency ID is not positive.
     * Callers that divide by the result must expect that.
     */
    private BigDecimal lookupExchangeRate(Long sourceCurrency, Long targetCurrency, Long cDate) throws Throwable {
        Long clearingExchRateTypeID = this.getExchangeRateTypeID();
        // A missing or non-positive rate type falls back to code "M"; loadNotNull fails if that
        // type does not exist.
        if (clearingExchRateTypeID == null || clearingExchRateTypeID <= 0l) {
            clearingExchRateTypeID = BK_ExchangeRateType.loader(getMidContext()).Code("M").loadNotNull().getOID();
        }

        BigDecimal rate = BigDecimal.ZERO;
        if (targetCurrency > 0 && sourceCurrency > 0) {
            rate = new ExchangeRateFormula(getMidContext()).getExchangeRate(clearingExchRateTypeID, sourceCurrency, targetCurrency, cDate);
        }

        return rate;
    }

    /**
     * Turns one history row's three exchange differences into a line on the new voucher. Rows that
     * share a cache key are merged into a single line, kept in rateDifferenceEntries. A
     * CashFlowSwitch above zero allows a cash flow item to be derived when the source line has
     * none.
     */
    public void addRateDifferenceVoucherDtl(EFI_VoucherClearHistoryDtl historyDtl, Long CashFlowSwitch) throws Throwable {
        BigDecimal firstRateDifference = historyDtl.getFirstRateDifference();
        BigDecimal secondRateDifference = historyDtl.getSecondRateDifference();
        BigDecimal thirdRateDifference = historyDtl.getThirdRateDifference();
        // A row with no difference in any of the three local currencies adds nothing.
        if (firstRateDifference.compareTo(BigDecimal.ZERO) == 0 && secondRateDifference.compareTo(BigDecimal.ZERO) == 0
                && thirdRateDifference.compareTo(BigDecimal.ZERO) == 0) {
            return;
        }

        if (this.rateDifferenceEntries == null) {
            this.rateDifferenceEntries = new HashMap<String, EFI_VoucherDtl_Entry>();
        }
        Long srcEntryBillDtlID = historyDtl.getSrcEntryBillDtlID();
        EFI_VoucherDtl srcEntry = EFI_VoucherDtl.load(getMidContext(), srcEntryBillDtlID);
        BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), this.getCompanyCodeID());
        Long companyCurrencyID = companyCode.getCurrencyID();
        Long accountChartID = companyCode.getAccountChartID();

        EFI_VoucherDtl_Entry rateDifferenceEntry;

        int hisDirection = historyDtl.getDirection();
        // The line goes against the row's direction when the first difference is positive. For
        // example, history direction 1 with a difference of 20 gives -1, a credit; a zero or
        // negative difference keeps direction 1.
        int direction = hisDirection * (firstRateDifference.signum() <= 0 ? 1 : -1);

        Long itemCurrencyID = historyDtl.getItemCurrencyID();
        String groupKey = itemCurrencyID + "_";
        String cacheKey = groupKey;
        // Without splitting, lines are grouped per item currency. Items already in the company
        // currency share a key built from the clearing currency. With splitting, the full
        // account-assignment key of the source line is used, so differing assignments get separate
        // lines.
        if (!this.voucherSplitting) {
            if (itemCurrencyID.equals(companyCurrencyID)) {
                cacheKey = this.getClearingCurrencyID() + "_";
            }
        } else {
            cacheKey = this.getGroupKey(srcEntry);
        }

        // Only the first row for a key resolves the realized-difference account. A missing account
        // stops clearing with an error that names the source account and currency.
        if (!this.rateDifferenceEntries.containsKey(cacheKey)) {
            // 取科目的汇兑损益(已实现)科目
            Long srcAccountID = historyDtl.getAccountID();
            Long postingKey = AccountDeterminateProcess.getPostingKeyID_exchRateDiff(this, direction == 1);
            Long accountID = AccountDeterminateProcess.getAccountID_OpenItemFCryRealized(this, accountChartID, srcAccountID, itemCurrencyID, direction);
            if (accountID <= 0) {
                BK_Account srcAccount = BK_Account.load(getMidContext(), srcAccountID);
                BK_Currency currency = BK_Currency.load(getMidContext(), itemCurrencyID);
                throw new Exception("科目 " + srcAccount.getUseCode() + " 币种 " + currency.getCode() + "清算汇率差额科目未定义");
            }

            // Amounts are posted as absolute values; the direction is carried by the posting key
            // chosen above.
            this.getNewVoucher().newVoucherDtlAll_ForeignCurrencyValuation(accountID, postingKey, firstRateDifference.abs(), secondRateDifference.abs(),
                    thirdRateDifference.abs());

            rateDifferenceEntry = this.getNewVoucher().getFIVoucherDtl();
            // 复制原单据的现金流量项
            this.copyCashFlowItemID(historyDtl, rateDifferenceEntry);
            // The source line's cash flow item is copied first. Only when it is zero and the
            // switch is positive is one derived from the account and direction.
            if (CashFlowSwitch.compareTo(0L) > 0 && rateDifferenceEntry.getCashFlowItemID().compareTo(0L) == 0) {
                rateDifferenceEntry.setCashFlowItemID(CashFlowFormula.getCashItemID(_context, companyCodeID, accountID, rateDifferenceEntry.getDirection()));
            }
            // 复制辅助核算字段
            copyAccountAssignment(rateDifferenceEntry, srcEntry);
        } else {
            // 从缓存中取得未合并完的行项
            rateDifferenceEntry = this.rateDifferenceEntries.get(cacheKey);

            // 按借贷方向带符号合并金额
            int oldDirection = rateDifferenceEntry.getDirection();
            // Merging works with signed values. The existing amount is signed by its direction and
            // the new difference by the opposite of the history direction. For example, a credit
            // of 20 with history direction 1 and difference 5 gives -20 + -5 = -25, a credit of
            // 25; history direction -1 with difference 30 gives -20 + 30 = 10, a debit of 10.
            int signum = -1 * historyDtl.getDirection();

            BigDecimal firstLocalCurrencyMoney = addMoney(oldDirection, rateDifferenceEntry.getFirstLocalCurrencyMoney(), signum, firstRateDifference);
            BigDecimal secondLocalCurrencyMoney = addMoney(oldDirection, rateDifferenceEntry.getSecondLocalCurrencyMoney(), signum, secondRateDifference);
            BigDecimal thirdLocalCurrencyMoney = addMoney(oldDirection, rateDifferenceEntry.getThirdLocalCurrencyMoney(), signum, thirdRateDifference);

            // 在第一本位币金额上取到的负数，表示借贷倒置
            int direction1 = (firstLocalCurrencyMoney.signum() >= 0) ? 1 : -1;
            // The direction comes from the first local amount only. The second and third amounts
            // are stored as absolute values under that same direction.
            rateDifferenceEntry.setFirstLocalCurrencyMoney(firstLocalCurrencyMoney.abs()); // 金额取绝对值展示到凭证上
            rateDifferenceEntry.setSecondLocalCurrencyMoney(secondLocalCurrencyMoney.abs());
            rateDifferenceEntry.setThirdLocalCurrencyMoney(thirdLocalCurrencyMoney.abs());

            // 其余的字段重设
            Long postingKey1 = AccountDeterminateProcess.getPostingKeyID_exchRateDiff(this, direction1 == 1);
            // Direction and posting key are reset together so that the key always matches the side
            // the merged line now sits on.
            rateDifferenceEntry.setDirection(direction1);
            rateDifferenceEntry.setPostingKeyID(postingKey1);
            // 没有现金流量项时重设现金流量项
            if (rateDifferenceEntry.getCashFlowItemID() <= 0) {
                this.copyCashFlowItemID(historyDtl, rateDifferenceEntry);
            }

        }

        // A line that nets to zero in all three local currencies is removed from the voucher and
        // from the cache, so a later row with the same key starts a new line.
        if (this.isBlank(rateDifferenceEntry)) {
            this.getNewVoucher().getFIVoucher().deleteEFI_VoucherDtl_Entry(rateDifferenceEntry);
            rateDifferenceEntry = null;
            rateDifferenceEntries.remove(cacheKey);
        } else {
            rateDifferenceEntry.setItemText(this.getVoucherResume());
            this.rateDifferenceEntries.put(cacheKey, rateDifferenceEntry);
        }

    }

    /**
     * Loads the history row's source line and copies its cash flow item, including a zero value.
     */
    private void copyCashFlowItemID(EFI_VoucherClearHistoryDtl historyDtl, EFI_VoucherDtl_Entry rateDifferenceEntry)
            throws Throwable {
        Long srcEntryBillDtlID = historyDtl.getSrcEntryBillDtlID();
        EFI_VoucherDtl srcVoucherDtl = EFI_VoucherDtl.load(this.getMidContext(), srcEntryBillDtlID);
        rateDifferenceEntry.setCashFlowItemID(srcVoucherDtl.getCashFlowItemID());
    }

    /**
     * Copies the business area, profit center and segment pairs so that the difference line
     * carries the same assignment as the line it came from.
     */
    private void copyAccountAssignment(EFI_VoucherDtl_Entry newEntry, EFI_VoucherDtl srcEntry) throws Throwable {
        newEntry.setBusinessAreaID(srcEntry.getBusinessAreaID());
        newEntry.setPartnerBusinessAreaID(srcEntry.getPartnerBusinessAreaID());
        newEntry.setProfitCenterID(srcEntry.getProfitCenterID());
        newEntry.setPartnerProfitCenterID(srcEntry.getPartnerProfitCenterID());
        newEntry.setSegmentID(srcEntry.getSegmentID());
        newEntry.setPartnerSegmentID(srcEntry.getPartnerSegmentID());
    }

    /**
     * Runs one clearing pass over the selected rows of the table. Locks taken along the way are
     * released in the finally block, even when clearing fails.
     */
    public void clear(DataTable dataTable, Integer[] iRows) throws Throwable {
        try {
            // Must run before any row is cleared, because addClearHistoryDtl and getGroupKey read
            // the flag it sets.
            this.updateLeftMoneyFlag(dataTable, iRows);
            for (int iRow : iRows) {
                Long oid = dataTable.getLong(iRow, "OID");
                BigDecimal clearingMoney = this.getClearingCurrencyMoney(dataTable, iRow);
                EFI_VoucherDtl oldVoucherDtl = EFI_VoucherDtl.load(this.getMidContext(), oid);
                // Locks the source voucher before the row is cleared; a voucher that is already
                // locked stops the run with the given message.
                this.addLock(oldVoucherDtl.getSOID(), "清账");

                this.clearOneDtl(oldVoucherDtl, 0, clearingMoney, 0L, true);
            }

            // Must come before saveHistory. saveHistory looks up saved voucher lines by their
            // entry IDs and reads the voucher ID, which exist only after this save.
            this.saveNewVoucher(0L); // 计算汇兑损益并保存新凭证
            this.saveHistory();
        } finally {
            // Releases every lock recorded in lockedOIDs.
            this.unLock();
        }
    }

    /**
     * Ignores OIDs of zero or below. The lock key is client, company code and voucher OID with
     * mode "R", and unLock uses the same key.
     */
    public void addLock(Long oldVoucherOID, String errorMsg) throws Throwable {
        if (oldVoucherOID <= 0) {
            return;
        }

        // When the lock cannot be taken, errorMsg is passed on as the failure text.
        getLockManagement().addLock("FI_Voucher", "FI_Voucher", new Long[] { getClientID(), this.companyCodeID, oldVoucherOID }, errorMsg, "R");
        if (this.lockedOIDs == null) {
            this.lockedOIDs = new ArrayList<Long>();
        }
        if (!this.lockedOIDs.contains(oldVoucherOID)) {
            this.lockedOIDs.add(oldVoucherOID);
        }
    }

    /**
     * Returns the field when it is set; otherwise a new instance is built from the mid context.
     */
    private BusinessLockManagement getLockManagement() throws Throwable {
        if (lockManagement == null) {
            return new BusinessLockManagement(getMidContext());
        }
        return lockManagement;
    }

    /**
     * Releases each recorded OID with the key layout used in addLock; does nothing when nothing
     * was locked.
     */
    public void unLock() throws Throwable {
        if (this.lockedOIDs == null || this.lockedOIDs.size() == 0) {
            return;
        }

        BusinessLockManagement blm = getLockManagement();
        Long clientID = getClientID();
        for (Long oid : this.lockedOIDs) {
            blm.unLock("FI_Voucher", new Long[] { clientID, this.companyCodeID, oid }, "R");
        }
    }

    /**
     * Writes the clearing results back once the new voucher is saved. Each source line and its
     * clearing line get their status and links. Residual lines get references back to their
     * source. The head clearing amount is summed and saved. Open items are updated last.
     */
    public void saveHistory() throws Throwable {
        FI_VoucherClearHistory histroty = this.getVoucherClearHistory();
        List<EFI_VoucherClearHistoryDtl> historyDtls = histroty.efi_voucherClearHistoryDtls();

        BigDecimal headClearingMoney = BigDecimal.ZERO;
        int direction = 0;

        for (EFI_VoucherClearHistoryDtl historyDtl : historyDtls) {
            Long srcDtlOID = historyDtl.getSrcOID();
            Long srcVoucherSOID = historyDtl.getSrcSOID();

            // 将单据明细行设置为指定已清帐状态
            Long clearingEntryBillDtlID = this.getNewVoucher() == null ? 0 : historyDtl.getClearingEntryBillDtlID();
            // When saveNewVoucher dropped the voucher because it had no entries, clearing IDs stay
            // 0 and only the source lines are updated below.
            Long clearingVoucherSOID = this.getNewVoucher() == null ? 0 : this.getNewVoucher().getFIVoucher().getID();
            Long clearingVoucherDtlOID = 0L;

            int clearingType = historyDtl.getClearingType();

            // The history row stores the entry-level ID. The saved voucher line with that
            // EntryBillDtlID supplies the line OID and voucher SOID stored as links.
            if (clearingEntryBillDtlID > 0) {
                EFI_VoucherDtl dtl = EFI_VoucherDtl.loader(getMidContext()).EntryBillDtlID(clearingEntryBillDtlID).loadNotNull();
                clearingVoucherDtlOID = dtl.getOID();
                clearingVoucherSOID = dtl.getSOID();
            }
            // Only rows on the first row's side are summed. For example, rows of direction 1/100,
            // -1/100 and 1/50 give a head amount of 150.
            if (direction == 0 || direction == historyDtl.getDirection()) {
                direction = historyDtl.getDirection();
                headClearingMoney = headClearingMoney.add(historyDtl.getClearingMoney()); // 累加头部清帐额
            }
            // 头部清账凭证只设置一次
            if (histroty.getClearingVoucherSOID() <= 0 && clearingVoucherSOID > 0) {
                // The head keeps the first clearing voucher found; later rows do not overwrite it.
                histroty.setClearingVoucherSOID(clearingVoucherSOID);
            }
            historyDtl.setClearingEntryBillDtlID(clearingEntryBillDtlID);
            historyDtl.setClearingVoucherSOID(clearingVoucherSOID);
            historyDtl.setClearingBillDtlID(clearingVoucherDtlOID);

            EFI_VoucherDtl srcDtl = this.loadVoucherDtl(srcDtlOID);

            // For type 3 a source line at status 1 moves to 2 when left money is updated and
            // otherwise stays at 1. A source line in any other status keeps it. Every other type
            // marks the source fully cleared.
            if (clearingType == 3) {
                if (srcDtl.getClearingStatus() == 1) {
                    srcDtl.setClearingStatus(this.isNeedUpdateLeftMoney() ? 2 : 1);
                }
            } else {
                this.markDtlCleared(histroty, clearingVoucherSOID, clearingVoucherDtlOID, srcDtl);
            }
            // Without a clearing line only the source line is saved. The residual reference step
            // below is skipped for such rows as well.
            if (clearingVoucherDtlOID <= 0) {
                this.save(srcDtl, "FI_ActualVoucher");
                continue;
            }

            // 把清帐明细行设置为已清帐
            EFI_VoucherDtl clearingDtl = EFI_VoucherDtl.loader(getMidContext()).OID(clearingVoucherDtlOID).loadNotNull();
            // 不更新剩余金额的反清账，清账明细行标识为部分清账
            if (!this.isNeedUpdateLeftMoney() && clearingType == 3) {
                // When left money is not updated and the type is 3, the clearing line stays open
                // with reference type "Z" and points back to the source line and voucher.
                clearingDtl.setClearingStatus(1);
                clearingDtl.setReferenceType("Z");// 标识为部分清账
                clearingDtl.setReferenceBillDtlID(srcDtlOID);
                clearingDtl.setReferenceBillID(srcVoucherSOID);
            } else {// 将清帐明细行设置为已清帐
                this.markDtlCleared(histroty, clearingVoucherSOID, clearingVoucherDtlOID, clearingDtl);
            }

            this.save(srcDtl, "FI_ActualVoucher");
            this.save(clearingDtl, "FI_ActualVoucher");

            // For residual clearing, the new voucher entry registered through addResidualItem for
            // this source line is looked up. Each saved line created from it is set to status 1
            // with reference type "V" and linked back to the source.
            if (clearingType == 2 && this.residualItems != null
                    && this.residualItems.containsKey(srcDtlOID)) {
                Long residualOID = this.residualItems.get(srcDtlOID).getOID();
                // 尾差新增的行设置引用
                List<EFI_VoucherDtl> otherDtls = EFI_VoucherDtl.loader(getMidContext()).EntryBillDtlID(residualOID).loadList();
                // No saved lines for the residual entry means nothing needs a reference, so the
                // loop moves on to the next row.
                if (otherDtls == null || otherDtls.size() == 0) {
                    continue;
                }
                for (EFI_VoucherDtl otherDtl : otherDtls) {
                    otherDtl.setClearingStatus(1);
                    otherDtl.setReferenceType("V");
                    otherDtl.setReferenceBillDtlID(srcDtlOID);
                    otherDtl.setReferenceBillID(srcVoucherSOID);
                }
                this.save(otherDtls);
            }
        }
        // The total is set only after every row is processed, and the head is saved before the
        // open items are updated.
        histroty.setHeadClearingMoney(headClearingMoney);
        this.save(histroty);

        // 更新未清项
        clearingVoucherDtl_OpenItem(histroty);
    }

    /**
     * Updates the open items behind each history row and collects one open-item history record per
     * open item touched. The record is saved only when it has rows.
     */
    public void clearingVoucherDtl_OpenItem(FI_VoucherClearHistory histroty) throws Throwable {
        List<EFI_VoucherClearHistoryDtl> historyDtls = histroty.efi_voucherClearHistoryDtls();

        // 未清项清账历史
        FI_OpenItem_ClearHistory openItem_ClearHistory = this.newBillEntity(FI_OpenItem_ClearHistory.class);
        Map<Long, Long> dtlMap = new HashMap<Long, Long>();
        for (EFI_VoucherClearHistoryDtl historyDtl : historyDtls) {
            Long srcVoucherSOID = historyDtl.getSrcSOID();
            Long srcDtlOID = historyDtl.getSrcOID();

            // 若存在清帐明细行，则先更新其未清项
            if (historyDtl.getClearingBillDtlID() > 0 && !dtlMap.containsKey(historyDtl.getClearingBillDtlID())) {
                // The clearing line is processed once, with status 3, even when several history
                // rows point to it; dtlMap remembers the lines already handled.
                Long clearingSOID = historyDtl.getClearingVoucherSOID();
                Long clearingDtlID = historyDtl.getClearingBillDtlID();
                dtlMap.put(clearingDtlID, clearingDtlID); // 只处理一次
                clearOpenItems(historyDtl.getOID(), histroty, 3, clearingSOID, clearingDtlID, openItem_ClearHistory);
            }
            EFI_VoucherDtl srcDtl = EFI_VoucherDtl.load(getMidContext(), srcDtlOID);
            // The source line is reloaded so the status that saveHistory just saved is passed on
            // as the new voucher clear status.
            clearOpenItems(historyDtl.getOID(), histroty, srcDtl.getClearingStatus(), srcVoucherSOID, srcDtlOID, openItem_ClearHistory);

            // 原始凭证的清账也要更新
            if (srcDtl.getOrginalVoucherID() > 0) {
                // A line carried over from an earlier voucher also closes the open items of its
                // original line, using the same amounts and status.
                Long orginalVoucherSOID = srcDtl.getOrginalVoucherID();
                Long orginalVoucherDtlOID = srcDtl.getOrginalVoucherDtlOID();
                clearOpenItems(historyDtl.getOID(), histroty, srcDtl.getClearingStatus(), orginalVoucherSOID, orginalVoucherDtlOID, openItem_ClearHistory);
            }
        }
        // 更新清账历史表
        if (openItem_ClearHistory.efi_openItem_ClearHistorys().size() > 0) {
            this.save(openItem_ClearHistory);
        }
    }

    /**
     * Spreads one history row's original-currency and local amounts over the open items of one
     * voucher line in load order. The running remainders shrink as items are closed, until the
     * amount is used up.
     */
    private void clearOpenItems(Long historyDtlOID, FI_VoucherClearHistory histroty, int clearingType, Long voucherOID, Long dtlOID,
            FI_OpenItem_ClearHistory openItem_ClearHistory) throws Throwable {

        BigDecimal clearingMoney = histroty.getSrcClearingMoney(historyDtlOID);
        BigDecimal clearingLocalMoney1 = histroty.getSrcClearingLocalMoney1(historyDtlOID);
        BigDecimal clearingLocalMoney2 = histroty.getSrcClearingLocalMoney2(historyDtlOID);
        BigDecimal clearingLocalMoney3 = histroty.getSrcClearingLocalMoney3(historyDtlOID);

        Long clearingCurrency = histroty.getItemCurrencyID(historyDtlOID);
        int srcClearingType = histroty.getClearingType(historyDtlOID);
        Long relatedVoucherOID = histroty.getDtl_ClearingVoucherSOID(historyDtlOID);

        List<EFI_VoucherDtl_OpenItem> openItems = EFI_VoucherDtl_OpenItem.loader(this.getMidContext()).VoucherSOID(voucherOID).VoucherDtlOID(dtlOID).loadList();
        // A null list means there is nothing to update, so the method returns without saving.
        if (openItems == null) {
            return;
        }

        for (EFI_VoucherDtl_OpenItem openItem : openItems) {
            // 已清的或清账额已分配完的只更新凭证清账状态
            if (openItem.getClearStatus() == 3 || clearingMoney.compareTo(BigDecimal.ZERO) == 0) {
                // Open items that are already cleared, or that come after the clearing amount is
                // used up, only get the voucher clear status.
                openItem.setVoucherClearStatus(clearingType);
                continue;
            }

            BigDecimal money = openItem.getMoney();
            BigDecimal localMoney1 = openItem.getFirstLocalCurrencyMoney();
            BigDecimal localMoney2 = openItem.getSecondLocalCurrencyMoney();
            BigDecimal localMoney3 = openItem.getThirdLocalCurrencyMoney();

            BigDecimal clearMoney = openItem.getClearMoney();
            BigDecimal clearLocalMoney1 = openItem.getClearFirstLocalCryMoney();
            BigDecimal clearLocalMoney2 = openItem.getClearSecondLocalCryMoney();
            BigDecimal clearLocalMoney3 = openItem.getClearThirdLocalCryMoney();

            // The open amount is the item's money less what is already cleared; the three local
            // remainders are derived the same way.
            BigDecimal openClearMoney = money.subtract(clearMoney);
            openItem.setVoucherClearStatus(clearingType);
            // 当前未清余额的本位币金额
            BigDecimal remainLocalMoney1 = localMoney1.subtract(clearLocalMoney1);
            BigDecimal remainLocalMoney2 = localMoney2.subtract(clearLocalMoney2);
            BigDecimal remainLocalMoney3 = localMoney3.subtract(clearLocalMoney3);

            // Every open item that takes part in clearing gets a history row. Its head and row
            // fields are mapped from the clearing history before the amounts are set.
            EFI_OpenItem_ClearHistory clearHistory = openItem_ClearHistory.newEFI_OpenItem_ClearHistory();
            clearHistory.setVoucherOpenItemOID(openItem.getOID());
            ERPMapUtil.mapFieldsNoChanged("FI_VoucherClearHistory2FI_OpenItem_ClearHistory", "EFI_VoucherClearHistory",
                    openItem_ClearHistory.document, clearHistory.getOID(), histroty.document, histroty.getOID());
            ERPMapUtil.mapFieldsNoChanged("FI_VoucherClearHistory2FI_OpenItem_ClearHistory", "EFI_VoucherClearHistoryDtl",
                    openItem_ClearHistory.document, clearHistory.getOID(), histroty.document, historyDtlOID);

            // 已清状态下，尾差清账只关闭关联凭证的未清项，其余清账类型全部关闭
            if (((srcClearingType == 2 && relatedVoucherOID.equals(voucherOID)) || srcClearingType != 2)
                    && clearingType == 3) {
                // At status 3, a residual row closes only the open items of its own clearing
                // voucher, and every other type closes all of them. The history row records the
                // full remainder as cleared.
                openItem.setClearStatus(3);
                openItem.setClearMoney(money);
                openItem.setClearFirstLocalCryMoney(localMoney1);
                openItem.setClearSecondLocalCryMoney(localMoney2);
                openItem.setClearThirdLocalCryMoney(localMoney3);

                clearHistory.setClearMoney(openClearMoney);
                clearHistory.setClearFirstLocalCryMoney(remainLocalMoney1);
                clearHistory.setClearSecondLocalCryMoney(remainLocalMoney2);
                clearHistory.setClearThirdLocalCryMoney(remainLocalMoney3);

                // This branch subtracts the item's full money from the running amount, while the
                // branch below subtracts only the open part.
                clearingMoney = clearingMoney.subtract(money);
                clearingLocalMoney1 = clearingLocalMoney1.subtract(remainLocalMoney1);
                clearingLocalMoney2 = clearingLocalMoney2.subtract(remainLocalMoney2);
                clearingLocalMoney3 = clearingLocalMoney3.subtract(remainLocalMoney3);
                continue;
            }

            // 本次清帐原金额 全清：大于等于
            if (remainLocalMoney1.compareTo(clearingLocalMoney1) <= 0) {
                // The item is closed when its first-local remainder fits into the remaining
                // clearing amount. For example, items of 200 and 500 against 300: the first closes
                // and leaves 100 for the second.
                openItem.setClearStatus(3);
                openItem.setClearMoney(money);
                openItem.setClearFirstLocalCryMoney(localMoney1);
                openItem.setClearSecondLocalCryMoney(localMoney2);
                openItem.setClearThirdLocalCryMoney(localMoney3);

                clearHistory.setClearMoney(openClearMoney);
                clearHistory.setClearFirstLocalCryMoney(remainLocalMoney1);
                clearHistory.setClearSecondLocalCryMoney(remainLocalMoney2);
                clearHistory.setClearThirdLocalCryMoney(remainLocalMoney3);

                clearingMoney = clearingMoney.subtract(openClearMoney);
                clearingLocalMoney1 = clearingLocalMoney1.subtract(remainLocalMoney1);
                clearingLocalMoney2 = clearingLocalMoney2.subtract(remainLocalMoney2);
                clearingLocalMoney3 = clearingLocalMoney3.subtract(remainLocalMoney3);
            } else {
                // Otherwise the item is partly cleared (status 2) and takes all that is left.
                // Continuing the example, the 500 item gets 100 added to its cleared amounts.
                openItem.setClearStatus(2);
                // 币种不相同时，按第一本位币金额重算单据币种清账额
                if (!openItem.getCurrencyID().equals(clearingCurrency)) {
                    // When the item currency differs from the history row's currency, the
                    // original-currency amount is rebuilt as first-local amount ÷ the item's first
                    // rate. For example, 700 ÷ 7.00 gives 100.00.
                    clearingMoney = clearingLocalMoney1.divide(openItem.getFirstExchangeRate(), 2, BigDecimal.ROUND_HALF_UP);
                }
                openItem.setClearMoney(openItem.getClearMoney().add(clearingMoney));
                openItem.setClearFirstLocalCryMoney(openItem.getClearFirstLocalCryMoney().add(clearingLocalMoney1));
                openItem.setClearSecondLocalCryMoney(openItem.getClearSecondLocalCryMoney().add(clearingLocalMoney2));
                openItem.setClearThirdLocalCryMoney(openItem.getClearThirdLocalCryMoney().add(clearingLocalMoney3));

                clearHistory.setClearMoney(clearingMoney);
                clearHistory.setClearFirstLocalCryMoney(clearingLocalMoney1);
                clearHistory.setClearSecondLocalCryMoney(clearingLocalMoney2);
                clearHistory.setClearThirdLocalCryMoney(clearingLocalMoney3);
                // Nothing remains after a partial clear, so any later open items fall into the
                // status-only branch.
                clearingMoney = BigDecimal.ZERO;
            }
        }
        save(openItems);
    }

    /**
     * Sets status 3 and links the line to the given clearing voucher and line. Date, time, year
     * and period are copied from the history head.
     */
    private void markDtlCleared(FI_VoucherClearHistory history, Long voucherSOID, Long dtlOID, EFI_VoucherDtl dtl) throws Throwable {
        dtl.setClearingStatus(3);
        dtl.setClearingVoucherDtlOID(dtlOID);
        dtl.setClearingVoucherSOID(voucherSOID);
        dtl.setClearingDate(history.getClearDate());
        dtl.setClearingTime(history.getClearTime());
        dtl.setClearingFiscalYear(history.getClearFiscalYear());
        dtl.setClearingFiscalPeriod(history.getClearFiscalPeriod());
    }

    /**
     * A line counts as blank only when all three local amounts compare equal to zero; the
     * document-currency amount is not checked.
     */
    protected boolean isBlank(EFI_VoucherDtl_Entry dtl) throws Throwable {
        BigDecimal firstLocalCurrencyMoney = dtl.getFirstLocalCurrencyMoney();
        BigDecimal secondLocalCurrencyMoney = dtl.getSecondLocalCurrencyMoney();
        BigDecimal thirdLocalCurrencyMoney = dtl.getThirdLocalCurrencyMoney();
        if (firstLocalCurrencyMoney.compareTo(BigDecimal.ZERO) != 0) {
            return false;
        }

        if (secondLocalCurrencyMoney.compareTo(BigDecimal.ZERO) != 0) {
            return false;
        }

        if (thirdLocalCurrencyMoney.compareTo(BigDecimal.ZERO) != 0) {
            return false;
        }

        return true;
    }

    /**
     * Returns money × old_direction + difference × direction. For example, addMoney(-1, 20, -1, 5)
     * gives -25; the caller reads the sign as the new direction.
     */
    public BigDecimal addMoney(int old_direction, BigDecimal money, int direction, BigDecimal difference) {
        return money.multiply(new BigDecimal(old_direction)).add(difference.multiply(new BigDecimal(direction)));
    }

    /**
     * Adds the merged exchange-difference lines, balances the voucher in all three local
     * currencies and saves it through the voucher formula. A voucher left with no entries is
     * discarded instead of saved.
     */
    public void saveNewVoucher(Long CashFlowSwitch) throws Throwable {
        FI_VoucherClearHistory history = this.getVoucherClearHistory();

        // With no history rows there is nothing to post, and the voucher is neither saved nor
        // discarded.
        if (history == null || history.efi_voucherClearHistoryDtls().size() == 0) {
            return;
        }

        for (EFI_VoucherClearHistoryDtl historyDtl : history.efi_voucherClearHistoryDtls()) {
            addRateDifferenceVoucherDtl(historyDtl, CashFlowSwitch);
        }

        // Balancing runs after all difference lines are added, so rounding left over from the
        // merged lines is absorbed in one place.
        this.adjustRateDifference();
        // Setting the voucher to null here is what makes saveHistory store zero clearing IDs.
        if (hasNewVoucherEntries()) {
            this.save(this.newVoucher.getFIVoucher(), "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
        } else {
            // 无行项时置为null
            this.newVoucher = null;
        }

    }

    /**
     * Reads newVoucher directly, so it assumes a voucher exists at this point.
     */
    private boolean hasNewVoucherEntries() throws Throwable {

        if (this.newVoucher.getFIVoucher().efi_voucherDtl_Entrys().size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Sums debit (direction 1) and credit (direction -1) amounts in each local currency. The gap
     * is then put on the last line when that line is an exchange-difference line, or on a new
     * difference line otherwise.
     */
    private void adjustRateDifference() throws Throwable {
        // 计算这张凭证的借贷差异
        BigDecimal firstLocalCurrencyMoneyDebit = BigDecimal.ZERO;
        BigDecimal firstLocalCurrencyMoneyCredit = BigDecimal.ZERO;
        BigDecimal secondLocalCurrencyMoneyDebit = BigDecimal.ZERO;
        BigDecimal secondLocalCurrencyMoneyCredit = BigDecimal.ZERO;
        BigDecimal thirdLocalCurrencyMoneyDebit = BigDecimal.ZERO;
        BigDecimal thirdLocalCurrencyMoneyCredit = BigDecimal.ZERO;

        List<EFI_VoucherDtl_Entry> voucherDtlEntries = this.newVoucher.getFIVoucher().efi_voucherDtl_Entrys();
        for (EFI_VoucherDtl_Entry dtl : voucherDtlEntries) {
            int debitOrCredit = dtl.getDirection();
            BigDecimal firstLocalCurrencyMoney = dtl.getFirstLocalCurrencyMoney();
            BigDecimal secondLocalCurrencyMoney = dtl.getSecondLocalCurrencyMoney();
            BigDecimal thirdLocalCurrencyMoney = dtl.getThirdLocalCurrencyMoney();
            firstLocalCurrencyMoneyDebit = firstLocalCurrencyMoneyDebit.add(debitOrCredit == 1 ? firstLocalCurrencyMoney : BigDecimal.ZERO);
            firstLocalCurrencyMoneyCredit = firstLocalCurrencyMoneyCredit.add(debitOrCredit == -1 ? firstLocalCurrencyMoney : BigDecimal.ZERO);

            secondLocalCurrencyMoneyDebit = secondLocalCurrencyMoneyDebit.add(debitOrCredit == 1 ? secondLocalCurrencyMoney : BigDecimal.ZERO);
            secondLocalCurrencyMoneyCredit = secondLocalCurrencyMoneyCredit.add(debitOrCredit == -1 ? secondLocalCurrencyMoney : BigDecimal.ZERO);

            thirdLocalCurrencyMoneyDebit = thirdLocalCurrencyMoneyDebit.add(debitOrCredit == 1 ? thirdLocalCurrencyMoney : BigDecimal.ZERO);
            thirdLocalCurrencyMoneyCredit = thirdLocalCurrencyMoneyCredit.add(debitOrCredit == -1 ? thirdLocalCurrencyMoney : BigDecimal.ZERO);

        }
        // The sign of each difference shows which side is heavier: positive means debits exceed
        // credits. For example, a debit total of 1000 and a credit total of 990 give +10.
        BigDecimal firstRateDifference = firstLocalCurrencyMoneyDebit.abs().subtract(firstLocalCurrencyMoneyCredit.abs());
        BigDecimal secondRateDifference = secondLocalCurrencyMoneyDebit.abs().subtract(secondLocalCurrencyMoneyCredit.abs());
        BigDecimal thirdRateDifference = thirdLocalCurrencyMoneyDebit.abs().subtract(thirdLocalCurrencyMoneyCredit.abs());
        if (BigDecimal.ZERO.compareTo(firstRateDifference) == 0 && BigDecimal.ZERO.compareTo(secondRateDifference) == 0
                && BigDecimal.ZERO.compareTo(thirdRateDifference) == 0) {
            return;
        }

        // The adjustment uses the last entry; its item type decides between changing it and adding
        // a new line.
        EFI_VoucherDtl_Entry lastLine = voucherDtlEntries.get(voucherDtlEntries.size() - 1);
        if ("EGL".equalsIgnoreCase(lastLine.getItemType())) {
            // 最后一行是汇兑损益行，直接在该行上补平差额
            int direction1 = lastLine.getDirection();
            BigDecimal firstLocalCurrencyMoney1, secondLocalCurrencyMoney2, thirdLocalCurrencyMoney3;
            // Only the first currency's sign chooses add or subtract; the second and third gaps
            // use their absolute values under that same choice.
            int signum = firstRateDifference.signum();

            // With debits heavy, the line moves by |gap| × -direction. A credit line of 20 with a
            // gap of 10 becomes 30 (credits now 1000); a debit line of 20 becomes 10 (debits now
            // 990).
            if (signum > 0) {
                firstLocalCurrencyMoney1 = lastLine.getFirstLocalCurrencyMoney().add(firstRateDifference.abs().multiply(new BigDecimal(-1 * direction1)));

                secondLocalCurrencyMoney2 = lastLine.getSecondLocalCurrencyMoney().add(secondRateDifference.abs().multiply(new BigDecimal(-1 * direction1)));

                thirdLocalCurrencyMoney3 = lastLine.getThirdLocalCurrencyMoney().add(thirdRateDifference.abs().multiply(new BigDecimal(-1 * direction1)));

            } else {
                firstLocalCurrencyMoney1 = lastLine.getFirstLocalCurrencyMoney().subtract(firstRateDifference.abs().multiply(new BigDecimal(-1 * direction1)));
                secondLocalCurrencyMoney2 = lastLine.getSecondLocalCurrencyMoney().subtract(secondRateDifference.abs().multiply(new BigDecimal(-1 * direction1)));
                thirdLocalCurrencyMoney3 = lastLine.getThirdLocalCurrencyMoney().subtract(thirdRateDifference.abs().multiply(new BigDecimal(-1 * direction1)));
            }
            lastLine.setFirstLocalCurrencyMoney(firstLocalCurrencyMoney1);
            lastLine.setSecondLocalCurrencyMoney(secondLocalCurrencyMoney2);
            lastLine.setThirdLocalCurrencyMoney(thirdLocalCurrencyMoney3);

            // If the adjustment leaves the line at zero in all three currencies, it is removed
            // from the voucher.
            if (this.isBlank(lastLine)) {
                this.getNewVoucher().getFIVoucher().deleteEFI_VoucherDtl_Entry(lastLine);
            }

        } else {
            // 否则新增一行汇兑损益分录补平差额
            int direction1 = firstRateDifference.signum() > 0 ? -1 : 1;
            // The difference account is determined from the last line's account and the voucher
            // currency. The new line sits on the credit side when debits are heavy and on the
            // debit side otherwise.
            Long srcAccountID = lastLine.getAccountID();
            Long accountChartID = this.getNewVoucher().getFIVoucher().getAccountChartID();
            Long postingKey = AccountDeterminateProcess.getPostingKeyID_exchRateDiff(this, direction1 == 1);
            Long currencyID = this.getNewVoucher().getFIVoucher().getCurrencyID();
            // A missing realized-difference account stops saving with an error that names the last
            // line's account and the voucher currency.
            Long accountID = AccountDeterminateProcess.getAccountID_OpenItemFCryRealized(this, accountChartID, srcAccountID, currencyID, direction1);
            if (accountID <= 0) {
                BK_Account srcAccount = BK_Account.load(getMidContext(), srcAccountID);
                BK_Currency currency = BK_Currency.load(getMidContext(), currencyID);
                throw new Exception("科目 " + srcAccount.getUseCode() + " 币种 " + currency.getCode() + "清算汇率差额科目未定义");
            }

            this.getNewVoucher().newVoucherDtlAll_ForeignCurrencyValuation(accountID, postingKey, firstRateDifference.abs(), secondRateDifference.abs(), thirdRateDifference.abs());

        }
    }

    /**
     * History rows that point to this entry are reset to 0 before the entry is deleted.
     * saveHistory then treats them as having no clearing line instead of looking up an entry that
     * is gone.
     */
    protected void deleteClearingVoucherDtl(EFI_VoucherDtl_Entry dtl) throws Throwable {
        FI_VoucherClearHistory histroty = this.getVoucherClearHistory();
        List<EFI_VoucherClearHistoryDtl> historyDtls = histroty.efi_voucherClearHistoryDtls("ClearingEntryBillDtlID", dtl.getOID());

        for (EFI_VoucherClearHistoryDtl historyDtl : historyDtls) {
            historyDtl.setClearingEntryBillDtlID(0L);
        }

        this.getNewVoucher().getFIVoucher().deleteEFI_VoucherDtl_Entry(dtl);
    }

    /**
     * Makes sure a new voucher exists so its first exchange rate can be passed to the voucher
     * formula along with the clearing currency, date and rate type.
     */
    protected BigDecimal getUnclearedClearingMoney(EFI_VoucherDtl dtl) throws Throwable {
        if (this.getNewVoucher() == null) {
            this.createNewVoucher();
        }
        BigDecimal targetExchRate = this.getNewVoucher().getFIVoucher().getFirstExchangeRate();
        return new VoucherFormula(this.getMidContext()).getUnclearingMoney(this.getExchangeRateTypeID(), this.clearingCurrencyID, this.clearingDate, targetExchRate, dtl);
    }

    /**
     * Fills a new voucher entry from a source line. It maps fields, copies the cash flow item when
     * other lines already carry one, sets dates and text, and links residual entries to their
     * original. For customer or vendor residuals it also applies the payment terms from the
     * tolerance group.
     */
    protected void setValueFromSrcVoucherDtl(int clearingType, EFI_VoucherDtl dtl, EFI_VoucherDtl_Entry voucherDtl) throws Throwable {
        ERPMapUtil.mapFieldsNoChangedByDataTable("FI_ActualVoucher2FI_Voucher", "EFI_VoucherDtl", voucherDtl.fI_Voucher.document, voucherDtl.getOID(),
                dtl.rst, dtl.getBookMark());
        Long cashFlowItemID = dtl.getCashFlowItemID();
        // The source cash flow item is copied only when some entry of the new voucher already has
        // a cash flow item.
        if (cashFlowItemID > 0) {
            FIVoucher newVoucher = this.getNewVoucher();
            boolean hasCashFlowVoucherDtl = false;
            for (EFI_VoucherDtl_Entry voucherDtl0 : newVoucher.getFIVoucher().efi_voucherDtl_Entrys()) {
                // 新凭证中已有现金流量项时才设置
                if (voucherDtl0.getCashFlowItemID() > 0) {
                    hasCashFlowVoucherDtl = true;
                    break;
                }
            }
            if (hasCashFlowVoucherDtl) {
                voucherDtl.setCashFlowItemID(cashFlowItemID);
            }
        }

        // Baseline and due date start as the new voucher's document date. Later branches may
        // replace them with payment-term dates.
        Long baseLineDate = this.getNewVoucher().getFIVoucher().getDocumentDate();// 日期
        voucherDtl.setBaseLineDate(baseLineDate);
        voucherDtl.setDueDate(baseLineDate);
        voucherDtl.setItemText(this.getVoucherResume());

        // For residual entries the original link points to the earliest voucher. A source without
        // an original becomes the original itself, and one with an original passes that link on.
        if (clearingType == 2 && dtl.getOrginalVoucherID() <= 0) {
            voucherDtl.setOrginalVoucherID(dtl.getSOID());
            voucherDtl.setOrginalVoucherDtlOID(dtl.getOID());
        } else if (clearingType == 2 && dtl.getOrginalVoucherID() > 0) {
            // 尾差时,原始凭证要指向最原始的那张凭证,如果没有就等于当前单据
            voucherDtl.setOrginalVoucherID(dtl.getOrginalVoucherID());
            voucherDtl.setOrginalVoucherDtlOID(dtl.getOrginalVoucherDtlOID());
        }

        // 只有清帐对象是客户和供应商且是尾差处理才需取付款条件
        if (!(clearingType == 2 && this.getClearingObjectType().intern() != AccountClear.intern())) {
            // Non-residual entries, and residuals under account clearing, keep the document-date
            // defaults set above.
            return;
        }

        Long toleranceGroupID = 0L;
        String debitOrCredit = dtl.getAccountType().intern();

        // Customer ("D") and vendor ("K") lines read the tolerance group from the partner's
        // company-code data, which must exist; other account types keep ID 0.
        if ("D".intern() == debitOrCredit) {
            Long customerID = dtl.getCustomerID();
            toleranceGroupID = EFI_Customer_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(this.getCompanyCodeID()).SOID(customerID).loadNotNull().getVCToleranceGroupID();
        } else if ("K".intern() == debitOrCredit) {
            Long vendorID = dtl.getVendorID();
            toleranceGroupID = EFI_Vendor_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(this.getCompanyCodeID()).SOID(vendorID).loadNotNull().getVCToleranceGroupID();
        }
        EFI_VCToleranceGroup vcToleranceGroup = null;
        // Without a partner group the company's group with use code "*" is used. If that is
        // missing too, the entry keeps the defaults.
        if (toleranceGroupID > 0) {
            vcToleranceGroup = EFI_VCToleranceGroup.load(getMidContext(), toleranceGroupID);
        } else {
            vcToleranceGroup = EFI_VCToleranceGroup.loader(getMidContext()).CompanyCodeID(this.getCompanyCodeID()).UseCode("*").load();
        }
        if (vcToleranceGroup == null) {
            return;
        }

        int isTransferPaymentTerm = vcToleranceGroup.getIsTransferPaymentTerm();
        Long paymentTermID = vcToleranceGroup.getTermOfPaymentID();
        // A group that does not transfer terms but names a payment term applies that term from the
        // new baseline date. A group with neither keeps the document-date defaults.
        if (isTransferPaymentTerm == 0 && paymentTermID > 0) {

            voucherDtl.setBaseLineDate(baseLineDate);

            EFI_PaymentDictionary paymentDictionary = EFI_PaymentDictionary.load(getMidContext(), paymentTermID);
            int discountDay1 = paymentDictionary.getDaysCount1();
            int discountDay2 = paymentDictionary.getDaysCount2();
            int netPaymentDays = paymentDictionary.getDaysCount3();
            // The due date uses the longest of the three day counts. For example, 10, 20 and 30
            // days put the due date 30 days after the baseline.
            int days = netPaymentDays > discountDay2 ? netPaymentDays : discountDay2;
            days = days > discountDay1 ? days : discountDay1;

            Long dueDate = ERPDateUtil.dateLongAdd("d", days, baseLineDate);

            voucherDtl.setTermOfPaymentID(paymentTermID);
            voucherDtl.setDiscountDay1(discountDay1);
            voucherDtl.setDiscountDay2(discountDay2);
            voucherDtl.setNetPaymentDays(netPaymentDays);
            voucherDtl.setDueDate(dueDate);

        } else if (isTransferPaymentTerm != 0) {
            // A group that transfers terms copies the baseline, terms and due date from the source
            // line unchanged.
            voucherDtl.setBaseLineDate(dtl.getBaseLineDate());
            voucherDtl.setTermOfPaymentID(dtl.getTermOfPaymentID());
            voucherDtl.setPaymentDictionaryID(dtl.getPaymentDictionaryID());
            voucherDtl.setDiscountDay1(dtl.getDiscountDay1());
            voucherDtl.setDiscountDay2(dtl.getDiscountDay2());
            voucherDtl.setNetPaymentDays(dtl.getNetPaymentDays());
            voucherDtl.setDueDate(dtl.getDueDate());
        }

    }

    /**
     * Clears one source line. clear() calls it with clearingType 0, clearingID 0 and clearHistory
     * true after locking the line's voucher. Implementations add history rows and voucher entries
     * through the methods of this class.
     */
    public abstract void clearOneDtl(EFI_VoucherDtl dtl, int clearingType, BigDecimal clearingCurrencyMoney, Long clearingID, boolean clearHistory) throws Throwable;

    /**
     * Returns the amount in clearing currency to clear for row i of the table; clear() passes it
     * on to clearOneDtl.
     */
    protected abstract BigDecimal getClearingCurrencyMoney(DataTable dtl, int i) throws Throwable;

    /**
     * Lines without a payment block reason pass. A block with the manual-payments flag set stops
     * clearing with the document number and line sequence.
     */
    public void checkIsBlocked(EFI_VoucherDtl dtl) throws Throwable {
        Long paymentBlockReasonID = dtl.getPaymentBlockReasonID();
        if (paymentBlockReasonID <= 0) {
            return;
        }

        EMM_PaymentBlocked paymentBlocked = EMM_PaymentBlocked.load(getMidContext(), paymentBlockReasonID);
        // A block reason whose manual-payments flag is zero does not stop clearing.
        if (paymentBlocked.getManualPaymentsBlock() != 0) {
            EFI_VoucherHead head = EFI_VoucherHead.load(getMidContext(), dtl.getSOID());
            String documentNumber = head.getDocumentNumber();
            throw new Exception("行项目 (" + documentNumber + " " + dtl.getSequence() + " ) 已冻结，不可清账");
        }
    }

    /**
     * A row counts as a partial payment only when it references another line and its reference
     * type is "Z".
     */
    public boolean isPartialPayment(DataTable dtl, int index) throws Throwable {
        if (dtl.getLong(index, "ReferenceBillDtlID") > 0) {
            return dtl.getString(index, "ReferenceType").intern() == "Z".intern();
        }
        return false;
    }

    /**
     * Applies the table check to the data table behind the source line, at the given row index.
     */
    public boolean isPartialPayment(EFI_VoucherDtl srcDtl, int index) throws Throwable {
        return isPartialPayment(srcDtl.rst, index);
    }

    /**
     * Records which new voucher entry was created for a residual source line. saveHistory uses the
     * map to add references to the saved lines; null arguments are ignored.
     */
    protected void addResidualItem(EFI_VoucherDtl residualDtl, EFI_VoucherDtl_Entry entryBill) throws Throwable {
        if (residualDtl == null || entryBill == null) {
            return;
        }

        if (residualItems == null) {
            residualItems = new HashMap<Long, EFI_VoucherDtl_Entry>();
        }

        // Keyed by the residual source line's OID; a second entry for the same OID replaces the
        // first.
        residualItems.put(residualDtl.getOID(), entryBill);
    }

    /**
     * When set, history rows update the left amounts on the source lines, and group keys leave out
     * the class name.
     */
    private boolean needUpdateLeftMoney = false;

    public boolean isNeedUpdateLeftMoney() {
        return needUpdateLeftMoney;
    }

    public void setNeedUpdateLeftMoney(boolean needUpdateLeftMoney) throws Throwable {
        this.needUpdateLeftMoney = needUpdateLeftMoney;
    }

    /**
     * The flag is decided from the lines alone: true when allSameCurrencyOrPartial accepts them.
     */
    public void setNeedUpdateLeftMoney(List<EFI_VoucherDtl> dtls, List<BigDecimal> moneys) throws Throwable {
        if (this.allSameCurrencyOrPartial(dtls)) {
            this.needUpdateLeftMoney = true;
        } else {
            this.needUpdateLeftMoney = false;
        }
    }

    /**
     * Same rule as the list overload, applied to the selected rows of the table.
     */
    private void updateLeftMoneyFlag(DataTable dtl, Integer[] rowSelected) throws Throwable {
        if (this.allItemsClearable(dtl, rowSelected)) {
            this.needUpdateLeftMoney = true;
        } else {
            this.needUpdateLeftMoney = false;
        }
    }

    /**
     * 判断是否需要更新单据剩余金额: true，更新；false，不更新
     */
    private boolean allItemsClearable(DataTable dtl, Integer[] selectedRow) throws Throwable {
        // An empty or null selection counts as clearable.
        if (selectedRow == null || selectedRow.length == 0) {
            return true;
        }
        Long itemCurrencyID = 0L;
        for (int iRow : selectedRow) {
            String referenceType = dtl.getString(iRow, "ReferenceType");
            Long referenceID = dtl.getLong(iRow, "ReferenceBillID");
            // 项目是部分清账项，则看下一项
            if ("Z".equalsIgnoreCase(referenceType) && referenceID > 0) {
                continue;
            }

            // Any row that is not a partial item and is in a currency other than the clearing
            // currency turns the flag off. For example, clearing currency 1 with one row in
            // currency 2 gives false.
            Long targetCurrencyID = dtl.getLong(iRow, "ItemCurrencyID");
            if (!targetCurrencyID.equals(this.clearingCurrencyID)) {
                return false;
            }

            if (itemCurrencyID > 0 && !targetCurrencyID.equals(itemCurrencyID)) {
                return false;
            }
        }

        return true;
    }

    /**
     * List counterpart of allItemsClearable: empty or null is true, partial items with a reference
     * are skipped, and a line in another currency gives false.
     */
    private boolean allSameCurrencyOrPartial(List<EFI_VoucherDtl> dtls) throws Throwable {
        if (dtls == null || dtls.size() == 0) {
            return true;
        }
        Long itemCurrencyID = 0L;
        for (EFI_VoucherDtl dtl : dtls) {
            String referenceType = dtl.getReferenceType();
            Long referenceID = dtl.getReferenceBillID();
            // 项目是部分清账项，则看下一项
            if ("Z".equalsIgnoreCase(referenceType) && referenceID > 0) {
                continue;
            }

            Long targetCurrencyID = dtl.getItemCurrencyID();
            if (!targetCurrencyID.equals(this.clearingCurrencyID)) {
                return false;
            }

            if (itemCurrencyID > 0 && !targetCurrencyID.equals(itemCurrencyID)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Does nothing unless left money is updated. Otherwise it writes the new remainders onto the
     * source line and the first local remainder onto the history row.
     */
    protected void updateUnClearingMoney(int clearingType, EFI_VoucherDtl dtl, EFI_VoucherClearHistoryDtl historyDtl, BigDecimal clearingMoney) throws Throwable {
        if (!this.isNeedUpdateLeftMoney()) {
            return;
        }

        // computeLeftMoneys is called even for type 1, but those remainders are replaced with zero
        // because type 1 leaves nothing open.
        BigDecimal[] leftMoney = computeLeftMoneys(dtl, clearingMoney);

        dtl.setLeftMoney(clearingType == 1 ? BigDecimal.ZERO : leftMoney[0]);
        dtl.setLeftLocalMoney1(clearingType == 1 ? BigDecimal.ZERO : leftMoney[1]);
        dtl.setLeftLocalMoney2(clearingType == 1 ? BigDecimal.ZERO : leftMoney[2]);
        dtl.setLeftLocalMoney3(clearingType == 1 ? BigDecimal.ZERO : leftMoney[3]);

        historyDtl.setIsUpdateLeftMoney(this.isNeedUpdateLeftMoney() ? 1 : 0);
        // Only the first local remainder is kept on the history row.
        historyDtl.setRemainLocalMoney1(clearingType == 1 ? BigDecimal.ZERO : leftMoney[1]);
    }

    /**
     * Returns the remainders {money, local1, local2, local3} after this clearing, each keeping the
     * sign of the amount it was taken from.
     */
    private BigDecimal[] computeLeftMoneys(EFI_VoucherDtl dtl, BigDecimal clearingMoney) throws Throwable {
        int clearingStatus = dtl.getClearingStatus();
        BigDecimal srcMoney = dtl.getMoney();
        BigDecimal srcLocalMoney1 = dtl.getFirstLocalCurrencyMoney();
        BigDecimal srcLocalMoney2 = dtl.getSecondLocalCurrencyMoney();
        BigDecimal srcLocalMoney3 = dtl.getThirdLocalCurrencyMoney();
        BigDecimal leftMoney = dtl.getLeftMoney();
        BigDecimal leftLocalMoney1 = dtl.getLeftLocalMoney1();
        BigDecimal leftLocalMoney2 = dtl.getLeftLocalMoney2();
        BigDecimal leftLocalMoney3 = dtl.getLeftLocalMoney3();

        // 未清状态用原始金额，否则用剩余金额
        BigDecimal money = clearingStatus == 1 ? srcMoney : leftMoney;
        BigDecimal money1 = clearingStatus == 1 ? srcLocalMoney1 : leftLocalMoney1;
        BigDecimal money2 = clearingStatus == 1 ? srcLocalMoney2 : leftLocalMoney2;
        BigDecimal money3 = clearingStatus == 1 ? srcLocalMoney3 : leftLocalMoney3;

        BigDecimal clearingType_remainMoney = BigDecimal.ZERO;
        BigDecimal clearingType_remainFirstLocalMoney = BigDecimal.ZERO;
        BigDecimal clearingType_remainSecondLocalMoney = BigDecimal.ZERO;
        BigDecimal clearingType_remainThirdLocalMoney = BigDecimal.ZERO;

        // 反写剩余
        BigDecimal signum_money = money.abs().subtract(clearingMoney.abs());
        // The remainder is |open| − |cleared| with the open amount's sign. For example, open -500
        // and clearing 200 give -300; clearing 600 against 500 gives -100.
        BigDecimal remainMoney = money.signum() > 0 ? signum_money : signum_money.negate();
        BigDecimal signum_money1, signum_money2, signum_money3;
        // Partial payment clearing subtracts the original local amounts already stored on this
        // line's history row. Other classes convert clearingMoney at the new voucher's rates,
        // which needs a new voucher.
        if (this instanceof PartialPaymentClear) {
            // Takes the first history row whose SrcOID is this line. The row must exist, so
            // addClearHistoryDtl has to be called before this point.
            EFI_VoucherClearHistoryDtl voucherClearHistoryDtl = voucherClearHistory.efi_voucherClearHistoryDtls("SrcOID", dtl.getOID()).get(0);
            signum_money1 = money1.abs().subtract(voucherClearHistoryDtl.getSrcClearingLocalMoney1().abs());
            signum_money2 = money2.abs().subtract(voucherClearHistoryDtl.getSrcClearingLocalMoney2().abs());
            signum_money3 = money3.abs().subtract(voucherClearHistoryDtl.getSrcClearingLocalMoney3().abs());
        } else {
            // For example, clearing 100 at a first rate of 7.2 gives 720.00; against an open local
            // amount of 1000 the remainder is 280.00.
            BigDecimal clearingLocalMoney11 = clearingMoney.multiply(this.getNewVoucher().getFIVoucher().getFirstExchangeRate());
            clearingLocalMoney11 = clearingLocalMoney11.setScale(2, BigDecimal.ROUND_HALF_UP);
            signum_money1 = money1.abs().subtract(clearingLocalMoney11.abs());

            BigDecimal clearingLocalMoney12 = clearingMoney.multiply(this.getNewVoucher().getFIVoucher().getSecondExchangeRate());
            clearingLocalMoney12 = clearingLocalMoney12.setScale(2, BigDecimal.ROUND_HALF_UP);
            signum_money2 = money2.abs().subtract(clearingLocalMoney12.abs());

            BigDecimal clearingLocalMoney13 = clearingMoney.multiply(this.getNewVoucher().getFIVoucher().getThirdExchangeRate());
            clearingLocalMoney13 = clearingLocalMoney13.setScale(2, BigDecimal.ROUND_HALF_UP);
            signum_money3 = money3.abs().subtract(clearingLocalMoney13.abs());
        }

        // Each local remainder keeps the sign of its open local amount, the same way the
        // document-currency remainder does.
        clearingType_remainFirstLocalMoney = money1.signum() > 0 ? signum_money1 : signum_money1.negate();
        clearingType_remainSecondLocalMoney = money2.signum() > 0 ? signum_money2 : signum_money2.negate();
        clearingType_remainThirdLocalMoney = money3.signum() > 0 ? signum_money3 : signum_money3.negate();

        return new BigDecimal[] { remainMoney, clearingType_remainFirstLocalMoney, clearingType_remainSecondLocalMoney, clearingType_remainThirdLocalMoney };
    }

    // 用本位币金额和单据币种金额重新计算汇率
    protected void setItemCurrencyRate(EFI_VoucherDtl_Entry dtl, BigDecimal money, BigDecimal money1, BigDecimal money2, BigDecimal money3) throws Throwable {
        // A zero or negative document amount leaves the entry's rates untouched and avoids
        // dividing by zero.
        if (money.compareTo(BigDecimal.ZERO) <= 0) {
            return;
        }
        // Each rate is the local amount ÷ the document amount, rounded to 2 places. For example,
        // 720 ÷ 100 = 7.20.
        dtl.setItemFirstExchangeRate(money1.divide(money, 2, BigDecimal.ROUND_HALF_UP));
        dtl.setItemSecondExchangeRate(money2.divide(money, 2, BigDecimal.ROUND_HALF_UP));
        dtl.setItemThirdExchangeRate(money3.divide(money, 2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Builds the grouping key for a source line. It joins account type, partner, account, nine
     * base fields and every account-analysis field, each followed by ";".
     */
    protected String getGroupKey(EFI_VoucherDtl entryBill) throws Throwable {
        // 根据科目类型和凭证行项目业务数据生成合并键
        String accountType = entryBill.getAccountType();
        Long specialGLID = entryBill.getSpecialGLID();
        Long accountID = entryBill.getAccountID();
        // The business object defaults to the account ID. It is replaced by the customer for "D"
        // lines and by the vendor for "K" lines.
        Long businessObjictID = entryBill.getAccountID();
        if ("D".equalsIgnoreCase(accountType)) {
            businessObjictID = entryBill.getCustomerID();
        } else if ("K".equalsIgnoreCase(accountType)) {
            businessObjictID = entryBill.getVendorID();
        }
        // Special GL items marked for cross-account clearing are grouped under the partner's
        // reconciliation account in the line's new company code instead of the line's own account.
        if (specialGLID > 0 && EFI_SpecialGL.load(getMidContext(), specialGLID).getIsCrossAccountClearing() == 1) {
            if ("D".equalsIgnoreCase(accountType)) {
                accountID = EFI_Customer_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(entryBill.getNewCompanyCodeID()).SOID(businessObjictID).load()
                        .getReconAccountID();
            } else if ("K".equalsIgnoreCase(accountType)) {
                accountID = EFI_Vendor_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(entryBill.getNewCompanyCodeID()).SOID(businessObjictID).load()
                        .getReconAccountID();
            }
        }

        // Example key start: "K;<vendor ID>;<account ID>;" followed by the nine base field values
        // in the listed order.
        StringBuilder key = new StringBuilder();
        key.append(accountType).append(";");
        key.append(businessObjictID).append(";");
        key.append(accountID).append(";");
        String[] baseFields = { "NewCompanyCodeID", "ItemCurrencyID", "UpdateCurrencyID", "BusinessAreaID", "ProfitCenterID", "SegmentID", "PartnerBusinessAreaID",
                "PartnerProfitCenterID", "PartnerSegmentID" };
        for (String field : baseFields) {
            key.append(entryBill.valueByFieldKey(field)).append(";");
        }

        // 凭证上的辅助核算字段
        List<AccountAnalysis> listAccountAnalysis = AccountAnalysis.getAccountAnalyses(getMidContext());
        IDLookup fiIDLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(getMidContext()));
        // The analysis fields are read by their bound database column. The AccountID analysis uses
        // the account resolved above so that it matches the key's account part.
        for (AccountAnalysis entity : listAccountAnalysis) {
            if (entity.fieldKeyInVoucher.equalsIgnoreCase("AccountID")) {
                // 辅助核算科目换成重设之后的会计科目
                key.append(accountID).append(";");
            } else {
                MetaColumn mc = fiIDLookup.getMetaColumnByFieldKey(entity.fieldKeyInVoucher);
                // An analysis field without a stored column stops clearing with a configuration
                // error.
                if (mc == null || mc.isPersist() == false) {
                    throw new Exception("配置错误，辅助核算字段不能没有数据源");
                }
                key.append(entryBill.valueByColumnName(mc.getBindingDBColumnName())).append(";");
            }
        }
        if (this.isNeedUpdateLeftMoney()) { // 更新余额时不区分清账类
            return key.toString();
        }
        // When left money is not updated, the concrete class's simple name is put in front, so the
        // same line gives different keys under different clearing classes.
        return this.getClass().getSimpleName() + key.toString();
    }
}
