/*
 * Builds one voucher value line from a map of named field values instead of from a source bill
 * entity. The constructor keeps the map and fills the line in a fixed order: company code
 * (required), posting and document dates with fallbacks, reversal data that may replace the
 * posting date, currency, rate, voucher type, bill money, local money, special GL flag and finally
 * the GL account. Vendor, customer, tax code and tax money getters read from the same map and
 * return zero when a key is absent. Foreign-currency local amounts are passed through MoneyDIF
 * objects obtained from getValueBeans() rather than computed here alone.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.error.IGError;
import com.vellelia.erp.basis.integration.pojo.MoneyDIF;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EGS_TCodeToVoucherType;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * 一般价值数据.
 */
public class ValueDataGeneral extends ValueData implements IIntegrationConst {
    /**
     * Holds the caller's map by reference, not a copy, so keys added through moveValue_Add are
     * also visible in the map the caller passed in.
     */
    private final HashMapKeyIgnoreCase<Object> valueMap;

    public ValueDataGeneral(RichDocumentContext _context, ValueBeans _parent, String sourceFormKey, HashMapKeyIgnoreCase<Object> _initValueMap, Long _sourceBillID,
            Long _sourceDtlID) throws Throwable {
        super(_context, _parent, sourceFormKey, _sourceBillID, _sourceDtlID);

        // The field must be assigned before initFromValueMap, because the init steps read it
        // through getStruFieldValue, getLineDirection and the map-backed getters.
        this.valueMap = _initValueMap;
        this.initFromValueMap(_initValueMap);
    }

    /**
     * 根据输入的map填充值对象
     * 
     * @param hmkic
     * @throws Throwable
     */
    private void initFromValueMap(HashMapKeyIgnoreCase<Object> hmkic) throws Throwable {
        /*
         * 公司代码
         */
        Long companyCodeID = TypeConvertor.toLong(hmkic.get("CompanyCodeID"));
        // A company code that converts to zero or less stops construction with the
        // VALUEDATAGENERAL000 message, before any value is set.
        if (companyCodeID <= 0) {
            MessageFacade.throwException("VALUEDATAGENERAL000");
        }

        /*
         * 过账日期
         */
        Long nowDateLong = ERPDateUtil.getNowDateLong();
        Long postingDate = TypeConvertor.toLong(hmkic.get("PostingDate"));
        // A zero posting date falls back to today's date as returned by ERPDateUtil.
        if (postingDate == 0L) {
            postingDate = nowDateLong;
        }
        this.setPostingDate(postingDate);
        // 单据日期
        Long documentDate = TypeConvertor.toLong(hmkic.get("DocumentDate"));
        // Document date is resolved from the posting date before initReversalInfo runs, so a later
        // reversal posting date changes only the posting date; e.g. both dates 0 gives today for
        // both, then ReversalPostingDate replaces posting date alone.
        if (documentDate == 0L) {
            documentDate = this.getPostingDate();
        }
        this.setDocumentDate(documentDate);
        /*
         * 反冲信息初始化.
         */
        initReversalInfo();
        /* 公司代码 */
        this.setCompanyCodeID(companyCodeID);
        /*
         * 币种
         */
        this.setCurrencyID(TypeConvertor.toLong(hmkic.get("CurrencyID")));
        /*
         * 汇率
         */
        this.setBillExchangeRate(TypeConvertor.toBigDecimal(hmkic.get("ExchangeRate")));
        /*
         * 凭证类型 VoucherTypeID
         */
        this.initVoucherTypeID();
        /* 行项目金额 BillMoney */
        BigDecimal billMoney_BC = TypeConvertor.toBigDecimal(this.getStruFieldValue("BillMoney"));
        // Bill money has to be set here, after currency and rate, because calcLocalBillMoney reads
        // all three.
        this.setBillMoney(billMoney_BC);
        /* 本位币金额 */
        this.calcLocalBillMoney();

        // Runs before determineGLAccountID, which passes the special GL id into the vendor or
        // customer account lookup.
        this.initSpecialGLID();

        /* 指定明细科目 */
        determineGLAccountID();
    }

    /**
     * 指定明细科目 (标准).
     * 
     * @throws Throwable
     */
    private void determineGLAccountID() throws Throwable {
        // An explicit AccountID above zero is kept as is; lookup happens only when it is zero or
        // less and AccountType is not blank. "K" with a positive vendor uses the vendor lookup,
        // "D" with a positive customer the customer lookup, compared ignoring case. Any other
        // combination, e.g. "K" with vendor 0, stores the original value unchanged.
        Long glAccountID = TypeConvertor.toLong(this.getStruFieldValue("AccountID"));
        String subType = TypeConvertor.toString(this.getStruFieldValue("AccountType"));
        if (glAccountID <= 0 && !StringUtils.isBlank(subType)) {
            boolean isVendorIsVendor = "K".equalsIgnoreCase(subType);
            boolean isCustomerIsCustomer = "D".equalsIgnoreCase(subType);

            Long vendorID = this.getVendorID();
            Long customerID = this.getCustomerID();
            Long specialGLID = this.getSpecialGLID();
            Long companyCodeID = this.getCompanyCodeID();

            if (isVendorIsVendor && vendorID > 0) {
                glAccountID = AccountDeterminateProcess.getAccountID_vendorID(getMidContext(), specialGLID, vendorID, companyCodeID);
            } else if (isCustomerIsCustomer && customerID > 0) {
                glAccountID = AccountDeterminateProcess.getAccountID_customerID(getMidContext(), specialGLID, customerID, companyCodeID);
            }
        }
        this.setGLAccountID(glAccountID);
    }

