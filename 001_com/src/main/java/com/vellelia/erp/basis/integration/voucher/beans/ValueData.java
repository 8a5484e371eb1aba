/*
 * Collects everything one source detail line contributes to voucher generation: organisational and
 * accounting dimension IDs, dates and fiscal periods, bill and voucher amounts, reversal settings,
 * material valuation data and several case-insensitive keyed stores for amounts, dictionary IDs
 * and strings. Each constructor registers the instance with its ValueBeans under the detail ID,
 * and addVCHMakeMoney feeds totals back to it. Many getters load entities through midContext on
 * first use and cache the result in a field, such as currency, exchange rate, fiscal periods,
 * leading ledger and reversal flags. Set the company code, posting date, currency and reversal
 * reason before the first read of those getters, because cached values are not recomputed when
 * these inputs change.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.integration.constant.IBeanConst;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.material.IMaterialinfo;
import com.vellelia.erp.basis.integration.material.MaterialFIKey;
import com.vellelia.erp.basis.integration.material.Materialinfo_Group;
import com.vellelia.erp.basis.integration.material.Materialinfos;
import com.vellelia.erp.basis.integration.pojo.AccountAssign;
import com.vellelia.erp.basis.integration.pojo.BeanQuanty;
import com.vellelia.erp.basis.integration.transrule.ITransactionKeyRule;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.util.ExpendRule;
import com.vellelia.erp.basis.integration.voucher.CopyVoucherProp;
import com.vellelia.erp.basis.integration.voucher.TmpVoucherData;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_BusinessTransaction;
import com.vellelia.erp.billentity.EGS_GRSubcontractPriceDiff;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_ValueString;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * RoundingMode, used unqualified in the setScale calls below, is not imported, so it resolves
 * through one of the two implemented constant interfaces.
 */
public class ValueData implements IBeanConst, IIntegrationConst {
	//原始数据对象
	protected RichDocumentContext midContext;
	/**
	 * Fixed at construction: the collection this instance registers into, supplier of shared
	 * material info, and receiver of the voucher-make totals forwarded by addVCHMakeMoney.
	 */
	private final ValueBeans valueBeans;
	
	// 维度值
	private Long companyCodeID = 0L; // 公司代码

	/**
	 * Zero means no separate fiscal company code; getFiscalCompanyCodeID then copies companyCodeID
	 * into this field on first read.
	 */
	private Long fiscalCompanyCodeID = 0L;

	/**
	 * Set only by the constructors; billDtlID is also the key under which the instance is added to
	 * valueBeans.
	 */
	private Long billID; // 以下四个key值用于取明细中转表的数据
	private Long billDtlID;
	/**
	 * Resolved from the form metadata of formKey in the constructor; getBSXQuantity and getIGKey
	 * branch on it.
	 */
	private String sourceFormKey; // 来源单据的FormKey
	private String formKey; // 业务操作单据key

	private String srcDataBillKey; // 数据发生单据的名称
	private Long srcBillDtlID = 0L;
	private Long srcBillID = 0L;

	private String documentNumber; // 凭证号
	private String voucherHeadText;
	// 采购凭证
	private Long poBillID = 0L;
	private Long poBillDtlID = 0L;
	private Long poSubBillDtlID = 0L;
	private String purchaseOrderDocumentNumber;
	private int purchaseOrderSequence;

	// 销售单据
	private Long sdBillID = 0L;
	private Long sdBillDtlID = 0L;
	// 销售计划行
	private Long sdPlanDtlID = 0L;

	// 订单类来源单据
	private String orderCategory = "_";
	private Long orderBillID = 0L;
	private Long orderItemID = 0L;
	private EPP_ProductionOrder orderBill = null;
	// 计划行
	private Long saleOrderPlanDtlOID = 0L;

	// 出库单据及其明细行
	private Long outDeliveryBillID = 0L;
	private Long outDeliveryBillDtlID = 0L;

	/**
	 * Zero, -1 and BigDecimal.ZERO act as "not yet known" markers for the date, period, currency
	 * and rate fields below; their getters fill them lazily.
	 */
	private Long documentDate = 0L;
	private Long postingDate = 0L;
	/**
	 * -1 until getPostingFiscalYear or the setter stores a positive year; any value <= 0 triggers
	 * recomputation from the posting date.
	 */
	private int postingFiscalYear = -1;
	private int postingFiscalPeriod = -1;
	private int materialFiscalYear = 0;
	private int materialFiscalPeriod = 0;
	/**
	 * Zero until getMaterialFiscalYearPeriod asks MaterialPeriod; the separate year and period
	 * fields are derived from this combined value.
	 */
	private int materialFiscalYearPeriod = 0;
	/**
	 * Zero means the company code currency, which getCurrencyID substitutes and caches.
	 */
	private Long currencyID = 0L;
	/**
	 * Cached rate from the bill currency into the leading ledger's first currency; ZERO forces
	 * getCompanyCodeExchangeRate to compute it again.
	 */
	private BigDecimal companyExchangeRate = BigDecimal.ZERO;
	/**
	 * When positive, used instead of the posting date as the date for exchange-rate lookup.
	 */
	private Long translationDate = 0L;
	private BigDecimal billExchangeRate = BigDecimal.ZERO;

	/**
	 * Stays null until setMaterialBeanQuanity; the quantity getters then return zero and the unit
	 * getter returns 0L.
	 */
	private BeanQuanty materialBeanQuanity;// 物料数据 包括 单据数量 基本计量单位
	BeanQuanty quantyBean = null; // 单据数量 计价数量 基本计量单位
	private BigDecimal billMoney = BigDecimal.ZERO;
	private BigDecimal billMoneyL = BigDecimal.ZERO;
	/**
	 * Net of debit minus credit amounts passed to addVCHMakeMoney, in bill and local currency;
	 * reset clears both along with the tax base amounts.
	 */
	private BigDecimal vchMakeMoney = BigDecimal.ZERO;
	private BigDecimal vchMakeMoneyL = BigDecimal.ZERO;
	private BigDecimal vchTaxBaseMoney = BigDecimal.ZERO;
	private BigDecimal vchTaxBaseMoneyL = BigDecimal.ZERO;
	/**
	 * The setBSX/setBSXNext/setPRD/setMLKDM methods add to these and flag materialLedger, while
	 * setMoneyBSX, setNextMoneyBSX and setMoneyPRD overwrite without flagging.
	 */
	private BigDecimal bsxMoney = BigDecimal.ZERO;
	private BigDecimal bsxNextMoney = BigDecimal.ZERO;
	private BigDecimal prdMoney = BigDecimal.ZERO;
	private BigDecimal quantityBSX = BigDecimal.ZERO;
	private BigDecimal mlkdmMoney = BigDecimal.ZERO;
	private Long voucherTypeID = 0L;
	/**
	 * Defaults to "_"; the second constructor replaces it with the plant key before ExpendRule
	 * runs.
	 */
	private String lid = "_";
	private int lineDirection;
	private int fixDirection;
	private Long valueStringID = 0L;
	private String valueStringCode = "";
    private Long valueStringDtlID = 0L;
	// 其他
	private String voucherKey;

	/**
	 * Keys ignore case; putTransMoney stores the local-currency counterpart of a key under the
	 * same key with "_L" appended, so "BSX" and "BSX_L" share this map.
	 */
	private HashMapKeyIgnoreCase<BigDecimal> transMoneyMap = new HashMapKeyIgnoreCase<BigDecimal>();
	private CopyVoucherProp copyAnalysisvalue = new CopyVoucherProp();
	private Long specialGLID = 0L;

	private Long vendorID = 0L;
	private Long customerID = 0L;
	private Long taxCodeID = 0L;
	private Long plantID = 0L;
	private Long valuationTypeID = 0L;
	private Long materialID = 0L;
	private Long costCenterID = 0L;
	private Long profitCenterID = 0L;
	private Long businessAreaID = 0L;
	private Long partnerProfitCenterID = 0L;
	private Long partnerBusinessAreaID = 0L;
	private Long wbsElementID = 0L;
	private Long networkID = 0L;
	private Long activityID = 0L;

	// 资金管理维度信息
	private Long fundID = 0L;
	private Long fundCenterID = 0L;
	private Long commitItemID = 0L;
	private Long fundProgramID = 0L;
	
	private Long profitSegmentSOID = 0L;
	private Long creditControlAreaID = 0L;
	private Long leadingLedgerID = 0L;
	
	// 业务交易
	private String businessTransactionCode = "";

	// 事务代码
	private String tcode = "";
	// 评估码
	private String assessment = "_";
	private Long curAssignKey = 0L;

	// 临时存放分账
	public HashMap<Long, AccountAssign> assign = new HashMap<>();
	/**
	 * Holds posting key, account, direction and detail amounts for the line being made; built with
	 * this instance as owner and cleared by reset.
	 */
	public TmpVoucherData tmpData = new TmpVoucherData(this);

	private Long functionalAreaID = 0L;

	// 交易码
	private String transactionKeyCode = "";

	// GBB
	private Long gbbAccountID = 0L;

	// Tax
	private BigDecimal taxEx = BigDecimal.ZERO;

	/**
	 * Detail line OID that carries the condition type; getCTConditionBillDtlID returns the same
	 * field.
	 */
	private Long conditionBillDtlID = 0L; // 明细contitiontype所在明细行OID
	private Long conditionTypeID = 0L;
	private boolean statisticalCondition = false;
	private boolean accrualCondition = false;
	private String conditionCategory = "_";
	private String conditionClass = "";

	Long glAccountID = 0L;

