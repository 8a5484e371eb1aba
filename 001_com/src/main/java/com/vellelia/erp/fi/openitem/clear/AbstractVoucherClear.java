/*
 * Runs one clearing of voucher line items and records it. setClearingFactor loads company-code
 * options. getVoucherClearHistory lazily creates the clearing history header together with a
 * clearing voucher generator. Subclasses feed each source line through addClearHistoryDtl, which
 * derives clearing, source-currency and exchange-difference amounts in up to three local
 * currencies. saveNewVoucher then adds balancing and exchange-difference entries and saves the
 * clearing voucher, and saveHistory writes clearing status back to source lines, clearing lines
 * and open items. Instance caches for source lines, posting keys, grouped difference entries,
 * residual entries and locks link these steps, so setClearingFactor must come first and
 * saveNewVoucher before saveHistory.
 */
package com.vellelia.erp.fi.openitem.clear;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_ClearPostingKey;
import com.vellelia.erp.billentity.EFI_ClearRuleForAccount;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_FieldStatus;
import com.vellelia.erp.billentity.EFI_FieldStatusGroup;
import com.vellelia.erp.billentity.EFI_OpenItemSelectDtl;
import com.vellelia.erp.billentity.EFI_OpenItem_ClearHistory;
import com.vellelia.erp.billentity.EFI_PaymentTerm;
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
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.fi.openitem.pojo.ClearingFactor;
import com.vellelia.erp.fi.openitem.pojo.ClearingMoneyValue;
import com.vellelia.erp.fi.splitting.DocumentSplittingFormula;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.erp.fi.voucher.pojo.AccountAnalysis;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply clearOneDtl and getClearingCurrencyMoney. getClearPostingKeyID and
 * createVoucherGenerator compare the runtime class name with ResidualItemClear and
 * PartialPaymentClear, and calcLeftMoneys tests instanceof PartialPaymentClear. Which subclass
 * runs therefore changes the posting keys, the clearing-document flag and the left-amount
 * arithmetic.
 */
public abstract class AbstractVoucherClear {
    // 上下文
    protected final RichDocumentContext context;
    // 清账因子 用于跟踪清账流程
    public ClearingFactor clearingFactor;
    // 通用凭证生成器
    private GeneralVoucherGenerator voucherGenerator;
    // 清账历史
    private FI_VoucherClearHistory voucherClearHistory;
    // 未清临时分录缓存[剩余项清账用, 临时记录]
    private Map<Long, EFI_VoucherDtl_Entry> residualEntryMap;
    // 分组后的清账分录
    private Map<String, EFI_VoucherDtl_Entry> dtlEntryGroupMap;
    // 清账明细缓存
    private Map<Long, EFI_VoucherDtl> srcVoucherDtlMap;
    // 生成分录缓存[分组键, 汇差凭证分录]
    private Map<String, EFI_VoucherDtl_Entry> groupEntryMap;
    // 相同清账流程的过帐码缓存
    private Map<String, Long> clearPostingKeyIDMap;
    // 多凭证锁定
    private BusinessLockManagement businessLockManagement;
    // 已锁定凭证
    private List<Long> lockedVoucherOIDs;

    // 激活凭证分段
    private boolean voucherSplittingActive = false;
    // 无汇率差异-[未清项配置，来源于公司代码]
    private boolean noExchRateDiff = false;
    // 部分支付时只产生清账凭证，不产生汇兑损益凭证-[未清项配置，来源于公司代码]
    private boolean partialSameCurrencyNoVch = false;
    // 是否需要更新剩余金额
    private boolean needUpdateLeftMoney = false;
    
    /**
     * 构造.
     * 
     * @param _context
     *            单据上下文
     */
    public AbstractVoucherClear(RichDocumentContext _context) {
        // Only the context is set here. clearingFactor and every cache stay null until
        // setClearingFactor and the lazy getters run, so methods that read the factor fail if
        // called before setClearingFactor.
        context = _context;
    }

    /**
     * 设置清账因子.
     * 
     * @param _clearingFactor
     *            清账因子
     * @throws Throwable
     */
    public void setClearingFactor(ClearingFactor _clearingFactor) throws Throwable {
        // The factor must be stored before the company-code lookup below, because that lookup and
        // all later methods read its company code, ledger, dates and clearing currency.
        clearingFactor = _clearingFactor;
        
        BK_CompanyCode companyCode = BK_CompanyCode.load(context, clearingFactor.companyCodeID);
        // noExchRateDiff later lets addClearHistoryDtl reuse a source line's own first exchange
        // rate. partialSameCurrencyNoVch decides whether left amounts can be tracked and whether
        // getGroupKey adds the reference voucher pair.
        noExchRateDiff = TypeConvertor.toBoolean(companyCode.getIsNoExchRateDiff());
        partialSameCurrencyNoVch = TypeConvertor.toBoolean(companyCode.getIsPartialSameCurrencyNoVch());
        
        // When document splitting is active for the company code, addExchangeRateDiffEntry groups
        // difference entries by the getGroupKey of each source line instead of by one key per
        // clearing currency.
        voucherSplittingActive =
                new DocumentSplittingFormula(context).isActiveVoucherSplitting(clearingFactor.companyCodeID);
    }

    /**
     * 设置无汇率差异.
     * @param isNoExchRateDiff
     */
    public void setNoForExRateDiff(boolean isNoExchRateDiff) {
        // Overrides the company-code value; setClearingFactor reassigns the flag, so this call
        // only lasts if made after it.
        noExchRateDiff = isNoExchRateDiff;
    }

    protected Map<String, EFI_VoucherDtl_Entry> getDtlEntryGroupMap() {
        return dtlEntryGroupMap;
    }

    protected void setDtlEntryGroupMap(Map<String, EFI_VoucherDtl_Entry> dtlEntryGroupMap) {
        this.dtlEntryGroupMap = dtlEntryGroupMap;
    }

    
    protected Map<Long, EFI_VoucherDtl> getMapSrcClearVoucherDtlMap() {
        // The map is created lazily and shared with loadVoucherDtl and cacheVoucherDtl, so
        // subclasses that pass a map in and saveHistory work on the same line instances.
        if (srcVoucherDtlMap == null) {
            srcVoucherDtlMap = new HashMap<Long, EFI_VoucherDtl>();
        }
        return srcVoucherDtlMap;
    }

    protected void setMapSrcClearVoucherDtlMap(Map<Long, EFI_VoucherDtl> mapSrcClearVoucherDtlMap) {
        this.srcVoucherDtlMap = mapSrcClearVoucherDtlMap;
    }
    
    /**
     * 从缓存获取指定OID明细.
     * 如果缓存中没有，则调用加载方法.
     * @param dtlOID 明细OID
     * @return EFI_VoucherDtl对象
     * @throws Throwable
     */
    private EFI_VoucherDtl loadVoucherDtl(Long dtlOID) throws Throwable {
        // The cached instance is returned when present, so left amounts written by updateLeftMoney
        // during addClearHistoryDtl sit on the very object saveHistory saves. Only an OID not yet
        // in the map triggers a database load, and that loaded object is then cached.
        if (srcVoucherDtlMap == null) {
            srcVoucherDtlMap = new HashMap<Long, EFI_VoucherDtl>();
        }
        if (!srcVoucherDtlMap.containsKey(dtlOID)) {
            EFI_VoucherDtl dtl = EFI_VoucherDtl.load(context, dtlOID);
            srcVoucherDtlMap.put(dtlOID, dtl);
            return dtl;
        }
        return srcVoucherDtlMap.get(dtlOID);
    }
    
    /**
     * 缓存传入明细对象.
     * 
     * @param dtl EFI_VoucherDtl对象
     * @throws Throwable
     */
    private void cacheVoucherDtl(EFI_VoucherDtl dtl) throws Throwable {
        if (srcVoucherDtlMap == null) {
            srcVoucherDtlMap = new HashMap<Long, EFI_VoucherDtl>();
        }
        // The first instance stored for an OID wins. A different object with the same OID passed
        // later is not cached, so saveHistory would save the earlier one.
        if (!srcVoucherDtlMap.containsKey(dtl.getOID())) {
            srcVoucherDtlMap.put(dtl.getOID(), dtl);
        }
    }
    
    /**
     * 获取CLEAR HISTORY.
     * 
     * @return 清账历史
     * @throws Throwable
     */
    public FI_VoucherClearHistory getVoucherClearHistory() throws Throwable {
        // The header is built once from the clearing factor and the current user, so the clearing
        // time is the moment of the first call, not of saving.
        if (voucherClearHistory == null) {
            voucherClearHistory =
                    EntityContext.newBillEntity(context, FI_VoucherClearHistory.class);
            voucherClearHistory.setClientID(context.getClientID());
            voucherClearHistory.setCompanyCodeID(clearingFactor.companyCodeID);
            voucherClearHistory.setLedgerID(clearingFactor.ledgerID);
            voucherClearHistory.setClearOperatorID(context.getUserID());
            voucherClearHistory.setClearDate(clearingFactor.clearingDate);
            voucherClearHistory.setClearFiscalYear(clearingFactor.clearingYear);
            voucherClearHistory.setClearFiscalPeriod(clearingFactor.clearingPeriod);
            voucherClearHistory.setClearTime(ERPDateUtil.getNowTime());
            voucherClearHistory.setClearingCurrencyID(clearingFactor.clearingCurrencyID);
            // 初始化凭证
            if (getVoucherGenerator() == null) {
                // Creating the generator here means the first call also builds the clearing
                // voucher head. A generator already injected through setVoucherGenerator is kept
                // instead.
                createVoucherGenerator();
            }
        }
        return voucherClearHistory;
    }

    public void setVoucherClearHistory(FI_VoucherClearHistory _voucherClearHistory) {
        this.voucherClearHistory = _voucherClearHistory;
    }

    /**
     * 获取凭证生成器.
     * 
     * @return the voucherGenerator
     * @throws Throwable
     */
    public GeneralVoucherGenerator getVoucherGenerator() throws Throwable {
        // Each access calls setNotRunValueChanged on the voucher before handing the generator out.
        // The result is null until createVoucherGenerator or setVoucherGenerator has run, and
        // several callers test for that to choose fallbacks.
        if(voucherGenerator != null) {
            voucherGenerator.getFIVoucher().setNotRunValueChanged();
        }
        return voucherGenerator;
    }

    public void setVoucherGenerator(GeneralVoucherGenerator _voucherGenerator) {
        this.voucherGenerator = _voucherGenerator;
    }

    /**
     * 获取借贷方过帐码.
     */
    protected Long getClearPostingKeyID(String _accountType, Long _partnerID, int _direction) throws Throwable {
        // 同一个清账流程的过帐码相同
        if (clearPostingKeyIDMap == null) {
            clearPostingKeyIDMap = new HashMap<String, Long>();
        }
        // The key joins account type, partner ID and direction. For example, account type D,
        // partner 0 and direction 1 give D_0_1, so each combination is resolved once per clearing
        // run.
        String key = new StringBuilder(String.valueOf(_accountType)).append("_").append(_partnerID).append("_").append(_direction).toString();
        if(clearPostingKeyIDMap.containsKey(key)) {
            return clearPostingKeyIDMap.get(key);
        }
        
        // Posting keys come from the clearing posting key record whose code is the factor's
        // clearingProcedureCode; loadNotNull makes a missing record an error.
        EFI_ClearPostingKey clearPostingKey =
                EFI_ClearPostingKey.loader(context).Code(clearingFactor.clearingProcedureCode).loadNotNull();
        Long postingKeyID = 0l;
        // The comparison is on the exact class name, so only a ResidualItemClear instance itself,
        // not a subclass of it, selects the residual posting keys.
        boolean isResidualClear = ResidualItemClear.class.getName().equalsIgnoreCase(getClass().getName());
        
        // Branch order matters. Account type S takes the general ledger keys. For K and D a
        // positive partner ID is tested before the residual flag, so a residual clearing with a
        // partner still gets the special general ledger keys. Direction 1 selects the debit key
        // and any other value selects the credit key.
        if ("S".equalsIgnoreCase(_accountType)) {
            postingKeyID =
                    _direction == 1 ? clearPostingKey.getGLDrPostingKeyID() : clearPostingKey.getGLCrPostingKeyID();
        }
        else if (_partnerID > 0 && "K".equalsIgnoreCase(_accountType)) {
            postingKeyID =
                    _direction == 1 ? clearPostingKey.getVendorSpecGLDrPostingKeyID() : clearPostingKey
                            .getVendorSpecGLCrPostingKeyID();
        }
        else if (isResidualClear && "K".equalsIgnoreCase(_accountType)) {
            postingKeyID =
                    _direction == 1 ? clearPostingKey.getVendorResidualDrPostingKeyID() : clearPostingKey
                            .getVendorResidualCrPostingKeyID();
        }
        else if ("K".equalsIgnoreCase(_accountType)) {
            postingKeyID =
                    _direction == 1 ? clearPostingKey.getVendorClearDrPostingKeyID() : clearPostingKey
                            .getVendorClearCrPostingKeyID();
        }
        else if (_partnerID > 0 && "D".equalsIgnoreCase(_accountType)) {
            postingKeyID =
                    _direction == 1 ? clearPostingKey.getCustomerSpecGLDrPostingKeyID() : clearPostingKey
                            .getCustomerSpecGLCrPostingKeyID();
        }
        else if (isResidualClear && "D".equalsIgnoreCase(_accountType)) {
            postingKeyID =
                    _direction == 1 ? clearPostingKey.getCustomerResiduDrPostingKeyID() : clearPostingKey
                            .getCustomerResiduCrPostingKeyID();
        }
        else if ("D".equalsIgnoreCase(_accountType)) {
            postingKeyID =
                    _direction == 1 ? clearPostingKey.getCustomerClearDrPostingKeyID() : clearPostingKey
                            .getCustomerClearCrPostingKeyID();
        }
        // An account type other than S, K or D, or a key not set on the record, leaves a
        // non-positive ID and raises the message with the procedure code.
        if (postingKeyID <= 0) {
            MessageFacade.throwException("ABSTRACTVOUCHERCLEAR002", new Object[] { clearingFactor.clearingProcedureCode });
        }
        // Only positive IDs reach the cache, so a failed lookup is tried again on the next call.
        clearPostingKeyIDMap.put(key, postingKeyID);
        return postingKeyID;
    }