    /**
     * Same currency as the company code copies bill money into local money with no rounding step.
     * Otherwise the debit MoneyDIF is used for direction 1 and the credit one for every other
     * direction; e.g. 100 × 6.5 = 650 is handed to MoneyDIF and local money becomes what
     * moveBillMoney returns.
     */
    private void calcLocalBillMoney() throws Throwable {
        if (this.getCurrencyID().equals(this.getCompanyCodeCurrencyID())) {
            this.setBillMoney_L(this.getBillMoney());
        } else {
            MoneyDIF registerDiff;
            // 1 为借方
            if (this.getLineDirection() == 1) {
                registerDiff = this.getValueBeans().getDebitMoneyDIF();
            } else {
                registerDiff = this.getValueBeans().getCreditMoneyDIF();
            }
            BigDecimal billMoney_BC = this.getBillMoney();
            BigDecimal billMoney_L = billMoney_BC.multiply(this.getBillExchangeRate());
            // Both values are zero exactly when bill money is zero, so a zero line sets local
            // money directly and leaves the MoneyDIF untouched.
            if (BigDecimal.ZERO.compareTo(billMoney_BC) == 0 && BigDecimal.ZERO.compareTo(billMoney_L) == 0) {
                this.setBillMoney_L(billMoney_L);
            } else {
                registerDiff.setMoney_L(billMoney_L);
                this.setBillMoney_L(registerDiff.moveBillMoney().getMoneyL());
            }
        }
    }

    @Override
    public Long getVendorID() {
        // Vendor comes only from the map, returning 0 when the VendorID key is absent.
        if (valueMap != null && valueMap.containsKey("VendorID")) {
            return TypeConvertor.toLong(valueMap.get("VendorID"));
        }
        return 0L;
    }

    /**
     * 初始化凭证类型
     * 
     * @throws Throwable
     */
    public void initVoucherTypeID() throws Throwable {
        // An explicit VoucherTypeID above zero wins; otherwise the transaction code whose code
        // equals this form key is loaded and its voucher type mapping used. If either load finds
        // nothing, the non-positive value from the map is stored.
        Long voucherTypeID = TypeConvertor.toLong(this.valueMap.get("VoucherTypeID"));
        if (voucherTypeID <= 0) {
            EGS_TCode egs_tcode = EGS_TCode.loader(getMidContext()).Code(getFormKey()).load();
            if (egs_tcode != null) {
                EGS_TCodeToVoucherType egs_tcodetovouchertype = EGS_TCodeToVoucherType.loader(getMidContext()).TCodeID(egs_tcode.getOID()).load();
                if (egs_tcodetovouchertype != null) {
                    voucherTypeID = egs_tcodetovouchertype.getVoucherTypeID();
                }
            }
        }
        this.setVoucherTypeID(voucherTypeID);
    }

    /**
     * The key is tested for presence, so when SpecialGLID is absent the setter is not called at
     * all and the special GL id keeps whatever value it already had.
     */
    public void initSpecialGLID() throws Throwable {
        // 特殊总账科目标识
        if (valueMap != null && valueMap.containsKey("SpecialGLID")) {
            Long specialGLID = TypeConvertor.toLong(this.getStruFieldValue("SpecialGLID"));
            this.setSpecialGLID(specialGLID);
        }
    }

    @Override
    public Long getCustomerID() {
        if (valueMap != null && valueMap.containsKey("CustomerID")) {
            return TypeConvertor.toLong(valueMap.get("CustomerID"));
        }
        return 0L;
    }

    @Override
    public void setTaxCodeID(Long taxCodeID) {
        // Tax code cannot be assigned on this line; every call raises VALUEDATAGENERAL001, and the
        // value comes only from the map through getTaxCodeID.
        MessageFacade.throwException("VALUEDATAGENERAL001");
    }

    @Override
    public Long getTaxCodeID() {
        if (this.valueMap != null && this.valueMap.containsKey("TaxCodeID")) {
            return TypeConvertor.toLong(this.valueMap.get("TaxCodeID"));
        }
        return 0L;
    }

    /**
     * 获取税额
     * 
     * @return BigDecimal
     */
    public BigDecimal getTaxMoney() {
        // Tax money comes only from the map and is zero when the key is absent.
        if (this.valueMap != null && this.valueMap.containsKey("TaxMoney")) {
            return TypeConvertor.toBigDecimal(this.valueMap.get("TaxMoney"));
        }
        return BigDecimal.ZERO;
    }

