/*
 * Holds the values needed to write purchase order history records for one business document line,
 * tied to one purchase order item that is loaded when the object is built and registered with a
 * shared POHBeans container. Subclasses supply the document number, direction, reference, short
 * text, order-unit quantities, extra reference fields and the generation step. This class resolves
 * the company currency, leading ledger, exchange rate and dates on first use, and converts order
 * quantities into the PO unit and the PO price unit. A record is made with newPOHistory, filled by
 * setBaseInfo, setUnitQuantity or setDelivery, setBillMoney and setGRIRMoney, then stored with
 * save.
 */
package com.vellelia.erp.basis.integration.pohis;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.constant.IBeanConst;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.pojo.BeanQuanty;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.MM_ItemCategory;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public abstract class POHValueData implements IBeanConst, IIntegrationConst {
	/**
	 * 环境
	 */
	protected RichDocumentContext context;

	/**
	 * Shared container that this object joins at the end of the constructor; its context is also
	 * copied into context.
	 */
	final POHBeans beans;

	/**
	 * 环境
	 * 
	 * @return RichDocumentContext
	 */
	public RichDocumentContext getMidContext() {
		return this.context;
	}

	/**
	 * 创建时传入
	 */
	private final String billKey;
	/**
	 * 创建时传入
	 */
	private final Long billID;
	/**
	 * Public and mutable; setBaseInfo writes whatever value it holds at that time as the history's
	 * SourceOID.
	 */
	public Long billDtlID;

	public Long getBillDtlID() {
		return this.billDtlID;
	}

	public void setBillDtlID(Long billDtlID) {
		this.billDtlID = billDtlID;
	}

	public Long srcMSEGBillDtlID = 0L;
	private String poPurchaseOrderNo = "";
	/**
	 * Holds -1 until setPO_ItemRow is called; nothing in this class reads it.
	 */
	private int poItemRow = -1;
	private Long poSubBillDtlID = 0L;

	EMM_PurchaseOrderHead purchaseOrderHead;
	final EMM_PurchaseOrderDtl purchaseOrderDtl;

	/**
	 * Quantity expressed in the PO price unit. It stays zero until initPriceQuanty or
	 * setPriceQuanty runs, and setOrderPriceQuantity writes it into every history record.
	 */
	private BigDecimal priceQuanty = BigDecimal.ZERO;

	/**
	 * 加载采购订单明细与订单头，并登记到beans中
	 */
	public POHValueData(POHBeans beans, String billKey, Long billID, Long billDtlID, Long purchaseOrderDtlID)
			throws Throwable {
		this.beans = beans;
		this.context = beans.getMidContext();
		this.billKey = billKey;
		this.billID = billID;
		this.billDtlID = billDtlID;
		// The detail is loaded first because the head is found through the detail's SOID. The
		// service invoice verification flag is read once here and cannot change afterwards.
		this.purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.context, purchaseOrderDtlID);
		this.purchaseOrderHead = EMM_PurchaseOrderHead.load(this.context, this.purchaseOrderDtl.getSOID());
		this.serviceInvoiceVerification = this.purchaseOrderDtl.getIsServiceInvoiceVerification() == 1;
		// Registration happens last, so the container receives an object whose PO head and detail
		// are already loaded.
		this.beans.addValueBean(this);
	}

	/**
	 * Reads the base quantity straight from the PO detail, unlike getPOBaseQuantity, which uses
	 * the quantity given to setPOQuantity.
	 */
	public BigDecimal getPriceQuanty_PO() throws Throwable {
		return this.purchaseOrderDtl.getBaseQuantity();
	}

	private Long getPriceUnitID() throws Throwable {
		return this.purchaseOrderDtl.getPriceUnitID();
	}

	public void setPriceQuanty(BigDecimal priceQuanty) {
		this.priceQuanty = priceQuanty;
	}

	public BigDecimal getPriceQuanty() {
		return priceQuanty;
	}

	/**
	 * 初始化GR/IR开票方式
	 * 
	 * @throws Throwable
	 */
	public void initInvoiceDtlMakeType() throws Throwable {
		// Only a flag value of 1 selects B; 0 or any other value selects A. Until this method runs
		// the field is null, and toString prints it as null.
		if (this.purchaseOrderDtl.getIsGRInvoiceVerification() == 1) {
			poh_GRIRMakeType = POH_eGRIRMakeType.B;
		} else {
			poh_GRIRMakeType = POH_eGRIRMakeType.A;
		}
	}

	private final boolean serviceInvoiceVerification;

	public boolean isServiceInvoiceVerification() {
		return this.serviceInvoiceVerification;
	}

	public void setPO_PurchaseOrderNo(String poPurchaseOrderNo) {
		this.poPurchaseOrderNo = poPurchaseOrderNo;
	}

	public String getPO_PurchaseOrderNo() {
		return poPurchaseOrderNo;
	}

	public void setPO_ItemRow(int poItemRow) {
		this.poItemRow = poItemRow;
	}

	public int getPO_ItemRow() {
		return poItemRow;
	}

	public void setPO_SubBillDtlID(Long poSubBillDtlID) {
		this.poSubBillDtlID = poSubBillDtlID;
	}

	public Long getPO_SubBillDtlID() {
		return poSubBillDtlID;
	}

	// ========================POH-赊购定价计划===================
	public boolean isFixedRate = false;
	private boolean poEstimatedPrice = false;
	public Long currencyID_PO = 0L;

	public Long getPOCurrnecyID() {
		return currencyID_PO;
	}

	/**
	 * 设置定价计划类型，固定价格false?暂估价格true?
	 * 
	 * @param pricePlanID
	 *            定价计划ID
	 * @param pricePlanCategory
	 *            定价计划类型
	 */
	public void setPOEstimatedPrice(int pricePlanID, int pricePlanCategory) {
		// A plan ID of 0 always means an estimated price, whatever the category. Otherwise
		// category 0 is fixed, 1 is estimated, and any other category raises the message
		// POHVALUEDATA000.
		if (pricePlanID == 0) {
			poEstimatedPrice = true;
			return;
		} else {
			if (pricePlanCategory == 0) {
				poEstimatedPrice = false;
			} else if (pricePlanCategory == 1) {
				poEstimatedPrice = true;
			} else {
				MessageFacade.throwException("POHVALUEDATA000"/* 定价计划参数错误 */);
			}
		}
	}

	public boolean getPOEstimatedPrice() {
		return poEstimatedPrice;
	}

	// ========================POH-赊购定价计划===================

	private Long billCurrencyID = 0L;

	public void setBillCurrencyID(Long billCurrencyID) {
		this.billCurrencyID = billCurrencyID;
	}

	/**
	 * 单据货币
	 * 
	 * @return Long
	 */
	public Long getBillCurrencyID() {
		// Any non-positive value is stored back as 0, so an unset or negative currency reads as 0.
		// getCorpExchangeRate compares this value with the ledger currency.
		if (billCurrencyID <= 0) {
			billCurrencyID = 0L;
		}
		return billCurrencyID;
	}

	/*
	 * for 本位币
	 */
	private Long corpCurrencyID = 0L;

	/**
	 * 设置本位币
	 * 
	 * @param corpCurrencyID
	 */
	public void setCorpCurrencyID(Long corpCurrencyID) {
		this.corpCurrencyID = corpCurrencyID;
	}

	/**
	 * @return Long
	 * @throws Throwable
	 */
	public Long getCorpCurrencyID() throws Throwable {
		// Loaded from the company code on first use. The company code ID must already be set, or
		// the lookup runs with 0.
		if (corpCurrencyID <= 0) {
			this.loadCorpCurrencyID();
		}
		return corpCurrencyID;
	}

	/*
	 * 为IR/GR设置IR/GR开票方式
	 */
	protected POH_eGRIRMakeType poh_GRIRMakeType;

	/*
	 * 加载公司代码的货币
	 */
	private void loadCorpCurrencyID() throws Throwable {
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(getMidContext(), getBillCompanyCodeID());
		this.corpCurrencyID = bk_CompanyCode.getCurrencyID();
	}

	private BeanQuanty mtlQuantity = null;

	/**
	 * 设置数量
	 * 
	 * @param mtlQuantity
	 */
	protected void setMtlQuantity(BeanQuanty mtlQuantity) {
		this.mtlQuantity = mtlQuantity;
		// Quantities are compared with compareTo, so scale is ignored: 2 and 2.000 pass when the
		// bill unit equals the base unit, while 2 and 3 raise FIVOUCHERGENERATOR004.
		if (mtlQuantity.getBillUnitID().equals(mtlQuantity.getBaseUnitID())) {
			if (mtlQuantity.getBillQuanty().compareTo(mtlQuantity.getBaseQuanty()) != 0) {
				MessageFacade.throwException("FIVOUCHERGENERATOR004"/* 单位相同时 数量必须相同 */);
			}
		}
	}

	/**
	 * Each of these quantity getters returns zero, or 0L for the unit, when no material quantity
	 * has been set.
	 */
	public BigDecimal getBillQuantity() {
		if (mtlQuantity != null) {
			return mtlQuantity.getBillQuanty();
		}
		return BigDecimal.ZERO;
	}

	public Long getBillUnitID() {
		if (mtlQuantity != null) {
			return mtlQuantity.getBillUnitID();
		}
		return 0L;
	}

	/**
	 * 获得基本单位数量，可能为零
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getBaseQuantity() {
		if (mtlQuantity != null) {
			return mtlQuantity.getBaseQuanty();
		}
		return BigDecimal.ZERO;
	}

	/**
	 * @return 采购订单头ID
	 * @throws Throwable
	 */
	public Long getPOBillID() throws Throwable {
		return this.purchaseOrderHead.getOID();
	}

	/**
	 * @return 采购订单明细ID
	 * @throws Throwable
	 */
	public Long getPOBillDtlID() throws Throwable {
		return this.purchaseOrderDtl.getOID();
	}

	/*
	 * 行项目类别
	 */
	private Long bsItemCategoryID = 0L;
	private String bsItemCategoryCode = "_";

	/**
	 * A positive ID triggers a lookup of the category code. Zero or a negative ID resets the code
	 * to the placeholder "_".
	 */
	public void setBSItemCategoryID(Long bsItemCategoryID) throws Throwable {
		this.bsItemCategoryID = bsItemCategoryID;
		if (this.bsItemCategoryID > 0) {
			MM_ItemCategory itemCategory = MM_ItemCategory.load(getMidContext(), this.bsItemCategoryID);
			this.bsItemCategoryCode = itemCategory.getCode();
		} else {
			this.bsItemCategoryCode = "_";
		}
	}

	/**
	 * Stores the given code as is, with no lookup, so the caller keeps the ID and code consistent.
	 */
	public void setBSItemCategoryID(Long bsItemCategoryID, String bsItemCategoryCode) {
		this.bsItemCategoryID = bsItemCategoryID;
		this.bsItemCategoryCode = bsItemCategoryCode;
	}

	public String getBSItemCategoryCode() {
		return this.bsItemCategoryCode;
	}

	private Long reverseBillID = 0L;
	private Long reverseBillDtlID = 0L;
	private int isReversal = 0;

	public int getIsReversal() {
		return this.isReversal;
	}

	/**
	 * Maps the flag to 1 or 0 and stores the reversed bill ID. The reversed detail ID is set
	 * separately through setReverseBillDtlID.
	 */
	public void setReversal(boolean isReversal, String reverseDtlKey, Long reverseBillID) {
		if (isReversal) {
			this.isReversal = 1;
		} else {
			this.isReversal = 0;
		}
		this.reverseBillID = reverseBillID;
	}

	public void setReverseBillDtlID(Long reverseBillDtlID) {
		this.reverseBillDtlID = reverseBillDtlID;
	}

	public Long getReverseBillDtlID() {
		return this.reverseBillDtlID;
	}

	public Long getReverseBillID() {
		return this.reverseBillID;
	}

	public String getBillKey() {
		return this.billKey;
	}

	public Long getBillID() {
		return this.billID;
	}

	/**
	 * 公司代码
	 */
	private Long billCompanyCodeID = 0L;

	/*
	 * for CompanyCodeID
	 */
	public void setBillCompanyCodeID(Long companyCodeID) {
		this.billCompanyCodeID = companyCodeID;
	}

	/**
	 * 公司代码
	 * 
	 * @return Long
	 */
	public Long getBillCompanyCodeID() {
		// An unset or non-positive company code reads as 0.
		if (this.billCompanyCodeID > 0) {
			return this.billCompanyCodeID;
		}
		return 0L;
	}

	/**
	 * 合同条件记录明细ID
	 */
	private Long ctConditionBillDtlID = 0L;

	/*
	 * for ctConditionBillDtlID
	 */
	public void setCTConditionBillDtlID(Long ctConditionBillDtlID) {
		this.ctConditionBillDtlID = ctConditionBillDtlID;
	}

	public Long getCTConditionBillDtlID() {
		return this.ctConditionBillDtlID;
	}

	/**
	 * 凭证日期
	 */
	private Long documentDate = 0L;

	/**
	 * 会计记帐日期
	 */
	private Long postingDate = 0L;

	/**
	 * 会计日期
	 * 
	 * @param postingDate
	 */
	public void setPostingDate(Long postingDate) {
		this.postingDate = postingDate;
	}

	public Long getPostingDate() throws Throwable {
		// A posting date of 0 falls back to the document date, which in turn raises an error when
		// it is also 0.
		if (postingDate.equals(0L)) {
			return getDocumentDate();
		}
		return postingDate;
	}

	/**
	 * 凭证日期
	 */
	public void setDocumentDate(Long documentDate) {
		this.documentDate = documentDate;
	}

	/**
	 * 凭证日期
	 * 
	 * @return Long
	 */
	public Long getDocumentDate() {
		if (!documentDate.equals(0L)) {
			return documentDate;
		}
		// Reports a missing document date; the return after it only gives the method a value in
		// case the call comes back.
		MessageFacade.throwException("POHVALUEDATA001"/* 凭证日期不可以为空 */);
		return 0L;
	}

	/**
	 * 物料凭证号
	 * 
	 * @return String
	 */
	public abstract String getDocumentNumber() throws Throwable;

	private BigDecimal billExchangeRate = BigDecimal.ZERO;

	/**
	 * 单据汇率
	 * 
	 * @param billExchangeRate
	 *            汇率
	 */
	public void setBillExchangeRate(BigDecimal billExchangeRate) {
		this.billExchangeRate = billExchangeRate;
	}

	/**
	 * 返回单据汇率
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getBillExchangeRate() throws Throwable {
		// A zero rate is replaced by the corporate rate at the translation date, and that rate is
		// kept for later calls.
		if (this.billExchangeRate.compareTo(BigDecimal.ZERO) == 0) {
			this.billExchangeRate = this.getCorpExchangeRate();
		}
		return this.billExchangeRate;
	}

	/**
	 * 返回本位币汇率？ 默认使用翻译日期
	 * 
	 * @return BigDecimal
	 * @throws Throwable
	 */
	public BigDecimal getCorpExchangeRate() throws Throwable {
		return getCorpExchangeRate(getTranslationDate());
	}

	private BigDecimal corpExchangeRate = BigDecimal.ZERO;

	/**
	 * 返回汇率
	 * 
	 * @param date
	 * @return BigDecimal
	 * @throws Throwable
	 */
	public BigDecimal getCorpExchangeRate(Long date) throws Throwable {
		/*
		 * 首先查看是否有汇率
		 */
		if (this.corpExchangeRate.compareTo(BigDecimal.ZERO) == 0) {
			// The rate is computed only while the cached value is zero. The date therefore matters
			// only on the first computation: a later call with a different date returns the cached
			// rate.
			Long syLedgerID = getSYLedgerID();

			/*
			 * 获取汇率类型
			 */
			EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(syLedgerID)
					.CompanyCodeID(getBillCompanyCodeID()).loadNotNull();

			/*
			 * 判断币别相同的计算后使用汇率
			 */
			if (this.getBillCurrencyID().equals(ledgerDtl.getFirstCurrencyID())) {
				// When the bill currency equals the leading ledger's first currency for the
				// company code, the rate is 1. Otherwise the formula converts from the bill
				// currency to that currency, using the ledger's first rate type at the given date.
				this.corpExchangeRate = BigDecimal.ONE;
			} else {
				ExchangeRateFormula rateFormula = new ExchangeRateFormula(this.context);

				this.corpExchangeRate = rateFormula.getExchangeRate(ledgerDtl.getFirstExchRateTypeID(),
						this.getBillCurrencyID(), ledgerDtl.getFirstCurrencyID(), date);
			}

		}

		return this.corpExchangeRate;
	}

	private Long syLedgerID = 0L;

	/**
	 * 返回主分类账ID
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getSYLedgerID() throws Throwable {
		// The leading ledger is looked up once, and its ID is reused for every later call.
		if (syLedgerID <= 0) {
			syLedgerID = EFI_Ledger.loader(getMidContext()).IsLeadingLedger(1).loadNotNull().getOID();
		}
		return syLedgerID;
	}

	/**
	 * 翻译日期
	 */
	private Long translationDate = 0L;

	/**
	 * 翻译日期
	 * 
	 * @param translationDate
	 */
	public void setTranslationDate(Long translationDate) {
		this.translationDate = translationDate;
	}

	/**
	 * 翻译日期 翻译日期为0时，会使用过账日期
	 * 
	 * @return Long
	 * @throws Throwable
	 */
	public Long getTranslationDate() throws Throwable {
		// Fallback chain: a translation date of 0 uses the posting date, a posting date of 0 uses
		// the document date, and a document date of 0 raises an error.
		if (translationDate.equals(0L)) {
			return getPostingDate();
		}
		return translationDate;
	}

	/**
	 * 采购单数量
	 */
	BeanQuanty poQuantity = null;

	/**
	 * 获取采购方基准单位的数量
	 * 
	 * @return BigDecimal
	 */
	protected BigDecimal getPOBaseQuantity() {
		// Returns zero until setPOQuantity has been called.
		if (this.poQuantity != null) {
			return this.poQuantity.getBaseQuanty();
		}
		return BigDecimal.ZERO;
	}

	/**
	 * 采购单数量
	 * 
	 * @param billUnitID
	 * @param billQuantity
	 * @param baseUnitNumerator
	 * @param baseUnitDenominator
	 * @param baseUnitID
	 * @param baseQuantity
	 */
	public void setPOQuantity(Long billUnitID, BigDecimal billQuantity, int baseUnitNumerator, int baseUnitDenominator,
			Long baseUnitID, BigDecimal baseQuantity) {
		// Each call replaces the previous quantity object with a new one built from the given
		// units, ratio and quantities.
		poQuantity = new BeanQuanty(billUnitID, billQuantity, baseUnitNumerator, baseUnitDenominator, baseUnitID,
				baseQuantity);
	}

	public BeanQuanty getPOQuantity() {
		return this.poQuantity;
	}

	public abstract Long getReferenceID(Long conditionRecordID) throws Throwable;

	public abstract int getDirection(Long conditionRecordID) throws Throwable;

	public abstract BigDecimal getOrderUnitQuantity() throws Throwable;

	public abstract Long getOrderUnitID() throws Throwable;

	public abstract BigDecimal getBaseUnitQuantity() throws Throwable;

	public abstract void genPOHistory() throws Throwable;

	public abstract String getPOHBillType() throws Throwable;

	public abstract String getPOHShortText(Long conditionRecordID) throws Throwable;

	/**
	 * 设置POHistory的基本信息
	 * 
	 * @param poHistory
	 */
	public void setBaseInfo(EMM_POHistory poHistory, Long currencyID, Long conditionRecordID) throws Throwable {
		// Precondition: the company code and document date must be set, because the local currency
		// and posting date are resolved here. Subclass hooks are called with the same condition
		// record ID, and setReferenceInfo runs last so it can overwrite any field set above.
		poHistory.setSourceFormKey(this.billKey);
		poHistory.setSourceSOID(this.getBillID());

		poHistory.setSourceOID(this.billDtlID);

		poHistory.setCompanyCodeID(this.getBillCompanyCodeID());
		poHistory.setLocalCurrencyID(this.getCorpCurrencyID());// 本位币ID
		poHistory.setCurrencyID(currencyID);// 凭证货币代码
		poHistory.setPostingDate(this.getPostingDate());

		poHistory.setMaterialDocument(this.getDocumentNumber());
		poHistory.setBillType(this.getPOHBillType());

		poHistory.setDirection(this.getDirection(conditionRecordID));
		poHistory.setShortText(this.getPOHShortText(conditionRecordID));
		poHistory.setReferenceID(this.getReferenceID(conditionRecordID));
		poHistory.setConditionRecordID(conditionRecordID);

		this.setReferenceInfo(poHistory);
	}

	/**
	 * 设置增强信息
	 * 
	 * @throws Throwable
	 */
	protected abstract void setReferenceInfo(EMM_POHistory history) throws Throwable;

	/**
	 * 设置orderPriceUnitID
	 * 
	 * @param poHistory
	 * @throws Throwable
	 */
	private void setOrderPriceQuantity(EMM_POHistory poHistory, boolean isCostQuantity) throws Throwable {
		// The price unit always comes from the PO detail. The flag chooses between the cost field
		// and the plain order unit quantity field; both receive priceQuanty.
		poHistory.setOrderPriceUnitID(this.purchaseOrderDtl.getPriceUnitID());
		if (isCostQuantity) {
			poHistory.setOrderUnitCostQuantity(this.getPriceQuanty());
		} else {
			poHistory.setOrderUnitQuantity(this.getPriceQuanty());
		}
	}

	/**
	 * 初始化PriceQuanty
	 * 
	 * @throws Throwable
	 */
	protected void initPriceQuanty() throws Throwable {
		Long priceUnitID = this.getPriceUnitID();
		Long baseUnitID = purchaseOrderDtl.getBaseUnitID();
		int baseUnitNumerator = purchaseOrderDtl.getBaseUnitNumerator();
		int baseUnitDenominator = purchaseOrderDtl.getBaseUnitDenominator();
		Long orderUnitID = this.getOrderUnitID();
		Long materialID = purchaseOrderDtl.getMaterialID();
		// For a material, the order quantity is converted from the subclass's order unit into the
		// PO price unit, using the PO base unit, batch and base-unit ratio. Items without a
		// material skip conversion.
		if (materialID > 0) {
			UnitFormula unitFormula = new UnitFormula(getMidContext());
			this.priceQuanty = unitFormula.getUnitConverterValue(materialID, purchaseOrderDtl.getBatchCodeSOID(), this.getOrderUnitQuantity(),
					orderUnitID, priceUnitID, baseUnitID, baseUnitNumerator, baseUnitDenominator);
		} else {
			this.priceQuanty = this.getOrderUnitQuantity();//非物料可以直接取订单数量
		}
	}

	// ===========================设置函数========================

	/**
	 * 设置数量单位字段 Unit，Quantity，BaseQuantity，OrderUnitQuantity，OrderPriceUnitID
	 */
	public void setUnitQuantity(EMM_POHistory poHistory) throws Throwable {
		// The quantity is written in the PO detail's unit via getChangedQuantity, while the base
		// quantity comes from the subclass.
		BigDecimal orderChangedQuantity = this.getChangedQuantity();
		poHistory.setUnitID(this.purchaseOrderDtl.getUnitID());

		poHistory.setQuantity(orderChangedQuantity);

		poHistory.setBaseQuantity(this.getBaseUnitQuantity());

		this.setOrderPriceQuantity(poHistory, false);
	}

	/**
	 * 设置交货的采购方单位数量
	 */
	public void setDelivery(EMM_POHistory poHistory) throws Throwable {

		// Same as setUnitQuantity except that the PO-unit quantity goes to DeliveryCostQuantity
		// and the price quantity goes to the cost field.
		BigDecimal deliveryCostQuantity = this.getChangedQuantity();
		poHistory.setUnitID(this.purchaseOrderDtl.getUnitID());
		poHistory.setDeliveryCostQuantity(deliveryCostQuantity);
		poHistory.setBaseQuantity(this.getBaseUnitQuantity());

		this.setOrderPriceQuantity(poHistory, true);
	}

	/**
	 * 获得用于算成本的采购方单位数量
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getChangedQuantity() throws Throwable {
		UnitFormula unitFormula = new UnitFormula(getMidContext());

		Long priceChangedQuantityUnitID = purchaseOrderDtl.getUnitID();
		Long baseUnitID = purchaseOrderDtl.getBaseUnitID();
		Long materialID = purchaseOrderDtl.getMaterialID();
		Long batchCodeSOID = purchaseOrderDtl.getBatchCodeSOID();
		int baseUnitNumerator = purchaseOrderDtl.getBaseUnitNumerator();
		int baseUnitDenominator = purchaseOrderDtl.getBaseUnitDenominator();
		// 有批次时按批次取单位换算关系
		if (purchaseOrderDtl.getBatchCodeSOID().compareTo(0L) > 0) {
			// With a batch, the batch-specific ratio between the PO unit and the base unit
			// replaces the ratio stored on the PO detail.
			baseUnitNumerator = unitFormula.getNume4MaTunitBatch(priceChangedQuantityUnitID, baseUnitID, materialID,
					batchCodeSOID);
			baseUnitDenominator = unitFormula.getDeno4MaTunitBatch(priceChangedQuantityUnitID, baseUnitID, materialID,
					batchCodeSOID);
		}
		Long quantityUnitID = this.getOrderUnitID();
		BigDecimal quantity = this.getOrderUnitQuantity();

		// Only material items are converted from the order unit into the PO detail's unit; for
		// other items the order quantity is returned unchanged.
		if (materialID > 0) {
			quantity = unitFormula.getUnitConverterValue(materialID, batchCodeSOID, quantity,
					quantityUnitID, priceChangedQuantityUnitID, baseUnitID, baseUnitNumerator,
					baseUnitDenominator);
		}
		return quantity;
	}

	public EMM_POHistory newPOHistory() throws Throwable {
		// Builds a one-row EMM_POHistory table from the purchase order form's metadata and gives
		// it a new ID from the context. It then wraps the row as an entity linked to the PO head
		// (SOID) and detail (POID). Nothing is stored until save is called.
		DataTable dt = ERPDataTableUtil.generateDataTable(MM_PurchaseOrder.metaForm(getMidContext()),
				"EMM_POHistory");
		int row = dt.insert();
		Long oid = this.getMidContext().getAutoID();
		dt.setLong("OID", oid);
		EMM_POHistory poHistory = EMM_POHistory.parseRowset(getMidContext(), dt, oid, row);

		/*
		 * 采购订单ID与明细ID
		 */
		poHistory.setSOID(this.getPOBillID());
		poHistory.setPOID(this.getPOBillDtlID());
		return poHistory;
	}

	/**
	 * 设置GR/IR
	 * 
	 * @param poHistory
	 */
	public void setGRIRMoney(EMM_POHistory poHistory, BigDecimal writeGRIRMoney, BigDecimal writeGRIRPOMoney,
			BigDecimal writeGRIRLocalMoney) throws Throwable {
		poHistory.setGRIRMoney(writeGRIRMoney);
		poHistory.setGRIRPOCurrencyMoney(writeGRIRPOMoney);
		poHistory.setGRIRLocalMoney(writeGRIRLocalMoney);

	}

	public void setBillMoney(EMM_POHistory poHistory, BigDecimal voucherCurrencyMoney, BigDecimal pOCurrencyMoney,
			BigDecimal localCryMoney) throws Throwable {

		poHistory.setVoucherCurrencyMoney(voucherCurrencyMoney);
		poHistory.setPOCurrencyMoney(pOCurrencyMoney);
		poHistory.setLocalCryMoney(localCryMoney);

	}

	public void save(EMM_POHistory poHistory) throws Throwable {
		RichDocumentContext mctx = this.context;
		// The history row is saved under the purchase order form key, so it is stored as part of
		// that form's data.
		EntityContext.save(mctx, poHistory, "MM_PurchaseOrder");

	}

	/**
	 * 打印数量在结构实体中的内容
	 */
	@Override
	public String toString() {
		// The make type shows as null if initInvoiceDtlMakeType was never called, and both
		// quantities show zero when no material quantity is set.
		StringBuilder appendValue = new StringBuilder(100);
		appendValue.append(";开票方式：").append(this.poh_GRIRMakeType);
		appendValue.append(";业务数量：").append(this.getBillQuantity());
		appendValue.append(";基本数量：").append(this.getBaseQuantity());
		return appendValue.toString();
	}

}