	private String itemCategoryCode = "_";
	/**
	 * 过账类型：0是明细 1是头
	 */
	private int beanMakeType;

	// AMAssetID
	private Long amAssetID = 0L;

	// 事务类型字典项对应的Code
	private String amTransactionTypeCode = "";
	private Long amTransactionTypeID = 0L;

	private Long amAssetValueDate = 0L;
	
	private Long amDepGroupingFieldRecordID = 0L;

	// 是开票更新基准采购价格
	private boolean poEstimatedPrice = false;
	
	/**
	 * Null until needsMaterialLedger first decides for a positive material; afterwards that method
	 * returns this cached answer.
	 */
	private Boolean materialLedgerPriceFlag = null;
	
	private boolean hasEstimated = false;

    // 当前明细行
    private AbstractTableEntity tableEntity = null;
    
    private Long acctAssignmentCatID = 0L;
    
    private String accountAssignmentCategoryCode = "";
    
    private ITransactionKeyRule transactionKeyRule;
    
    /**
     * 0 means the key is given as a code and must come from transactionKeyRule; any other value
     * lets getTransactionKeyCode return transactionKeyCode directly.
     */
    private int transactionKeyType = 0; // 0 Code 1 ValueField
    
    // 是否当前期间过账
    private Boolean curPeriodPost;
    
    // 是否涉及物料账
    private boolean materialLedger = false;
    
    private Long reversalBillID = 0L;
    private Long reversalBillDtlID = 0L;
    /**
     * Becomes true only through setReversal, which also stores the key and the reversed bill and
     * detail IDs.
     */
    private boolean reversal;
    
    private Long reversalReasonID = 0L;
    
    // 负过账： 0 否 1 是
    private int negativePosting = -1;
    
    /**
     * Plain flag with no logic in this class beyond its getter and setter.
     */
    private boolean clearReversal = false;

	public Long getAmDepGroupingFieldRecordID() {
		return amDepGroupingFieldRecordID;
	}

	public void setAmDepGroupingFieldRecordID(Long amDepGroupingFieldRecordID) {
		this.amDepGroupingFieldRecordID = amDepGroupingFieldRecordID;
	}

    // 替代过账日期： 0 否 1 是
    private int alternativePostingDate = -1;

    /**
     * Untyped per-line bag; beanDecimal below holds both decimals and money, and getBeanMoney
     * rounds only on read.
     */
    private HashMap<String, Object> beanDataMap = new HashMap<String, Object>();
	private HashMapKeyIgnoreCase<Long> beanDictMap = new HashMapKeyIgnoreCase<Long>();
	private HashMapKeyIgnoreCase<String> beanStringMap = new HashMapKeyIgnoreCase<String>();
	HashMapKeyIgnoreCase<BigDecimal> beanDecimal = new HashMapKeyIgnoreCase<BigDecimal>();
	/**
	 * Bill-keyed nested maps; integrationData is filled through setIGData and igAddData, which
	 * create the inner map on first use.
	 */
	private HashMap<String, HashMap<String, Object>> copyControlMap = new HashMap<String, HashMap<String, Object>>();
	private HashMap<String, HashMap<String, Object>> integrationData = new HashMap<String, HashMap<String, Object>>();
	/**
	 * Voucher detail entries made for this line, keyed by caller-chosen strings.
	 */
	private HashMap<String, EFI_VoucherDtl_Entry> vchDtlMap = new HashMap<String, EFI_VoucherDtl_Entry>();
	/**
	 * Created on the first setMakePath; setMakePath stores the voucher type in a and the posting
	 * date in b, and the make-key getters use a only while b is positive.
	 */
	private HashMap<String, MakePath> makePathMap;

	/**
	 * Set once by setMaterialInfo; needsMaterialLedger dereferences it, so material info must be
	 * set before that check for a positive material.
	 */
	private IMaterialinfo materialInfo = null;

	private String mergeFieldKeys = "";

	private String reversalKey;

	/**
	 * Any key and value are accepted; a repeated key replaces the earlier value and a missing key
	 * reads back as null.
	 */
	public void setBeanData(String key, Object value) {
		beanDataMap.put(key, value);
	}

	public Object getBeanData(String key) {
		return beanDataMap.get(key);
	}

	/**
	 * Writes the same beanDecimal map as setBeanMoney; the only difference between "decimal" and
	 * "money" is the rounding applied in getBeanMoney.
	 */
	public void setBeanDecimal(String key, BigDecimal value) {
		beanDecimal.put(key, value);
	}

	public void setBeanMoney(String key, BigDecimal value) {
		beanDecimal.put(key, value);
	}