    private void createVoucherGenerator() throws Throwable {
        // The head uses the clearing date for all three dates, and takes the clearing currency and
        // exchange rate from the factor; the voucher type comes from getClearingVoucherTypeID.
        voucherGenerator = new GeneralVoucherGenerator(context);
        Long voucherTypeID = getClearingVoucherTypeID();

        voucherGenerator.makeVchHead(clearingFactor.tansactionCode, clearingFactor.companyCodeID, voucherTypeID, clearingFactor.clearingDate, clearingFactor.clearingDate, clearingFactor.clearingDate, clearingFactor.clearingCurrencyID, clearingFactor.exchangeRate);
        // 部分支付清账时不是清账凭证, 其余为清账凭证
        boolean isSame = PartialPaymentClear.class.getName().equalsIgnoreCase(getClass().getName());
        // Only an exact PartialPaymentClear instance marks the voucher as not a clearing document
        // (0); every other class marks it 1.
        voucherGenerator.getFIVoucher().setIsClearingDocument(isSame ? 0 : 1);
        voucherGenerator.getFIVoucher().setHeaderText(clearingFactor.clearingResume);
    }

    private Long getClearingVoucherTypeID() throws Throwable {
        // The voucher type follows clearingObjectType: CustomerClear and VendorClear use their own
        // types and any other value uses the general ledger type. A non-positive type stops with
        // an error naming the procedure code.
        EFI_ClearPostingKey clearPostingKey = EFI_ClearPostingKey.loader(context).Code(clearingFactor.clearingProcedureCode).loadNotNull();
        Long clearingVoucherTypeID;
        if (clearingFactor.clearingObjectType.equalsIgnoreCase("CustomerClear")){
            clearingVoucherTypeID = clearPostingKey.getCustomerClearVoucherTypeID();
        }
        else if (clearingFactor.clearingObjectType.equalsIgnoreCase("VendorClear")){
            clearingVoucherTypeID = clearPostingKey.getVendorClearVoucherTypeID();
        }
        else {
            clearingVoucherTypeID = clearPostingKey.getGLClearVoucherTypeID();
        }
        if (clearingVoucherTypeID <= 0){
            MessageFacade.throwException("ABSTRACTVOUCHERCLEAR001", new Object[] { clearingFactor.clearingProcedureCode });
        }
        return clearingVoucherTypeID;
    }

    /**
     * 增加清账历史明细.
     * @param _clearingType 清账类型
     * @param _dtl 原始凭证明细
     * @param _money 文档币种清账金额
     * @return 清账历史明细
     * @throws Throwable
     */
    public EFI_VoucherClearHistoryDtl addClearHistoryDtl(int _clearingType, EFI_VoucherDtl _dtl, BigDecimal _money) throws Throwable {
        // Getting the history first also creates the generator when the history is new. If a
        // history was injected without a generator, the head of the source voucher supplies the
        // rates below instead.
        FI_VoucherClearHistory voucherClearHistory = getVoucherClearHistory();
        EFI_VoucherHead head = EFI_VoucherHead.load(context, _dtl.getSOID());
        // Caching the passed line lets saveHistory save this same instance after updateLeftMoney
        // changes it.
        cacheVoucherDtl(_dtl);

        // 清账凭证币种
        Long clearingCurrencyID = voucherClearHistory.getClearingCurrencyID();
        // 本地币种
        Long localCurrencyID = _dtl.getFirstLocalCurrencyID();

        // 清账凭证币种换算汇率
        BigDecimal clearingRate = getVoucherGenerator() == null ? head.getFirstExchangeRate() : getVoucherGenerator().getFIVoucher().getFirstExchangeRate();
        // A zero rate falls back to the clearing-currency-to-local rate at the clear date from
        // getExchangeRate2.
        if (BigDecimal.ZERO.compareTo(clearingRate) == 0) {
            clearingRate = getExchangeRate2(clearingCurrencyID, localCurrencyID, voucherClearHistory.getClearDate());
        }
        
        // 原凭证剩余未清金额(外币)
        BigDecimal originalClearMoney = _dtl.getLeftMoney().compareTo(BigDecimal.ZERO) == 0 ? _dtl.getMoney() : _dtl.getLeftMoney();

        // 原凭证换算[清账凭证]汇率
        Long originalCurrencyID = _dtl.getCurrencyID();
        // originalClearMoney is the line's left amount, or its full amount while the left amount
        // is zero. Its rate to local equals the clearing rate when the currencies match. Otherwise
        // the line's own first rate is used when noExchRateDiff is on and the clearing currency is
        // the local currency, so no rate difference arises; in all other cases the current rate at
        // the clear date is used.
        BigDecimal originalClearRate = clearingRate;
        if (!originalCurrencyID.equals(clearingCurrencyID)) {
            originalClearRate = noExchRateDiff && clearingCurrencyID.equals(localCurrencyID) 
                    ? _dtl.getFirstExchangeRate()
                    : getExchangeRate2(originalCurrencyID, localCurrencyID, voucherClearHistory.getClearDate());
        }

        // [原外币]转为[清账外币]
        BigDecimal originalClearingMoney =
                originalClearMoney.multiply(originalClearRate).divide(clearingRate, 6, RoundingMode.HALF_UP)
                        .setScale(2, RoundingMode.HALF_UP);
        // 按清账金额换算为原凭证币种金额
        BigDecimal originalClearingLocalMoney =  
                _money.multiply(clearingRate).divide(originalClearRate, 6, RoundingMode.HALF_UP);
                

        // 原凭证-货币1汇总货币金额
        BigDecimal originalLocalMoney =
                _dtl.getLeftFirstLocalCryMoney().compareTo(BigDecimal.ZERO) == 0 ? _dtl.getFirstLocalCurrencyMoney() : _dtl
                        .getLeftFirstLocalCryMoney();
        // 原凭证-货币2汇总货币金额
        BigDecimal originalSecondLocalMoney =
                _dtl.getLeftSecondLocalCryMoney().compareTo(BigDecimal.ZERO) == 0 ? _dtl.getSecondLocalCurrencyMoney() : _dtl
                        .getLeftSecondLocalCryMoney();
        // 原凭证-货币3汇总货币金额
        BigDecimal originalThirdLocalMoney =
                _dtl.getLeftThirdLocalCryMoney().compareTo(BigDecimal.ZERO) == 0 ? _dtl.getThirdLocalCurrencyMoney() : _dtl
                        .getLeftThirdLocalCryMoney();

        

        // The lines above convert the source remainder into clearing currency and the clearing
        // amount back into source currency. Example: source EUR 100.00 at rate 7.7 and clearing
        // USD at 7.0 give originalClearingMoney = 100 × 7.7 / 7.0 = 110.00 USD. Clearing 55 USD
        // gives originalClearingLocalMoney = 55 × 7.0 / 7.7 = 50.000000 EUR. The local-currency
        // remainders also fall back to full amounts while zero.
        BigDecimal localRateDifferenceMoney = BigDecimal.ZERO;
        BigDecimal secondRateDifferenceMoney = BigDecimal.ZERO;
        BigDecimal thirdRateDifferenceMoney = BigDecimal.ZERO;
        // All seven difference amounts stay zero when there is no generator, so the history line
        // then records no differences.
        BigDecimal exchangeRateDifferenceMoney = BigDecimal.ZERO;
        BigDecimal localExchangeRateDifferenceMoney = BigDecimal.ZERO;
        BigDecimal secondLocalExchangeRateDifferenceMoney = BigDecimal.ZERO;
        BigDecimal thirdLocalExchangeRateDifferenceMoney = BigDecimal.ZERO;

        // 原凭证货币一清账金额
        BigDecimal originalSubLocalMoney = originalLocalMoney;
        // 原凭证货币二清账金额
        BigDecimal originalSubSecondLocalMoney = originalSecondLocalMoney;
        // 原凭证货币三清账金额
        BigDecimal originalSubThirdLocalMoney = originalThirdLocalMoney;
        // 本位币
        Long secondLocalCurrencyID = getVoucherGenerator() == null ? head.getSecondLocalCurrencyID() : getVoucherGenerator().getFIVoucher().getSecondLocalCurrencyID();
        // A non-positive second or third local currency ID means that currency is not kept, and
        // every second or third amount below is skipped.
        Long thirdLocalCurrencyID = getVoucherGenerator() == null ? head.getThirdLocalCurrencyID() : getVoucherGenerator().getFIVoucher().getThirdLocalCurrencyID();
        if (getVoucherGenerator() != null) {
            
            if (_clearingType != 1) {
                // For clearing types other than 1, the document difference is the direction times
                // the amount by which the converted remainder exceeds the clearing amount.
                // Example: a debit line with 110.00 − 100.00 gives 10.00, and at voucher rate 7.0
                // the first local difference is 70.00.
                exchangeRateDifferenceMoney = 
                        (new BigDecimal(_dtl.getDirection())).multiply(originalClearingMoney.subtract(_money)).setScale(2, RoundingMode.HALF_UP);

                localExchangeRateDifferenceMoney = exchangeRateDifferenceMoney.multiply(getVoucherGenerator().getFIVoucher().getFirstExchangeRate()).setScale(2, RoundingMode.HALF_UP);
                secondLocalExchangeRateDifferenceMoney = exchangeRateDifferenceMoney.multiply(getVoucherGenerator().getFIVoucher().getSecondExchangeRate()).setScale(2, RoundingMode.HALF_UP);
                thirdLocalExchangeRateDifferenceMoney = exchangeRateDifferenceMoney.multiply(getVoucherGenerator().getFIVoucher().getThirdExchangeRate()).setScale(2, RoundingMode.HALF_UP);
            }
            // For types other than 3, the first local rate difference revalues the cleared part at
            // the voucher rate, adds the local difference and subtracts the booked local
            // remainder. Example: (110.00 − 10.00) × 7.0 = 700.00, plus 70.00, minus 750.00 booked
            // gives 20.00.
            if (_clearingType != 3){
                BigDecimal rate = getVoucherGenerator().getFIVoucher().getFirstExchangeRate();
                BigDecimal ratingRate = originalClearingMoney.subtract(exchangeRateDifferenceMoney).multiply(rate);
                // The source-currency equivalent is carried into local currency at the source
                // line's own rate. In this branch the product is not rounded, unlike the type 3
                // branch below.
                originalSubLocalMoney = originalClearingLocalMoney.multiply(_dtl.getFirstExchangeRate());
                localRateDifferenceMoney = ratingRate.setScale(2, RoundingMode.HALF_UP).add(localExchangeRateDifferenceMoney).subtract(originalLocalMoney).setScale(2, RoundingMode.HALF_UP);

                // The second and third currencies repeat the first-currency formula with their own
                // voucher and source rates, and only when configured.
                if (secondLocalCurrencyID.compareTo(0l) > 0) {
                    BigDecimal secondRate = getVoucherGenerator().getFIVoucher().getSecondExchangeRate();
                    BigDecimal secondRatingRate = originalClearingMoney.subtract(exchangeRateDifferenceMoney).multiply(secondRate).setScale(2, RoundingMode.HALF_UP);
                    originalSubSecondLocalMoney = originalClearingLocalMoney.multiply(_dtl.getSecondExchangeRate());
                    secondRateDifferenceMoney = secondRatingRate.add(secondLocalExchangeRateDifferenceMoney).subtract(originalSecondLocalMoney).setScale(2, RoundingMode.HALF_UP);
                }

                if (thirdLocalCurrencyID.compareTo(0l) > 0) {
                    BigDecimal thirdRate = getVoucherGenerator().getFIVoucher().getThirdExchangeRate();
                    BigDecimal thirdRatingRate = originalClearingMoney.subtract(exchangeRateDifferenceMoney).multiply(thirdRate).setScale(2, RoundingMode.HALF_UP);
                    originalSubThirdLocalMoney = originalClearingLocalMoney.multiply(_dtl.getThirdExchangeRate());
                    thirdRateDifferenceMoney = thirdRatingRate.add(thirdLocalExchangeRateDifferenceMoney).subtract(originalThirdLocalMoney).setScale(2, RoundingMode.HALF_UP);
                }
            }
            else {
                // 如果是未清项清账
                BigDecimal rate = _money.multiply(getVoucherGenerator().getFIVoucher().getFirstExchangeRate()).setScale(2, RoundingMode.HALF_UP);
                // Type 3, the open item branch, compares the clearing amount at the voucher rate
                // with its source equivalent at the source rate. Example: 55 USD × 7.0 = 385.00
                // against 50 EUR × 7.5 = 375.00 gives a difference of 10.00.
                originalSubLocalMoney = originalClearingLocalMoney.multiply(_dtl.getFirstExchangeRate()).setScale(2, RoundingMode.HALF_UP);
                localRateDifferenceMoney = rate.subtract(originalSubLocalMoney).setScale(2, RoundingMode.HALF_UP);
                if (secondLocalCurrencyID.compareTo(0l) > 0) {
                    BigDecimal secondRate = _money.multiply(getVoucherGenerator().getFIVoucher().getSecondExchangeRate()).setScale(2, RoundingMode.HALF_UP);
                    originalSubSecondLocalMoney = originalClearingLocalMoney.multiply(_dtl.getSecondExchangeRate()).setScale(2, RoundingMode.HALF_UP);
                    secondRateDifferenceMoney = secondRate.subtract(originalSubSecondLocalMoney).setScale(2, RoundingMode.HALF_UP);
                }
                if (thirdLocalCurrencyID.compareTo(0l) > 0) {
                    BigDecimal thirdRate = _money.multiply(getVoucherGenerator().getFIVoucher().getThirdExchangeRate()).setScale(2, RoundingMode.HALF_UP);
                    originalSubThirdLocalMoney = originalClearingLocalMoney.multiply(_dtl.getThirdExchangeRate()).setScale(2, RoundingMode.HALF_UP);
                    thirdRateDifferenceMoney = thirdRate.subtract(originalSubThirdLocalMoney).setScale(2, RoundingMode.HALF_UP);
                }
            }
        }

        // 清账历史明细
        EFI_VoucherClearHistoryDtl dtl = voucherClearHistory.newEFI_VoucherClearHistoryDtl();
        // saveHistory, clearOpenItems and updateLeftMoney later read this clearing type to pick
        // their branches.
        dtl.setClearingType(_clearingType);
        dtl.setCurrencyID(originalCurrencyID);
        int bookmarkIndex = _dtl.getBookMark();
        // Fields are copied from the source line's row in its data table through the named
        // mapping. The setters after this call win for any field the mapping also fills.
        ERPMapUtil.mapFieldsNoChangedByDataTable("FI_ActualVoucher2FI_VoucherClearHistory", 
            "EFI_VoucherDtl", voucherClearHistory.document, dtl.getOID(), _dtl.getDataTable(), bookmarkIndex);
        
        // 文档货币清账金额
        dtl.setClearingMoney(_money);
        // [清账凭证]货币一实际清账金额
        dtl.setClearingFirstLocalCryMoney(_money.multiply(getVoucherGenerator() == null ? head.getFirstExchangeRate()
                : getVoucherGenerator().getFIVoucher().getFirstExchangeRate()).setScale(2, RoundingMode.HALF_UP));
        // [原凭证]实际清账金额
        dtl.setSrcClearingMoney(originalClearingLocalMoney.setScale(2, RoundingMode.HALF_UP));
        // The SrcClearing amounts recorded here serve three later uses: clearOpenItems spends them
        // as a budget, fixFullClearHistoryDtl recomputes them, and calcLeftMoneys subtracts them
        // for PartialPaymentClear.
        dtl.setSrcClearingFirstLocalCryMoney(originalSubLocalMoney);
        
        // 实际清账金额-清账凭证币种
        dtl.setClearingCurrencyMoney(originalClearingMoney);
        // 原单据金额
        dtl.setMoney(originalClearMoney);
        // 原单据-货币一汇总货币金额
        dtl.setFirstLocalCryMoney(originalLocalMoney);
        // 原单据-货币一汇兑差异金额
        dtl.setFirstRateDifferenceMoney(localRateDifferenceMoney);
        // 原单据-凭证货币清账差异金额
        dtl.setDifferenceMoney(exchangeRateDifferenceMoney);
        // 原单据-本位币1清账差异金额
        dtl.setFirstLocalDifferenceMoney(localExchangeRateDifferenceMoney);
        // 货币二
        if (secondLocalCurrencyID.compareTo(0l) > 0) {
            // Second and third currency fields are written only when that currency is configured.
            // The clearing amount uses the generator's rate or, without a generator, the source
            // head's rate.
            dtl.setClearingSecondLocalCryMoney(_money.multiply(
                getVoucherGenerator() == null ? head.getSecondExchangeRate() : getVoucherGenerator().getFIVoucher().getSecondExchangeRate()).setScale(2, RoundingMode.HALF_UP));
            dtl.setSrcClearingSecondLocalCryMoney(originalSubSecondLocalMoney);
            dtl.setSecondLocalCryMoney(originalSecondLocalMoney);
            dtl.setSecondRateDifferenceMoney(secondRateDifferenceMoney);
            dtl.setSecondLocalDifferenceMoney(secondLocalExchangeRateDifferenceMoney);
        }
        // 货币三
        if (thirdLocalCurrencyID.compareTo(0l) > 0) {
            dtl.setClearingThirdLocalCryMoney(_money.multiply(
                getVoucherGenerator() == null ? head.getThirdExchangeRate() : getVoucherGenerator().getFIVoucher().getThirdExchangeRate()).setScale(2, RoundingMode.HALF_UP));
            dtl.setSrcClearingThirdLocalCryMoney(originalSubThirdLocalMoney);
            dtl.setThirdLocalCryMoney(originalThirdLocalMoney);
            dtl.setThirdRateDifferenceMoney(thirdRateDifferenceMoney);
            dtl.setThirdLocalDifferenceMoney(thirdLocalExchangeRateDifferenceMoney);
        }
        // 更新剩余金额
        updateLeftMoney(_clearingType, _dtl, dtl, _money);
        // updateLeftMoney runs last because, for PartialPaymentClear, calcLeftMoneys reads the
        // SrcClearing amounts of the history lines for this source line.
        return dtl;
    }

