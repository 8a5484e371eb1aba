/*
 * Collects everything known about one bill line while integration vouchers are built from it:
 * reference IDs, organisational and partner keys, dates, currency, quantities and several named
 * money buckets. The constructor copies header values from the owning ValueBeans and registers the
 * new object there under its line ID, so ValueBeans and its lines share header state such as the
 * reversal reason and the running voucher totals. Account and posting key for the entry being
 * built are held in a TmpVoucherData, and reset() clears the per-entry amounts before the next
 * entry. Derived values (company currency, exchange rate, fiscal year and period, leading ledger,
 * reversal-reason flags, value-string code) are loaded from the database on first use and cached
 * in fields whose zero, negative or null value means "not loaded yet".
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.basis.integration.material.IMaterialinfo;
import com.vellelia.erp.basis.integration.material.MaterialFIKey;
import com.vellelia.erp.basis.integration.material.Materialinfo_Group;
import com.vellelia.erp.basis.integration.material.Materialinfos;
import com.vellelia.erp.basis.integration.substitution.SubstitutionData;
import com.vellelia.erp.basis.integration.transRule.ITransactionKeyRule;
import com.vellelia.erp.basis.integration.vch.TmpVoucherData;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueString;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends EntityContextAction for the middle-tier context (getMidContext and _context) that every
 * database load below uses; RoundingMode and the other unqualified constants come from the
 * implemented interfaces or the base class.
 */
public class ValueData extends EntityContextAction implements IIntegrationConst, IBeanConst {

    /**
     * 实际凭证
     */
    private final ValueBeans valueBeans;

    // 公司代码
    private Long companyCodeID = 0L;
    /**
     * Zero means "use the ordinary company code": getFiscalCompanyCodeID copies companyCodeID into
     * this field on first read.
     */
    private Long fiscalCompanyCodeID = 0L; // 科目分配中“会计目的”公司代码--for 内部订单

    // 参照单据
    private Long billID = 0L;
    private Long billDtlID = 0L;
    private String billKey;
    private String formKey;
    private String srcDataBillKey;
    private Long srcBillDtlID = 0L;
    private Long srcBillID = 0L;
    

    // 单据凭证号
    private String documentNumber;

    // 凭证抬头文本
    private String voucherHeaderText;

    // 采购订单
    private Long poBillID = 0L;
    private Long poBillDtlID = 0L;
    private Long poSubBillDtlID = 0L;
    private String purchaseOrderDocumentNumber;
    private int purchaseOrderSequence;

    // 销售订单
    private Long sdBillID = 0L;
    private Long sdBillDtlID = 0L;
    private Long sdPlanDtlID = 0L;

    // 订单类别
    private String orderCategory = "_";
    //订单基准
    private Long orderBillID = 0L;
    /**
     * Cached production order; getOrderBill loads it only for order category "10" with a positive
     * orderBillID and keeps it afterwards.
     */
    private EPP_ProductionOrder orderBill = null;

    // 交货单
    private Long outDeliveryBillID = 0L;
    private Long outDeliveryBillDtlID = 0L;

    // 需求计划单
    private Long saleOrderPlanDtlOID = 0L;

    // 凭证日期
    private Long documentDate = 0L;

    // 过账日期
    private Long postingDate = 0L;
    // 过帐会计期间
    private int postingFiscalYear = -1;
    /**
     * -1 is the "not computed" marker; getPostingFiscalYear and getPostingFiscalPeriod compute
     * from the posting date whenever the value is zero or below.
     */
    private int postingFiscalPeriod = -1;
    
    /**
     * Zero means "not loaded"; getMaterialFiscalYear derives this from the material-ledger
     * year-period.
     */
    private int materialFiscalYear = 0;//物料期间年度
    /**
     * Holds the combined year-period value returned by MaterialPeriod, not a bare period number;
     * zero triggers a load in getMaterialFiscalPeriod.
     */
    private int materialFiscalPeriod = 0;//物料期间当前期间
    


    // 币别与汇率
    private Long currencyID = 0L;
    /**
     * Zero means "not yet computed"; getCompanyCodeExchangeRate fills it once and returns the
     * cached value afterwards.
     */
    private BigDecimal companyExchangeRate = BigDecimal.ZERO;

    // 折算日期
    private Long translationDate = 0L;
    // 外币汇率
    private BigDecimal billExchangeRate = BigDecimal.ZERO;

    // 行项目单据数量
    private BeanQuanty materialBeanQuanity;
    BeanQuanty beanQuanty = null;

    // 单据行金额
    private BigDecimal billMoney = BigDecimal.ZERO;
    private BigDecimal billMoneyL = BigDecimal.ZERO;

    // 集成凭证行金额
    // 科目行金额
    private BigDecimal vchMakeMoney = BigDecimal.ZERO;
    private BigDecimal vchMakeMoneyL = BigDecimal.ZERO;

    // 税基金额
    private BigDecimal vchTaxBaseMoney = BigDecimal.ZERO;
    private BigDecimal vchTaxBaseMoneyL = BigDecimal.ZERO;

    // BSX金额 //库存
    private BigDecimal moneyBSX = BigDecimal.ZERO;
    // 下一期间金额
    private BigDecimal nextMoneyBSX = BigDecimal.ZERO;
    // PRD金额
    private BigDecimal moneyPRD = BigDecimal.ZERO;
    // BSX数量
    private BigDecimal quantityBSX = BigDecimal.ZERO;

    // 物料主数据库存费用金额
    private BigDecimal mlkdmMoney = BigDecimal.ZERO;

    // 凭证类型
    private Long voucherTypeID = 0L;

    // 标识符
    private String lid = "_";

    // 行项目方向
    private int lineDirection;
    // 固定开方向
    private int fixDirection;

    // 值串ID
    private Long valueStringID = 0L;

    // 值串编码
    private String valueStringCode = "";

    // 记账码
    private String voucherKey;
    // 行项目金额
    private HashMapKeyIgnoreCase<BigDecimal> transMoney = new HashMapKeyIgnoreCase<BigDecimal>();
    // 复制凭证分析属性
    private CopyVoucherProp copyVoucherProp = new CopyVoucherProp();

    // 特殊总账标识
    private Long specialGLID = 0L;
	private Long vendorID = 0L;
    // 客户
    private Long customerID = 0L;
    // 税码
    private Long taxCodeID = 0L;
    private Long plantID = 0L;
    // 评估类
    private Long valuationTypeID = 0L;

    // 物料
    private Long materialID = 0L;
    //成本中心
    private Long costCenterID = 0L;
    // 利润中心
    private Long profitCenterID = 0L;

    // 业务范围
    private Long businessAreaID = 0L;

    // 伙伴利润中心
    private Long partnerProfitCenterID = 0L;
    // 伙伴业务范围
    private Long partnerBusinessAreaID = 0L;

    // WBS
    private Long wbsElementID = 0L;

    // 网络
    private Long networkID = 0L;
    //活动
    private Long activityID = 0L;

    // 信贷控制范围
    private Long creditControlAreaID = 0L;

    //分类帐
    private Long leadingLedgerID = 0L;

    /**
     * Defaults to "_" and is only read or written through setMSEGAssessment and getMSEGAssessment.
     */
    private String msegAssessment = "_";

    /**
     * Key into the assign map for the account assignment in use; zero or below makes getCurAssign
     * return null without a lookup.
     */
    private Long curAssignKey = 0L;
    // 科目分配
    public HashMap<Long, AccountAssign> assign = new HashMap<Long, AccountAssign>();
    
    /**
     * Holds the account, posting key, direction and amounts of the voucher entry being built;
     * reset() clears it between entries, and the account getters and setters of this class
     * delegate to it.
     */
    public TmpVoucherData tmpData = new TmpVoucherData(this);
    // 功能范围
    private Long functionalAreaID = 0L;
    //交易码
    private String transactionKeyCode = "";
    
    //库存过账费用科目
    private Long gbbAccountID = 0L;

    // 预留
    private Long reserveID = 0L;

    //税率
    private BigDecimal taxEx = BigDecimal.ZERO;
    
    //条件行项目
    private Long conditionBillDtlID = 0L;
    private Long conditionTypeID = 0L;
    //统计型条件
    private boolean statisticalCondition = false;
    //过账到应计科目
    private boolean accrualCondition = false;
    //“条件”范畴
    private String conditionCategory = "_";
    //条件类
    private String conditionClass = "";

    public SubstitutionData SubstitutionData = new SubstitutionData();
    
	Long glAccountID = 0L;
	
	// 物料类型ID
	private Long itemCategoryID = 0L;
	/**
	 * "_" stands for "no item category"; setItemCategoryID keeps this code in step with
	 * itemCategoryID.
	 */
	private String itemCategoryCode = "_";
	public MtLLedgerInfo mtLLedgerInfo = new MtLLedgerInfo();
	
	private int beanMakeType;
	//资产
	private BigDecimal reserveMoney = BigDecimal.ZERO;

	// 固定资产
	private Long amAssetID = 0L;
	private String amTransactionTypeCode = "";
	private Long amTransactionTypeID = 0L;
	private Long amAssetValueDate = 0L;
	private Long amDepGroupingFieldRecordID = 0L;

	public Long getAmDepGroupingFieldRecordID() {
		return amDepGroupingFieldRecordID;
	}