	/**
	 * Absent keys read as BigDecimal.ZERO rather than null, so callers can add to the result
	 * directly.
	 */
	public BigDecimal getBeanDecimal(String key) {
		if (beanDecimal.containsKey(key)) {
			return beanDecimal.get(key);
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Rounds only the returned copy to two decimals with the inherited RoundingMode; the stored
	 * value keeps its full scale for later additions.
	 */
	public BigDecimal getBeanMoney(String key) {
		if (beanDecimal.containsKey(key)) {
			return beanDecimal.get(key).setScale(2, RoundingMode);
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Zero amounts are skipped, so a key never set stays absent; otherwise reads the unrounded
	 * value and stores the sum, e.g. absent then 10 then -2.5 leaves 7.5.
	 */
	public void addBeanMoney(String key, BigDecimal value) {
		if (value.compareTo(BigDecimal.ZERO)!=0) {
			setBeanMoney(key, getBeanDecimal(key).add(value));
		}
	}

	/**
	 * Only existing keys are touched, so an absent key is not created; e.g. -3.20 becomes 3.20.
	 */
	public void beanMoneyAbs(String key) {
		if (beanDecimal.containsKey(key)) {
			BigDecimal value = getBeanDecimal(key).abs();
			beanDecimal.put(key, value);
		}
	}

	/**
	 * Order matters: the keys and sourceFormKey are assigned before ExpendRule.setExpendRule sees
	 * this object, and registration with vbs comes last, after the rule has run.
	 */
	public ValueData(RichDocumentContext _context, ValueBeans vbs, String formKey, Long billID, Long i_billDtlID)
			throws Throwable {
		valueBeans = vbs;
		midContext = _context;

		this.billID = billID;
		billDtlID = i_billDtlID;
		this.formKey = formKey;
		sourceFormKey = IDLookup.getSourceKey(_context.getMetaFactory().getMetaForm(formKey));
		
		ExpendRule.setExpendRule(this);
		vbs.addValueData(i_billDtlID, this);
	}

	/**
	 * Same as the main constructor, except the plant key is put into lid before ExpendRule runs,
	 * so the rule sees it.
	 */
	public ValueData(RichDocumentContext _context, ValueBeans vbs, String formKey, Long billID, Long i_billDtlID,
			String plantKey) throws Throwable {
		valueBeans = vbs;
		midContext = _context;

		this.billID = billID;
		billDtlID = i_billDtlID;
		this.formKey = formKey;
		lid = plantKey;
		sourceFormKey = IDLookup.getSourceKey(_context.getMetaFactory().getMetaForm(formKey));
		
		ExpendRule.setExpendRule(this);
		vbs.addValueData(i_billDtlID, this);
	}

	public ValueBeans getValueBeans() throws Throwable {
		return valueBeans;
	}

	public RichDocumentContext getMidContext() {
		return midContext;
	}

	public Long getBillID() throws Throwable {
		return billID;
	}

	public Long getBillDtlID() throws Throwable {
		return billDtlID;
	}

	public String getLID() throws Throwable {
		return lid;
	}

	public void setLID(String plantKey) {
		lid = plantKey;
	}

	public String getVoucherHeaderText() {
		return voucherHeadText;
	}

	public void setVoucherHeadText(String voucherHeaderText) {
		voucherHeadText = voucherHeaderText;
	}

	/**
	 * A positive bill quantity uses the constructor that takes it; zero or negative uses the one
	 * without it. Afterwards, if bill and base units are equal the two quantities must match by
	 * compareTo, so 10 and 10.00 pass but 10 against 12 throws FIVOUCHERGENERATOR004.
	 */
	public void setMaterialBeanQuanity(Long billUnitID, BigDecimal billQuanty, int conversionNumerator,
			int conversionDenominator, Long baseUnitID, BigDecimal baseQuanty) {
		if (billQuanty.compareTo(BigDecimal.ZERO) > 0) {
			this.materialBeanQuanity = new BeanQuanty(billUnitID, billQuanty, conversionNumerator, conversionDenominator,
					baseUnitID, baseQuanty);
		} else {
			this.materialBeanQuanity = new BeanQuanty(billUnitID, conversionNumerator, conversionDenominator, baseUnitID,
					baseQuanty);
		}

		if (this.materialBeanQuanity.getBillUnitID().equals(this.materialBeanQuanity.getBaseUnitID())) {
			if (this.materialBeanQuanity.getBillQuanty().compareTo(this.materialBeanQuanity.getBaseQuanty()) != 0) {
				MessageFacade.throwException("FIVOUCHERGENERATOR004");
			}
		}
	}

	public BeanQuanty getMaterialBeanQuanity() {
		return this.materialBeanQuanity;
	}

	/**
	 * Null-safe: zero before setMaterialBeanQuanity has been called.
	 */
	public BigDecimal getMaterialBaseQuanity() {
		if (this.materialBeanQuanity != null) {
			return this.materialBeanQuanity.getBaseQuanty();
		} else {
			return BigDecimal.ZERO;
		}
	}

	public Long getMaterialBaseUnit() {
		if (this.materialBeanQuanity != null) {
			return this.materialBeanQuanity.getBaseUnitID();
		} else {
			return 0L;
		}
	}

	public BigDecimal getBillMoney() {
		return billMoney;
	}

	public void setBillMoney(BigDecimal value) {
		billMoney = value;
	}

	public BigDecimal getBillMoney_L() {
		return billMoneyL;
	}

	public void setBillMoney_L(BigDecimal value) {
		billMoneyL = value;
	}

	public BigDecimal getVchTaxBaseMoney() {
		return vchTaxBaseMoney;
	}

	public void setVchTaxBaseMoney(BigDecimal value) {
		vchTaxBaseMoney = value;
	}

	public BigDecimal getVchTaxBaseMoney_L() {
		return vchTaxBaseMoneyL;
	}
	
	public void setVchTaxBaseMoney_L(BigDecimal value) {
		vchTaxBaseMoneyL = value;
	}

	/**
	 * Posting key and account live in tmpData, so these four methods only delegate and reset
	 * clears them together with the rest of tmpData.
	 */
	public Long getPostingKeyID() throws Throwable {
		return tmpData.getPostingKeyID();
	}

	public void setPostingKeyCode(String postingKeyCode) throws Throwable {
		tmpData.setPostingKeyCode(postingKeyCode);
	}

	public void setAccountID(Long accountID) throws Throwable {
		tmpData.setAccountID(accountID);
	}

	public Long getAccountID() throws Throwable {
		return tmpData.getAccountID();
	}

	public Long getVoucherTypeID() throws Throwable {
		return voucherTypeID;
	}

	public void setVoucherTypeID(Long vchTypeID) throws Throwable {
		voucherTypeID = vchTypeID;
	}
	
	/**
	 * A make path overrides the default voucher type only when its stored posting date is
	 * positive; setMakePath with a posting date of 0 leaves voucherTypeID in effect for that key.
	 */
	public Long getVoucherTypeID(String makeKey) throws Throwable {
		if (makePathMap != null && makePathMap.containsKey(makeKey)) {
			MakePath mp = makePathMap.get(makeKey);
			if (mp.b > 0) {
				return mp.a;
			}
		}
		return voucherTypeID;
	}

	/**
	 * Each of these three loads the company code entity again on every call; companyCodeID must
	 * already be set.
	 */
	public Long getAccountChartID() throws Throwable {
		return BK_CompanyCode.load(getMidContext(), getCompanyCodeID()).getAccountChartID();
	}

	public Long getPeriodTypeID() throws Throwable {
		return BK_CompanyCode.load(getMidContext(), getCompanyCodeID()).getPeriodTypeID();
	}

	public Long getCompanyCodeCurrencyID() throws Throwable {
		return BK_CompanyCode.load(getMidContext(), getCompanyCodeID()).getCurrencyID();
	}

	/**
	 * Uses the account already in tmpData, otherwise asks the transaction key rule with argument
	 * true; a positive account gives the reconciliation account type of its company-code detail
	 * (which must exist), and no account yields "_".
	 */
	public String getAccountType() throws Throwable {
		Long allocAccountID;
		if (getAccountID() > 0) {
			allocAccountID = getAccountID();
		} else {
			allocAccountID = getTransactionKeyRule().getAccountID(true);
		}
		if (allocAccountID > 0) {
			return EFI_Account_CpyCodeDtl.loader(getMidContext()).SOID(allocAccountID)
					.CompanyCodeID(getCompanyCodeID()).loadNotNull().getReconAccountType();
		}

		return "_";
	}

	public Long getReversalBillID() {
		return reversalBillID;
	}

	public Long getReversalBillDtlID() {
		return reversalBillDtlID;
	}

	public boolean isReversal() {
	    return reversal;
	}

 	public String getReversalKey() {
	        return reversalKey;
	    }

	public void setReversalKey(String reversalKey) {
		this.reversalKey=reversalKey;
	}

	public Long getReversalReasonID() {
		return reversalReasonID;
	}

	/**
	 * The only way to set reversal to true; getBSXQuantity then negates the base quantity.
	 */
	public void setReversal(String reversalKey, Long reversalBillID, Long reversalBillDtlID) throws Throwable {
	    reversal = true;
	    this.reversalKey=reversalKey;
	    this.reversalBillID = reversalBillID;
	    this.reversalBillDtlID = reversalBillDtlID;
	}

	public void setReversalReasonID(Long reversalReasonID) {
		this.reversalReasonID=reversalReasonID;
	}

	/**
	 * The -1 sentinel triggers loadReversalReason, which fills this and the alternative posting
	 * date flag together; set the reversal reason ID before the first read, because the loaded
	 * value is kept.
	 */
	public int getIsNegativePosting() throws Throwable {
		if (negativePosting < 0) {
			loadReversalReason();
		}
		return negativePosting;
	}

	public int getAlternativePostingDate() throws Throwable {
		if (alternativePostingDate < 0) {
			loadReversalReason();
		}
		return alternativePostingDate;
	}

	/**
	 * Only moneyType 1 selects local currency by appending "_L" (e.g. "PRD" becomes "PRD_L");
	 * every other value reads the bill-currency key. Missing keys return zero.
	 */
	public BigDecimal getTransMoney(String key, int moneyType) {
		if (moneyType == 1) {
			key += "_L";
		}
		if (transMoneyMap.containsKey(key)) {
			return transMoneyMap.get(key);
		}
		return BigDecimal.ZERO;
	}

	public BigDecimal getTransMoney(String key) {
		return this.getTransMoney(key, 0);
	}

	public BigDecimal getTransMoney_L(String key) {
		return this.getTransMoney(key, 1);
	}

	private void putTransMoney(String key, int type, BigDecimal value) {
		if (type == 1) {
			key += "_L";
		}
		transMoneyMap.put(key, value);
	}

	public void setTransMoney(String key, BigDecimal value) {
		putTransMoney(key, 0, value);
	}

	public void setTransMoney_L(String key, BigDecimal value) {
		putTransMoney(key, 1, value);
	}

	/**
	 * Read-add-write through the zero-defaulting getter, so the first add of 5 to an unused key
	 * stores 5.
	 */
	public void addTranMoney(String key, BigDecimal value) {
		setTransMoney(key, getTransMoney(key).add(value));
	}

	public void addTranMoney_L(String key, BigDecimal value) {
		setTransMoney_L(key, getTransMoney_L(key).add(value));
	}

	/**
	 * Rounds to two decimals with the same inherited RoundingMode as getBeanMoney.
	 */
	public BigDecimal getDecimalMoney(BigDecimal decimal) {
		return decimal.setScale(2, RoundingMode);
	}

	public void setBeanDict(String key, Long value) {
		beanDictMap.put(key, value);
	}

	/**
	 * Unlike getBeanDecimal, a missing key returns null here, so callers comparing with > 0 need a
	 * null check.
	 */
	public Long getBeanDict(String key) {
		if (beanDictMap.containsKey(key)) {
			return beanDictMap.get(key);
		}
		return null;
	}
	
	public void setBeanString(String key, String value) {
		beanStringMap.put(key, value);
	}

	public String getBeanString(String key) {
		if (beanStringMap.containsKey(key)) {
			return beanStringMap.get(key);
		}
		return null;
	}

	public void setVchDtl(String key, EFI_VoucherDtl_Entry vchDtl) {
		vchDtlMap.put(key, vchDtl);
	}

	public EFI_VoucherDtl_Entry getVchDtl(String key) {
		return vchDtlMap.get(key);
	}

	public HashMap<String, HashMap<String, Object>> getCopyControlMap() {
		return copyControlMap;
	}

	/**
	 * integrationData is keyed first by bill key, then by field key; the inner map is created on
	 * the first write for a bill.
	 */
	public void setIGData(String bill, String key, Object obj) {
		HashMap<String, Object> map;
		if (integrationData.containsKey(bill)) {
			map = integrationData.get(bill);
		} else {
			map = new HashMap<String, Object>();
			integrationData.put(bill, map);
		}
		map.put(key, obj);
	}

	/**
	 * Accumulates: the first value is stored as given, later ones are added after TypeConvertor
	 * turns the stored object into a BigDecimal, e.g. 3 then 4 leaves 7.
	 */
	public void igAddData(String bill, String key, BigDecimal value) {
		HashMap<String, Object> map;
		if (integrationData.containsKey(bill)) {
			map = integrationData.get(bill);
		} else {
			map = new HashMap<String, Object>();
			integrationData.put(bill, map);
		}
		if (map.containsKey(key)) {
			map.put(key, TypeConvertor.toBigDecimal(map.get(key)).add(value));
		} else {
			map.put(key, value);
		}
	}
	
	public boolean existIGData(String bill) {
		return integrationData.containsKey(bill);
	}

	public HashMap<String, Object> getIGData(String billkey) {
		return integrationData.get(billkey);
	}

	/**
	 * Runs only once per instance; requires a positive material or group ID or throws
	 * VALUEDATA000. Material and valuation type are stored first because getValuationAreaID and
	 * the stock lookup depend on them; plant or company code must also be set already.
	 */
	public void setMaterialInfo(Long valuationTypeID, Long materialID, Long GroupID, String mSource, Long typeID1,
			Long typeID2, Long valuationClass, Long valuationSubject) throws Throwable {

		if (materialInfo != null)
			return;
		if (materialID <= 0 && GroupID <= 0) {
			MessageFacade.throwException("VALUEDATA000");
		}
		this.setMaterial(materialID, valuationClass);
		
		this.setValuationTypeID(valuationTypeID);

		Long dynValuationAreaID = this.getValuationAreaID();
		Materialinfos materialInfos = getValueBeans().getMaterialInfos();
		MaterialFIKey key = null;
		if (materialID > 0) {
			// With no explicit source, a positive typeID1 selects "E", otherwise a positive
			// typeID2 selects "Q", otherwise "_".
			if (StringUtil.isBlankOrNull(mSource)) {
				if (typeID1 > 0) {
					mSource = "E";
				} else if (typeID2 > 0) {
					mSource = "Q";
				} else {
					mSource = "_";
				}
			}
			String valuationStock = CommonIntegration.getValuationStock(getMidContext(), materialID, dynValuationAreaID, valuationTypeID, mSource, typeID2, typeID1);
			key = new MaterialFIKey(materialID, dynValuationAreaID, valuationTypeID, valuationStock, typeID1, typeID2);
		}

		// A material key with a valuation area gets material info from the shared Materialinfos;
		// otherwise a group-level info is built and stored there under "materialGroupID_" plus the
		// group ID. With no material, key stays null and is still passed to the lookup.
		if (materialInfos.getMaterialValuationArea(getMidContext(), key) == null) {
			materialInfo = new Materialinfo_Group(new EntityContextAction(midContext), GroupID, valuationClass);
			materialInfos.setMaterialGroupInfo("materialGroupID_" + GroupID, materialInfo);
		} else {
			materialInfo = materialInfos.getMaterialInfo(new EntityContextAction(midContext), key, valuationClass, valuationSubject);
		}
	}

	/**
	 * Reuses the entry for an existing make key and overwrites both its voucher type and posting
	 * date.
	 */
	public void setMakePath(String makeKey, Long voucherType, Long postingDate) {
		if (makePathMap == null) {
			makePathMap = new HashMap<String, MakePath>();
		}
		MakePath mp;
		if (makePathMap.containsKey(makeKey)) {
			mp = makePathMap.get(makeKey);
		} else {
			mp = new MakePath();
			makePathMap.put(makeKey, mp);
		}
		mp.a = voucherType;
		mp.b = postingDate;
	}

	/**
	 * The client's valuation level decides: plant-level valuation uses plantID, otherwise
	 * companyCodeID, so the chosen one must be set before material lookups.
	 */
	public Long getValuationAreaID() throws Throwable {
		if (CommonIntegration.getValuationLevelIsPlant(midContext, midContext.getClientID())) {
			return getPlantID();
		}
		return getCompanyCodeID();
	}

	/**
	 * The rate date is the translation date when positive, else the posting date. While no rate is
	 * cached, the leading ledger's detail for this company code (which must exist) is loaded; a
	 * bill currency equal to its first currency gives 1, otherwise ExchangeRateFormula converts
	 * into that first currency with the ledger's first rate type. The result is kept, so later
	 * date changes are ignored unless the rate is set back to ZERO.
	 */
	public BigDecimal getCompanyCodeExchangeRate() throws Throwable {
		Long defLocalCurrencyDate = 0L;
		if (getTranslationDate().longValue() > 0) {
			defLocalCurrencyDate = getTranslationDate();
		} else {
			defLocalCurrencyDate = getPostingDate();
		}
		if (companyExchangeRate.compareTo(BigDecimal.ZERO) == 0) {
			Long ledgerID = getLeadingLedgerID();
			EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(ledgerID).CompanyCodeID(getCompanyCodeID()).loadNotNull();
			if (getCurrencyID().equals(ledgerDtl.getFirstCurrencyID())) {
				companyExchangeRate = BigDecimal.ONE;
			} else {
				companyExchangeRate = new ExchangeRateFormula(midContext).getExchangeRate(ledgerDtl.getFirstExchRateTypeID(), getCurrencyID(), ledgerDtl.getFirstCurrencyID(), 
						defLocalCurrencyDate);
			}
		}

		return companyExchangeRate;
	}

	public BigDecimal getQuantiyBSX() {return quantityBSX;
	}

	public Long getValueStringID() {
		return valueStringID;
	}

	public void setValueStringID(Long valueStringID) {
		this.valueStringID = valueStringID;
	}
	
    public Long getValueStringDtlID() {
        return valueStringDtlID;
    }

    public void setValueStringDtlID(Long valueStringDtlID) {
        this.valueStringDtlID = valueStringDtlID;
    }

	/**
	 * A blank code is filled from the value string entity when the ID is positive; with no ID it
	 * stays empty and the check repeats on each call.
	 */
	public String getValueStringCode() throws Throwable {
		if (StringUtil.isBlankOrNull(valueStringCode)) {
			if (getValueStringID() <= 0L) {
				valueStringCode = "";
			} else {
				valueStringCode = EGS_ValueString.load(getMidContext(), getValueStringID()).getCode();
			}
		}
		
		return valueStringCode;
	}

	public void setTransactionKeyRule(ITransactionKeyRule transactionKeyRule) {
		this.transactionKeyRule = transactionKeyRule;
	}

	public ITransactionKeyRule getTransactionKeyRule() {
		return transactionKeyRule;
	}

	public CopyVoucherProp getCopyAnalysisvalue() {
		return copyAnalysisvalue;
	}

	public void setCopyAnalysisvalue(CopyVoucherProp copyAnalysisvalue) {
		this.copyAnalysisvalue = copyAnalysisvalue;
	}

	public String getVoucherKey() {
		return voucherKey;
	}

	public void setVoucherKey(String voucherKey) {
		this.voucherKey = voucherKey;
	}

	public int getTransactionKeyType() {
		return transactionKeyType;
	}
	
	public void setTransactionKeyType(int transactionKeyType) {
		this.transactionKeyType = transactionKeyType;
	}

	public boolean isMaterialLedger() {
		return materialLedger;
	}

	public void setMaterialLedger(boolean materialLedger) {
		this.materialLedger = materialLedger;
	}

	/**
	 * Despite the name this adds to the running amount, e.g. calls with 100 and -30 leave 70, and
	 * it marks the line as affecting the material ledger.
	 */
	public void setBSXMoney(BigDecimal value) {
		bsxMoney = bsxMoney.add(value);
		this.setMaterialLedger(true);
	}
	
	public BigDecimal getBSXMoney() {
		return bsxMoney;
	}
	
	public void setBSXNextMoney(BigDecimal value) {
		bsxNextMoney = bsxNextMoney.add(value);
		this.setMaterialLedger(true);
	}
	
	public BigDecimal getBSXNextMoney() {
		return bsxNextMoney;
	}

	public void setPRDMoney(BigDecimal value) {
		prdMoney = prdMoney.add(value);
		this.setMaterialLedger(true);
	}
	
	public BigDecimal getPRDMoney() {
		return prdMoney;
	}

	public void setMLKDMMoney(BigDecimal value) {
		mlkdmMoney = mlkdmMoney.add(value);
		this.setMaterialLedger(true);
	}
	
	public BigDecimal getMLKDMMoney() {
		return mlkdmMoney;
	}

	/**
	 * Price changes, incoming invoices and GR/IR liquidation without an estimated PO price carry
	 * no stock quantity, so they return zero; otherwise the base quantity is returned, negated for
	 * reversals (5 becomes -5).
	 */
	public BigDecimal getBSXQuantity() throws Throwable {
		if (getSourceFormKey().equalsIgnoreCase("MM_ChangeMaterialPrice")
				|| getSourceFormKey().equalsIgnoreCase("MM_IncomingInvoice")
				|| (getSourceFormKey().equalsIgnoreCase("IGGRIRLiquidationBill") && !this.getPOEstimatedPrice())) {
			return BigDecimal.ZERO;
		} else {
			if (this.isReversal()) {
				return getMaterialBaseQuanity().multiply(new BigDecimal(-1));
			} else {
				return getMaterialBaseQuanity();
			}
		}
	}
	
	// 判断是否当前期间
	public boolean isCurPeriodPost() throws Throwable {
		// Compared once and cached: the posting date's year-period must equal the current material
		// period; setIsCurPeriodPost can preset or clear this cache.
		if (curPeriodPost == null) {
			curPeriodPost = (PeriodDateUtil.getYearPeriodByDate(midContext, getCompanyCodeID(), getPostingDate()) == getCurFiscalYearPeriod());
		}
		
		return curPeriodPost;
	}
	
	/**
	 * Not cached: each call builds a MaterialPeriod and asks for the company code's current
	 * period, throwing VALUEDATA001 when it is not positive.
	 */
	public int getCurFiscalYearPeriod() throws Throwable {
		MaterialPeriod materialPeriod = new MaterialPeriod(this.getMidContext());
		int fiscalYearPeriod = materialPeriod.getCurrentYearPeriod(this.getCompanyCodeID());
		if (fiscalYearPeriod <= 0) {
			MessageFacade.throwException("VALUEDATA001");
		}

		return fiscalYearPeriod;
	}

	/**
	 * A positive reason ID copies both flags from the reversal reason record; with no reason both
	 * flags default to 1.
	 */
	private void loadReversalReason() throws Throwable {
		if (reversalReasonID > 0) {
			EFI_ReversalReason reversalReason = EFI_ReversalReason.load(getMidContext(), reversalReasonID);
			negativePosting = reversalReason.getIsNegativePosting();
			alternativePostingDate = reversalReason.getIsAlternativePostingDate();
		} else {
			negativePosting = 1;
			alternativePostingDate = 1;
		}
	}

	public void setIsClearReversal(boolean isClearReversal) {
		this.clearReversal = isClearReversal;
	}

	public boolean getIsClearReversal() {
		return this.clearReversal;
	}

	/**
	 * Clears only the voucher-make and tax-base totals, tmpData and the copied analysis values for
	 * the given voucher type; bill money, trans money and the BSX/PRD accumulators survive.
	 */
	public void reset(Long vouchertyid) throws Throwable {
		vchMakeMoney = BigDecimal.ZERO;
		vchMakeMoneyL = BigDecimal.ZERO;
		vchTaxBaseMoney = BigDecimal.ZERO;
		vchTaxBaseMoneyL = BigDecimal.ZERO;
		tmpData.reset();
		copyAnalysisvalue.reset(midContext, vouchertyid);
	}

	/**
	 * Non-positive IDs skip the dictionary lookup and return the string form of 0L; otherwise the
	 * dictionary item's Code field is returned as text.
	 */
	public String getDictCode(RichDocumentContext _context, String typekey, Long id) throws Throwable {
		if (id <= 0) {
			return TypeConvertor.toString(0L);
		}
		return TypeConvertor.toString(MidContextTool.getDicValue(_context, typekey, id,"Code"));
	}

	/**
	 * Returns the raw cache, which is null until isCurPeriodPost or the setter fills it.
	 */
	public Boolean getIsCurPeriodPost() { return curPeriodPost;
	}

	public void setIsCurPeriodPost(Boolean curPeriodPost) {
		this.curPeriodPost = curPeriodPost;
	}

	public BigDecimal getMoneyBSX() {
		return bsxMoney;
	}

	public void setMoneyBSX(BigDecimal bsxMoney) {
		this.bsxMoney = bsxMoney;
	}

	public BigDecimal getNextMoneyBSX() {
		return bsxNextMoney;
	}

	public void setNextMoneyBSX(BigDecimal bsxNextMoney) {
		this.bsxNextMoney = bsxNextMoney;
	}

	public BigDecimal getMoneyPRD() {
		return prdMoney;
	}

	public void setMoneyPRD(BigDecimal prdMoney) {
		this.prdMoney = prdMoney;
	}

	public HashMapKeyIgnoreCase<BigDecimal> getTransMoney() {
		return transMoneyMap;
	}

	public void setTransMoney(HashMapKeyIgnoreCase<BigDecimal> transMoneyMap) {
		this.transMoneyMap = transMoneyMap;
	}

	public HashMapKeyIgnoreCase<Long> getBeanDict() {
		return beanDictMap;
	}

	public void setBeanDict(HashMapKeyIgnoreCase<Long> beanDictMap) {
		this.beanDictMap = beanDictMap;
	}

	public HashMapKeyIgnoreCase<String> getBeanString() {
		return beanStringMap;
	}

	public void setBeanString(HashMapKeyIgnoreCase<String> beanStringMap) {
		this.beanStringMap = beanStringMap;
	}

	public HashMap<String, HashMap<String, Object>> getIntegrationData() {
		return integrationData;
	}

	public void setIntegrationData(HashMap<String, HashMap<String, Object>> integrationData) {
		this.integrationData = integrationData;
	}

	public HashMap<String, EFI_VoucherDtl_Entry> getVchDtlMap() {
		return vchDtlMap;
	}

	public void setVchDtlMap(HashMap<String, EFI_VoucherDtl_Entry> vchDtlMap) {
		this.vchDtlMap = vchDtlMap;
	}

	public IMaterialinfo getMaterialInfo() {
		return materialInfo;
	}

	public Long getCompanyCodeID() throws Throwable {
		return companyCodeID;
	}

	public void setCompanyCodeID(Long companyCodeID) throws Throwable {
		this.companyCodeID = companyCodeID;
	}

	public Long getDocumentDate() throws Throwable {
		return documentDate;
	}

	public void setDocumentDate(Long documentDate) throws Throwable {
		this.documentDate = documentDate;
	}

	public Long getPostingDate() throws Throwable {
		return postingDate;
	}
	
	/**
	 * Same precedence as getVoucherTypeID(makeKey): a make path's posting date wins only when
	 * positive.
	 */
	public Long getPostingDate(String makeKey) throws Exception {
		if (makePathMap != null && makePathMap.containsKey(makeKey)) {
			MakePath mp = makePathMap.get(makeKey);
			if (mp.b > 0) {
				return makePathMap.get(makeKey).b;
			}
		}
		return postingDate;
	}

	public void setPostingDate(Long postingDate) throws Throwable {
		this.postingDate = postingDate;
	}

	public Long getTranslationDate() throws Throwable {
		return translationDate;
	}

	public void setTranslationDate(Long translationDate) {
		this.translationDate = translationDate;
	}

	public String getDocumentNumber() throws Throwable {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}
	/**
	 * A non-positive currency is replaced by the company code currency and cached, so set the
	 * company code before the first call.
	 */
	public Long getCurrencyID() throws Throwable {
		if (currencyID <= 0) {
			currencyID = getCompanyCodeCurrencyID();
		}
		return currencyID;
	}

	public void setCurrencyID(Long currencyID) throws Throwable {
		this.currencyID = currencyID;
	}

	/**
	 * A null or zero bill rate falls back to the company code rate and caches it in this field.
	 */
	public BigDecimal getBillExchangeRate() throws Throwable {
		if (billExchangeRate == null || billExchangeRate.compareTo(BigDecimal.ZERO) == 0) {
			billExchangeRate = getCompanyCodeExchangeRate();
		}
		return billExchangeRate;
	}

	public void setBillExchangeRate(BigDecimal value) throws Throwable {
		billExchangeRate = value;
	}

	public int getLineDirection() throws Throwable {
		return lineDirection;
	}

	public void setLineDirection(int direction) throws Throwable {
		lineDirection = direction;
	}

	/**
	 * Fixed at 0 in this class.
	 */
	public int getRevaluationDirection() throws Throwable {
		return 0;
	}

	public int getFixDirection() {
		return fixDirection;
	}

	public void setFixDirection(int direction) {
		fixDirection = direction;
	}

	public Long getSpecialGLID() throws Throwable {
		return specialGLID;
	}

	public void setSpecialGLID(Long specialGLID) throws Throwable {
		this.specialGLID = specialGLID;
	}

	public String getOrderCategory() throws Throwable {
		return orderCategory;
	}

	public Long getCustomerID() throws Throwable {
		return customerID;
	}

	public void setCustomerID(Long customerID) throws Throwable {
		this.customerID = customerID;
	}

	public Long getTaxCodeID() throws Throwable {
		return this.taxCodeID;
	}

	public void setTaxCodeID(Long taxCodeID) throws Throwable {
		this.taxCodeID = taxCodeID;
	}

	public Long getPlantID() throws Throwable {
		return plantID;
	}

	public void setPlantID(Long plantID) throws Throwable {
		this.plantID = plantID;
	}

	public Long getMaterialID() throws Throwable {
		return materialID;
	}

	/**
	 * Only the material ID is stored; the valuation class argument is not kept.
	 */
	public void setMaterial(Long materialID, Long valuationClassID) {
		this.materialID = materialID;
	}

	public Long getCostCenterID() throws Throwable {
		return costCenterID;
	}

	public void setCostCenterID(Long costCenterID) throws Throwable {
		this.costCenterID = costCenterID;
	}

	public Long getProfitCenterID() throws Throwable {
		return profitCenterID;
	}

	public void setProfitCenterID(Long profitCenterID) throws Throwable {
		this.profitCenterID = profitCenterID;
	}

	public Long getNetworkID() throws Throwable {
		return networkID;
	}

	public void setNetworkID(Long networkID) throws Throwable {
		this.networkID = networkID;
	}

	public void setCompanyExchangeRate(BigDecimal companyExchangeRate) {
		this.companyExchangeRate = companyExchangeRate;
	}

	public void setValueStringCode(String valueStringCode) {
		this.valueStringCode = valueStringCode;
	}

	public void setCopyControlMap(HashMap<String, HashMap<String, Object>> copyControlMap) {
		this.copyControlMap = copyControlMap;
	}

	public Long getPOBillID() throws Throwable {
		return poBillID;
	}

	public void setPOBillID(Long poBillID) {
		this.poBillID = poBillID;
	}

	public Long getPOBillDtlID() throws Throwable {
		return poBillDtlID;
	}

	public void setPOBillDtlID(Long poBillDtlID) {
		this.poBillDtlID = poBillDtlID;
	}

	public void setPOSubBillDtlID(Long poSubBillDtlID) {
		this.poSubBillDtlID = poSubBillDtlID;
	}
	
	public Long getPOSubBillDtlID() {
		return poSubBillDtlID;
	}
	
	public String getPurchaseOrderDocumentNumber() {
		return purchaseOrderDocumentNumber;
	}
	
	public void setPurchaseOrderDocumentNumber(String documentNumber) {
		purchaseOrderDocumentNumber = documentNumber;
	}
	
	public int getPurchaseOrderSequence() {
		return purchaseOrderSequence;
	}

	public void setPurchaseOrderSequence(int sequence) {
		purchaseOrderSequence = sequence;
	}

	public Long getSDBillID() {
		return sdBillID;
	}

	public void setSDBillID(Long sdBillID) {
		this.sdBillID = sdBillID;
	}

	public Long getSDBillDtlID() throws Throwable {
		return sdBillDtlID;
	}

	public void setSDBillDtlID(Long sdBillDtlID) throws Throwable {
		this.sdBillDtlID = sdBillDtlID;
	}

	public Long getSDPlanDtlID() {
		return sdPlanDtlID;
	}

	public void setSDPlanDtlID(Long sdPlanDtlID) {
		this.sdPlanDtlID = sdPlanDtlID;
	}

	public Long getVendorID() throws Throwable {
		return vendorID;
	}

	public void setVendorID(Long vendorID) throws Throwable {
		this.vendorID = vendorID;
	}

	public Long getValuationTypeID() throws Throwable {
		return valuationTypeID;
	}

	public void setValuationTypeID(Long valuationTypeID) throws Throwable {
		this.valuationTypeID = valuationTypeID;
	}

	public Long getOutDeliveryBillDtlID() {
		return outDeliveryBillDtlID;
	}

	public void setOutDeliveryBillDtlID(Long outDeliveryBillDtlID) {
		this.outDeliveryBillDtlID = outDeliveryBillDtlID;
	}

	public void setOutDeliveryBillID(Long outDeliveryBillID) {
		this.outDeliveryBillID = outDeliveryBillID;
	}

	public Long getOutDeliveryBillID() {
		return outDeliveryBillID;
	}

	public Long getBusinessAreaID() throws Throwable {
		return businessAreaID;
	}

	public void setBusinessAreaID(Long businessAreaID) {
		this.businessAreaID = businessAreaID;
	}

	public Long getPartnerProfitCenterID() throws Throwable {
		return partnerProfitCenterID;
	}

	public void setPartnerProfitCenterID(Long partnerProfitCenterID) {
		this.partnerProfitCenterID = partnerProfitCenterID;
	}

	public Long getPartnerBusinessAreaID() throws Throwable {
		return partnerBusinessAreaID;
	}

	public void setPartnerBusinessAreaID(Long partnerBusinessAreaID) throws Throwable {
		this.partnerBusinessAreaID = partnerBusinessAreaID;
	}

	public Long getWBSElementID() throws Throwable {
		return wbsElementID;
	}

	public void setWBSElementID(Long wbsElementID) throws Throwable {
		this.wbsElementID = wbsElementID;
	}

	public Long getActivityID() throws Throwable {
		return activityID;
	}

	public void setActivityID(Long activityID) throws Throwable {
		this.activityID = activityID;
	}

	public Long getProfitSegmentSOID() {
		return profitSegmentSOID;
	}

	public void setProfitSegmentSOID(Long profitSegmentSOID) {
		this.profitSegmentSOID = profitSegmentSOID;
	}

	public Long getCreditControlAreaID() throws Throwable {
		return creditControlAreaID;
	}

	public void setCreditControlAreaID(Long creditControlAreaID) throws Throwable {
		this.creditControlAreaID = creditControlAreaID;
	}
	/**
	 * Empty in this class.
	 */
	protected void calMoney() throws Throwable {
	}

	/**
	 * Derived from the posting date on first use and cached once positive; changing the posting
	 * date afterwards does not refresh it.
	 */
	public int getPostingFiscalYear() throws Throwable {
		if (postingFiscalYear <= 0) {
			postingFiscalYear = PeriodDateUtil.getYearByDate(midContext, getCompanyCodeID(), getPostingDate());
		}
		return postingFiscalYear;
	}

	public void setPostingFiscalYear(int postingFiscalYear) {
		this.postingFiscalYear = postingFiscalYear;
	}

	public int getPostingFiscalPeriod() throws Throwable {
		if (postingFiscalPeriod <= 0) {
			postingFiscalPeriod = PeriodDateUtil.getPeriodByDate(midContext, getCompanyCodeID(), getPostingDate());
		}
		return postingFiscalPeriod;
	}

	public void setPostingFiscalPeriod(int postingFiscalPeriod) {
		this.postingFiscalPeriod = postingFiscalPeriod;
	}

	/**
	 * Packs year and period into one int by multiplying the year by 1000, so period 5 occupies the
	 * last three digits as 005.
	 */
	public int getPostingFiscalYearPeriod() throws Throwable {
		return getPostingFiscalYear() * 1000 + getPostingFiscalPeriod();
	}

	/**
	 * Cached from MaterialPeriod on first use; a non-positive result throws VALUEDATA002 on every
	 * call.
	 */
	public int getMaterialFiscalYearPeriod() throws Throwable {
		if (materialFiscalYearPeriod == 0) {
			MaterialPeriod materialPeriod = new MaterialPeriod(this.getMidContext());
			materialFiscalYearPeriod = materialPeriod.getCurrentYearPeriod(this.getCompanyCodeID());
		}
		if (materialFiscalYearPeriod <= 0) {
			MessageFacade.throwException("VALUEDATA002");
		}

		return materialFiscalYearPeriod;
	}

	/**
	 * Split out of the combined material year-period by PeriodDateUtil and cached once positive.
	 */
	public int getMaterialFiscalYear() throws Throwable {
		if (materialFiscalYear <= 0)
			materialFiscalYear = PeriodDateUtil.getFIYear(getMaterialFiscalYearPeriod());
		return materialFiscalYear;
	}

	public int getMaterialFiscalPeriod() throws Throwable {
		if (materialFiscalPeriod <= 0)
			materialFiscalPeriod = PeriodDateUtil.getFIPeriod(getMaterialFiscalYearPeriod());
		return materialFiscalPeriod;
	}

	/**
	 * Looks up the ledger flagged as leading (it must exist) when the field is null or
	 * non-positive, then caches its OID.
	 */
	public Long getLeadingLedgerID() throws Throwable {
		if (leadingLedgerID == null || leadingLedgerID <= 0) {
			leadingLedgerID = EFI_Ledger.loader(getMidContext()).IsLeadingLedger(1).loadNotNull().getOID();
		}

		return leadingLedgerID;
	}
	
	public String getBusinessTransactionCode() {
		return businessTransactionCode;
	}
	
	public void setBusinessTransactionCode(String businessTransactionCode) throws Throwable {
		this.businessTransactionCode = businessTransactionCode;
	}
	
	/**
	 * Looks the business transaction up by code on every call; a blank code returns 0 without a
	 * query.
	 */
	public Long getBusinessTransactionID() throws Throwable {
		if (!StringUtil.isBlankOrNull(businessTransactionCode)) {
			return EGS_BusinessTransaction.loader(getMidContext()).Code(businessTransactionCode).load().getOID();
		}
		
		return 0L;
	}

	public String getTcode() {
		return tcode;
	}

	public void setTCode(String tcode) {
		this.tcode = tcode;
	}

	public void setAssessment(String assessment) {
		this.assessment = assessment;
	}

	public String getAssessment() {
		return assessment;
	}

	public void setCurAssignKey(Long curAssignKey) {
		this.curAssignKey = curAssignKey;
	}

	/**
	 * Returns null when no positive key is set or the key has no entry in assign.
	 */
	public AccountAssign getCurAssign() {
		if (curAssignKey > 0)
			return assign.get(curAssignKey);
		return null;
	}

	public String getFormKey() {
		return formKey;
	}

	public String getSourceFormKey() {
		return sourceFormKey;
	}

	public void setSaleOrderPlanDtlOID(Long saleOrderPlanDtlOID) {
		this.saleOrderPlanDtlOID = saleOrderPlanDtlOID;
	}

	public Long getSaleOrderPlanDtlOID() {
		return saleOrderPlanDtlOID;
	}
	
	public void setMergeFieldKeys(String fields)
	{
		mergeFieldKeys=fields;
	}
	public String getMergeFieldKeys()
	{
		return mergeFieldKeys;
	}
	
	public void setFunctionalAreaID(Long functionalAreaID) throws Throwable {
		this.functionalAreaID = functionalAreaID;
	}

	public Long getFunctionalAreaID() throws Throwable {
		return functionalAreaID;
	}
	
	public void setFiscalCompanyCodeID(Long fiscalCompanyCodeID) {
		this.fiscalCompanyCodeID = fiscalCompanyCodeID;
	}
	
	/**
	 * Falls back to companyCodeID and caches it, so a later company code change is not reflected
	 * here.
	 */
	public Long getFiscalCompanyCodeID() {
		if (fiscalCompanyCodeID <= 0) {
			fiscalCompanyCodeID = companyCodeID;
		}
		return fiscalCompanyCodeID;
	}

    /**
     * Sets direction and amounts on tmpData and passes the direction to the transaction key rule
     * if one is set.
     */
    @Deprecated
    public void setVchDtlMoney(int direction, BigDecimal money, BigDecimal money_L) throws Throwable {
        tmpData.setDirection(direction);
        tmpData.setVchDtlMoney(money, money_L);
		
		if (transactionKeyRule != null) {
			transactionKeyRule.setDirection(direction);
		}
    }

	public void setTransactionKeyCode(String transactionKeyCode, int transactionKeyType) throws Throwable {
		this.transactionKeyType = transactionKeyType;
		this.transactionKeyCode = transactionKeyCode;
	}
	
	/**
	 * A non-blank code resolves and stores the transaction type ID (the record must exist); a
	 * blank code leaves the previous ID in place.
	 */
	public void setAMTransactionTypeCode(String amTransactionTypeCode) throws Throwable {
		this.amTransactionTypeCode = amTransactionTypeCode;
		if (!StringUtil.isBlankOrNull(amTransactionTypeCode)) {
			amTransactionTypeID = AM_TransactionType.loader(getMidContext()).Code(amTransactionTypeCode).loadNotNull().getOID();
		}
	}
	
	public String getAMTransactionTypeCode() {
		return amTransactionTypeCode;
	}
	
	public Long getAMTransactionTypeID() {
		return amTransactionTypeID;
	}
	
	public void setAMTransactionTypeID(Long amTransactionTypeID) throws Throwable {
		this.amTransactionTypeID = amTransactionTypeID;
	}
	
	public void setAMAssetID(Long amAssetID) throws Throwable {
		this.amAssetID = amAssetID;
	}
	
	public Long getAMAssetID() throws Throwable {
		return amAssetID;
	}
		
	public void setAMAssetValueDate(Long amAssetValueDate) {
		this.amAssetValueDate = amAssetValueDate;
	}
		
	public Long getAMAssetValueDate() {
		return amAssetValueDate;
	}

	public void setGBBAccountID(Long gbbAccountID) {
		this.gbbAccountID = gbbAccountID;
	}
	
	public Long getGBBAccountID() {
		return gbbAccountID;
	}
	
	/**
	 * Non-positive bill IDs are ignored and keep the previous order; a positive ID requires a
	 * category or throws VALUEDATA003.
	 */
	public void setOrderBillID(Long billID,String orderCategory) throws Throwable
	{
		if(billID <= 0)
		{
			return;
		}
		if(StringUtil.isBlankOrNull(orderCategory))
		{
			MessageFacade.throwException("VALUEDATA003");
		}
		this.orderCategory = orderCategory;
		orderBillID = billID;
	}
	
	public Long getOrderBillID() {
		return orderBillID;
	}
	
	public void setOrderItemID(Long itemID)
	{
		this.orderItemID = itemID;
	}
	
	public Long getOrderItemID()
	{
		return this.orderItemID;
	}
	
	public EPP_ProductionOrder getOrderBill() throws Throwable {
		// Loaded once and cached; for any other category, or with no order ID, this stays null.
		if (orderBill == null && orderCategory.equalsIgnoreCase("10") && orderBillID > 0) {
			orderBill = EPP_ProductionOrder.loader(midContext).OID(orderBillID).load();
		}
		//仅订单类别为10时加载生产订单
		return orderBill;
	}

	public void setTaxEx(BigDecimal taxEx) {
		this.taxEx = taxEx;
	}
	
	public BigDecimal getTaxEx() {
		return taxEx;
	}
	
	public void setConditionBillDtlID(Long conditionBillDtlID) {
		this.conditionBillDtlID = conditionBillDtlID;
	}
	
	public Long getConditionBillDtlID() {
		return this.conditionBillDtlID;
	}

	public void setConditionTypeID(Long conditionTypeID) throws Throwable {
		this.conditionTypeID = conditionTypeID;
	}
	
	public Long getConditionTypeID() throws Throwable {
		return this.conditionTypeID;
	}
	
	public void setStatisticalCondition(boolean isStatisticalCondition) {
		this.statisticalCondition = isStatisticalCondition;
	}
	
	public boolean isStatisticalCondition() {
		return this.statisticalCondition;
	}
	
	public void setAccrualCondition(boolean isAccrualCondition) {
		this.accrualCondition = isAccrualCondition;
	}
	
	public boolean isAccrualCondition() {
		return this.accrualCondition;
	}
	
	public void setConditionCategory(String conditionCategory) {
		this.conditionCategory = conditionCategory;
	}
	
	public String getConditionCategory() throws Throwable {
		return this.conditionCategory;
	}
	
	public void setConditionClass(String conditionClass) {
		this.conditionClass = conditionClass;
	}
	
	public String getConditionClass() {
		return this.conditionClass;
	}
	
	public Long getGLAccountID() throws Throwable {
		return glAccountID;
	}
	
	public void setGLAccountID(Long gLAccount) {
		glAccountID = gLAccount;
	}

	/**
	 * Reads bean money "KDMMoney_C", rounded to two decimals and zero when absent.
	 */
	public BigDecimal getKDMMoney() {
		return this.getBeanMoney("KDMMoney_C");
	}
	
	/**
	 * Resolves the item category's code at once; non-positive IDs give "_".
	 */
	public void setItemCategoryID(Long categoryid) throws Throwable {
		if (categoryid <= 0) {
			itemCategoryCode = "_";
		} else {
			itemCategoryCode = EMM_ItemCategory.load(getMidContext(), categoryid).getCode();
		}
	}
	
	public String getItemCategoryCode() throws Throwable {
		return itemCategoryCode;
	}

	/**
	 * Adds PRY to the BSX amount, e.g. BSX 100 and PRY 5 give 105; getMoney_PRD_A takes PRY back
	 * out of PRD, e.g. PRD 8 and PRY 5 give 3.
	 */
	public BigDecimal getMoney_BSX_A() {
		return getBsxTransMoney().add(getTransMoney("PRY"));
	}

	protected BigDecimal getBsxTransMoney() {
		return getTransMoney("BSX");
	}
	
	public BigDecimal getMoney_BSX_R_A() {
		return getTransMoney("BSX_R").add(getTransMoney("PRY_R"));
	}
	
	public BigDecimal getMoney_DC_GRIR() {
		return getTransMoney("DC_GRIR");
	}

	public BigDecimal getMoney_PRD_A() {
		return getTransMoney("PRD").subtract(getTransMoney("PRY"));
	}

	public BigDecimal getMoney_WRX() {
		return this.getTransMoney("WRX");
	}

	public Long getCTConditionBillDtlID() throws Throwable {
		return conditionBillDtlID;
	}
	
	protected BigDecimal getBsxTransMoneyL() {
		return getTransMoney_L("BSX");
	}
	
	/**
	 * Unlike the other local-currency sums here, this result is rounded to two decimals.
	 */
	public BigDecimal getMoneyL_PRD_A() {
		return this.getTransMoney_L("PRD").subtract(getTransMoney_L("PRY")).setScale(2, RoundingMode);
	}
	
	public BigDecimal getMoneyL_WRX() {
		return this.getTransMoney_L("WRX");
	}	

	public BigDecimal getMoneyL_BSX_A() {
		return getBsxTransMoneyL().add(getTransMoney_L("PRY"));
	}
	
	public BigDecimal getMoneyL_BSX_R_A() {
		return getTransMoney_L("BSX_R").add(getTransMoney_L("PRY_R"));
	}

	public BigDecimal getMoneyL_DC_GRIR() {
		return this.getTransMoney_L("DC_GRIR");
	}
	
	/**
	 * Direction 1 adds, any other value subtracts, e.g. debit 100 then credit 40 leaves 60; the
	 * same call is forwarded to valueBeans so its totals move in step.
	 */
	public void addVCHMakeMoney(BigDecimal money,BigDecimal money_L,int direction)
	{
		// 1 为借方
		if (direction == 1) {
			this.vchMakeMoney = this.vchMakeMoney.add(money);
			this.vchMakeMoneyL = this.vchMakeMoneyL.add(money_L);
		} else {
			this.vchMakeMoney = this.vchMakeMoney.subtract(money);
			this.vchMakeMoneyL = this.vchMakeMoneyL.subtract(money_L);
		}
		this.valueBeans.addVCHMakeMoney(money, money_L, direction);
	}
	
	public int getBeanMakeType() {
		return beanMakeType;
	}

	public void setBeanMakeType(int beanMakeType) {
		this.beanMakeType = beanMakeType;
	}
	
	public BigDecimal getBillQuantity() {
		if (this.materialBeanQuanity != null) {
			return this.materialBeanQuanity.getBillQuanty();
		} else {
			return BigDecimal.ZERO;
		}	
	}

	/**
	 * An ask kind of 0 always sets the flag; otherwise the poster flag decides, 0 false and 1
	 * true, and any other value throws VALUEDATA004.
	 */
	public void setPOEstimatedPrice(int askKind, int billPosterMaterialFlag) {
		if (askKind == 0) { // 估价询价
			poEstimatedPrice = true;
		} else {
			if (billPosterMaterialFlag == 0) {// 否：删除PO的取发票价格标识
				poEstimatedPrice = false;
			} else if (billPosterMaterialFlag == 1) { // 是：标注PO的取发票价格标识
				poEstimatedPrice = true;
			} else {
				// 表不可达逻辑
				MessageFacade.throwException("VALUEDATA004");
			}
		}
	}
	
	public boolean getPOEstimatedPrice() throws Throwable {
		return poEstimatedPrice;
	}
	
	/**
	 * Non-positive material gives false without caching. The answer is then cached: false for
	 * price type V or O; true when the valuation record enables the material ledger; true when the
	 * client uses actual moving price and the price determination for the posting period is not 2;
	 * otherwise the GR subcontract price difference setting for this valuation area decides.
	 */
	protected boolean needsMaterialLedger() throws Throwable { 
		Long materialID = getMaterialID();
		if (materialID <= 0) {
			return false;
		}
		if (materialLedgerPriceFlag != null) {
			return materialLedgerPriceFlag;
		}
		
		if (getMaterialInfo().isPriceType_V() || getMaterialInfo().getPriceType().equalsIgnoreCase("O")) {
			materialLedgerPriceFlag = false;
			return materialLedgerPriceFlag;
		}
		
		Long valuationAreaID = getValuationAreaID();
		Long valuationTypeID = getValuationTypeID();
		// Normalises to 0 so the valuation area query matches rows without a valuation type.
		if (valuationTypeID <= 0) valuationTypeID = 0L;
		// 先判断物料账相关标识
		EGS_MaterialValuationArea materialValuation = EGS_MaterialValuationArea.loader(getMidContext()).SOID(materialID).ValuationAreaID(valuationAreaID).GlobalValuationTypeID(valuationTypeID).loadNotNull();
		boolean _ActualMovingPrice = materialValuation.getIsActiveMaterialLedger() == 1;
		if (_ActualMovingPrice) {
			materialLedgerPriceFlag = true;
			return materialLedgerPriceFlag;
		}

		boolean actualMovingPriceActive = BK_Client.load(getMidContext(), getMidContext().getClientID()).getIsActualMovingPrice() == 1;
		int priceDetermination = 0;
		// The current or previous price determination is chosen according to whether the posting
		// date is in the current material period.
		if (isCurPeriodPost()) {
			priceDetermination = materialValuation.getPriceDetermination();
		} else {
			priceDetermination = materialValuation.getPrePriceDetermination();
		}
		
		if (actualMovingPriceActive) {
			if (priceDetermination != 2) {
				materialLedgerPriceFlag = true;
				return materialLedgerPriceFlag;
			}
		}
		// GR Subcontract Price Diff
		String valuationLevel = CommonIntegration.getValuationLevelIsPlant(midContext, midContext.getClientID())?"Plant":"CompanyCode";
		EGS_GRSubcontractPriceDiff grSubcontractPriceDiff = EGS_GRSubcontractPriceDiff.loader(midContext).DynValuationAreaIDItemKey(valuationLevel).DynValuationAreaID(valuationAreaID).load();
		materialLedgerPriceFlag = (grSubcontractPriceDiff != null) && grSubcontractPriceDiff.getIsGRPRD() == 1;
		return materialLedgerPriceFlag;
	}
	
	/**
	 * Returns null in this class, not zero.
	 */
	public BigDecimal getGRIRMoney() throws Throwable {
		return null;
	}
	
	public BigDecimal getGRIRLocalMoney() throws Throwable {
		return null;
	}
	
	public boolean getHasEstimated() {
		return hasEstimated;
	}
	
	public void setHasEstimated(boolean value) {
		hasEstimated = value;
	}
	
	/**
	 * Both field readers return -1 when no table entity has been set.
	 */
	public int getFieldKeyInt(String fieldKey) throws Throwable {
        if (tableEntity == null) {
            return -1;
        }
        return TypeConvertor.toInteger(tableEntity.valueByFieldKey(fieldKey));
    }
	
	public Long getFieldKeyLong(String fieldKey) throws Throwable {
        if (tableEntity == null) {
            return -1L;
        }
        return TypeConvertor.toLong(tableEntity.valueByFieldKey(fieldKey));
    }
	
	/**
	 * True when a controlling area is found for the company code.
	 */
	public boolean hasCO() throws Throwable {
		if (new ControllingAreaFormula(getMidContext()).getControllingAreaIDByCompanyCode(getCompanyCodeID()) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A transaction key rule, when set, supplies the code; without one only a non-zero key type
	 * returns the stored code, and code type 0 throws VALUEDATA005.
	 */
	public String getTransactionKeyCode() throws Throwable {
		if (getTransactionKeyRule() != null) {
			return getTransactionKeyRule().getTransKeyCode();
		} else {
			if (transactionKeyType != 0) {
				return transactionKeyCode;
			} else {
				MessageFacade.throwException("VALUEDATA005");
				return null;
			}
		}
	}
	
    public void setTableEntity(AbstractTableEntity tableEntity) {
        this.tableEntity = tableEntity;
    }

	/**
	 * Resolves the category's internal code at once; a non-positive ID clears it to "".
	 */
	public void setAcctAssignmentCatID(Long acctAssignmentCatID) throws Throwable {
		this.acctAssignmentCatID = acctAssignmentCatID;
		if (acctAssignmentCatID > 0) {
			this.accountAssignmentCategoryCode = AccountAssignmentCategory.load(getMidContext(), acctAssignmentCatID).getInternalCode();
		} else {
			this.accountAssignmentCategoryCode = "";
		}
	}

	public Long getAccountAssignmentCategoryID() throws Throwable {
		return this.acctAssignmentCatID;
	}

	public String getAccountAssignmentCategoryCode() {
		return accountAssignmentCategoryCode;
	}
	
	public void setSrcDataBillKey(String formKey) {
		srcDataBillKey = formKey;
	}

	public String getSrcDataBillKey() {
		return srcDataBillKey;
	}
	
	public void setSrcBillDtlID(Long sourceBillDtlID) {
		this.srcBillDtlID = sourceBillDtlID;
	}
	
	public Long getSrcBillDtlID() {
		return this.srcBillDtlID;
	}
	
	public void setSrcBillID(Long srcBillID) {
		this.srcBillID = srcBillID;
	}
	
	public Long getSrcBillID() {
		return this.srcBillID;
	}

	public Long getFundID() {
		return fundID;
	}

	public void setFundID(Long fundID) {
		this.fundID = fundID;
	}

	public Long getFundCenterID() {
		return fundCenterID;
	}

	public void setFundCenterID(Long fundCenterID) {
		this.fundCenterID = fundCenterID;
	}

	public Long getCommitItemID() {
		return commitItemID;
	}

	public void setCommitItemID(Long commitItemID) {
		this.commitItemID = commitItemID;
	}

	public Long getFundProgramID() {
		return fundProgramID;
	}

	public void setFundProgramID(Long fundProgramID) {
		this.fundProgramID = fundProgramID;
	}
	
	public boolean getXAuto() throws Throwable {
		return false;
	}

	
	/**
	 * Integration data is keyed by this form key for "General" and by the source form key for
	 * every other form.
	 */
	public String getIGKey() {
        if ("General".equals(formKey)) {
            return getFormKey();
        } else {
            return getSourceFormKey();
        }
    }
	
	/**
	 * Builds a one-line diagnostic string, with IDs rendered as dictionary codes. Any exception is
	 * logged and the text gathered so far is returned. getCurrencyID may resolve and cache the
	 * currency as a side effect.
	 */
	public String toString(boolean fromVoucherGenerator){
		StringBuilder sb = new StringBuilder(100);
		
		try {
			sb.append(" LID").append("=").append(lid);
			
			sb.append(" billMoney").append("=").append(billMoney);
			sb.append(" billMoney_L").append("=").append(billMoneyL);
			
			sb.append(" Linedirection").append("=").append(lineDirection);
			sb.append(" materialBeanQuanity").append("=").append(materialBeanQuanity);
			
			sb.append(" valueStringCode").append("=").append(valueStringCode);
			sb.append(" isCurPeriodPost").append("=").append(curPeriodPost);
			
			sb.append(" isReverSal").append("=").append(this.isReversal());
			sb.append(" reversalKey").append("=").append(this.getReversalKey());
			sb.append(" reversalReasonID").append("=").append(this.getDictCode(getMidContext(), "FI_ReversalReason", reversalReasonID));
			
			sb.append(" DocumentDate").append("=").append(getDocumentDate());
			sb.append(" PostingDate").append("=").append(getPostingDate());
			sb.append(" TranslationDate").append("=").append(getTranslationDate().compareTo(0L) > 0 ? getTranslationDate() : getPostingDate());
			sb.append(" DocumentNumber").append("=").append(getDocumentNumber());
			
			sb.append(" VoucherType").append("=").append(getDictCode(getMidContext(), "VoucherType", getVoucherTypeID()));
			sb.append(" CompanyCodeID").append("=").append(getDictCode(getMidContext(), "CompanyCode", getCompanyCodeID()));
			sb.append(" BillCurrencyID").append("=").append(getDictCode(getMidContext(), "Currency", getCurrencyID()));
			
			// The account is printed only when tmpData already holds a positive account.
			if (getAccountID() > 0) {
				sb.append(" AccountID").append("=").append(getDictCode(getMidContext(), "Account", getAccountID()));
			}
			sb.append(" SpecialGLID").append("=").append(getDictCode(getMidContext(), "FI_SpecialGL", getSpecialGLID()));
			
			sb.append(" OrderBillID").append("=").append(getOrderBillID());
			sb.append(" OrderCategory").append("=").append(getOrderCategory());
			sb.append(" OrderCategory").append("=").append(getOrderCategory());
			
			sb.append(" VendorID").append("=").append(getDictCode(getMidContext(), "Vendor", getVendorID()));
			sb.append(" CustomerID").append("=").append(getDictCode(getMidContext(), "Customer", getCustomerID()));
			sb.append(" TaxCodeID").append("=").append(getDictCode(getMidContext(), "TaxCode", getTaxCodeID()));
			sb.append(" getPlantID").append("=").append(getDictCode(getMidContext(), "Plant", getPlantID()));
			sb.append(" MaterialID").append("=").append(getDictCode(getMidContext(), "Material", getMaterialID()));
			
			sb.append(" CostCenterID").append("=").append(getDictCode(getMidContext(), "CostCenter", getCostCenterID()));
			sb.append(" ProfitCenterID").append("=").append(getDictCode(getMidContext(), "ProfitCenter", getProfitCenterID()));
			sb.append(" PartnerProfitCenterID").append("=").append(getDictCode(getMidContext(), "ProfitCenter", getPartnerProfitCenterID()));
			sb.append(" BusinessAreaID").append("=").append(getDictCode(getMidContext(), "BusinessArea", getBusinessAreaID()));
			sb.append(" PartnerBusinessAreaID").append("=").append(getDictCode(getMidContext(), "BusinessArea", getPartnerBusinessAreaID()));
			
			// Appends every trans money entry, including the "_L" local-currency keys.
			if (this.transMoneyMap.size() > 0) {
				Set<Map.Entry<String, BigDecimal>> entries = this.transMoneyMap.entrySet();
				for (Map.Entry<String, BigDecimal> e : entries) {
					sb.append(" ").append(e.getKey()).append("=").append(e.getValue());
				}
			}
			
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}

		return sb.toString();

	}

	/**
	 * Delegates with false.
	 */
	@Override
	public String toString() {
		return toString(false);
	}
}