    /**
     * Rewrites a history line's source-clearing amounts so that, together with earlier open-item
     * (type 3) history lines of status 0 for the same source line, they add up to the line's full
     * amounts. Example: money 100.00 with earlier lines of 33.33 and 33.33 gives 33.34 here.
     */
    public void fixFullClearHistoryDtl(EFI_VoucherClearHistoryDtl _clearHistoryDtl) throws Throwable {
        EFI_VoucherDtl dtl = EFI_VoucherDtl.load(context, _clearHistoryDtl.getSrcOID());
        BigDecimal oldHistoriedOriginalClearMoney = BigDecimal.ZERO;
        BigDecimal oldHistoriedOriginalLocalRateMoney = BigDecimal.ZERO;
        BigDecimal oldHistoriedOriginalSecondLocalRateMoney = BigDecimal.ZERO;
        BigDecimal oldHistoriedOriginalThirdLocalRateMoney = BigDecimal.ZERO;
        // Source lines of reference type Z skip the lookup, so their history line takes the full
        // amounts.
        if(!"Z".equalsIgnoreCase(dtl.getReferenceType())) {
            List<EFI_VoucherClearHistoryDtl> oldHistoryDtlList = EFI_VoucherClearHistoryDtl.loader(context).ClearHistoryStatus(0).SrcOID(_clearHistoryDtl.getSrcOID()).ClearingType(3).loadList();
            if (oldHistoryDtlList != null && oldHistoryDtlList.size() > 0) {
                for(EFI_VoucherClearHistoryDtl oldHistoryDtl : oldHistoryDtlList) {
                    oldHistoriedOriginalClearMoney = oldHistoriedOriginalClearMoney.add(oldHistoryDtl.getSrcClearingMoney());
                    oldHistoriedOriginalLocalRateMoney = oldHistoriedOriginalLocalRateMoney.add(oldHistoryDtl.getSrcClearingFirstLocalCryMoney());
                    oldHistoriedOriginalSecondLocalRateMoney = oldHistoriedOriginalSecondLocalRateMoney.add(oldHistoryDtl.getSrcClearingSecondLocalCryMoney());
                    oldHistoriedOriginalThirdLocalRateMoney = oldHistoriedOriginalThirdLocalRateMoney.add(oldHistoryDtl.getSrcClearingThirdLocalCryMoney());
                }
            }
        }
        BigDecimal newOriginalClearMoney = dtl.getMoney().subtract(oldHistoriedOriginalClearMoney);
        BigDecimal newOriginalLocalRateMoney = dtl.getFirstLocalCurrencyMoney().subtract(oldHistoriedOriginalLocalRateMoney);
        BigDecimal newOriginalSecondLocalRateMoney = dtl.getSecondLocalCurrencyMoney().subtract(oldHistoriedOriginalSecondLocalRateMoney);
        BigDecimal newOriginalThirdLocalRateMoney = dtl.getThirdLocalCurrencyMoney().subtract(oldHistoriedOriginalThirdLocalRateMoney);
        // Each setter runs only when the value differs, judged by compareTo, so a difference in
        // scale alone does not count as a change.
        if(_clearHistoryDtl.getSrcClearingMoney().compareTo(newOriginalClearMoney) != 0) {
            _clearHistoryDtl.setSrcClearingMoney(newOriginalClearMoney);
        }
        if(_clearHistoryDtl.getSrcClearingFirstLocalCryMoney().compareTo(newOriginalLocalRateMoney) != 0) {
            _clearHistoryDtl.setSrcClearingFirstLocalCryMoney(newOriginalLocalRateMoney);
        }
        if(_clearHistoryDtl.getSrcClearingSecondLocalCryMoney().compareTo(newOriginalSecondLocalRateMoney) != 0) {
            _clearHistoryDtl.setSrcClearingSecondLocalCryMoney(newOriginalSecondLocalRateMoney);
        }
        if(_clearHistoryDtl.getSrcClearingThirdLocalCryMoney().compareTo(newOriginalThirdLocalRateMoney) != 0) {
            _clearHistoryDtl.setSrcClearingThirdLocalCryMoney(newOriginalThirdLocalRateMoney);
        }
    }