	public void setAmDepGroupingFieldRecordID(Long amDepGroupingFieldRecordID) {
		this.amDepGroupingFieldRecordID = amDepGroupingFieldRecordID;
	}

	// 评估价标识
	private boolean poEstimatedPrice = false;
	// 是否是预估数据
	private boolean hasEstimated = false;

	/**
	 * Row whose fields getFieldKeyInt and getFieldKeyLong read; while it is null those methods
	 * return -1.
	 */
	private AbstractTableEntity tableEntity = null;

	// 科目分配类别
	private Long acctAssignmentCatID = 0L;
	private String accountAssignmentCategoryCode = "";
	// 交易码
	private ITransactionKeyRule transactionKeyRule;
	/**
	 * Zero means no explicit transaction key code was set, which makes getTransactionKeyCode throw
	 * when no transactionKeyRule exists either.
	 */
	private int transactionKeyType = 0;

	/**
	 * Null means "not yet computed"; isCurPeriodPost fills it once and setIsCurPeriodPost(null)
	 * forces a new comparison.
	 */
	private Boolean isCurPeriodPost; // 是否为当前会计期间

	// 是否启用物料分类账
	private boolean materialLedger = false;

	// 反冲凭证id、行项目id
	private Long reversalBillID = 0L;
	private Long reversalBillDtlID = 0L;
	// 反冲标识
	private boolean reversal;
	/**
	 * Initialised from ValueBeans in the constructor; positive values make loadReversalReason read
	 * the reason's posting flags from the database.
	 */
	private Long reversalReasonID = 0L;
	// 冲销原因导致本次不过账的
	private int isNegativePosting = -1;

	/**
	 * Untyped per-line storage; unlike the maps below, beanData is a plain HashMap, so its keys
	 * are case-sensitive.
	 */
	public void setBeanData(String key, Object object) {
		beanData.put(key, object);
	}

	public Object getBeanData(String key) {
		return beanData.get(key);
	}

	/**
	 * Stores the value unrounded; rounding to two decimals happens only when it is read through
	 * getBeanMoney.
	 */
	public void setBeanDecimal(String key, BigDecimal value) {
		this.beanDecimal.put(key, value);
	}

	/**
	 * Writes into the same beanDecimal map as setBeanDecimal, so a key set through either method
	 * is visible through both getters.
	 */
	public void setBeanMoney(String key, BigDecimal value) {
		beanDecimal.put(key, value);
	}

	/**
	 * A missing key yields BigDecimal.ZERO rather than null, so callers can add to the result
	 * directly.
	 */
	public BigDecimal getBeanDecimal(String key) {
		if (beanDecimal.containsKey(key)) {
			return beanDecimal.get(key);
		} else {
			return BigDecimal.ZERO;
		}
	}

	/**
	 * Rounds on every read to two decimals with the shared RoundingMode, so a stored 12.3456 comes
	 * back with two decimals while the map keeps 12.3456.
	 */
	public BigDecimal getBeanMoney(String key) {
		if (beanDecimal.containsKey(key)) {
			BigDecimal money = beanDecimal.get(key);
			return money.setScale(2, RoundingMode);
		} else {
			return BigDecimal.ZERO;
		}
	}

    /**
     * A zero value is skipped entirely, so no key is created and beanMoneyAbs and containsKey stay
     * unaffected; for example adding 5 then -8 leaves -3, but adding only 0 leaves the key absent.
     */
    public void addBeanMoney(String key, BigDecimal value) {
        if (value.compareTo(BigDecimal.ZERO) != 0) { // 如果为零，不做累加干扰
            setBeanMoney(key, getBeanDecimal(key).add(value));
        }
    }

	/**
	 * Only acts on keys already present; an absent key stays absent instead of becoming zero.
	 */
	public void beanMoneyAbs(String key) {
		if (beanDecimal.containsKey(key)) {
			BigDecimal money = getBeanDecimal(key);
			money = money.abs();
			this.beanDecimal.put(key, money);
		}
	}

    /**
     * -1 is the "not loaded" marker; getAlternativePostingDate calls loadReversalReason while it
     * stays negative.
     */
    private int alternativePostingDate = -1;
	private HashMap<String, Object> beanData = new HashMap<String, Object>();
	/**
	 * The dictionary, string and decimal maps ignore key case, so "BSX" and "bsx" name the same
	 * entry.
	 */
	private HashMapKeyIgnoreCase<Long> beanDict = new HashMapKeyIgnoreCase<Long>();
	private HashMapKeyIgnoreCase<String> beanString = new HashMapKeyIgnoreCase<String>();
	// decimal也要统一用一个map
	HashMapKeyIgnoreCase<BigDecimal> beanDecimal = new HashMapKeyIgnoreCase<BigDecimal>();
	// 用来存储根据业务使用的凭证分析属性
	private HashMap<String, HashMap<String, Object>> copyControlMap = new HashMap<String, HashMap<String, Object>>();

	// 按类型存放的IG数据
	private HashMap<String, HashMap<String, Object>> integrationData = new HashMap<String, HashMap<String, Object>>();
	

	// 凭证行
	private HashMap<String, EFI_VoucherDtl_Entry> vchDtlMap = new HashMap<String, EFI_VoucherDtl_Entry>();
	
	// 物料主数据
	private IMaterialinfo materialInfo = null;

	public IMaterialinfo getMaterialInfo() {
		return materialInfo;
	}

	// 取价/评估路径
	private HashMap<String, MakePath> makePaths;

	// 建立参照关系用的参照字段
	private String mergeFieldKeys = "";

	/**
	 * Header values are copied once here, so later changes on ValueBeans are not seen by this line
	 * except through the reversal reason, which setReversalReasonID pushes back the other way;
	 * registration is the last step so the object is fully initialised when ValueBeans holds it.
	 */
	public ValueData(ValueBeans valueBeans, Long billDtlID) {
		super(valueBeans.getMidContext());
		this.valueBeans = valueBeans;
		billID = valueBeans.getBillID();
		this.billDtlID = billDtlID;
		formKey = valueBeans.getFormKey();
		billKey = valueBeans.getKey();
		voucherHeaderText = valueBeans.getHeaderText();
		reversalKey = valueBeans.getReversalKey();
		reversalBillID = valueBeans.getReversalBillID();
		reversalReasonID = valueBeans.getReversalReasonID();
		documentNumber = valueBeans.getDocumentNumber();
		valueBeans.addValueData(billDtlID, this);
	}

	public ValueBeans getValueBeans() throws Throwable {
		return valueBeans;
	}

	public Long getBillID() throws Throwable {
		return billID;
	}

	public Long getBillDtlID() throws Throwable {
		return billDtlID;
	}

	public void setBillDtlID(Long billDtlID) throws Throwable {
		this.billDtlID = billDtlID;
	}

	public String getLID() throws Throwable {
		return lid;
	}

	public void setLID(String lid) throws Throwable {
		this.lid = lid;
	}

	public String getVoucherHeaderText() {
		return voucherHeaderText;
	}

	/**
	 * A positive bill quantity is passed to BeanQuanty; zero or a negative quantity uses the
	 * constructor without it, so the bill quantity is not carried in that case.
	 */
	public void setMaterialBeanQuanity(Long billUnitID, BigDecimal billNum, int zaehl, int nenner, Long baseUnitID,
			BigDecimal baseQty) throws Throwable {
		if (billNum.compareTo(BigDecimal.ZERO) > 0) {
			materialBeanQuanity = new BeanQuanty(billUnitID, billNum, zaehl, nenner, baseUnitID, baseQty);
		} else {
			materialBeanQuanity = new BeanQuanty(billUnitID, zaehl, nenner, baseUnitID, baseQty);
		}
	}

	public BeanQuanty getMaterialBeanQuanity() {
		return materialBeanQuanity;
	}

	/**
	 * Returns zero instead of failing when no quantity has been set, which getBSXQuantity relies
	 * on.
	 */
	public BigDecimal getMaterialBaseQuanity() {
		if (materialBeanQuanity != null) {
			return materialBeanQuanity.getBaseQuanty();
		} else {
			return BigDecimal.ZERO;
		}
	}

	/**
	 * Returns 0L when no quantity has been set.
	 */
	public Long getMaterialBaseUnit() {
		if (materialBeanQuanity != null) {
			return materialBeanQuanity.getBaseUnitID();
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
	 * Posting key and account live in tmpData, so they are cleared by reset() together with the
	 * other per-entry values.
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

	public void setVoucherTypeID(Long voucherTypeID) throws Throwable {
		this.voucherTypeID = voucherTypeID;
	}

	/**
	 * When a make path with a positive end value exists for the form key, its start value replaces
	 * the stored voucher type; the matching getPostingDate(String) returns that path's end value
	 * instead.
	 */
	public Long getVoucherTypeID(String formKey) throws Throwable {
		if(makePaths != null && makePaths.containsKey(formKey) && makePaths.get(formKey).pathEndId > 0L) {
			return makePaths.get(formKey).pathStartId;
		}
		return voucherTypeID;
	}
	
	/**
	 * 取出公司代码的科目表
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getAccountChartID() throws Throwable {
		// Loads the company code on every call with no caching, and companyCodeID must already be
		// set.
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), this.getCompanyCodeID());
		return companyCode.getAccountChartID();
	}

	/**
	 * 取出公司代码的会计区间
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getPeriodTypeID() throws Throwable {
		// Loads the company code on every call; companyCodeID must be set first.
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), this.getCompanyCodeID());
		return companyCode.getPeriodTypeID();
	}

	/**
	 * 取出公司代码的记账币别
	 * 
	 * @return
	 * @throws Throwable
	 */

	public Long getCompanyCodeCurrencyID() throws Throwable {
		// getCurrencyID falls back to this value when the bill has no currency of its own.
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), this.getCompanyCodeID());
		return companyCode.getCurrencyID();
	}