    /**
     * 获取税额_L
     * 
     * @return BigDecimal
     */
    public BigDecimal getTaxMoney_L() throws Throwable {
        // In foreign currency TaxMoney × rate is rounded through the bean-wide MoneyDIF.
        MoneyDIF moneydif = this.getValueBeans().getMoneyDIF();
        // Unlike bill money, tax money always uses the general getMoneyDIF() regardless of line
        // direction and has no zero-amount shortcut, so a zero tax amount still passes through
        // moveBillMoney.
        if (this.getCurrencyID().equals(this.getCompanyCodeCurrencyID())) {
            return this.getTaxMoney();
        } else {
            // moveBillMoney 方法中会 针对本位币和本位币平衡
            moneydif.setMoney_L(this.getTaxMoney().multiply(this.getBillExchangeRate()));
            // 返回分摊之后的金额
            return moneydif.moveBillMoney().getMoneyL();
        }
    }

    /**
     * 
     * getStruFieldValue
     * 
     * @param field
     * @return
     */
    public Object getStruFieldValue(String field) {
        // Returns null when the field key is absent, which callers such as the AccountID and
        // BillMoney reads pass straight to TypeConvertor.
        if (valueMap.containsKey(field)) {
            return valueMap.get(field);
        }
        return null;
    }

    /**
     * 是否存在某个属性.
     * 
     * @param paramName
     * @return
     */
    public Boolean moveValue_Have(String paramName) {
        return valueMap.containsKey(paramName);
    }

    /**
     * 加入一个附加属性.
     * 
     * @param paramName
     * @param paramValue
     */
    public void moveValue_Add(String paramName, Object paramValue) {
        // Existing keys are never overwritten; an added key such as VendorID changes what the
        // map-backed getters return afterwards.
        if (!moveValue_Have(paramName)) {
            valueMap.put(paramName, paramValue);
        }
    }

    /**
     * 行方向, 未设置时为借方(1).
     */
    @Override
    public int getLineDirection() {
        // Only 0 is replaced by 1 (debit); any other value is returned unchanged, and
        // calcLocalBillMoney treats every value other than 1 as credit.
        int lineDirection = TypeConvertor.toInteger(this.valueMap.get("LineDirection"));
        if (lineDirection == 0) {
            lineDirection = 1;
        }
        return lineDirection;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.vellelia.erp.basis.integration.voucher.beans.ValueData#calMoney()
     */
    @Override
    public void calMoney() {
        /* ignore */
    }

    // 冲销信息
    public void initReversalInfo() throws Throwable {
        // Reversal applies only when ReversalBillID is above zero; a blank ReversalFormKey
        // defaults to this line's own form key, and a non-positive ReversalPostingDate keeps the
        // posting date resolved earlier.
        Long reversaBillID = TypeConvertor.toLong(valueMap.get("ReversalBillID"));
        if (reversaBillID > 0) {
            Long reversalReasonID = TypeConvertor.toLong(valueMap.get("ReversalReasonID"));
            String reversaBillFormKey = TypeConvertor.toString(valueMap.get("ReversalFormKey"));
            Long reversalDate = TypeConvertor.toLong(valueMap.get("ReversalPostingDate"));
            if (StringUtil.isBlankOrNull(reversaBillFormKey)) {
                reversaBillFormKey = this.getFormKey();
            }
            if (reversalDate > 0L) {
                this.setPostingDate(reversalDate);
            }
            this.setReversalReasonID(reversalReasonID);
            this.setReversal(reversaBillFormKey, reversaBillID, 0l);// 逻辑0原则,此处设置行标识为0以切换为单据级冲销
            CommonIntegration.checkFIVoucherIsClear(getMidContext(), this); // 冲销校验:已清账的凭证不允许冲销
        }

    }

    /**
     * 替换为自定义输出
     */
    @Override
    public String toString(boolean isPrintType) {
        // Any Throwable raised while building the text is logged and the partial text built so far
        // is returned, so printing never throws.
        StringBuilder sb = new StringBuilder(4096);
        try {
            sb.append(" 价值串").append("=").append(getValueStringCode());

            sb.append(" 原币金额").append("=").append(getBeanMoney("BillMoney"));
            sb.append(" 本币金额").append("=").append(getBeanMoney("BillMoneyL"));

            sb.append(" 冲销单据Key").append("=").append(getReversalKey());

            IGError.AddVendorError(getMidContext(), sb, getVendorID(), isPrintType);
            IGError.AddCustomerError(getMidContext(), sb, getCustomerID(), isPrintType);
            sb.append(" 行标识:").append("=").append(getBillDtlID());
            sb.append(super.toString(isPrintType));
        } catch (Throwable e) {
            LogSvr.getInstance().error(e.getMessage(), e);
        }
        return sb.toString();
    }

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The plain form always prints with types included.
        return this.toString(true);
    }

}