    /**
     * 币种与本位币之间的汇率.
     * 
     * @return 汇率
     * @throws Throwable
     */
    private BigDecimal getExchangeRate2(Long _curID, Long _localCurrencyID, Long _rateDate) throws Throwable {
        // Without a rate type on the factor, the type with code M is used. If either currency ID
        // is not positive, the method returns zero instead of looking up a rate.
        Long exchangeRateTypeID = clearingFactor.exchangeRateTypeID;
        if (exchangeRateTypeID == null || exchangeRateTypeID <= 0) {
            exchangeRateTypeID = BK_ExchangeRateType.loader(context).Code("M").loadNotNull().getOID();
        }
        if (_localCurrencyID > 0 && _curID > 0) {
            return new ExchangeRateFormula(context).getExchangeRate(exchangeRateTypeID, _curID, _localCurrencyID, _rateDate);
        }
        else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 增加汇兑损益分录行.
     * 
     * @param _dtl
     *            清账历史明细
     * @throws Throwable
     */
    private void addExchangeRateDiffEntry(EFI_VoucherClearHistoryDtl _dtl) throws Throwable {
        // The document amount is zero and only the three local rate differences are carried; when
        // all of them are zero no entry is needed.
        ClearingMoneyValue moneyValue =
                new ClearingMoneyValue(_dtl.getDirection(), BigDecimal.ZERO, _dtl.getFirstRateDifferenceMoney(), _dtl
                        .getSecondRateDifferenceMoney(), _dtl.getThirdRateDifferenceMoney());
        if (moneyValue.isZERO()) {
            return;
        }

        // 缓存生成的汇兑损益分录
        if (groupEntryMap == null) {
            groupEntryMap = new HashMap<String, EFI_VoucherDtl_Entry>();
        }
        // 获取来源原凭证明细
        Long srcDtlOID = _dtl.getSrcEntryDtlOID();
        EFI_VoucherDtl srcVchDtl = EFI_VoucherDtl.load(context, srcDtlOID);
        // The company code supplies its currency and account chart. The entry direction is the
        // history direction when the first difference is zero or negative and the opposite
        // otherwise. For example, a debit line with a difference of 20.00 gives a credit entry.
        BK_CompanyCode cpyCodeDtl = BK_CompanyCode.load(context, clearingFactor.companyCodeID);
        Long cpyCodeCur = cpyCodeDtl.getCurrencyID();
        Long chartID = cpyCodeDtl.getAccountChartID();
        // 汇兑损益方向
        int direction = _dtl.getDirection() * (moneyValue.getFirstLocalCurrencyMoney().signum() <= 0 ? 1 : -1);

        // 查找是否添加过汇兑损益
        Long clearCurID = voucherClearHistory.getClearingCurrencyID();
        // Without document splitting, the group key is the clearing currency ID followed by an
        // underscore, so all differences of one run share one entry. With splitting, each source
        // line's getGroupKey gives its own entry per account, partner and assignment.
        String srcCurID = clearCurID + "_";
        if (!voucherSplittingActive) {
            if (clearCurID.equals(cpyCodeCur)) {
                srcCurID = clearingFactor.clearingCurrencyID + "_";
            }

        }
        else {
            // 凭证分割激活时，按原凭证明细分组
            srcCurID = getGroupKey(srcVchDtl, false);
        }
        EFI_VoucherDtl_Entry dtl = null;
        // An existing entry for the key absorbs the new difference through subtractMoney. The sign
        // of the combined first amount sets the direction (zero or positive gives 1), the amounts
        // become absolute, and the posting key is determined again for that direction.
        if (groupEntryMap.containsKey(srcCurID)) {
            dtl = groupEntryMap.get(srcCurID);
            ClearingMoneyValue moneyValue2 = new ClearingMoneyValue(dtl).subtractMoney(moneyValue);
            int direction2 = moneyValue2.getFirstLocalCurrencyMoney().signum() >= 0 ? 1 : -1;
            moneyValue2.chageMoneyAbs();
            // 还原差异汇率
            dtl.setFirstLocalCurrencyMoney(moneyValue2.getFirstLocalCurrencyMoney());
            dtl.setSecondLocalCurrencyMoney(moneyValue2.getSecondLocalCurrencyMoney());
            dtl.setThirdLocalCurrencyMoney(moneyValue2.getThirdLocalCurrencyMoney());
            // 获取汇兑损益过帐码
            Long postID = AccountDeterminateProcess.getPostingKeyID_exchRateDiff(context, direction2 == 1);
            dtl.setDirection(direction2);
            dtl.setPostingKeyID(postID);
            // The cash flow item is filled only if the entry has none yet, so the first source
            // line's item is kept.
            if (dtl.getCashFlowItemID() <= 0) {
                // 清账凭证现金流项目
                setCashFlowItemFromSrc(_dtl, dtl);
            }

        }
        else {
            // 科目
            Long accountID = _dtl.getAccountID();
            // 获取汇兑损益过帐码
            Long postID = AccountDeterminateProcess.getPostingKeyID_exchRateDiff(context, direction == 1);
            // 获取汇兑损益对应科目
            Long accountID2 = AccountDeterminateProcess.getAccountID_OpenItemFCryRealized(context, chartID, accountID, clearCurID, direction);
            // 凭证货币过帐
            if (accountID2 <= 0) {
                // The realized difference account is determined from the chart, the source
                // account, the clearing currency and the direction. When none exists, the run
                // stops with the account use code and the currency code.
                BK_Account account = BK_Account.load(context, accountID);
                BK_Currency currency = BK_Currency.load(context, clearCurID);
                MessageFacade.throwException("ABSTRACTVOUCHERCLEAR003", new Object[] { account.getUseCode(),
                        currency.getCode() });
            }
            // The new entry takes absolute local amounts. The generator's current detail is then
            // taken as this entry and receives the cash flow item and the assignment fields of the
            // source line.
            getVoucherGenerator()
                    .newVoucherDtlAll_ForeignCurrencyValuation(accountID2, postID, moneyValue.getFirstLocalCurrencyMoney().abs(),
                            moneyValue.getSecondLocalCurrencyMoney().abs(), moneyValue.getThirdLocalCurrencyMoney().abs());

            dtl = getVoucherGenerator().getFIVoucherDtl();
            // 清账凭证现金流项目
            setCashFlowItemFromSrc(_dtl, dtl);
            // 从原凭证赋值
            copyAssignmentFields(dtl, srcVchDtl);
        }

        // If netting leaves all three local amounts at zero, the entry is deleted and its key
        // dropped, so a later difference for the same key creates a fresh entry.
        if (isBlankDtl(dtl)) {
            getVoucherGenerator().getFIVoucher().deleteEFI_VoucherDtl_Entry(dtl);
            groupEntryMap.remove(srcCurID);
        }
        else {
            dtl.setNotes(clearingFactor.clearingResume);
            groupEntryMap.put(srcCurID, dtl);
        }
    }

    private void setCashFlowItemFromSrc(EFI_VoucherClearHistoryDtl _dtl, EFI_VoucherDtl_Entry dtl) throws Throwable {
        // The source line is loaded by the history's SrcEntryDtlOID directly, not through the
        // source line cache.
        Long srcDtlOID = _dtl.getSrcEntryDtlOID();
        EFI_VoucherDtl srcVchDtl = EFI_VoucherDtl.load(context, srcDtlOID);
        dtl.setCashFlowItemID(srcVchDtl.getCashFlowItemID());
    }

    /**
     * Copies six assignment fields (business area, profit center and segment, plus their partner
     * counterparts) so a difference entry carries the same account assignment as its source line.
     */
    private void copyAssignmentFields(EFI_VoucherDtl_Entry _dtl, EFI_VoucherDtl _sourceDtl) throws Throwable {
        // 分配字段
        _dtl.setBusinessAreaID(_sourceDtl.getBusinessAreaID());
        _dtl.setPartnerBusinessAreaID(_sourceDtl.getPartnerBusinessAreaID());
        _dtl.setProfitCenterID(_sourceDtl.getProfitCenterID());
        _dtl.setPartnerProfitCenterID(_sourceDtl.getPartnerProfitCenterID());
        _dtl.setSegmentID(_sourceDtl.getSegmentID());
        _dtl.setPartnerSegmentID(_sourceDtl.getPartnerSegmentID());
    }

    /**
     * 凭证加锁.
     * 
     * @param _voucherOID
     *            加锁凭证OID
     * @param _lockOption
     *            加锁选项
     * @throws Throwable
     */
    public void addLock(Long _voucherOID, String _lockOption) throws Throwable {
        // Non-positive voucher OIDs are ignored. The lock key is the client, company code and
        // voucher OID in write mode.
        if (_voucherOID <= 0) {
            return;
        }
        getBusinessLockManagement().addLock("FI_Voucher", "FI_Voucher",
                new Long[] { context.getClientID(), clearingFactor.companyCodeID, _voucherOID }, _lockOption,
                "W");
        // The OID is recorded only after addLock returns, and only once, so unLock releases each
        // locked voucher once and never one whose lock failed.
        if (lockedVoucherOIDs == null) {
            lockedVoucherOIDs = new ArrayList<Long>();
        }
        if (!lockedVoucherOIDs.contains(_voucherOID)) {
            lockedVoucherOIDs.add(_voucherOID);
        }
    }

    private BusinessLockManagement getBusinessLockManagement() throws Throwable {
        // One lock manager per instance is shared by addLock and unLock.
        if (businessLockManagement == null) {
            businessLockManagement =
                    new BusinessLockManagement(context);
        }
        return businessLockManagement;
    }

    /**
     * 凭证解锁.
     * 
     * @throws Throwable
     */
    public void unLock() throws Throwable {
        // Nothing happens when no voucher was locked; otherwise each recorded voucher is unlocked
        // with the same key shape used in addLock.
        if (lockedVoucherOIDs == null || lockedVoucherOIDs.isEmpty()) {
            return;
        }
        BusinessLockManagement lockManagement = getBusinessLockManagement();
        for (Long _voucherOID : lockedVoucherOIDs) {
            lockManagement.unLock("FI_Voucher", new Long[] { context.getClientID(), clearingFactor.companyCodeID,
            _voucherOID }, "W");
        }
    }

    /**
     * 更新清账历史.
     * 
     * @throws Throwable
     */
    public void saveHistory() throws Throwable {
        // Each history line is resolved to its saved clearing voucher line, and the source and
        // clearing lines get their statuses and are saved. Finally the header amount and the open
        // items are updated.
        FI_VoucherClearHistory voucherClearHistory = getVoucherClearHistory();
        List<EFI_VoucherClearHistoryDtl> dtlList = voucherClearHistory.efi_voucherClearHistoryDtls();
        // 贷方金额合计
        BigDecimal creditMoneyTotal = BigDecimal.ZERO;
        // 借方金额合计
        BigDecimal debitMoneyTotal = BigDecimal.ZERO;
        for (EFI_VoucherClearHistoryDtl subDtl : dtlList) {
            Long srcDtlOID = subDtl.getSrcOID();
            Long srcSOID = subDtl.getSrcSOID();
            // Without a generator, for example after saveNewVoucher found no entries, the clearing
            // entry and voucher IDs are zero, so lines only get their status and are saved.
            Long ClearingClearingDtlOID = getVoucherGenerator() == null ? 0l : subDtl.getClearingEntryDtlOID();
            Long clearingVoucherSOID = getVoucherGenerator() == null ? 0l : getVoucherGenerator().getFIVoucher().getSOID();
            Long clearingDtlOID = 0l;

            int clearType = subDtl.getClearingType();
            // 回写清账凭证OID
            if (ClearingClearingDtlOID > 0) {
                // The generator entry OID is resolved to the persisted voucher line through
                // EntryBillDtlID. loadNotNull fails unless saveNewVoucher has already saved the
                // clearing voucher.
                EFI_VoucherDtl clearingDtl = EFI_VoucherDtl.loader(context).EntryBillDtlID(ClearingClearingDtlOID).loadNotNull();
                clearingDtlOID = clearingDtl.getOID();
                clearingVoucherSOID = clearingDtl.getSOID();
            }
            
            // 更新原凭证明细余额
            EFI_VoucherDtl srcDtl = loadVoucherDtl(srcDtlOID);
            // 只统计非参照凭证明细
            if (1 == subDtl.getDirection() && srcDtl.getReferenceVoucherDtlOID() <= 0) {
                // Only source lines without a reference voucher line count toward the totals;
                // direction 1 adds to debit and -1 adds to credit.
                debitMoneyTotal = debitMoneyTotal.add(subDtl.getClearingMoney());
            }
            else if (-1 == subDtl.getDirection() && srcDtl.getReferenceVoucherDtlOID() <= 0) {
                creditMoneyTotal = creditMoneyTotal.add(subDtl.getClearingMoney());
            }
            
            // 回写清账凭证OID
            if(voucherClearHistory.getClearingVoucherSOID() <= 0 && clearingVoucherSOID > 0) {
                // The header takes the first positive clearing voucher SOID it meets, together
                // with the generator's document number; later lines never change it.
                voucherClearHistory.setClearingVoucherSOID(clearingVoucherSOID);
                voucherClearHistory.setClearingVoucherDocNo(getVoucherGenerator().getFIVoucher().getDocumentNumber());
            }

            subDtl.setClearingEntryDtlOID(ClearingClearingDtlOID);
            subDtl.setClearingVoucherSOID(clearingVoucherSOID);
            subDtl.setClearingDtlOID(clearingDtlOID);
            
            // For type 3, only an uncleared source line (status 1) changes: it becomes 2 when left
            // amounts are tracked and otherwise stays 1. Other types are marked fully cleared.
            if (clearType == 3) {
                if (srcDtl.getClearingStatus() == 1) {
                    srcDtl.setClearingStatus(isNeedUpdateLeftMoney() ? 2 : 1);
                }
            }
            else {
                markDtlCleared(voucherClearHistory, clearingVoucherSOID, clearingDtlOID, srcDtl);
            }
            
            // 更新清账状态
            if (clearingDtlOID <= 0) {
                // 未清分录
                EntityContext.save(context, srcDtl, "FI_ActualVoucher");
                // A line without a clearing voucher line is saved here and skips the clearing-line
                // and residual steps.
                continue;
            }

            // && binds before ||. The clearing line is fully cleared for any type other than 3, or
            // for type 3 when left amounts are tracked and the source is in the clearing currency.
            // Otherwise it becomes reference type Z pointing at the source line and voucher, which
            // isPartialPayment and isAllClearingCurrency later recognise.
            EFI_VoucherDtl clearingDtl = EFI_VoucherDtl.loader(context).OID(clearingDtlOID).loadNotNull();
            if (isNeedUpdateLeftMoney() && voucherClearHistory.getClearingCurrencyID().equals(srcDtl.getCurrencyID())
                    || clearType != 3) {
                markDtlCleared(voucherClearHistory, clearingVoucherSOID, clearingDtlOID, clearingDtl);
            }
            else {
                // 清账凭证分录参照原凭证明细
                clearingDtl.setClearingStatus(isNeedUpdateLeftMoney() ? 2 : 1);
                clearingDtl.setReferenceType("Z");
                clearingDtl.setReferenceVoucherDtlOID(srcDtlOID);
                clearingDtl.setReferenceVoucherSOID(srcSOID);
            }
            EntityContext.save(context, srcDtl, "FI_ActualVoucher");
            EntityContext.save(context, clearingDtl, "FI_ActualVoucher");

            // 更新剩余项清账独有数据
            if (clearType == 2 && residualEntryMap != null && residualEntryMap.containsKey(srcDtlOID)) {
                // For residual clearing (type 2), the entry recorded by addResidualItem is found
                // through its saved voucher lines. Those lines are reset to uncleared (1) with
                // reference type V; with no saved lines the loop moves on.
                EFI_VoucherDtl_Entry dtl = residualEntryMap.get(srcDtlOID);
                Long dtlOID = dtl.getOID();
                List<EFI_VoucherDtl> residualDtlList =
                        EFI_VoucherDtl.loader(context).EntryBillDtlID(dtlOID).loadList();
                if (residualDtlList == null || residualDtlList.isEmpty()) {
                    continue;
                }
                for (EFI_VoucherDtl residualDtl : residualDtlList) {
                    // 未清
                    residualDtl.setClearingStatus(1);
                    residualDtl.setReferenceType("V");
                }
                EntityContext.save(context, residualDtlList, "FI_ActualVoucher");
            }
        }

        // 汇总金额[表头]取借贷单边最大值
        if (debitMoneyTotal.compareTo(creditMoneyTotal) >= 0) {
            // The header amount is the larger of the debit and credit totals, and a tie takes
            // debit. For example, 500.00 debit against 480.00 credit gives 500.00.
            voucherClearHistory.setHistoryClearingMoney(debitMoneyTotal);
        }
        else {
            voucherClearHistory.setHistoryClearingMoney(creditMoneyTotal);
        }
        // The header is saved before clearingVoucherDtl_OpenItem, which maps fields from this
        // history document and reads its line values by OID.
        EntityContext.save(context, voucherClearHistory);
        clearingVoucherDtl_OpenItem(voucherClearHistory);
    }

    /**
     * 同时维护凭证明细表与未清单据明细表的清账状态.
     * 
     * @param _voucherClearHistory
     *            清账历史
     * @throws Throwable
     */
    public void clearingVoucherDtl_OpenItem(FI_VoucherClearHistory _voucherClearHistory) throws Throwable {
        // One open-item history bill collects the rows of every call below and is saved once at
        // the end.
        List<EFI_VoucherClearHistoryDtl> dtlList = _voucherClearHistory.efi_voucherClearHistoryDtls();
        FI_OpenItem_ClearHistory clearHistory =
                EntityContext.newBillEntity(context, FI_OpenItem_ClearHistory.class);
        Map<Long, Long> dtlSet = new HashMap<Long, Long>();
        for (EFI_VoucherClearHistoryDtl _clearHistoryDtl : dtlList) {

            Long sourceVoucherSOID = _clearHistoryDtl.getSrcSOID();
            Long sourceVoucherDtlOID = _clearHistoryDtl.getSrcOID();
            // dtlSet makes each clearing voucher line count once, with status 3, even when several
            // history lines share it.
            if (_clearHistoryDtl.getClearingDtlOID() > 0 && !dtlSet.containsKey(_clearHistoryDtl.getClearingDtlOID())) {
                Long clearingVoucherSOID = _clearHistoryDtl.getClearingVoucherSOID();
                Long clearingVoucherDtlOID = _clearHistoryDtl.getClearingDtlOID();
                dtlSet.put(clearingVoucherDtlOID, clearingVoucherDtlOID);
                /* 清账凭证全清 */
                clearOpenItems(_clearHistoryDtl.getOID(), _voucherClearHistory, 3,
                        clearingVoucherSOID, clearingVoucherDtlOID, clearHistory);
            }

            // 原始凭证明细
            EFI_VoucherDtl srcDtl = EFI_VoucherDtl.load(context, sourceVoucherDtlOID);
            // The source line is reloaded so the clearing status saveHistory just stored is the
            // status passed on to its open items.
            clearOpenItems(_clearHistoryDtl.getOID(), _voucherClearHistory, srcDtl.getClearingStatus(),
                    sourceVoucherSOID, sourceVoucherDtlOID, clearHistory);

            // 关联凭证
            if (srcDtl.getOrginalVoucherSOID() > 0) {
                // A source line linked to an original voucher line passes the same history amounts
                // and status to that line's open items too.
                Long orginalVoucherSOID = srcDtl.getOrginalVoucherSOID();
                Long orginalVoucherDtlOID = srcDtl.getOrginalVoucherDtlOID();
                clearOpenItems(_clearHistoryDtl.getOID(), _voucherClearHistory, srcDtl.getClearingStatus(),
                        orginalVoucherSOID, orginalVoucherDtlOID, clearHistory);
            }
        }

        // The bill is saved only when at least one open item row was created.
        if (!clearHistory.efi_openItem_ClearHistorys().isEmpty()) {
            EntityContext.save(context, clearHistory);
        }
    }

    /**
     * 按明细反算未清项清账金额.
     * 
     * @param dtlOID
     *            清账历史明细OID
     * @param _voucherClearHistory
     *            清账历史
     * @param _clearStatus
     *            清账状态
     * @param _sourceVoucherSOID
     *            明细所在凭证ID
     * @param _sourceVoucherDtlOID
     *            明细ID
     * @param clearHistory
     *            未清项清账历史
     * @throws Throwable
     */
    private void clearOpenItems(Long dtlOID, FI_VoucherClearHistory _voucherClearHistory, int _clearStatus, Long _sourceVoucherSOID,
            Long _sourceVoucherDtlOID, FI_OpenItem_ClearHistory clearHistory) throws Throwable {
        // The history line's source-clearing amounts form a budget that is spent across the open
        // items of the given voucher line in list order.
        BigDecimal originalClearMoney = _voucherClearHistory.getSrcClearingMoney(dtlOID);
        BigDecimal originalFirstLocalRateMoney = _voucherClearHistory.getSrcClearingFirstLocalCryMoney(dtlOID);
        BigDecimal originalSecondLocalRateMoney = _voucherClearHistory.getSrcClearingSecondLocalCryMoney(dtlOID);
        BigDecimal originalThirdLocalRateMoney = _voucherClearHistory.getSrcClearingThirdLocalCryMoney(dtlOID);

        Long currencyID = _voucherClearHistory.getCurrencyID(dtlOID);
        int clearingType = _voucherClearHistory.getClearingType(dtlOID);
        Long detailVoucherSOID = _voucherClearHistory.getDtl_ClearingVoucherSOID(dtlOID);

        List<EFI_VoucherDtl_OpenItem> openItemList =
                EFI_VoucherDtl_OpenItem.loader(context).VoucherSOID(_sourceVoucherSOID).VoucherDtlOID(_sourceVoucherDtlOID).loadList();
        // A null list ends the method; an empty list reaches the save with nothing in it.
        if (openItemList == null) {
            return;
        }
        // Items already fully cleared (3), and items reached after the document budget is used up,
        // only get the voucher clearing status.
        for (EFI_VoucherDtl_OpenItem openItem : openItemList) {
            // 清账状态不为全清时
            if (openItem.getClearStatus() != 3 && originalClearMoney.compareTo(BigDecimal.ZERO) != 0) {
                BigDecimal thisTimeClearMoney = openItem.getMoney();
                BigDecimal thisFirstLocalRateMoney = openItem.getFirstLocalCryMoney();
                BigDecimal thisSecondLocalRateMoney = openItem.getSecondLocalCryMoney();
                BigDecimal thisThirdLocalRateMoney = openItem.getThirdLocalCryMoney();

                BigDecimal originalClearMoney1 = openItem.getClearMoney();
                BigDecimal originalFirstLocalRateMoney1 = openItem.getClearFirstLocalCryMoney();
                BigDecimal originalSecondLocalRateMoney1 = openItem.getClearSecondLocalCryMoney();
                BigDecimal originalThirdLocalRateMoney1 = openItem.getClearThirdLocalCryMoney();

                // The remainder is the item's money less what it has already cleared, and the
                // local remainders follow the same rule. Example: money 1,000.00 with 300.00
                // cleared leaves 700.00.
                BigDecimal newClearedOriginalClearMoney = thisTimeClearMoney.subtract(originalClearMoney1);
                // 同时维护凭证明细表与未清单据明细表的清账状态
                openItem.setVoucherClearStatus(_clearStatus);

                BigDecimal newClearedFirstLocalRateMoney = thisFirstLocalRateMoney.subtract(originalFirstLocalRateMoney1);
                BigDecimal newClearedSecondLocalRateMoney =
                        thisSecondLocalRateMoney.subtract(originalSecondLocalRateMoney1);
                BigDecimal newClearedThirdLocalRateMoney = thisThirdLocalRateMoney.subtract(originalThirdLocalRateMoney1);

                // 未清项清账历史
                EFI_OpenItem_ClearHistory MMclearHistory = clearHistory.newEFI_OpenItem_ClearHistory();
                MMclearHistory.setVoucherOpenItemOID(openItem.getOID());
                // 开始赋值
                ERPMapUtil.mapFieldsNoChanged("FI_VoucherClearHistory2FI_OpenItem_ClearHistory", "EFI_VoucherClearHistory", 
                        clearHistory.document, MMclearHistory.getOID(), _voucherClearHistory.document, _voucherClearHistory.getOID());
                ERPMapUtil.mapFieldsNoChanged("FI_VoucherClearHistory2FI_OpenItem_ClearHistory", "EFI_VoucherClearHistoryDtl", 
                        clearHistory.document, MMclearHistory.getOID(), _voucherClearHistory.document, dtlOID);

                // The item is cleared only as far as the budget reaches when the status is not 3,
                // or for type 2 when the history's clearing voucher is not this item's voucher.
                if ((clearingType == 2 && !detailVoucherSOID.equals(_sourceVoucherSOID)) || _clearStatus != 3) {
                    // If the first-local remainder fits into the first-local budget, the item
                    // becomes fully cleared and the budget shrinks by the remainder. Example: a
                    // remainder of 700.00 against a budget of 1,000.00 leaves 300.00 for the next
                    // item.
                    if (newClearedFirstLocalRateMoney.compareTo(originalFirstLocalRateMoney) <= 0) {
                        // 单据转为全清
                        openItem.setClearStatus(3);
                        openItem.setClearMoney(thisTimeClearMoney);
                        openItem.setClearFirstLocalCryMoney(thisFirstLocalRateMoney);
                        openItem.setClearSecondLocalCryMoney(thisSecondLocalRateMoney);
                        openItem.setClearThirdLocalCryMoney(thisThirdLocalRateMoney);

                        // 保存清账历史
                        MMclearHistory.setClearMoney(newClearedOriginalClearMoney);
                        MMclearHistory.setClearFirstLocalCryMoney(newClearedFirstLocalRateMoney);
                        MMclearHistory.setClearSecondLocalCryMoney(newClearedSecondLocalRateMoney);
                        MMclearHistory.setClearThirdLocalCryMoney(newClearedThirdLocalRateMoney);

                        // 获取剩余原始清账金额
                        originalClearMoney = originalClearMoney.subtract(newClearedOriginalClearMoney);
                        originalFirstLocalRateMoney = originalFirstLocalRateMoney.subtract(newClearedFirstLocalRateMoney);
                        originalSecondLocalRateMoney = originalSecondLocalRateMoney.subtract(newClearedSecondLocalRateMoney);
                        originalThirdLocalRateMoney = originalThirdLocalRateMoney.subtract(newClearedThirdLocalRateMoney);
                    }
                    else {
                        // 单据转为半清
                        openItem.setClearStatus(2);
                        // 不同币种
                        if (!openItem.getCurrencyID().equals(currencyID)) {
                            // 按照一级汇率计算
                            originalClearMoney =
                                    originalFirstLocalRateMoney.divide(openItem.getFirstExchangeRate(), 2,
                                            RoundingMode.HALF_UP);
                        }
                        // 累计清账金额
                        openItem.setClearMoney(openItem.getClearMoney().add(originalClearMoney));
                        // The whole remaining budget is added to the item's cleared totals. For an
                        // item in another currency, the document part was derived above as the
                        // first-local budget over the item's first rate, for example 500.00 / 7.0
                        // = 71.43.
                        openItem.setClearFirstLocalCryMoney(openItem.getClearFirstLocalCryMoney().add(originalFirstLocalRateMoney));
                        openItem.setClearSecondLocalCryMoney(openItem.getClearSecondLocalCryMoney().add(originalSecondLocalRateMoney));
                        openItem.setClearThirdLocalCryMoney(openItem.getClearThirdLocalCryMoney().add(originalThirdLocalRateMoney));

                        // 保存清账历史
                        MMclearHistory.setClearMoney(originalClearMoney);
                        MMclearHistory.setClearFirstLocalCryMoney(originalFirstLocalRateMoney);
                        MMclearHistory.setClearSecondLocalCryMoney(originalSecondLocalRateMoney);
                        MMclearHistory.setClearThirdLocalCryMoney(originalThirdLocalRateMoney);

                        // Zeroing the document budget makes later items in the list take only the
                        // voucher status.
                        originalClearMoney = BigDecimal.ZERO;
                    }

                }
                else {
                    // In the remaining case the item is fully cleared whatever the budget, and the
                    // budgets shrink by what it took.
                    openItem.setClearStatus(3);
                    openItem.setClearMoney(thisTimeClearMoney);
                    openItem.setClearFirstLocalCryMoney(thisFirstLocalRateMoney);
                    openItem.setClearSecondLocalCryMoney(thisSecondLocalRateMoney);
                    openItem.setClearThirdLocalCryMoney(thisThirdLocalRateMoney);

                    // 保存清账历史
                    MMclearHistory.setClearMoney(newClearedOriginalClearMoney);
                    MMclearHistory.setClearFirstLocalCryMoney(newClearedFirstLocalRateMoney);
                    MMclearHistory.setClearSecondLocalCryMoney(newClearedSecondLocalRateMoney);
                    MMclearHistory.setClearThirdLocalCryMoney(newClearedThirdLocalRateMoney);

                    originalClearMoney = originalClearMoney.subtract(thisTimeClearMoney);
                    originalFirstLocalRateMoney = originalFirstLocalRateMoney.subtract(newClearedFirstLocalRateMoney);
                    originalSecondLocalRateMoney = originalSecondLocalRateMoney.subtract(newClearedSecondLocalRateMoney);
                    originalThirdLocalRateMoney = originalThirdLocalRateMoney.subtract(newClearedThirdLocalRateMoney);
                }
            }
            else {
                openItem.setVoucherClearStatus(_clearStatus);
            }
        }
        // All items, changed or not, are saved together after the loop.
        EntityContext.save(context, openItemList, "FI_VoucherDtl_OpenItem");
    }

    /**
     * 给凭证明细打上清账标识.
     * @param _clearHistory 清账历史
     * @param _clearingVoucherSOID 清账凭证SOID
     * @param _clearingDtlOID 清账凭证明细OID
     * @param _sourceDtl 凭证明细
     * @throws Throwable
     */
    private void markDtlCleared(FI_VoucherClearHistory _clearHistory, Long _clearingVoucherSOID, Long _clearingDtlOID, EFI_VoucherDtl _sourceDtl)
            throws Throwable {
        // Marks the line fully cleared (3) and stamps it with the clearing voucher, the line and
        // the header's date, time, year and period; callers save it.
        _sourceDtl.setClearingStatus(3);
        _sourceDtl.setClearingVoucherDtlOID(_clearingDtlOID);
        _sourceDtl.setClearingVoucherSOID(_clearingVoucherSOID);
        _sourceDtl.setClearingDate(_clearHistory.getClearDate());
        _sourceDtl.setClearingTime(_clearHistory.getClearTime());
        _sourceDtl.setClearingFiscalYear(_clearHistory.getClearFiscalYear());
        _sourceDtl.setClearingFiscalPeriod(_clearHistory.getClearFiscalPeriod());
    }

    /**
     * 判断明细的本位币金额是否都为0
     * @param dtl
     * @return
     * @throws Throwable
     */
    protected boolean isBlankDtl(EFI_VoucherDtl_Entry dtl) throws Throwable {
        // compareTo ignores scale, so 0.00 counts as zero; the document amount is not checked.
        BigDecimal money1 = dtl.getFirstLocalCurrencyMoney();
        BigDecimal money2 = dtl.getSecondLocalCurrencyMoney();
        BigDecimal money3 = dtl.getThirdLocalCurrencyMoney();
        if (money1.compareTo(BigDecimal.ZERO) != 0){
            return false;
        }
        if (money2.compareTo(BigDecimal.ZERO) != 0){
            return false;
        }
        if (money3.compareTo(BigDecimal.ZERO) != 0){
            return false;
        }
        return true;
    }
    
    /**
     * 保存新凭证.
     * @throws Throwable
     */
    public void saveNewVoucher() throws Throwable {
        // The getter never returns null, so only an empty history stops here, before any entry is
        // added.
        FI_VoucherClearHistory history = getVoucherClearHistory();
        if (history == null || history.efi_voucherClearHistoryDtls().size() == 0) {
            return;
        }
        // 增加平帐凭证
        addBalancingEntry();
        // 新增汇兑损益分录
        List<EFI_VoucherClearHistoryDtl> dtlList = history.efi_voucherClearHistoryDtls();
        // The document-currency balancing entry is added before the difference entries, so its
        // totals cover only the entries present at that point. balanceVoucherEntries then sees
        // every entry and levels the local amounts.
        for (EFI_VoucherClearHistoryDtl dtl : dtlList) {
            addExchangeRateDiffEntry(dtl);
        }
        // 借贷调平
        balanceVoucherEntries();
        // 保存凭证
        if (!voucherGenerator.getFIVoucher().efi_voucherDtl_Entrys().isEmpty()) {
            // An empty voucher is not saved and the generator is dropped, so saveHistory then
            // records zero clearing voucher IDs.
            EntityContext.save(context, voucherGenerator.getFIVoucher(), "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
        }
        else {
            // 分录为空将引用清空
            voucherGenerator = null;
        }
    }
    
    /**
     * 增加平帐分录.
     * @throws Throwable
     */
    private void addBalancingEntry() throws Throwable {
        // 总账科目表
        Long chartID = BK_CompanyCode.load(context, clearingFactor.companyCodeID).getAccountChartID();
        // 借方金额合计
        BigDecimal debitMoneyTotal = BigDecimal.ZERO;
        // 贷方金额合计
        BigDecimal creditMoneyTotal = BigDecimal.ZERO;
        // The document amounts of all entries are summed by direction, and any gap is closed with
        // one line on the transaction-key account in the opposite direction.
        EFI_VoucherHead head = voucherGenerator.getFIVoucher().efi_voucherHead();
        List<EFI_VoucherDtl_Entry> dtlList = voucherGenerator.getFIVoucher().efi_voucherDtl_Entrys();
        for (EFI_VoucherDtl_Entry dtl : dtlList) {
            int dic = dtl.getDirection();
            BigDecimal money = dtl.getMoney();
            // 统计清账明细借方金额
            debitMoneyTotal = debitMoneyTotal.add(dic == 1 ? money : BigDecimal.ZERO);
            // 统计清账明细贷方金额
            creditMoneyTotal = creditMoneyTotal.add(dic == -1 ? money : BigDecimal.ZERO);
        }

        // Example: debits of 1,000.00 and credits of 950.00 give 50.00, so a credit line (-1) of
        // 50.00 is added with a first local amount of 50.00 times the head rate.
        BigDecimal exchangeRate = head.getFirstExchangeRate();
        BigDecimal valueIndocument = debitMoneyTotal.subtract(creditMoneyTotal);
        BigDecimal valueInlocalCy = debitMoneyTotal.subtract(creditMoneyTotal).multiply(exchangeRate).abs();
        if (valueIndocument.compareTo(BigDecimal.ZERO) != 0) {
            // 金额不为0,则取反(与合计金额方向相反)
            int direction = valueIndocument.compareTo(BigDecimal.ZERO) > 0 ? -1 : 1;

            // 事务性过帐项目的过帐码
            Long postingKey = AccountDeterminateProcess.getPostingKeyID_TransactionKey(context, direction == 1);
            // 事务性过帐项目的科目
            Long accountID = AccountDeterminateProcess.getAccountID_TransactionKeyAccount(context, chartID, direction);
            // A missing transaction-key account in the company code's chart stops the run.
            if (accountID <= 0) {
                MessageFacade.throwException("ABSTRACTVOUCHERCLEAR004", new Object[0]);
            }
            // 生成科目分录
            getVoucherGenerator().newVoucherDtlAll_Posting(accountID, direction, postingKey, valueIndocument.abs(), false);
            EFI_VoucherDtl_Entry fiVoucherDtl = getVoucherGenerator().getFIVoucherDtl();
            // 货币一
            fiVoucherDtl.setFirstLocalCurrencyMoney(valueInlocalCy);
            // The second and third local amounts use the new line's own rates rather than the
            // head's.
            fiVoucherDtl.setSecondLocalCurrencyMoney(valueIndocument.multiply(fiVoucherDtl.getSecondExchangeRate()).abs());
            fiVoucherDtl.setThirdLocalCurrencyMoney(valueIndocument.multiply(fiVoucherDtl.getThirdExchangeRate()).abs());

        }
    }
    /**
     * 凭证借贷保证平衡.
     * @throws Throwable
     */
    private void balanceVoucherEntries() throws Throwable {
        // 凭证分录借方金额合计
        BigDecimal localValueInDebitTotal = BigDecimal.ZERO;
        // 凭证分录贷方金额合计
        BigDecimal localValueInCreditTotal = BigDecimal.ZERO;
        
        // 凭证分录借方金额合计
        BigDecimal localValueInDebitTotal1 = BigDecimal.ZERO;
        // 凭证分录贷方金额合计
        BigDecimal localValueInCreditTotal1 = BigDecimal.ZERO;
        
        // 凭证分录借方金额合计
        BigDecimal localValueInDebitTotal2 = BigDecimal.ZERO;
        // 凭证分录贷方金额合计
        BigDecimal localValueInCreditTotal2 = BigDecimal.ZERO;

        // 凭证平帐分录会有不平，追加行项目
        List<EFI_VoucherDtl_Entry> dtlList = voucherGenerator.getFIVoucher().efi_voucherDtl_Entrys();
        // Debit and credit totals are kept separately for each of the three local currencies;
        // direction 1 is debit and -1 is credit.
        for (EFI_VoucherDtl_Entry dtl : dtlList) {
            int direction = dtl.getDirection();
            // 分录金额
            BigDecimal localValueInDocument = dtl.getFirstLocalCurrencyMoney();
            BigDecimal localValueInDocument1 = dtl.getSecondLocalCurrencyMoney();
            BigDecimal localValueInDocument2 = dtl.getThirdLocalCurrencyMoney();
            // 借贷计算
            localValueInDebitTotal = localValueInDebitTotal.add(direction == 1 ? localValueInDocument : BigDecimal.ZERO);
            localValueInCreditTotal =
                    localValueInCreditTotal.add(direction == -1 ? localValueInDocument : BigDecimal.ZERO);

            // 借贷计算
            localValueInDebitTotal1 =
                    localValueInDebitTotal1.add(direction == 1 ? localValueInDocument1 : BigDecimal.ZERO);
            localValueInCreditTotal1 =
                    localValueInCreditTotal1.add(direction == -1 ? localValueInDocument1 : BigDecimal.ZERO);

            localValueInDebitTotal2 =
                    localValueInDebitTotal2.add(direction == 1 ? localValueInDocument2 : BigDecimal.ZERO);
            localValueInCreditTotal2 =
                    localValueInCreditTotal2.add(direction == -1 ? localValueInDocument2 : BigDecimal.ZERO);

        }
        
        // Each difference is debit minus credit; when all three are zero the voucher is already
        // balanced.
        BigDecimal diffFirstLocalCurrency = localValueInDebitTotal.subtract(localValueInCreditTotal);
        BigDecimal diffSecondLocalCurrency = localValueInDebitTotal1.subtract(localValueInCreditTotal1);
        BigDecimal diffThirdLocalCurrency = localValueInDebitTotal2.subtract(localValueInCreditTotal2);
        // 是否有差异，都为0则直接返回
        if (BigDecimal.ZERO.compareTo(diffFirstLocalCurrency) == 0 
                && BigDecimal.ZERO.compareTo(diffSecondLocalCurrency) == 0 
                && BigDecimal.ZERO.compareTo(diffThirdLocalCurrency) == 0) {
            return;
        }

        // 最后一行分录类型为EGL时，直接调整该分录行的值
        EFI_VoucherDtl_Entry diffDtl = dtlList.get(dtlList.size() - 1);
        // A last entry of item type EGL absorbs the difference in place: the delta is applied with
        // the opposite direction, and the entry is removed if all its amounts then net to zero.
        if ("EGL".equalsIgnoreCase(diffDtl.getItemType())) {
            ClearingMoneyValue clearingMoneyValue = new ClearingMoneyValue(diffDtl);
            int Direction2 = -1 * diffDtl.getDirection();
            ClearingMoneyValue deltaMoneyValue =
                    new ClearingMoneyValue(Direction2, BigDecimal.ZERO, diffFirstLocalCurrency, diffSecondLocalCurrency, diffThirdLocalCurrency);
            clearingMoneyValue.addMoney(deltaMoneyValue);

            diffDtl.setFirstLocalCurrencyMoney(clearingMoneyValue.getFirstLocalCurrencyMoney());
            diffDtl.setSecondLocalCurrencyMoney(clearingMoneyValue.getSecondLocalCurrencyMoney());
            diffDtl.setThirdLocalCurrencyMoney(clearingMoneyValue.getThirdLocalCurrencyMoney());

            // 如果平账后金额为0则删除
            if (isBlankDtl(diffDtl)) {
                getVoucherGenerator().getFIVoucher().deleteEFI_VoucherDtl_Entry(diffDtl);
            }
        }
        else {
            // Otherwise a new difference line is added. Its direction comes from the first
            // currency alone (a debit excess gives -1), and the second and third differences are
            // posted as absolute values on that same line. Example: debits of 10,000.00 and
            // credits of 9,999.98 give a credit line of 0.02.
            int freshDirection = diffFirstLocalCurrency.signum() > 0 ? -1 : 1;
            // 获取科目
            Long accountID = diffDtl.getAccountID();
            Long chartID = getVoucherGenerator().getFIVoucher().getAccountChartID();
            // 获取汇差过帐码
            Long postID = AccountDeterminateProcess.getPostingKeyID_exchRateDiff(context, freshDirection == 1);
            // 获取汇差对应科目
            Long currencyID = getVoucherGenerator().getFIVoucher().getCurrencyID();
            // The account is determined from the chart, the last entry's account and the voucher
            // currency. If none is found, the run stops with the account use code and currency
            // code.
            Long newAccountID = AccountDeterminateProcess.getAccountID_OpenItemFCryRealized(context, chartID, accountID, currencyID, freshDirection);
            if (newAccountID <= 0) {
                BK_Account account = BK_Account.load(context, accountID);
                BK_Currency currency = BK_Currency.load(context, currencyID);
                MessageFacade.throwException("ABSTRACTVOUCHERCLEAR003", new Object[] { account.getUseCode(),
                        currency.getCode() });
            }
            getVoucherGenerator()
                    .newVoucherDtlAll_ForeignCurrencyValuation(newAccountID, postID, diffFirstLocalCurrency.abs(),
                            diffSecondLocalCurrency.abs(), diffThirdLocalCurrency.abs());
        }
    }
    
    /**
     * 删除清账凭证明细并清空引用.
     * @param entryDtl
     * @throws Throwable
     */
    protected void deleteClearingVoucherDtl(EFI_VoucherDtl_Entry entryDtl) throws Throwable {
        // History lines pointing at the entry are reset to zero first, so saveHistory treats them
        // as having no clearing voucher line.
        List<EFI_VoucherClearHistoryDtl> dtlList = getVoucherClearHistory().efi_voucherClearHistoryDtls("ClearingEntryDtlOID", entryDtl.getOID());
        for(EFI_VoucherClearHistoryDtl dtl : dtlList) {
            dtl.setClearingEntryDtlOID(0l);
        }
        getVoucherGenerator().getFIVoucher().deleteEFI_VoucherDtl_Entry(entryDtl);
    }
    
    /**
     * 计算未清项本次应清账金额
     * @param dtl 原凭证明细
     * @return 未清项应清账金额
     * @throws Throwable
     */
    public BigDecimal getUnclearedClearingMoney(EFI_VoucherDtl dtl) throws Throwable {
        // The generator may be created here without a history, so the rate is the first rate of a
        // voucher head built from the clearing factor.
        if (getVoucherGenerator() == null) {
            createVoucherGenerator();
        }
        // 未清项应清账金额
        BigDecimal clearRateOpenItem = getVoucherGenerator().getFIVoucher().getFirstExchangeRate();
        VoucherClearFunction function = new VoucherClearFunction(context);
        return function.getUnclearingMoney(clearingFactor.exchangeRateTypeID, clearingFactor.clearingCurrencyID, clearingFactor.clearingDate, clearRateOpenItem, dtl);
    }
    
    /**
     * 从原凭证明细赋值
     * @param _clearingType 清账类型
     * @param sourceDtl 原凭证明细
     * @param clearingDtl 未清项清账分录
     * @throws Throwable
     */
    protected void setValueFromSrcVoucherDtl(int _clearingType, EFI_VoucherDtl sourceDtl, EFI_VoucherDtl_Entry clearingDtl) throws Throwable{
        // 表头所有自定义字段处理
        assert clearingDtl.fI_Voucher != null;
        // The assert runs only with assertions enabled. Source line fields are mapped into the
        // clearing voucher document's row for this entry.
        ERPMapUtil.mapFieldsNoChangedByDataTable("FI_ActualVoucher2FI_Voucher", 
            "EFI_VoucherDtl", clearingDtl.fI_Voucher.document, clearingDtl.getOID(), sourceDtl.getDataTable(), sourceDtl.getBookMark());
        // 现金流项目
        Long sourceCashFlowItemID = sourceDtl.getCashFlowItemID();
        // The source cash flow item is copied only when some entry of the voucher already carries
        // one.
        if (sourceCashFlowItemID > 0) {
            boolean hasCashFlowItem = false;
            List<EFI_VoucherDtl_Entry> entryList = getVoucherGenerator().getFIVoucher().efi_voucherDtl_Entrys();
            for(EFI_VoucherDtl_Entry entry : entryList) {
                if (entry.getCashFlowItemID() > 0) {
                    hasCashFlowItem = true;
                    break;
                }
            }
            // 凭证中已有分录带现金流项目时, 按原凭证明细赋值
            if (hasCashFlowItem) {
                clearingDtl.setCashFlowItemID(sourceCashFlowItemID);
            }
        }
        // The baseline and due dates default to the voucher's document date; the tolerance group
        // handling below may replace them.
        Long documentDate = getVoucherGenerator().getFIVoucher().getDocumentDate();
        clearingDtl.setBaseLineDate(documentDate);
        clearingDtl.setDueDate(documentDate);
        // 文本
        clearingDtl.setNotes(clearingFactor.clearingResume);
        // 是否必输字段
        EFI_Account_CpyCodeDtl accountDtl =
                EFI_Account_CpyCodeDtl.loader(context).SOID(sourceDtl.getAccountID()).CompanyCodeID(clearingFactor.companyCodeID).load();
        // Fields whose status is 2 in the account's field status group for this company code must
        // be filled on the source line, or the run stops naming the voucher, group and field. The
        // entry takes the source value only when its own is blank.
        List<EFI_FieldStatus> fileDList =
                EFI_FieldStatus.loader(context).SOID(accountDtl.getFieldStatusGroupID()).loadList();
        if (fileDList != null && fileDList.size() > 0) {
            for (EFI_FieldStatus fileDtl : fileDList) {
                if (fileDtl.getFieldStatus() == 2) {
                    String fieldKey = fileDtl.getFieldKey();
                    if (ERPStringUtil.isBlankOrNull(sourceDtl.valueByColumnName(fieldKey))) {
                        EFI_FieldStatusGroup fieldStatusGroup = accountDtl.getFieldStatusGroup();
                        EFI_VoucherHead vchHead = EFI_VoucherHead.load(context, sourceDtl.getSOID());
                        MessageFacade.throwException("ABSTRACTVOUCHERCLEAR012", new Object[] {
                                vchHead.getDocumentNumber(), fieldStatusGroup.getUseCode(), fieldStatusGroup.getName(),
                                fieldKey });
                    }
                    if (ERPStringUtil.isBlankOrNull(clearingDtl.valueByColumnName(fieldKey))) {
                        clearingDtl.valueByColumnName(fieldKey, sourceDtl.valueByColumnName(fieldKey));
                    }
                }
            }
        }
        // 关联凭证
        if (_clearingType == 2 && sourceDtl.getOrginalVoucherSOID() <= 0) {
            // For residual clearing (type 2) the entry is linked to the first original line. A
            // source without an original links to itself; otherwise its own link is inherited, so
            // a chain of residual items all point to one line.
            clearingDtl.setOrginalVoucherSOID(sourceDtl.getSOID());
            clearingDtl.setOrginalVoucherDtlOID(sourceDtl.getOID());
        }
        else if (_clearingType == 2 && sourceDtl.getOrginalVoucherSOID() > 0) {
            clearingDtl.setOrginalVoucherSOID(sourceDtl.getOrginalVoucherSOID());
            clearingDtl.setOrginalVoucherDtlOID(sourceDtl.getOrginalVoucherDtlOID());
        }
        // 按容差组处理付款条件
        if (_clearingType == 2
                && !clearingFactor.clearingObjectType.contentEquals("AccountClear")) {
            // For type 2 outside AccountClear, the tolerance group comes from the customer (D) or
            // vendor (K) company data, or else from the company code's group with use code *.
            // Without a group, the payment data keep their defaults.
            Long vctoleranceID = 0L;
            String accountType = sourceDtl.getAccountType().intern();
            if ("D".equals(accountType)) {
                Long customerID = sourceDtl.getCustomerID();
                EFI_Customer_CpyCodeDtl customerDtl =
                        EFI_Customer_CpyCodeDtl.loader(context).CompanyCodeID(clearingFactor.companyCodeID).SOID(customerID).loadNotNull();
                vctoleranceID = customerDtl.getVCToleranceGroupID();
            }
            else if ("K".equals(accountType)) {
                Long vendorID = sourceDtl.getVendorID();
                EFI_Vendor_CpyCodeDtl vendorDtl =
                        EFI_Vendor_CpyCodeDtl.loader(context).CompanyCodeID(clearingFactor.companyCodeID).SOID(vendorID).loadNotNull();
                vctoleranceID = vendorDtl.getVCToleranceGroupID();
            }
            EFI_VCToleranceGroup vctoleranceGroup = null;
            if (vctoleranceID > 0) {
                vctoleranceGroup = EFI_VCToleranceGroup.load(context, vctoleranceID);
            }
            else {
                // 公司代码
                vctoleranceGroup = EFI_VCToleranceGroup.loader(context).CompanyCodeID(clearingFactor.companyCodeID).UseCode("*").load();
            }
            if (vctoleranceGroup == null) {
                return;
            }
            int isTransferPaymentTerm = vctoleranceGroup.getIsTransferPaymentTerm();
            Long paymentTermID = vctoleranceGroup.getPaymentTermID();
            // With no term transfer and a configured payment term, the due date is the document
            // date plus the largest of the term's three day counts. For example, 10, 20 and 30
            // days give 30 days.
            if (isTransferPaymentTerm == 0 && paymentTermID > 0) {
                clearingDtl.setBaseLineDate(documentDate);
                EFI_PaymentTerm paymentTerm = EFI_PaymentTerm.load(context, paymentTermID);
                int day1 = paymentTerm.getDaysCount1();
                int day2 = paymentTerm.getDaysCount2();
                int day3 = paymentTerm.getDaysCount3();
                int days = Math.max(Math.max(day3, day2), day1);
                Long dueDate = ERPDateUtil.dateLongAdd("d", days, documentDate);
                clearingDtl.setPaymentTermID(paymentTermID);
                clearingDtl.setDiscountDay1(day1);
                clearingDtl.setDiscountDay2(day2);
                clearingDtl.setNetPaymentDay(day3);
                clearingDtl.setDueDate(dueDate);
            }
            else if (isTransferPaymentTerm != 0) {
                // With term transfer on, all payment term data come from the source line.
                clearingDtl.setBaseLineDate(sourceDtl.getBaseLineDate());
                clearingDtl.setPaymentTermID(sourceDtl.getPaymentTermID());
                clearingDtl.setActualPaymentTermID(sourceDtl.getActualPaymentTermID());
                clearingDtl.setDiscountDay1(sourceDtl.getDiscountDay1());
                clearingDtl.setDiscountDay2(sourceDtl.getDiscountDay2());
                clearingDtl.setNetPaymentDay(sourceDtl.getNetPaymentDay());
                clearingDtl.setDueDate(sourceDtl.getDueDate());
            }

        }
            
    }
    
    /**
     * 清账
     * @param _sourceDtl 来源明细
     * @param _clearingRate 金额
     * @throws Throwable
     */
    public abstract void clearOneDtl(EFI_VoucherDtl _sourceDtl, BigDecimal _clearingRate) throws Throwable;
    /**
     * Subclasses give the clearing-currency amount for a selected open item row.
     */
    public abstract BigDecimal getClearingCurrencyMoney(EFI_OpenItemSelectDtl selectDtl) throws Throwable;

    protected void checkIsBlocked(EFI_VoucherDtl _srcDtl) throws Throwable {
        // Lines without a payment block pass. A block with the manual payments flag set stops
        // clearing with the voucher number and line sequence.
        Long paymentBlockedID = _srcDtl.getPaymentBlockedID();
        if (paymentBlockedID <= 0) {
            return;
        }
        EMM_PaymentBlocked paymentBlocked = EMM_PaymentBlocked.load(context, paymentBlockedID);
        int isManualPaymentsBlock = paymentBlocked.getIsManualPaymentsBlock();
        if (isManualPaymentsBlock != 0) {
            EFI_VoucherHead voucherHead = EFI_VoucherHead.load(context, _srcDtl.getSOID());
            String documentNumber = voucherHead.getDocumentNumber();
            MessageFacade.throwException("ABSTRACTVOUCHERCLEAR005", new Object[] { documentNumber,
                    _srcDtl.getSequence() });
        }
    }

    /**
     * 是否是部分付款凭证明细
     * @param _srcDtl
     * @return
     * @throws Throwable
     */
    protected boolean isPartialPayment(EFI_VoucherDtl _srcDtl) throws Throwable {
        // True only for a line that points at a reference line and has reference type Z, the form
        // saveHistory writes on clearing lines in its reference branch.
        if(_srcDtl.getReferenceVoucherDtlOID() > 0){
            return "Z".equalsIgnoreCase(_srcDtl.getReferenceType());
        }
        return false;
    }

    /**
     * 记录待生成剩余项凭证分录.
     * @param _dtl 原凭证分录
     * @param _toBeCreatedResidualItem 剩余项凭证分录
     * @throws Throwable
     */
    protected void addResidualItem(EFI_VoucherDtl _dtl, EFI_VoucherDtl_Entry _toBeCreatedResidualItem) throws Throwable {
        // Null arguments are ignored; a second call for the same source line replaces the earlier
        // entry.
        if (_dtl == null || _toBeCreatedResidualItem == null) {
            return;
        }
        if(residualEntryMap == null) {
            residualEntryMap = new HashMap<Long, EFI_VoucherDtl_Entry>();
        }
        residualEntryMap.put(_dtl.getOID(), _toBeCreatedResidualItem);
    }
    
    /**
     * 取得设置"是否更新剩余金额"标识(部分支付未清项,未清单和部分支付清账时,更新凭证分录的剩余金额和更新清账历史的剩余汇兑金额)
     * @return true 需要; false 不需要;
     */
    protected boolean isNeedUpdateLeftMoney() {
        return needUpdateLeftMoney;
    }

    public void setNeedUpdateLeftMoney(boolean _needUpdateLeftMoney) {
        // Tracking is on only when both the company flag and the argument are true, so
        // setClearingFactor must run first.
        this.needUpdateLeftMoney = (partialSameCurrencyNoVch && _needUpdateLeftMoney) ? true : false;
    }
    
    /**
     * 设置外币和未清项本位币1都需要更新剩余金额(部分支付未清项,未清单和部分支付清账时,更新凭证分录的剩余金额和更新清账历史的剩余汇兑金额)
     * @param _selectedList 未清项集合
     * @throws Throwable
     */
    public void setNeedUpdateLeftMoney(List<EFI_OpenItemSelectDtl> _selectedList) throws Throwable {
        // With the company flag off, tracking is off; otherwise it is on only when every selected
        // open item is in the clearing currency.
        if(!partialSameCurrencyNoVch) {
            needUpdateLeftMoney = false;
            return;
        }
        needUpdateLeftMoney = isAllClearingCurrency(_selectedList);
    }

    private boolean isAllClearingCurrency(List<EFI_OpenItemSelectDtl> selectedList) throws Throwable {
        // An empty or null selection counts as all in the clearing currency.
        if (selectedList == null || selectedList.isEmpty())  {
            return true;
        }
        for(EFI_OpenItemSelectDtl dtl : selectedList) {
            Long openItemOID = dtl.getOpenItemOID();
            EFI_VoucherDtl openItem = EFI_VoucherDtl.load(context, openItemOID);
            // 部分支付或凭证币种为清账币种时跳过
            String referenceType = openItem.getReferenceType();
            Long referenceboucherSOID = openItem.getReferenceVoucherSOID();
            // Lines of reference type Z that reference a voucher are skipped, so partial payment
            // lines never switch tracking off.
            if("Z".equalsIgnoreCase(referenceType) && referenceboucherSOID > 0) {
                continue;
            }
            Long currencyID = openItem.getCurrencyID();
            if (!currencyID.equals(clearingFactor.clearingCurrencyID)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新凭证分录和清账历史的剩余金额
     * @param _clearingType
     * @param _dtl
     * @param _clearHistoryDtl
     * @param _money
     * @throws Throwable
     */
    private void updateLeftMoney(int _clearingType, EFI_VoucherDtl _dtl, EFI_VoucherClearHistoryDtl _clearHistoryDtl,
            BigDecimal _money) throws Throwable {
        // Nothing changes unless tracking is on. Type 1 sets all left amounts to zero; other types
        // store the values from calcLeftMoneys, and the history line records the remaining first
        // local amount.
        if (!isNeedUpdateLeftMoney()) {
            return;
        }
        BigDecimal[] leftMonies = calcLeftMoneys(_dtl, _money);
        _dtl.setLeftMoney(_clearingType == 1 ? BigDecimal.ZERO : leftMonies[0]);
        _dtl.setLeftFirstLocalCryMoney(_clearingType == 1 ? BigDecimal.ZERO : leftMonies[1]);
        _dtl.setLeftSecondLocalCryMoney(_clearingType == 1 ? BigDecimal.ZERO : leftMonies[2]);
        _dtl.setLeftThirdLocalCryMoney(_clearingType == 1 ? BigDecimal.ZERO : leftMonies[3]);
        _clearHistoryDtl.setIsUpdateLeftMoney(isNeedUpdateLeftMoney() ? 1 : 0);
        _clearHistoryDtl.setRemainFirstLocalCryMoney(_clearingType == 1 ? BigDecimal.ZERO : leftMonies[1]);
    }

    private BigDecimal[] calcLeftMoneys(EFI_VoucherDtl _dtl, BigDecimal _money) throws Throwable {
        int clearingStatus = _dtl.getClearingStatus();
        BigDecimal money = _dtl.getMoney();
        BigDecimal localMoney1 = _dtl.getFirstLocalCurrencyMoney();
        BigDecimal localMoney2 = _dtl.getSecondLocalCurrencyMoney();
        BigDecimal localMoney3 = _dtl.getThirdLocalCurrencyMoney();
        
        BigDecimal leftMoney = _dtl.getLeftMoney();
        BigDecimal leftLocalMoney1 = _dtl.getLeftFirstLocalCryMoney();
        BigDecimal leftLocalMoney2 = _dtl.getLeftSecondLocalCryMoney();
        BigDecimal leftLocalMoney3 = _dtl.getLeftThirdLocalCryMoney();
        
        // An uncleared line (status 1) starts from its full amounts and any other line from its
        // stored left amounts. Example: money of 100.00 at status 1 with 40.00 cleared leaves
        // 60.00.
        BigDecimal baseLeftMoney = clearingStatus == 1 ? money:leftMoney;
        BigDecimal baseLeftLocalMoney1 = clearingStatus == 1 ? localMoney1:leftLocalMoney1;
        BigDecimal baseLeftLocalMoney2 = clearingStatus == 1 ? localMoney2:leftLocalMoney2;
        BigDecimal baseLeftLocalMoney3 = clearingStatus == 1 ? localMoney3:leftLocalMoney3;
        
        BigDecimal newLeftMoney = baseLeftMoney.subtract(_money);
        BigDecimal newLeftLocalMoney1 = BigDecimal.ZERO;
        BigDecimal newLeftLocalMoney2 = BigDecimal.ZERO;
        BigDecimal newLeftLocalMoney3 = BigDecimal.ZERO;
        Long secondLocalCurrencyID = _dtl.getSecondLocalCurrencyID();
        Long thirdLocalCurrencyID = _dtl.getThirdLocalCurrencyID();
        
        // instanceof also matches subclasses of PartialPaymentClear, unlike the class-name checks
        // elsewhere. This case subtracts the source-clearing local amounts of the first history
        // line whose SrcOID is this line.
        if (this instanceof PartialPaymentClear) {
            EFI_VoucherClearHistoryDtl subDtl = 
                    voucherClearHistory.efi_voucherClearHistoryDtls("SrcOID", _dtl.getOID()).get(0);
            newLeftLocalMoney1 = baseLeftLocalMoney1.subtract(subDtl.getSrcClearingFirstLocalCryMoney());
            if (secondLocalCurrencyID.longValue() > 0) {
                newLeftLocalMoney2 = baseLeftLocalMoney2.subtract(subDtl.getSrcClearingSecondLocalCryMoney());
            }
            if (thirdLocalCurrencyID.longValue() > 0) {
                newLeftLocalMoney3 = baseLeftLocalMoney3.subtract(subDtl.getSrcClearingThirdLocalCryMoney());
            }
        }
        else {
            // Other classes subtract the clearing amount at the voucher rates. For example, 40.00
            // × 7.0 = 280.00 taken off 750.00 leaves 470.00; the second and third left amounts
            // stay zero when not configured.
            newLeftLocalMoney1 = baseLeftLocalMoney1.subtract(_money.multiply(getVoucherGenerator().getFIVoucher().getFirstExchangeRate()).setScale(2, RoundingMode.HALF_UP));
            if (secondLocalCurrencyID > 0) {
                newLeftLocalMoney2 = baseLeftLocalMoney2.subtract(_money.multiply(getVoucherGenerator().getFIVoucher().getSecondExchangeRate()).setScale(2, RoundingMode.HALF_UP));
            }
            if (thirdLocalCurrencyID > 0) {
                newLeftLocalMoney3 = baseLeftLocalMoney3.subtract(_money.multiply(getVoucherGenerator().getFIVoucher().getThirdExchangeRate()).setScale(2, RoundingMode.HALF_UP));
            }
        }
        
        return new BigDecimal[] { newLeftMoney, newLeftLocalMoney1, newLeftLocalMoney2, newLeftLocalMoney3};
    }
    
    /**
     * Builds a semicolon-separated key from the account type, partner, account, an optional
     * reference pair, eight assignment fields, the clearing-rule columns and the account analysis
     * fields. For vendor 2001 on account 3001 it begins K;2001;3001;.
     */
    protected String getGroupKey(EFI_VoucherDtl _vchDtl, boolean checkReference) throws Throwable{
        String accountType = _vchDtl.getAccountType();
        Long specialGLID = _vchDtl.getSpecialGLID();
        Long accountID = _vchDtl.getAccountID();
        // The partner defaults to the account ID and is replaced by the customer for D and the
        // vendor for K.
        Long partnerOID = _vchDtl.getAccountID();

        if("D".equalsIgnoreCase(accountType)){
            partnerOID = _vchDtl.getCustomerID();
        }
        else if("K".equalsIgnoreCase(accountType)){
            partnerOID = _vchDtl.getVendorID();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(accountType).append(";");
        builder.append(partnerOID).append(";");
        builder.append(accountID).append(";");
        // The reference pair is added only when checkReference is set and the company flag is off.
        // Missing references fall back to the line's own voucher and line, so an unreferenced line
        // groups by itself.
        if(!partialSameCurrencyNoVch && checkReference) {
            // 按[参照凭证;参照凭证行;]分组
            Long refVoucherOID = _vchDtl.getReferenceVoucherSOID() > 0 ? _vchDtl.getReferenceVoucherSOID() : _vchDtl.getSOID();
            Long refVoucherDtlOID = _vchDtl.getReferenceVoucherDtlOID() > 0 ? _vchDtl.getReferenceVoucherDtlOID() : _vchDtl.getOID();
            builder.append(refVoucherOID).append(";");
            builder.append(refVoucherDtlOID).append(";");
        }

        // 分配字段
        String[] assginColumns = new String[] {"CompanyCodeID", "CurrencyID", "BusinessAreaID", "ProfitCenterID", "SegmentID", "PartnerBusinessAreaID", "PartnerProfitCenterID", "PartnerSegmentID"};
        for(String assginColumn : assginColumns) {
            builder.append(_vchDtl.valueByFieldKey(assginColumn)).append(";");
        }
        // 当前账户对应会计科目管理-清账规则字段
        Long clearRuleID = getClearRuleID2(accountType);
        VoucherClearFunction clearFunction = new VoucherClearFunction(context);
        String accountAnalysis = clearFunction.getClearRuleColumnKeys(clearRuleID);
        String[] assginColumns2 = accountAnalysis.split(",");
        for(String assginColumn : assginColumns2) {
            builder.append(_vchDtl.valueByFieldKey(assginColumn.trim())).append(";");
        }
        // 账户分析字段
        List<AccountAnalysis> accountAnalysises = AccountAnalysis.getAccountAnalysisList(context);
        IDLookup idLookup1 = IDLookup.getIDLookup(FI_Voucher.metaForm(context));
        for (AccountAnalysis analysis : accountAnalysises) {
            String fieldKeyInVoucher = analysis.fieldKeyInVoucher;
            // The analysis field AccountID uses the account ID; any other field must map to a
            // persisted column of the voucher form, or the run stops.
            if(fieldKeyInVoucher.equalsIgnoreCase("AccountID")) {
                builder.append(accountID).append(";");
            }
            else{
                MetaColumn metaColumn = idLookup1.getMetaColumnByFieldKey(fieldKeyInVoucher);
                if(metaColumn == null || !metaColumn.isPersist()) {
                    MessageFacade.throwException("ABSTRACTVOUCHERCLEAR006", new Object[0]);
                }
                builder.append(_vchDtl.valueByColumnName(metaColumn.getBindingDBColumnName())).append(";");
            }
        }
        // Without left-amount tracking, the key is prefixed by the subclass's simple name, so
        // different clearing classes never share a group.
        if (isNeedUpdateLeftMoney()) {
            return builder.toString();
        }
        return new StringBuilder(getClass().getSimpleName()).append(builder).toString();
    }
    
    private Long getClearRuleID2(String accountType) throws Throwable {
        List<EFI_ClearRuleForAccount> clearRuleForAccountList =
                EFI_ClearRuleForAccount.loader(context).AccountType(accountType).loadList();
        // No rule gives 0, and more than one rule for the account type is an error.
        if (clearRuleForAccountList == null || clearRuleForAccountList.isEmpty()) {
            return 0L;
        }
        if (clearRuleForAccountList.size() > 1) {
            MessageFacade.throwException("ABSTRACTVOUCHERCLEAR007", new Object[0]);
            return 0L;
        }
        EFI_ClearRuleForAccount clearRuleForAccount = clearRuleForAccountList.get(0);
        return clearRuleForAccount.getClearRuleID();
    }
}