	/**
	 * 获取科目的总帐科目类型
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String getAccountType() throws Throwable {
		// An explicit account wins; otherwise the transaction key rule is asked with true, so a
		// rule must be set whenever no account is; "_" is returned when neither yields a positive
		// ID.
		Long AccountID = 0L;
		if (this.getAccountID() > 0L) {
			AccountID = this.getAccountID();
		} else {
			AccountID = this.getTransactionKeyRule().getAccountID(true);
		}
		if (AccountID > 0L) {
			// The reconciliation account type comes from the account's company-code row for this
			// line's company code.
			EFI_Account_CpyCodeDtl cpyCodeDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).SOID(AccountID)
					.CompanyCodeID(this.getCompanyCodeID()).load();
			return cpyCodeDtl.getReconAccountType();
		} else {
			return "_";
		}
	}

	// 被冲销凭证主键
	private String reversalKey;

	/**
	 * Zero unless set from ValueBeans in the constructor or by setReversal.
	 */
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
		return this.reversalKey;
	}

	public void setReversalKey(String reversalKey) {
		this.reversalKey = reversalKey;
	}

	public Long getReversalReasonID() {
		return reversalReasonID;
	}

	/**
	 * Marks the line as a reversal; isReversal stays true from then on, and getBSXQuantity uses it
	 * to negate the quantity.
	 */
	public void setReversal(Long reversalBillID, Long reversalBillDtlID) throws Throwable {
		reversal = true;
		this.reversalBillID = reversalBillID;
		this.reversalBillDtlID = reversalBillDtlID;
	}

	/**
	 * Also pushed to ValueBeans so the header and sibling lines see the same reason; the cached
	 * isNegativePosting and alternativePostingDate are not reloaded after this.
	 */
	public void setReversalReasonID(Long reversalReasonID) {
		this.reversalReasonID = reversalReasonID;
		valueBeans.setReversalReasonID(reversalReasonID);
	}

    /**
     * Loaded together with alternativePostingDate; both stay fixed after the first load.
     */
    public int getIsNegativePosting() throws Throwable {
        if(isNegativePosting < 0){
            loadReversalReason();
        }
        return isNegativePosting;
    }

    /**
     * With no reversal reason set, loadReversalReason makes this 1.
     */
    public int getAlternativePostingDate() throws Throwable {
        if (alternativePostingDate < 0) {
            loadReversalReason();
        }
        return alternativePostingDate;
    }

	/**
	 * The local-currency amount of a code is stored under the code plus "_L", for example "BSX"
	 * with isLocalCurr 1 reads "BSX_L"; lookup ignores case and a missing entry gives zero.
	 */
	public BigDecimal getTransMoney(String moneyCode, int isLocalCurr) {
		if (isLocalCurr == 1) {
			moneyCode = moneyCode + "_L";
		}
		if (transMoney.containsKey(moneyCode)) {
			return transMoney.get(moneyCode);
		} else {
			return BigDecimal.ZERO;
		}
	}

    public BigDecimal getTransMoney(String moneyCode) {
        return getTransMoney(moneyCode, 0);
    }

	public BigDecimal getTransMoney_L(String moneyCode) {
		return getTransMoney(moneyCode, 1);
	}

    /**
     * Mirrors the suffix rule of getTransMoney so writes and reads use the same key.
     */
    private void putTransMoney(String moneyCode, int isLocalCurr, BigDecimal value) {
        if (isLocalCurr == 1) {
            moneyCode = moneyCode + "_L";
        }

        transMoney.put(moneyCode, value);

    }

	public void setTransMoney(String moneyCode, BigDecimal value) {
        putTransMoney(moneyCode, 0, value);
	}

	public void setTransMoney_L(String moneyCode, BigDecimal value) {
        putTransMoney(moneyCode, 1, value);
	}

    /**
     * Read-add-write on the document-currency entry; a missing entry counts as zero, so the first
     * call just stores the value.
     */
    public void addTranMoney(String moneyCode, BigDecimal value) {
        setTransMoney(moneyCode, getTransMoney(moneyCode).add(value));
    }

    public void addTranMoney_L(String moneyCode, BigDecimal value) {
        setTransMoney_L(moneyCode, getTransMoney_L(moneyCode).add(value));
    }

	/**
	 * Rounds to two decimals with the shared RoundingMode; a null argument is not handled.
	 */
	public BigDecimal getDecimalMoney(BigDecimal money) {
		return money.setScale(2, RoundingMode);
	}

	public void setBeanDict(String key, Long value) {
		this.beanDict.put(key, value);
	}

	/**
	 * Returns null, not zero, for an unknown key, so callers must check before unboxing.
	 */
	public Long getBeanDict(String key) {
		if (this.beanDict.containsKey(key)) {
			return this.beanDict.get(key);
		}
		return null;
	}

	public void setBeanString(String key, String value) {
		this.beanString.put(key, value);
	}

	/**
	 * Returns null for an unknown key.
	 */
	public String getBeanString(String key) {
		if (this.beanString.containsKey(key)) {
			return this.beanString.get(key);
		}
		return null;
	}

	/**
	 * 设置VchDtl
	 * 
	 * @param formKey
	 * @param vchDtl
	 */
	public void setVchDtl(String formKey, EFI_VoucherDtl_Entry vchDtl) {
		vchDtlMap.put(formKey, vchDtl);
	}

	/**
	 * 获取vchDtl
	 * 
	 * @param formKey
	 * @return
	 */
	public EFI_VoucherDtl_Entry getVchDtl(String formKey) {
		return vchDtlMap.get(formKey);
	}

	/**
	 * 获取copyControlMap
	 * 
	 * @return
	 */
	public HashMap<String, HashMap<String, Object>> getCopyControlMap() {
		return copyControlMap;
	}

	/**
	 * 设置IG数据
	 * 
	 * @param priceType
	 * @param strKey
	 * @param value
	 */
	public void setIGData(String priceType, String strKey, Object value) {
		// Creates the inner map for a new priceType on first use; an existing strKey is
		// overwritten.
		HashMap<String, Object> data = null;
		if (integrationData.containsKey(priceType)) {
			data = integrationData.get(priceType);
		} else {
			data = new HashMap<String, Object>();
			integrationData.put(priceType, data);
		}
		data.put(strKey, value);
	}

    /**
     * Adds to an existing value instead of replacing it; the stored value is converted with
     * TypeConvertor first, so a value placed by setIGData in another numeric form still sums, for
     * example 10 then 2.5 gives 12.5.
     */
    public void igAddData(String ltype, String key, BigDecimal money) {
        HashMap<String, Object> data = null;
        if (integrationData.containsKey(ltype)) {
            data = integrationData.get(ltype);
        } else {
            data = new HashMap<String, Object>();
            integrationData.put(ltype, data);
        }
        if (data.containsKey(key)) {
            BigDecimal exists = TypeConvertor.toBigDecimal(data.get(key));
            data.put(key, exists.add(money));
        } else {
            data.put(key, money);
        }
    }

	/**
	 * True as soon as any value was stored for the type, even if all its amounts are zero.
	 */
	public boolean existIGData(String priceType) {
		return integrationData.containsKey(priceType);
	}

	/**
	 * 获取IG数据
	 * 
	 * @param priceType
	 */
	@SuppressWarnings("rawtypes")
	public HashMap getIGData(String priceType) {
		return integrationData.get(priceType);
	}

    /**
     * Only the first call has an effect, later calls return at once; plantID or companyCodeID must
     * already be set because getValuationAreaID reads them to build the key.
     */
    public void setMaterialInfo(Long valuationTypeID, Long MaterialID, Long materialGroupID, String valuationStock,
            Long wbsElementID, Long SaleOrderBillDTLID, Long listGroupSubID, Long priceSubID) throws Throwable {
        if (materialInfo != null) {
            return;
        }// 防止调用多次
        // A line needs at least a material or a material group to price against.
        if (MaterialID <= 0 && materialGroupID <= 0) {
            throw new Exception("未实现既没有物料也没有物料组的业务！");
        }
        setMaterial(MaterialID, listGroupSubID);
        setValuationTypeID(valuationTypeID);
        Materialinfos materialinfos = getValueBeans().getMaterialInfos();

        MaterialFIKey materialFIKey = null;
        if (MaterialID > 0L) {
            // A blank valuation stock is derived from the references: "E" when a WBS element is
            // present, else "Q" when a sales order line is present, else "_"; CommonMM then gets
            // the final value.
            if (StringUtil.isBlankOrNull(valuationStock)) {
                if (wbsElementID > 0L) {
                    valuationStock = "E";
                } else if (SaleOrderBillDTLID > 0L) {
                    valuationStock = "Q";
                } else {
                    valuationStock = "_";
                }
            }
            valuationStock = CommonMM.getValuationStock(this, valuationStock, wbsElementID);
            Long valuationAreaID = this.getValuationAreaID();
            // The key combines material, valuation area, valuation type, stock indicator, WBS
            // element and sales order line, so lines sharing these values map to the same entry in
            // the shared Materialinfos.
            materialFIKey = new MaterialFIKey(MaterialID, valuationAreaID, valuationTypeID, valuationStock, wbsElementID,
                    SaleOrderBillDTLID);

        }

        // With only a material group, materialFIKey is still null when passed here; when no
        // valuation-area data is returned, group-based info is built and cached under
        // "materialGroupID_" plus the group ID.
        if (materialinfos.getMaterialValuationArea(this.getMidContext(), materialFIKey) == null) {
            materialInfo = new Materialinfo_Group(this, materialGroupID, listGroupSubID);
            materialinfos.setMaterialGroupInfo("materialGroupID_" + materialGroupID, materialInfo);
        } else {
            materialInfo = materialinfos.getMaterialInfo(this, materialFIKey, listGroupSubID, priceSubID);
        }

    }

	/**
	 * 设置评估/取价路径
	 * 
	 * @param dataKey
	 * @param pathStartId
	 * @param pathEndId
	 */
	public void setMakePath(String dataKey, Long pathStartId, Long pathEndId) {
		if(makePaths == null) {
			makePaths = new HashMap<String, MakePath>();
		}
		MakePath makePath = null;
		if (makePaths.containsKey(dataKey)) {
			makePath = makePaths.get(dataKey);
		} else {
			makePath = new MakePath();
			makePaths.put(dataKey, makePath);
		}
		makePath.pathStartId = pathStartId;
		makePath.pathEndId = pathEndId;
	}

	/**
	 * 获取评估/取价范围
	 *
	 * @return
	 * @throws Throwable
	 */
	public Long getValuationAreaID() throws Throwable {
		// The client-wide valuation-level setting decides whether prices are kept per plant or per
		// company code.
		if (IntegrationFormula.getValuationLevelIsPlant(this.getMidContext(), this.getClientID())) {
			return this.getPlantID();
		} else {
			return this.getCompanyCodeID();
		}
	}
	
	/**
	 * 获取记账币别汇率
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getCompanyCodeExchangeRate() throws Throwable {
	    // The translation date wins over the posting date; the date only matters on the first
	    // call, because the rate is cached until setCompanyExchangeRate resets it to zero.
	    Long exchangeDate = this.getTranslationDate() > 0L ? this.getTranslationDate() : this.getPostingDate();

	    if (companyExchangeRate.compareTo(BigDecimal.ZERO) == 0) {
    		Long ledgerID = getLeadingLedgerID();//主分类账
    		// The target currency is the leading ledger's first currency for this company code;
    		// loadNotNull is used, so a missing ledger row does not yield a silent default.
    		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(ledgerID).CompanyCodeID(this.getCompanyCodeID()).loadNotNull();
            // Same currency gives rate 1 without a lookup; otherwise the ledger's first exchange
            // rate type converts from the bill currency.
            if (this.getCurrencyID().equals(ledgerDtl.getFirstCurrencyID())) {
                companyExchangeRate = BigDecimal.ONE;
            } else {
                companyExchangeRate = new ExchangeRateFormula(this).getExchangeRate(ledgerDtl.getFirstExchangeRateTypeID(),
                        this.getCurrencyID(), ledgerDtl.getFirstCurrencyID(), exchangeDate);
    	    }
        }
	    return companyExchangeRate;
	}

	public Long getValueStringID() {
		return valueStringID;
	}

	public void setValueStringID(Long valueStringID) {
		this.valueStringID = valueStringID;
	}

	/**
	 * The code is loaded once from the value string record when the ID is positive; with no ID it
	 * stays empty.
	 */
	public String getValueStringCode() throws Throwable {
		if (StringUtil.isBlankOrNull(valueStringCode)) {
			if (getValueStringID() <= 0) {
				this.valueStringCode = "";
			} else {
				this.valueStringCode = EGS_ValueString.load(getMidContext(), getValueStringID()).getCode();
			}
		}
		return valueStringCode;
	}

	public void setTransactionKeyRule(ITransactionKeyRule transactionKeyRule) {
		this.transactionKeyRule = transactionKeyRule;
	}

	/**
	 * 交易码规则
	 * 
	 * @return ITransactionKeyRule
	 */
	public ITransactionKeyRule getTransactionKeyRule() {
		return transactionKeyRule;
	}

	public CopyVoucherProp getCopyAnalysisvalue() {
		return copyVoucherProp;
	}

	public void setCopyAnalysisvalue(CopyVoucherProp copyAnalysisvalue) {
		this.copyVoucherProp = copyAnalysisvalue;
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

	/**
	 * @return the materialLedger
	 */
	public boolean isMaterialLedger() {
		return materialLedger;
	}

	/**
	 * @param materialLedger
	 *            the materialLedger to set
	 */
	public void setMaterialLedger(boolean materialLedger) {
		this.materialLedger = materialLedger;
	}


	/**
	 * 物料分类账库存
	 */
	public void setBSXMoney(BigDecimal money) throws Throwable {
		this.moneyBSX = this.moneyBSX.add(money);
		this.setMaterialLedger(true);
	}

	/**
	 * 获取物料分类账金额
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getBSXMoney() throws Throwable {
		return this.moneyBSX;
	}

	/**
	 * 物料分类账
	 */
	public void setBSXNextMoney(BigDecimal money) throws Throwable {
		// Accumulates the next-period amount and, like setBSXMoney, switches the material-ledger
		// flag on.
		this.nextMoneyBSX = this.nextMoneyBSX.add(money);
		this.setMaterialLedger(true);
	}

	public BigDecimal getBSXNextMoney() throws Throwable {
		return this.nextMoneyBSX;
	}

	/**
	 * 物料分类账PRD
	 */
	public void setPRDMoney(BigDecimal money) throws Throwable {
		// Accumulates and marks the material ledger as in use.
		this.moneyPRD = this.moneyPRD.add(money);
		this.setMaterialLedger(true);
	}

	/**
	 * 获取物料分类账PRD金额
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getPRDMoney() {
		return this.moneyPRD;
	}

	/**
	 * 物料分类账库存费用
	 */
	public void setMLKDMMoney(BigDecimal money) throws Throwable {
		// Accumulates and marks the material ledger as in use.
		this.mlkdmMoney = this.mlkdmMoney.add(money);
		this.setMaterialLedger(true);
	}

	/**
	 * 获取物料分类账库存费用金额
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMLKDMMoney() {
		return this.mlkdmMoney;
	}

	/**
	 * 获取物料分类账BSX数量 <br>
	 * 采购发票-评估价不改变数量
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getBSXQuantity() throws Throwable {
		// A material price change never moves quantity, and an incoming invoice moves it only when
		// the PO was priced by estimate; all other forms return the base quantity, negated for
		// reversals, for example 10 becomes -10.
		if (!this.getFormKey().equalsIgnoreCase("ChangeMaterialPrice")
				&& (!this.getFormKey().equalsIgnoreCase("MM_IncomingInvoice") || this.getPOEstimatedPrice())) {
			if (this.isReversal()) {
				return this.getMaterialBaseQuanity().multiply(new BigDecimal(-1));
			} else {
				return this.getMaterialBaseQuanity();
			}
		}
		return BigDecimal.ZERO;
	}

	/**
	 * 是否为当前会计期间期间
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean isCurPeriodPost() throws Throwable {
		// Computed once. It compares the year-period of the posting date with the company's
		// current material-ledger year-period. Setting a new posting date afterwards
		// does not recompute it unless setIsCurPeriodPost(null) is called.
		if (isCurPeriodPost == null) {
			isCurPeriodPost = (CommonBasis.getYearPeriodByDate(this, this.getCompanyCodeID(),
					this.getPostingDate()) == this.getCurFiscalYearPeriod());
		}
		return isCurPeriodPost;
	}

	/**
	 * 获取公司代码物料账的当前年度期间
	 *
	 * @return
	 * @throws Throwable
	 */
	public int getCurFiscalYearPeriod() throws Throwable {
		// Throws when the company's material ledger has no current period, so callers never get
		// zero or a negative value.
		int curPeriod = new MaterialPeriod(this.getMidContext()).getCurrentYearPeriod(this.getCompanyCodeID());
		if (curPeriod <= 0) {
			throw new Exception("公司物料账没有当前会计期");
		}
		return curPeriod;
	}

    /**
     * Without a reversal reason both flags default to 1; otherwise they are read from the reason
     * record and cached.
     */
    private void loadReversalReason() throws Throwable {
        if (reversalReasonID > 0) {
            EFI_ReversalReason reversalReason = EFI_ReversalReason.load(getMidContext(), reversalReasonID);
            this.isNegativePosting = reversalReason.getIsNegativePosting();
            this.alternativePostingDate = reversalReason.getIsAlternativePostingDate();
        } else {
            isNegativePosting = 1;
            alternativePostingDate = 1;
        }
    }

	/**
	 * 初始化基础字段，以备下次分录去用
	 * 
	 * @throws Throwable
	 */
	public void reset() throws Throwable {
		this.vchMakeMoney = BigDecimal.ZERO;
		this.vchMakeMoneyL = BigDecimal.ZERO;
		this.vchTaxBaseMoney = BigDecimal.ZERO;
		this.vchTaxBaseMoneyL = BigDecimal.ZERO;

		tmpData.reset();
		copyVoucherProp.reset();
	}

	/**
	 * 根据ID返回CODE
	 * 
	 * @throws Throwable
	 */
	public String getDictCode(RichDocumentContext context, String classType, Long oid) throws Throwable {
		// Non-positive IDs give "0" without a dictionary lookup; positive ones read the "Code"
		// field of that dictionary entry.
		String strCode = null;
		if (oid <= 0) {
			strCode = TypeConvertor.toString(Long.valueOf("0"));
		} else {
			Object dictCode = MidContextTool.getDicValue(context, classType, oid, "Code");
			strCode = TypeConvertor.toString(dictCode);
		}
		return strCode;
	}

	public Boolean getIsCurPeriodPost() {
		return isCurPeriodPost;
	}

	/**
	 * Passing null makes the next isCurPeriodPost call compare again, for example after the
	 * posting date has changed.
	 */
	public void setIsCurPeriodPost(Boolean isCurPeriodPost) {
		this.isCurPeriodPost = isCurPeriodPost;
	}

	public BigDecimal getMoneyBSX() {
		return moneyBSX;
	}

	/**
	 * Replaces the accumulated total directly, unlike setBSXMoney, and does not set the
	 * material-ledger flag.
	 */
	public void setMoneyBSX(BigDecimal moneyBSX) {
		this.moneyBSX = moneyBSX;
	}

	public BigDecimal getNextMoneyBSX() {
		return nextMoneyBSX;
	}

	public void setNextMoneyBSX(BigDecimal nextMoneyBSX) {
		this.nextMoneyBSX = nextMoneyBSX;
	}

	public BigDecimal getMoneyPRD() {
		return moneyPRD;
	}

	public void setMoneyPRD(BigDecimal moneyPRD) {
		this.moneyPRD = moneyPRD;
	}

	public HashMapKeyIgnoreCase<BigDecimal> getTransMoney() {
		return transMoney;
	}

	/**
	 * Swaps the whole map, so later reads and additions go to the map passed in.
	 */
	public void setTransMoney(HashMapKeyIgnoreCase<BigDecimal> transMoney) {
		this.transMoney = transMoney;
	}

	public HashMapKeyIgnoreCase<Long> getBeanDict() {
		return beanDict;
	}

	public void setBeanDict(HashMapKeyIgnoreCase<Long> beanDict) {
		this.beanDict = beanDict;
	}

	public HashMapKeyIgnoreCase<String> getBeanString() {
		return beanString;
	}

	public void setBeanString(HashMapKeyIgnoreCase<String> beanString) {
		this.beanString = beanString;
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

	// 公司代码
	public Long getCompanyCodeID() throws Throwable {
		return companyCodeID;
	}

	public void setCompanyCodeID(Long companyCodeID) throws Throwable {
		this.companyCodeID = companyCodeID;
	}

	/**
	 * 获取凭证日期
	 *
	 * @return
	 * @throws Throwable
	 */
	public Long getDocumentDate() throws Throwable {
		return this.documentDate;
	}

	public void setDocumentDate(Long documentDate) throws Throwable {
		this.documentDate = documentDate;
	}

	/**
	 * 获取过账日期
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getPostingDate() throws Throwable {
		return this.postingDate;
	}

	/**
	 * A make path with a positive end value for the form key supplies the posting date in place of
	 * the stored one.
	 */
	public Long getPostingDate(String formKey) throws Exception {
		if(makePaths != null && makePaths.containsKey(formKey) && makePaths.get(formKey).pathEndId > 0L) {
			return makePaths.get(formKey).pathEndId;
		}
		return postingDate;
	}
	
	public void setPostingDate(Long postingDate) throws Throwable {
		this.postingDate = postingDate;
	}

	/**
	 * 获取折算日期
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getTranslationDate() throws Throwable {
		return this.translationDate;
	}

	public void setTranslationDate(Long translationDate) throws Throwable {
		this.translationDate = translationDate;
	}

	/**
	 * 获取单据凭证号
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String getDocumentNumber() throws Throwable {
		return this.documentNumber;
	}

	public void setDocumentNumber(String documentNumber) throws Throwable {
		this.documentNumber = documentNumber;
	}

	/**
	 * 获取单据币别ID
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getCurrencyID() throws Throwable {
		// Falls back to the company code currency and keeps it, so companyCodeID must be set
		// before the first call.
		if (currencyID <= 0L) {
			currencyID = getCompanyCodeCurrencyID();
		}
		return currencyID;
	}

	public void setCurrencyID(Long currencyID) throws Throwable {
		this.currencyID = currencyID;
	}

	/**
	 * 获取单据币别汇率
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getBillExchangeRate() throws Throwable {
		// Null or zero falls back to the company-code rate, which is then kept as the bill rate.
		if (billExchangeRate == null || billExchangeRate.compareTo(BigDecimal.ZERO) == 0) {
			billExchangeRate = getCompanyCodeExchangeRate();
		}
		return billExchangeRate;
	}

	public void setBillExchangeRate(BigDecimal billExchangeRate) throws Throwable {
		this.billExchangeRate = billExchangeRate;
	}

	/**
	 * 获取行项目借贷方标识
	 * 
	 * @return
	 * @throws Throwable
	 */
	public int getLineDirection() throws Throwable {
		return this.lineDirection;
	}

	public void setLineDirection(int lineDirection) throws Throwable {
		this.lineDirection = lineDirection;
	}

	/**
	 * Returns zero in this class.
	 */
	public int getRevaluationDirection() throws Throwable {
		return 0;
	}

	public int getFixDirection() throws Throwable {
		return fixDirection;
	}

	public void setFixDirection(int fixDirection) throws Throwable {
		this.fixDirection = fixDirection;
	}

	/**
	 * 获取特殊总账标识
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getSpecialGLID() throws Throwable {
		return this.specialGLID;
	}

	public void setSpecialGLID(Long specialGLID) throws Throwable {
		this.specialGLID = specialGLID;
	}

	public String getOrderCategory() throws Throwable {
		return this.orderCategory;
	}

	public Long getCustomerID() throws Throwable {
		return this.customerID;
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
		return this.plantID;
	}

	public void setPlantID(Long plantID) throws Throwable {
		this.plantID = plantID;
	}

	public Long getMaterialID() throws Throwable {
		return this.materialID;
	}

	public void setMaterial(Long materialID, Long salesOrgID) throws Throwable {
		this.materialID = materialID;
	}

	public Long getCostCenterID() throws Throwable {
		return this.costCenterID;
	}

	public void setCostCenterID(Long costCenterID) throws Throwable {
		this.costCenterID = costCenterID;
	}

	public Long getProfitCenterID() throws Throwable {
		return this.profitCenterID;
	}

	public void setProfitCenterID(Long profitCenterID) throws Throwable {
		this.profitCenterID = profitCenterID;
	}

	public Long getNetworkID() throws Throwable {
		return this.networkID;
	}

	public void setNetworkID(Long networkID) throws Throwable {
		this.networkID = networkID;
	}

	public BigDecimal getQuantiyBSX() throws Throwable {
		return this.quantityBSX;
	}

	public void setBillID(Long billID) throws Throwable {
		this.billID = billID;
	}

	public void setCompanyExchangeRate(BigDecimal companyExchangeRate) throws Throwable {
		this.companyExchangeRate = companyExchangeRate;
	}

	public void setValueStringCode(String valueStringCode) throws Throwable {
		this.valueStringCode = valueStringCode;
	}

	public void setCopyControlMap(HashMap<String, HashMap<String, Object>> copyControlMap) {
		this.copyControlMap = copyControlMap;
	}

	public Long getPOBillID() throws Throwable {
		return this.poBillID;
	}

	public void setPOBillID(Long poBillID) throws Throwable {
		this.poBillID = poBillID;
	}

	public Long getPOBillDtlID() throws Throwable {
		return this.poBillDtlID;
	}

	public void setPOBillDtlID(Long poBillDtlID) throws Throwable {
		this.poBillDtlID = poBillDtlID;
	}

    public void setPOSubBillDtlID(Long poSubBillDtlID) throws Throwable {
        this.poSubBillDtlID = poSubBillDtlID;
    }

	public Long getPOSubBillDtlID() {
		return this.poSubBillDtlID;
	}

	public String getPurchaseOrderDocumentNumber() {
		return purchaseOrderDocumentNumber;
	}

	public void setPurchaseOrderDocumentNumber(String purchaseOrderDocumentNumber) {
		this.purchaseOrderDocumentNumber = purchaseOrderDocumentNumber;
	}

	public int getPurchaseOrderSequence() {
		return purchaseOrderSequence;
	}

	public void setPurchaseOrderSequence(int purchaseOrderSequence) {
		this.purchaseOrderSequence = purchaseOrderSequence;
	}

	/**
	 * 当前单据上叫销售订单的单据oid
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getSDBillID() throws Throwable {
		return this.sdBillID;
	}

	public void setSDBillID(Long sdBillID) throws Throwable {
		this.sdBillID = sdBillID;
	}

	/**
	 * 当前单据上叫销售订单的单据行项目oid
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getSDBillDtlID() throws Throwable {
		return this.sdBillDtlID;
	}

	public void setSDBillDtlID(Long sdBillDtlID) throws Throwable {
		this.sdBillDtlID = sdBillDtlID;
	}

	public Long getSDPlanDtlID() throws Throwable {
		return this.sdPlanDtlID;
	}

	public void setSDPlanDtlID(Long sdPlanDtlID) throws Throwable {
		this.sdPlanDtlID = sdPlanDtlID;
	}

	public Long getVendorID() throws Throwable {
		return this.vendorID;
	}

	public void setVendorID(Long vendorID) throws Throwable {
		this.vendorID = vendorID;
	}

	public Long getValuationTypeID() throws Throwable {
		return this.valuationTypeID;
	}

	public void setValuationTypeID(Long valuationTypeID) throws Throwable {
		this.valuationTypeID = valuationTypeID;
	}

	public Long getOutDeliveryBillDtlID() throws Throwable {
		return this.outDeliveryBillDtlID;
	}

	public void setOutDeliveryBillDtlID(Long outDeliveryBillDtlID) throws Throwable {
		this.outDeliveryBillDtlID = outDeliveryBillDtlID;
	}

    public void setOutDeliveryBillID(Long outDeliveryBillID) {
        this.outDeliveryBillID = outDeliveryBillID;
    }

    public Long getOutDeliveryBillID() {
        return outDeliveryBillID;
    }

	public Long getBusinessAreaID() throws Throwable {
		return this.businessAreaID;
	}

	public void setBusinessAreaID(Long businessAreaID) {
		this.businessAreaID = businessAreaID;
	}

	public Long getPartnerProfitCenterID() throws Throwable {
		return this.partnerProfitCenterID;
	}

	public void setPartnerProfitCenterID(Long partnerProfitCenterID) {
		this.partnerProfitCenterID = partnerProfitCenterID;
	}

	public Long getPartnerBusinessAreaID() throws Throwable {
		return this.partnerBusinessAreaID;
	}

	public void setPartnerBusinessAreaID(Long partnerBusinessAreaID) throws Throwable {
		this.partnerBusinessAreaID = partnerBusinessAreaID;
	}

	public Long getWBSElementID() throws Throwable {
		return this.wbsElementID;
	}

	public void setWBSElementID(Long wbsElementID) throws Throwable {
		this.wbsElementID = wbsElementID;
	}

	public Long getActivityID() throws Throwable {
		return this.activityID;
	}

	public void setActivityID(Long activityID) throws Throwable {
		this.activityID = activityID;
	}

	public Long getCreditControlAreaID() throws Throwable {
		return this.creditControlAreaID;
	}

	public void setCreditControlAreaID(Long creditControlAreaID) throws Throwable {
		this.creditControlAreaID = creditControlAreaID;
	}

	protected void calMoney() throws Throwable {
	};

	/**
	 * Each dictionary lookup queries by ID; any Throwable raised along the way is printed and the
	 * text built so far is returned, so a partial string means a lookup failed.
	 */
	public String toString(boolean formatEnabled) {
		StringBuilder bui = new StringBuilder(100);
		try {
			bui.append(" LID").append("=").append(lid);
			bui.append(" billMoney").append("=").append(billMoney);
			bui.append(" billMoney_L").append("=").append(billMoneyL);
			bui.append(" Linedirection").append("=").append(lineDirection);
			bui.append(" materialBeanQuanity").append("=").append(materialBeanQuanity);
			bui.append(" valueStringCode").append("=").append(valueStringCode);
			bui.append(" isCurPeriodPost").append("=").append(isCurPeriodPost);
			bui.append(" isReverSal").append("=").append(isReversal());
			bui.append(" reversalKey").append("=").append(getReversalKey());
			bui.append(" reversalReasonID").append("=")
					.append(getDictCode(getMidContext(), "FI_ReversalReason", this.reversalReasonID));
			bui.append(" DocumentDate").append("=").append(getDocumentDate());
			bui.append(" PostingDate").append("=").append(getPostingDate());
			// Shows the effective conversion date, the translation date when set and the posting
			// date otherwise, matching getCompanyCodeExchangeRate.
			bui.append(" TranslationDate").append("=")
					.append(this.getTranslationDate().compareTo(Long.valueOf("0")) > 0 ? this.getTranslationDate()
							: this.getPostingDate());
			bui.append(" DocumentNumber").append("=").append(getDocumentNumber());
			bui.append(" VoucherType").append("=").append(getDictCode(getMidContext(), "VoucherType", getVoucherTypeID()));
			bui.append(" CompanyCodeID").append("=")
					.append(getDictCode(getMidContext(), "CompanyCode", getCompanyCodeID()));
			bui.append(" BillCurrencyID").append("=")
					.append(getDictCode(getMidContext(), "Currency", getCurrencyID()));

			// 科目 会计科目代码
			if (this.getAccountID() > 0) {
				bui.append(" AccountID").append("=").append(getDictCode(getMidContext(), "Account", this.getAccountID()));
			} else {
				// Without an explicit account the rule's account is shown, asked with false,
				// whereas getAccountType asks it with true.
				bui.append(" AccountID").append("=").append(
						getDictCode(getMidContext(), "Account", this.getTransactionKeyRule().getAccountID(false)));
			}
			bui.append(" SpecialGLID").append("=").append(getDictCode(getMidContext(), "FI_SpecialGL", getSpecialGLID()));
			bui.append(" ReconAccountType").append("=").append(this.getAccountType());
			bui.append(" OrderBillID").append("=").append(getOrderBillID());
			bui.append(" OrderCategory").append("=").append(this.getOrderCategory());
			bui.append(" OrderCategory").append("=").append(getOrderCategory());
			bui.append(" VendorID").append("=").append(getDictCode(getMidContext(), "Vendor", getVendorID()));
			bui.append(" CustomerID").append("=")
					.append(getDictCode(getMidContext(), "Customer", this.getCustomerID()));
			bui.append(" TaxCodeID").append("=").append(getDictCode(getMidContext(), "TaxCode", this.getTaxCodeID()));
			bui.append(" getPlantID").append("=").append(getDictCode(getMidContext(), "Plant", this.getPlantID()));
			bui.append(" MaterialID").append("=")
					.append(getDictCode(getMidContext(), "Material", this.getMaterialID()));
			bui.append(" CostCenterID").append("=")
					.append(getDictCode(getMidContext(), "CostCenter", this.getCostCenterID()));
			bui.append(" ProfitCenterID").append("=")
					.append(getDictCode(getMidContext(), "ProfitCenter", this.getProfitCenterID()));
			bui.append(" PartnerProfitCenterID").append("=")
					.append(getDictCode(getMidContext(), "ProfitCenter", this.getPartnerProfitCenterID()));
			bui.append(" BusinessAreaID").append("=")
					.append(getDictCode(getMidContext(), "BusinessArea", this.getBusinessAreaID()));
			bui.append(" PartnerBusinessAreaID").append("=").append(
					getDictCode(getMidContext(), "BusinessArea", this.getPartnerBusinessAreaID()));

			// Appends every money bucket, including the "_L" local-currency entries, as key=value
			// pairs.
			if (transMoney.size() > 0) {
				for (Map.Entry<String, BigDecimal> entry : transMoney.entrySet()) {
					bui.append(" ").append(entry.getKey()).append("=").append(entry.getValue());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return bui.toString();
	}

	/**
	 * 过账会计年度
	 * 
	 * @return
	 * @throws Throwable
	 */
	public int getPostingFiscalYear() throws Throwable {
		// Computed once from the posting date for the company code; later posting-date changes are
		// not picked up unless the year is set back to zero or below.
		if (postingFiscalYear <= 0) {
			postingFiscalYear = CommonBasis.getYearByDate(this, this.getCompanyCodeID(), this.getPostingDate());
		}
		return postingFiscalYear;
	}

	public void setPostingFiscalYear(int postingFiscalYear) {
		this.postingFiscalYear = postingFiscalYear;
	}

	/**
	 * 过帐会计期间
	 * 
	 * @return
	 * @throws Throwable
	 */
	public int getPostingFiscalPeriod() throws Throwable {
		// Computed once; setting zero or below through the setter forces a recomputation on the
		// next read.
		if (postingFiscalPeriod <= 0) {
			postingFiscalPeriod = CommonBasis.getPeriodByDate(this, this.getCompanyCodeID(), this.getPostingDate());
		}
		return postingFiscalPeriod;
	}

	public void setPostingFiscalPeriod(int postingFiscalPeriod) {
		this.postingFiscalPeriod = postingFiscalPeriod;
	}

	/**
	 * 获取年度期间
	 * 
	 * @return
	 * @throws Throwable
	 */
	public int getPostingFiscalYearPeriod() throws Throwable {
		// Combines the two values as year times 1000 plus period, so period 7 of fiscal year Y
		// gives Y007, the same form compared with the material ledger in isCurPeriodPost.
		return this.getPostingFiscalYear() * 1000 + this.getPostingFiscalPeriod();
	}

    /**
     * 当前物料账期间
     * 
     * @return
     * @throws Throwable
     */
    public int getMaterialFiscalPeriod() throws Throwable {
        // Loaded only while zero; a negative result is kept and makes every call throw.
        if (materialFiscalPeriod == 0){
            materialFiscalPeriod = new MaterialPeriod(this.getMidContext()).getCurrentYearPeriod(this.getCompanyCodeID());
        }
        if (materialFiscalPeriod <= 0) {
            throw new Exception("公司物料期间没有当前会计期");
        }
        return materialFiscalPeriod;
    }

    /**
     * 物料帐期间年度
     * 
     * @return
     * @throws Throwable
     */
    public int getMaterialFiscalYear() throws Throwable {
        // The year is derived from the cached year-period through CommonBasis.getFIYear, so this
        // may also throw when no current period exists.
        if (materialFiscalYear <= 0) {
            materialFiscalYear = CommonBasis.getFIYear(this.getMaterialFiscalPeriod());
        }
        return materialFiscalYear;
    }

	/**
	 * 获取分类帐
	 *
	 * @return
	 */
	public Long getLeadingLedgerID() throws Throwable {
		// Uses the ledger flagged as leading and keeps its ID; loadNotNull is used, so a setup
		// without a leading ledger does not yield zero.
		if (leadingLedgerID == null || leadingLedgerID <= 0) {
			leadingLedgerID = EFI_Ledger.loader(getMidContext()).IsLeadingLedger(1).loadNotNull().getOID();
		}
		return leadingLedgerID;
	}

	@Override
	public String toString() {
		return this.toString(false);
	}

	public void setMSEGAssessment(String mSEGAssessment) {
		msegAssessment = mSEGAssessment;
	}

	public String getMSEGAssessment() {
		return msegAssessment;
	}

	public void setCurAssignKey(Long assignKey) {
		curAssignKey = assignKey;
	}

	/**
	 * Returns null when no key is set or when the key is not in assign.
	 */
	public AccountAssign getCurAssign() {
		if (curAssignKey > 0L) {
			return assign.get(curAssignKey);
		}
		return null;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setSaleOrderPlanDtlOID(Long saleOrderPlanDtlOID) {
		this.saleOrderPlanDtlOID = saleOrderPlanDtlOID;
	}

	public Long getSaleOrderPlanDtlOID() {
		return saleOrderPlanDtlOID;
	}

	public void setMergeFieldKeys(String mergeFieldKeys) {
		this.mergeFieldKeys = mergeFieldKeys;
	}

	public String getMergeFieldKeys() {
		return mergeFieldKeys;
	}

	// 功能范围
	public void setFunctionalAreaID(Long functionalAreaID) throws Throwable {
		this.functionalAreaID = functionalAreaID;
	}

	public Long getFunctionalAreaID() throws Throwable {
		return this.functionalAreaID;
	}

	// 取出科目分配取'会计目的'公司代码，普通业务该公司代码等于其所属公司代码
	public void setFiscalCompanyCodeID(Long fiscalCompanyCodeID) throws Throwable {
		this.fiscalCompanyCodeID = fiscalCompanyCodeID;
	}

	// 取出科目分配取'会计目的'公司代码，普通业务该公司代码等于其所属公司代码
	public Long getFiscalCompanyCodeID() throws Throwable {
		// The fallback copies companyCodeID at the time of the first call; a later change of
		// companyCodeID does not update it.
		if (fiscalCompanyCodeID <= 0L) {
			fiscalCompanyCodeID = this.companyCodeID;
		}
		return fiscalCompanyCodeID;
	}

	/**
	 * Also sets the direction on the transaction key rule when one is present, so the rule and
	 * tmpData agree.
	 */
	@Deprecated
	public void setVchDtlMoney(int direction, BigDecimal vchDtlMoney, BigDecimal vchDtlLocalMoney) throws Throwable {
		tmpData.setDirection(direction);
		tmpData.setVchDtlMoney(vchDtlMoney, vchDtlLocalMoney);
		if (transactionKeyRule != null) {
			transactionKeyRule.setDirection(direction);
		}
	}

	// 交易码
	public String getTransactionKeyCode() throws Throwable {
		// A rule takes precedence; otherwise the code from setTransactionKeyCode is used only when
		// its type is nonzero, and otherwise an exception is thrown.
		if (getTransactionKeyRule() != null) {
			return getTransactionKeyRule().getTransKeyCode();
		} else {
			if (transactionKeyType != 0) {
				return transactionKeyCode;
			} else {
				throw new Exception("设置值错误__transactionKeyCode");
			}
		}
	}

	/**
	 * Passing type 0 stores the code but leaves getTransactionKeyCode throwing while no rule is
	 * set.
	 */
	public void setTransactionKeyCode(String transactionKeyCode, int type) throws Throwable {
		this.transactionKeyType = type;
		this.transactionKeyCode = transactionKeyCode;
	}

	// 参照资产
	// 资产交易类型
	public void setAMTransactionTypeCode(String amTransactionTypeCode) throws Throwable {
		// A blank code keeps the previously stored ID; a non-blank code must exist, because
		// loadNotNull is used for the lookup.
		this.amTransactionTypeCode = amTransactionTypeCode;
		if (!StringUtil.isBlankOrNull(amTransactionTypeCode)) {
			this.amTransactionTypeID = AM_TransactionType.loader(getMidContext()).Code(amTransactionTypeCode)
					.loadNotNull().getID();
		}
	}

	public String getAMTransactionTypeCode() {
		return amTransactionTypeCode;
	}

	public Long getAMTransactionTypeID() throws Throwable {
		return amTransactionTypeID;
	}

	public void setAMTransactionTypeID(Long amTransactionTypeID) throws Throwable {
		this.amTransactionTypeID = amTransactionTypeID;
	}

	// 资产主号
	public void setAMAssetID(Long amAssetID) throws Throwable {
		this.amAssetID = amAssetID;
	}

	public Long getAMAssetID() throws Throwable {
		return this.amAssetID;
	}

	// 资产价值日期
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
		return this.gbbAccountID;
	}

	/**
	 * 订单基准
	 * @param orderBillID
	 * @param orderCategory
	 * @throws Exception
	 */
	public void setOrderBillID(Long orderBillID, String orderCategory) throws Exception {
		// A blank category is rejected before either field changes, so a failed call leaves the
		// previous order reference in place.
		if(StringUtil.isBlankOrNull(orderCategory)) {
			throw new Exception("订单类别不允许为空！");
		}
		this.orderCategory = orderCategory;
		this.orderBillID = orderBillID;
	}

	public Long getOrderBillID() {
		return orderBillID;
	}

	public EPP_ProductionOrder getOrderBill() throws Throwable {
		// Loaded only for category "10" with a positive ID; other categories always return null
		// here.
		if(orderBill == null && orderCategory.equalsIgnoreCase("10") && orderBillID > 0L) {
			orderBill = EPP_ProductionOrder.loader(_context).OID(orderBillID).load();
		}
		return orderBill;
	}

	// 税率
	public void setTaxEx(BigDecimal taxEx) throws Throwable {
		this.taxEx = taxEx;
	}

	public BigDecimal getTaxEx() throws Throwable {
		return this.taxEx;
	}
	
	// 条件行项目
	public void setConditionBillDtlID(Long conditionBillDtlID) throws Throwable {
		this.conditionBillDtlID = conditionBillDtlID;
	}
	
	public Long getConditionBillDtlID() {
		return conditionBillDtlID;
	}
	
	// 条件类型
	public void setConditionTypeID(Long conditionTypeID) throws Throwable {
		this.conditionTypeID = conditionTypeID;
	}

	public Long getConditionTypeID() throws Throwable {
		return conditionTypeID;
	}

	// 统计型条件
	public void setStatisticalCondition(boolean statisticalCondition) throws Throwable {
		this.statisticalCondition = statisticalCondition;
	}
	
	public boolean isStatisticalCondition() throws Throwable {
		return statisticalCondition;
	}
	
	// 过账到应计科目
	public void setAccrualCondition(boolean accrualCondition) throws Throwable {
		this.accrualCondition = accrualCondition;
	}
	
	public boolean isAccrualCondition() throws Throwable {
		return accrualCondition;
	}
	
	// “条件”范畴
	public void setConditionCategory(String conditionCategory) throws Throwable {
		this.conditionCategory = conditionCategory;
	}
	
	public String getConditionCategory() throws Throwable {
		return conditionCategory;
	}
	
	// 条件类
	public void setConditionClass(String conditionClass) {
		this.conditionClass = conditionClass;
	}

	public String getConditionClass() {
		return conditionClass;
	}

	// 分类帐-帐目
	public Long getGLAccountID() throws Throwable {
		return glAccountID;
	}
	
	public void setGLAccountID(Long glAccountID) {
		this.glAccountID = glAccountID;
	}

    // 取 KDMMoney_C 的金额
    public BigDecimal getKDMMoney() throws Throwable {
        // Read through getBeanMoney, so the value comes back rounded to two decimals.
        return getBeanMoney("KDMMoney_C");
    }
	
    /**
	 * 设置物料类型ID
	 * @param itemCategoryID
	 * @throws Throwable
	 */
	public void setItemCategoryID(Long itemCategoryID) throws Throwable {
		// Non-positive IDs reset the code to "_"; positive IDs load the category to read its code.
		this.itemCategoryID = itemCategoryID;
		if(itemCategoryID > 0L) {
			this.itemCategoryCode = EMM_ItemCategories.load(getMidContext(), itemCategoryID).getCode();
		}else {
			this.itemCategoryCode = "_";
		}
	}
	
	/**
	 * 获取物料类型代码
	 * @return
	 * @throws Throwable
	 */
	public String getItemCategoryCode() throws Throwable {
		return this.itemCategoryCode;
	}
	
	/**
	 * 获取BSX与PRY合计的调整金额
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMoney_BSX_A() throws Throwable {
		// Adds the PRY adjustment to the BSX amount, for example BSX 100 and PRY 5 give 105.
		return getTransMoneyBSX().add(getTransMoney("PRY",0));
	}
	
	/**
	 * Protected so getMoney_BSX_A can take its BSX amount from an overriding method.
	 */
	protected BigDecimal getTransMoneyBSX() throws Throwable {
		return getTransMoney("BSX",0);
	}
	
	/**
	 * 获取移动评估价-调整金额
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMoney_BSX_R_A() throws Throwable {
		// Same sum as getMoney_BSX_A but on the BSX_R and PRY_R entries.
		return getTransMoney("BSX_R",0).add(getTransMoney("PRY_R",0));
	}
	
	/**
	 * 获取DC_GRIR金额
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMoney_DC_GRIR() throws Throwable {
		return getTransMoney("DC_GRIR");
	}
	
	/**
	 * 获取PRD-调整金额
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMoney_PRD_A() throws Throwable {
		// PRY is subtracted here but added in getMoney_BSX_A, so PRD 20 and PRY 5 give 15.
		return getTransMoney("PRD",0).subtract(getTransMoney("PRY",0));
	}
	
	/**
	 * 获取WRX-货物在途金额
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMoney_WRX() throws Throwable {
		return getTransMoney("WRX");
	}
	
	/**
	 * 获取条件行项目
	 * @return
	 * @throws Throwable
	 */
	public Long getCTConditionBillDtlID() throws Throwable{
		return conditionBillDtlID;
	}

	public BigDecimal getMoneyL_PRD_A() throws Throwable {
		// Unlike the document-currency version, this result is rounded to two decimals.
		return getTransMoney("PRD", 1).subtract(getTransMoney("PRY", 1)).setScale(2, RoundingMode);
	}

	public BigDecimal getMoneyL_WRX() throws Throwable {
		return getTransMoney_L("WRX");
	}

	public BigDecimal getMoneyL_BSX_R_A() throws Throwable {
		return getTransMoney("BSX_R", 1).add(getTransMoney("PRY_R", 1));
	}

	public BigDecimal getMoneyL_BSX_A() throws Throwable {
		// Local-currency counterpart of getMoney_BSX_A, reading the "_L" entries.
		return getTransMoneyBSX_L().add(getTransMoney("PRY", 1));
	}

	protected BigDecimal getTransMoneyBSX_L() throws Throwable {
		return getTransMoney("BSX", 1);
	}

	public BigDecimal getMoneyL_DC_GRIR() throws Throwable {
		return getTransMoney_L("DC_GRIR");
	}

	/**
	 * 累加vchDtl金额
	 * 
	 * @param makeMoney
	 *            本币金额 *
	 * @param direction
	 *            分录方向
	 */
	public void addVCHMakeMoney(BigDecimal makeMoney, BigDecimal makeMoney_L, int direction) {
		// Direction 1 adds and any other value subtracts, for example 100 with direction 2 lowers
		// both totals by 100; the same call is forwarded to ValueBeans so the header total moves
		// with it.
		if (direction == 1) {
			this.vchMakeMoney = this.vchMakeMoney.add(makeMoney);
			this.vchMakeMoneyL = this.vchMakeMoneyL.add(makeMoney_L);
		} else {
			this.vchMakeMoney = this.vchMakeMoney.subtract(makeMoney);
			this.vchMakeMoneyL = this.vchMakeMoneyL.subtract(makeMoney_L);
		}
		this.valueBeans.addVCHMakeMoney(makeMoney, makeMoney_L, direction);
	}
	
	public int getBeanMakeType() {
		return beanMakeType;
	}

	public void setBeanMakeType(int beanMakeType) {
		this.beanMakeType = beanMakeType;
	}
	
	/**
	 * Zero when no quantity was set, or when setMaterialBeanQuanity got a non-positive bill
	 * quantity and used the constructor without it.
	 */
	public BigDecimal getBillQuantity() {
		if(materialBeanQuanity != null) {
			return materialBeanQuanity.getBillQuanty();
		}else {
			return BigDecimal.ZERO;
		}
	}
	
	/**
	 * 设置采购订单评估价标识
	 * @throws Throwable
	 */
	public void setPOEstimatedPrice(int estimatedPrice, int vendorMustPay) throws Throwable {
		// An estimated-price flag of 0 always means estimate; otherwise the vendor-must-pay flag
		// decides, 0 false and 1 true, and any other value throws.
		if (estimatedPrice == 0) { // 评估价标识
			poEstimatedPrice = true;
		} else {
			if (vendorMustPay == 0) { // 供应商是否必须付款
				poEstimatedPrice = false;
			} else if (vendorMustPay == 1) {
				poEstimatedPrice = true;
			} else {
				throw new Exception("不允许估价类型");
			}
		}
	}
	
	public boolean getPOEstimatedPrice() throws Throwable {
		return this.poEstimatedPrice;
	}

	/**
	 * 获取GRIR合计金额
	 * 
	 * @return
	 */
	public BigDecimal getGRIRMoney() throws Throwable {
		// Returns null in this class, so callers must not add to it directly.
		return null;
	}

	/**
	 * 获取本位币GRIR合计金额
	 * 
	 * @return
	 */
	public BigDecimal getGRIRLocalMoney() throws Throwable {
		return null;
	}

	/**
	 * 是否是预估数据
	 * 
	 * @return
	 */
	public boolean getHasEstimated() {
		return hasEstimated;
	}

	/**
	 * 设置是否是预估数据标识
	 * 
	 * @param hasEstimated
	 */
	public void setHasEstimated(boolean hasEstimated) {
		this.hasEstimated = hasEstimated;
	}

	/**
	 * 根据字段获取Integer类型数据
	 * 
	 * @return
	 */
	public int getFieldKeyInt(String fieldKey) throws Throwable {
		// -1 signals "no row attached" rather than a stored field value.
		if (tableEntity == null) {
			return -1;
		}
		return TypeConvertor.toInteger(tableEntity.valueByFieldKey(fieldKey));
	}

	/**
	 * 根据字段获取Long类型数据
	 * 
	 * @return
	 */
	public Long getFieldKeyLong(String fieldKey) throws Throwable {
		// -1L signals "no row attached".
		if (tableEntity == null) {
			return -1L;
		}
		return TypeConvertor.toLong(tableEntity.valueByFieldKey(fieldKey));
	}

	public void setTableEntity(AbstractTableEntity tableEntity) {
		this.tableEntity = tableEntity;
	}

	/**
	 * True when a controlling area is found for the fiscal company code, which falls back to the
	 * ordinary company code.
	 */
	public boolean hasCO() throws Throwable {
		long constTableID = new ControllingAreaFormula(this.getMidContext())
				.getControllingAreaIDByCompanyCode(this.getFiscalCompanyCodeID());
		if (constTableID > 0L) {
			return true;
		}
		return false;
	}

	/**
	 * Keeps the category's internal code in step with its ID; non-positive IDs clear the code to
	 * an empty string.
	 */
	public void setAcctAssignmentCatID(Long acctAssignmentCatID) throws Throwable {
		this.acctAssignmentCatID = acctAssignmentCatID;
		if (acctAssignmentCatID > 0) {
			accountAssignmentCategoryCode = AccountAssignmentCategory.load(this.getMidContext(), acctAssignmentCatID)
					.getInternalCode();
		} else {
			accountAssignmentCategoryCode = "";
		}
	}

	public Long getAccountAssignmentCategoryID() throws Throwable {
		return this.acctAssignmentCatID;
	}

	public String getAccountAssignmentCategoryCode() throws Throwable {
		return this.accountAssignmentCategoryCode;
	}

	/**
	 * 联调路径取数使用
	 * 
	 * @param billKey
	 */
	public void setSrcDataBillKey(String billKey) {
		this.srcDataBillKey = billKey;
	}
	
	public String getSrcDataBillKey() {
		return this.srcDataBillKey;
	}
	
	/**
	 * 联调路径取数使用
	 * 
	 * @param billDtlID
	 */
	public void setSrcBillDtlID(Long billDtlID) {
		this.srcBillDtlID = billDtlID;
	}
	
	public Long getSrcBillDtlID() {
		return this.srcBillDtlID;
	}

	/**
	 * 联调路径取数使用
	 * 
	 * @param billID
	 */
	public void setSrcBillID(Long billID) {
		this.srcBillID = billID;
	}
	
	public Long getSrcBillID() {
		return this.srcBillID;
	}

    /**
     * 预留
     * 
     * @return
     * @throws Throwable
     */
    public boolean getXAuto() throws Throwable {
        // Always returns false in this class.
        return false;
    }
}
