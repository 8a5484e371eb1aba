/*
 * Builds the purchase-order-history entry for one line of an incoming stock invoice and writes it
 * to EMM_POHistory. The constructor copies units, quantities, item category, condition, reversal,
 * company, posting date and currency from the invoice head, the invoice line and the purchase
 * order line. It then picks the account-assignment row, works out document and local money, and
 * creates a BeanPOHistory that the price lookup and the GR/IR calculations both read. genPOHistory
 * checks the line against what is already settled and hands it to one of the BeanPOHistory GR/IR
 * calculations. updatePOHistory then saves a history row, or reuses one made when the invoice was
 * parked.
 */
package com.vellelia.erp.basis.integration.pohis;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.pojo.BeanQuanty;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryHead;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_POHistory_Loader;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_ItemCategory;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 收货发票
 */
public class POHValueBeanStockInvoice extends POHValueData {

	private final boolean isStockInvoice = true;

	private final MM_IncomingInvoice incomingInvoice;
	private final EMM_IncomingInvoiceDtl invoiceDtl;
	/**
	 * Not final because assignAccountDtl fills it after the superclass constructor has run. It
	 * stays null when the item category is not "D" or when no assignment rows are stored.
	 */
	private EMM_InvoiceAccountAssignDtl accountAssignDtl;
	private final String billofLadingNo;
	private final BeanPOHistory poHisBean;

	public POHValueBeanStockInvoice(POHBeans poHISBeans, MM_IncomingInvoice incomingInvoice,
			EMM_IncomingInvoiceDtl invoiceDtl, EMM_InvoiceAccountAssignDtl eMM_InvoiceAccountAssignDtl,
			BigDecimal lowAmount) throws Throwable {
		// The superclass receives the form key, the invoice SOID, the line OID and the source PO
		// line OID. purchaseOrderDtl and purchaseOrderHead are read only after this call returns.
		super(poHISBeans, "MM_IncomingInvoice", invoiceDtl.getSOID(), invoiceDtl.getOID(),
				invoiceDtl.getSrcPurchaseOrderDtlOID());
		this.incomingInvoice = incomingInvoice;
		this.invoiceDtl = invoiceDtl;

		// The stored flags are integers, and only the value 1 counts as true.
		setServiceInvoiceVerification(invoiceDtl.getIsServiceInvoiceVerification() == 1);
		setIsReturnsItem(invoiceDtl.getIsReturnItem() == 1);
		setBillExchangeRate(incomingInvoice.getExchangeRate());
		setPOEstimatedPrice(purchaseOrderDtl.getIsGoodsReceipt(), purchaseOrderDtl.getIsEstimatedPrice());

		setPOQuantity(purchaseOrderDtl.getBaseUnitID(), purchaseOrderDtl.getBaseQuantity(),
				purchaseOrderDtl.getBaseUnitNumerator(), purchaseOrderDtl.getBaseUnitDenominator(),
				purchaseOrderDtl.getUnitID(), purchaseOrderDtl.getQuantity());
		// The category code comes through the per-instance cache and is "_" when the PO line has
		// no category ID.
		setBSItemCategoryID(purchaseOrderDtl.getItemCategoryID(),
				getItemCategoryCode(purchaseOrderDtl.getItemCategoryID()));

		this.currencyID_PO = purchaseOrderHead.getCurrencyID();
		setCTConditionTypeID(invoiceDtl.getInvoiceConditionTypeID());
		setCTConditionBillDtlID(invoiceDtl.getSrcConditionRecordOID());

		// getReferenceID and the GR/IR make type B logic use this source material document ID to
		// reach the goods receipt.
		this.srcMSEGBillDtlID = invoiceDtl.getSrcMaterialDocumentOID();

		Long billUnitID = invoiceDtl.getUnitID();
		BeanQuanty beanQuanty = null;

		Long materialID = invoiceDtl.getMaterialID();
		// With a material, the base unit comes from the material master. Without one, 0 is passed.
		// Either way the PO's numerator and denominator convert the invoiced quantity.
		if (materialID > 0) {
			beanQuanty = new BeanQuanty(getBaseUnitID(materialID), getPOQuantity().getNumerator(),
					getPOQuantity().getDenominator(), billUnitID, invoiceDtl.getQuantity());
		} else {
			beanQuanty = new BeanQuanty(0l, getPOQuantity().getNumerator(), getPOQuantity().getDenominator(),
					billUnitID, invoiceDtl.getQuantity());
		}
		setMtlQuantity(beanQuanty);

		this.billofLadingNo = invoiceDtl.getBillofLadingNo();

		initPriceQuanty();
		Long reversalReasonID = incomingInvoice.getReversalReasonID();
		Long srcIncomingInvoiceSOID = incomingInvoice.getSrcIncomingInvoiceSOID();
		// A line counts as a reversal only when both IDs are positive. A reason of 5 with source
		// SOID 0 gives false.
		boolean reversal = reversalReasonID > 0 && srcIncomingInvoiceSOID > 0;
		setReversal(reversal, "MM_IncomingInvoice", srcIncomingInvoiceSOID);

		setBillCompanyCodeID(incomingInvoice.getCompanyCodeID());
		setPostingDate(incomingInvoice.getPostingDate());
		setBillCurrencyID(incomingInvoice.getCurrencyID());

		// Must run before initBillMoney, because the money of a "D" line is taken from the
		// assignment row chosen here.
		assignAccountDtl(poHISBeans, incomingInvoice, invoiceDtl, eMM_InvoiceAccountAssignDtl, lowAmount);

		// Needs the exchange rate set above and the accountAssignDtl picked by the previous call.
		initBillMoney(lowAmount);

		initInvoiceDtlMakeType();
		// Built after initInvoiceDtlMakeType and the condition setup, because applyHistoryPrice
		// reads both poh_GRIRMakeType and this bean.
		this.poHisBean = new BeanPOHistory(this, getCTConditionBillDtlID());
		applyHistoryPrice();
	}

	/**
	 * <b>功能：</b>根据发票拆分信息产生发票行项目<br>
	 * 
	 * @throws Throwable
	 * 
	 */
	private void assignAccountDtl(POHBeans poHISBeans, MM_IncomingInvoice incomingInvoice,
			EMM_IncomingInvoiceDtl invoiceDtl, EMM_InvoiceAccountAssignDtl eMM_InvoiceAccountAssignDtl,
			BigDecimal lowAmount) throws Throwable {
		// Only account-assignment lines (category "D") are split. Every other category leaves
		// accountAssignDtl null.
		if (!"D".equals(getBSItemCategoryCode())) {
			return;
		}

		// A null argument marks the outer call, which loads the assignment rows stored under this
		// invoice and line. A call that passes a row takes the else branch, so the nested objects
		// never load again and the split goes only one level deep.
		if (eMM_InvoiceAccountAssignDtl == null) {
			boolean bIsFirst = true;

			List<EMM_InvoiceAccountAssignDtl> assignDtlList = EMM_InvoiceAccountAssignDtl.loader(getMidContext())
					.SOID(incomingInvoice.getOID()).POID(invoiceDtl.getOID()).loadList();
			if (CollectionUtils.isEmpty(assignDtlList)) {
				return;
			}
			// With three rows, this object keeps row 1, and rows 2 and 3 each get a new instance
			// built from the same poHISBeans. Those instances are not kept in this method.
			for (EMM_InvoiceAccountAssignDtl eMM_InvoiceAccountAssignDtl1 : assignDtlList) {
				if (bIsFirst) {
					this.setAccountAssignDtl(eMM_InvoiceAccountAssignDtl1);
					bIsFirst = false;
				} else {
					new POHValueBeanStockInvoice(poHISBeans, incomingInvoice, invoiceDtl,
							eMM_InvoiceAccountAssignDtl1, lowAmount);
				}
			}
		} else {
			this.setAccountAssignDtl(eMM_InvoiceAccountAssignDtl);
		}
	}

	private void applyHistoryPrice() throws Throwable {
		// The price quantity is corrected only for make type B lines that have a source goods
		// receipt and at least one loaded history row.
		if (poh_GRIRMakeType != IIntegrationConst.POH_eGRIRMakeType.B) {
			return;
		}

		if (invoiceDtl.getSrcMaterialDocumentOID() <= 0) {
			return;
		}

		if (poHisBean.getPOHistorys() == null) {
			return;
		}

		for (EMM_POHistory poh : poHisBean.getPOHistorys()) {
			// Matches receipt rows (bill type "1") whose source is this line's reference and whose
			// quantity equals the invoiced quantity. If several rows match, the last one sets the
			// price quantity.
			if (poh.getBillType().equalsIgnoreCase("1")
					&& poh.getSourceOID().compareTo(getReferenceID(getCTConditionBillDtlID())) == 0
					&& poh.getQuantity().compareTo(getBillQuantity()) == 0) {
				// 取数量与当前发票一致的收货POH的订单单位数量作为价格数量
				setPriceQuanty(poh.getOrderUnitQuantity());
			}
		}
	}

	/**
	 * Returns true unconditionally for invoice lines.
	 */
	public boolean isGRIR_B_Excess() {
		return true;
	}

	public BeanPOHistory getPoHisBean() {
		return poHisBean;
	}

	public EMM_InvoiceAccountAssignDtl getAccountAssignDtl() {
		return this.accountAssignDtl;
	}

	public void setAccountAssignDtl(EMM_InvoiceAccountAssignDtl accountAssignDtl) {
		this.accountAssignDtl = accountAssignDtl;
	}

	/**
	 * 不同的科目类型对应不同的源BillDtlID
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getSrcAssignID() throws Throwable {
		// The source IDs are tried in this order: PO account assignment, service account
		// assignment, PO service assignment, then service assignment, which may itself be 0. The
		// result is 0 when there is no assignment row. updatePOHistory uses it to keep each split
		// row's history apart.
		Long srcAssignID = 0L;
		if (this.accountAssignDtl != null) {
			if (this.accountAssignDtl.getSrcPOAccountAssignOID() > 0) {
				srcAssignID = this.accountAssignDtl.getSrcPOAccountAssignOID();
			} else if (this.accountAssignDtl.getSrcServiceAccountAssignOID() > 0) {
				srcAssignID = this.accountAssignDtl.getSrcServiceAccountAssignOID();
			} else {
				if (this.accountAssignDtl.getSrcPOServiceAssignOID() > 0) {
					srcAssignID = this.accountAssignDtl.getSrcPOServiceAssignOID();
				} else {
					srcAssignID = this.accountAssignDtl.getSrcServiceAssignOID();
				}

			}
		}
		return srcAssignID;
	}

	public BigDecimal getQuantity_PO() throws Throwable {
		// With a material, this is the quantity converted through the PO numerator and
		// denominator. Without one, it is the quantity as entered on the invoice.
		if (getMaterialID() > 0) {
			return getChangedQuantity();
		} else {
			return getBillQuantity();
		}
	}

	public void initBillMoney(BigDecimal lowAmount) throws Throwable {
		// A "D" line without stored assignment rows has no accountAssignDtl and takes the line's
		// net money, as its posting does.
		if (getBSItemCategoryCode().equals("D") && !isServiceInvoiceVerification() && accountAssignDtl != null) {
			// 科目分配
			setBillMoney(accountAssignDtl.getMoney());

			// The local amount is rounded to 10 places, lowAmount is added, and the sum is rounded
			// to 2. For example, 100.00 at rate 7.1 gives 710.0000000000, and adding 0.01 gives
			// 710.01.
			setBillMoney_L(accountAssignDtl.getMoney().multiply(getBillExchangeRate())
					.setScale(10, RoundingMode).add(lowAmount)
					.setScale(2, RoundingMode));
		} else {
			setBillMoney(invoiceDtl.getNetMoney());
			setBillMoney_L(invoiceDtl.getNetMoney().multiply(getBillExchangeRate())
					.setScale(10, RoundingMode).add(lowAmount)
					.setScale(2, RoundingMode));
		}
	}

	/**
	 * Instance-level and created on first use, so it only saves loads on repeated calls to the
	 * same object.
	 */
	private HashMap<Long, String> itemCategoryCodeCache = null;

	private String getItemCategoryCode(Long categoryID) throws Throwable {
		// "_" is returned for a non-positive category ID and is never cached.
		String bsItemCategoryCode = "_";
		if (categoryID > 0) {
			if (itemCategoryCodeCache != null) {
				bsItemCategoryCode = itemCategoryCodeCache.get(categoryID);
				if (null == bsItemCategoryCode) {
					bsItemCategoryCode = MM_ItemCategory.load(getMidContext(), categoryID).getCode();
					itemCategoryCodeCache.put(categoryID, bsItemCategoryCode);
				}
			} else {
				itemCategoryCodeCache = new HashMap<>();
				bsItemCategoryCode = MM_ItemCategory.load(getMidContext(), categoryID).getCode();
				itemCategoryCodeCache.put(categoryID, bsItemCategoryCode);
			}
		}
		return bsItemCategoryCode;
	}

	public BigDecimal getBillMoney_PO() throws Throwable {
		// When the PO and bill currencies match, the document amount is used. When the PO currency
		// is the company currency, the local amount is used. Otherwise the local amount is divided
		// by the PO rate at 2 places, so 710.00 at rate 7.1 gives 100.00.
		if (currencyID_PO.equals(getBillCurrencyID())) {
			return getBillMoney();
		}
		if (currencyID_PO.equals(getCorpCurrencyID())) {
			return getBillMoney_L();
		}
		return getBillMoney_L().divide(getPOExchangeRate(), 2, RoundingMode);
	}

	/**
	 * Both amounts stay zero until the constructor calls initBillMoney.
	 */
	BigDecimal billMoney = BigDecimal.ZERO;
	BigDecimal billMoneyLocal = BigDecimal.ZERO;
	final static String TigIIBillMoney_L = "IIBillMoney_L";

	public BigDecimal getBillMoney() {
		return billMoney;
	}

	public void setBillMoney(BigDecimal money) {
		billMoney = money;
	}

	public BigDecimal getBillMoney_L() {
		return billMoneyLocal;
	}

	public void setBillMoney_L(BigDecimal moneyL) {
		billMoneyLocal = moneyL;
	}

	public int getInvoiceType() throws Throwable {
		return invoiceDtl.getTransactionHandle();
	}

	/**
	 * 按退货标志与借贷方向判断是否为反向（冲减）发票行
	 */
	boolean isReverseDirection() throws Throwable {
		// For a return item without a condition record, a debit/credit value of 1 marks a reverse
		// line. In every other case only -1 does, so a normal line with 1 is forward.
		if (getCTConditionBillDtlID() <= 0 && getIsReturnsItem()) {
			if (invoiceDtl.getDebitCreditIdentify() == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			if (invoiceDtl.getDebitCreditIdentify() == -1) {
				return true;
			} else {
				return false;
			}
		}
	}

	boolean isLaterDebitAndCredit() throws Throwable {
		// Only the value 1 enables later debit/credit.
		if (invoiceDtl.getIsLaterDebitAndCredit() == 1) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isReturnsItem = false;

	public boolean getIsReturnsItem() {
		return isReturnsItem;
	}

	public void setIsReturnsItem(boolean isReturnsItem) {
		this.isReturnsItem = isReturnsItem;
	}

	private BigDecimal poExchangeRate = BigDecimal.ZERO;

	private BigDecimal getPOExchangeRate() throws Throwable {
		// Zero means the rate has not been computed yet. Once computed it is cached, so a later
		// setPostingDateByPeriod does not change it.
		if (poExchangeRate.compareTo(BigDecimal.ZERO) == 0) {
			Long sYLedgerID = getSYLedgerID();
			EFI_LedgerDtl efi_LedgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(sYLedgerID)
					.CompanyCodeID(getBillCompanyCodeID()).loadNotNull();

			// When the PO currency is the ledger's first currency, the rate is 1. Otherwise the
			// ledger's first rate type is used on the posting date.
			if (currencyID_PO.equals(efi_LedgerDtl.getFirstCurrencyID())) {
				poExchangeRate = BigDecimal.ONE;
			} else {
				poExchangeRate = new ExchangeRateFormula(this.getMidContext()).getExchangeRate(
						efi_LedgerDtl.getFirstExchRateTypeID(), currencyID_PO, efi_LedgerDtl.getFirstCurrencyID(),
						getPostingDate());
			}
		}
		return poExchangeRate;
	}

	public void setPostingDateByPeriod(int index) {
		setPostingDate(getPostingDateForPeriod(index));
	}

	private Long getPostingDateForPeriod(int index) {
		Long date = 0L;
		// Index 0 gives today's date. Any other index leaves 0.
		if (index == 0) {
			date = ERPDateUtil.getNowDateLong();
		}
		return date;
	}
	
	/**
	 * genPOHistory reads this flag through getIsServiceInvoiceVerification to choose between the
	 * "D" calculations and the generic ones.
	 */
	boolean serviceInvoiceVerification3 = false;
	public void setServiceInvoiceVerification(boolean isServiceInvoiceVerification) {
		this.serviceInvoiceVerification3 = isServiceInvoiceVerification;
	}
	public boolean getIsServiceInvoiceVerification() {
		return serviceInvoiceVerification3;
	}
	
	public Long getSrcServiceConfirmID() throws Throwable {
		return invoiceDtl.getSrcServiceConfirmSOID();
	}
	
	/**
	 * Set from the invoice line's condition type in the constructor.
	 */
	private Long ctConditionTypeID = 0L;
	public int CT_Statistical = -1;
	public int _CT_Accruals = -1;
	public String CT_ConditionCategory = "_";
	public void setCTConditionTypeID(Long conditionTypeID) {
		this.ctConditionTypeID = conditionTypeID;
	}
	public Long getCTConditionTypeID() {
		return ctConditionTypeID;
	}
	
	/**
	 * 获取BaseUnitID;
	 * @param materialID
	 * @return
	 * @throws Throwable
	 */
	public Long getBaseUnitID(Long materialID) throws Throwable
	{
		return BK_Material.load(context, materialID).getBaseUnitID();	
	}
	
	@Override
	/**
	 * 获取收货发票来源单据ID
	 */
	public Long getReferenceID(Long conditionBillDtlID) throws Throwable {
		// With a condition record, the reference is the PO line. For "D" lines under make type A,
		// it is the PO service detail or the PO line. Under other make types, it is the
		// assignment's service-assign ID (0 without a row) or the service confirmation. Other
		// lines use the PO line (make type A) or the reference number of the source material
		// document.
		Long referenceID = 0L;
		if (conditionBillDtlID > 0) {
			referenceID = getPOBillDtlID();// 条件记录的发票类型用采购订单
		} else if ("D".equals(getBSItemCategoryCode())) {
			// 科目分配
			Long srcServiceAssignOID = accountAssignDtl == null ? 0L : accountAssignDtl.getSrcServiceAssignOID();
			Long srcServiceConfirmSOID = invoiceDtl.getSrcServiceConfirmSOID();

			Long srcPOServiceDtlOID = invoiceDtl.getSrcPOServiceDtlOID();
			if (this.poh_GRIRMakeType == IIntegrationConst.POH_eGRIRMakeType.A) {
				if (isServiceInvoiceVerification()) {
					referenceID = srcPOServiceDtlOID;
				} else {
					referenceID = getPOBillDtlID();
				}
			} else {
				if (isServiceInvoiceVerification()) {
					referenceID = srcServiceAssignOID;
				} else {
					referenceID = srcServiceConfirmSOID;
				}
			}

		} else {

			if (this.poh_GRIRMakeType == IIntegrationConst.POH_eGRIRMakeType.A) {
				referenceID = getPOBillDtlID();
			} else {
				EMM_MaterialDocument materialDocument = EMM_MaterialDocument.load(getMidContext(), srcMSEGBillDtlID);
				referenceID = materialDocument.getReferenceDocNo();
			}
		}
		// A non-positive result, for example a "D" service line without an assignment row, raises
		// message POHVALUEBEANSTOCKINVOICE000 instead of returning 0.
		if (referenceID <= 0) {
			MessageFacade.throwException("POHVALUEBEANSTOCKINVOICE000");
		}

		return referenceID;
	}

	@Override
	public BigDecimal getOrderUnitQuantity() {
		// For invoices the order-unit figures are the document quantity and unit.
		return getBillQuantity();
	}

	@Override
	public Long getOrderUnitID() {
		return getBillUnitID();
	}

	@Override
	public BigDecimal getBaseUnitQuantity() {
		return getBaseQuantity();
	}
	
	@Override
	public String getDocumentNumber() throws Throwable {
		return incomingInvoice.getDocumentNumber();
	}
	
	@Override
	public void genPOHistory() throws Throwable {
		// checkData runs first, so a failed settlement check raises its message before any GR/IR
		// amounts are computed.
		BigDecimal billQuantity = getBillQuantity();
		BigDecimal changedQuantity_PO = getQuantity_PO();
		checkData(poHisBean, changedQuantity_PO);
		if (this.poh_GRIRMakeType == IIntegrationConst.POH_eGRIRMakeType.B
				|| this.poh_GRIRMakeType == IIntegrationConst.POH_eGRIRMakeType.A) {
			// Later debit/credit lines take priority over the "D" split and use the unconverted
			// document quantity. The other branches pass the PO quantity.
			if (isLaterDebitAndCredit()) {
				this.poHisBean.calGRIRForIR_AgainPost(billQuantity, this);
			} else {
				if ("D".equalsIgnoreCase(getBSItemCategoryCode()) && !this.getIsServiceInvoiceVerification()) {
					if (isReverseDirection()) {
						this.poHisBean.calGRIRForIR_D_R(changedQuantity_PO, this);
					} else {
						this.poHisBean.calGRIRForIR_D(changedQuantity_PO, this);
					}
				} else {
					if (isReverseDirection()) {
						this.poHisBean.calGRIRForIR_R(changedQuantity_PO, this);
					} else {
						this.poHisBean.calGRIRForIR(changedQuantity_PO, this);
					}
				}
			}
		}else {
			// Make types other than A and B are rejected, and the line's quantities are included
			// through toString.
			MessageFacade.throwException("POHVALUEBEANSTOCKINVOICE001", this.toString());
		}
		
		updatePOHistory(this.poHisBean.getGRIRMoney(), this.poHisBean.getGRIRMoney_PO(), this.poHisBean.getGRIRMoney_L());
	}
	
	@Override
	public String getPOHShortText(Long conditionRecordID) throws Throwable {
		// A parked invoice gives "T". Later debit/credit gives "N" without a condition record and
		// "P" with one. Other lines give "Q" without a condition record and "M" with one.
		if (incomingInvoice.getIsParkInvoice() == 1) {
			return "T";
		}
		boolean isLaterDebitAndCredit = isLaterDebitAndCredit();
		if (isLaterDebitAndCredit && conditionRecordID <= 0) {
			return "N";
		} else if (isLaterDebitAndCredit && conditionRecordID > 0) {
			return "P";
		} else if (conditionRecordID <= 0) {
			return "Q";
		} else {

			return "M";
		}
	}
	
	@Override
	public int getDirection(Long conditionRecordID) throws Throwable {
		return invoiceDtl.getDebitCreditIdentify();
	}
	
	@Override
	public String getPOHBillType() throws Throwable {
		// 停留发票
		if (incomingInvoice.getIsParkInvoice() == 1) {
			// Parked invoices are stored as "P" so that updatePOHistory can find and convert them
			// at posting. Regular invoices give "2", and later debit/credit gives "3".
			return "P";
		}

		if (invoiceDtl.getIsLaterDebitAndCredit() == 0) {
			return "2";
		} else {
			return "3";
		}
	}
	
	public Long getMaterialID() throws Throwable {
		// Returns 0 when no invoice line is held.
		if (invoiceDtl != null) {
			return invoiceDtl.getMaterialID();
		}
		return 0L;
	}
	
	@Override
	protected void setReferenceInfo(EMM_POHistory poh) throws Throwable {
		// Sources are tried in this order: a delivery sheet (type 3), then a bill of lading on
		// condition rows, then the inbound delivery (type 2) or outbound delivery (type 1) of the
		// source material document, then the assignment's source IDs. When none of these apply,
		// the row is left without a reference.
		String deliverySheetNo = invoiceDtl.getDeliverySheetNo();
		String billofLadingNo = invoiceDtl.getBillofLadingNo();
		Long srcMaterialDocumentOID = invoiceDtl.getSrcMaterialDocumentOID();
		if (!StringUtils.isBlank(deliverySheetNo)) { // 送货单号
			poh.setReferenceType(3);// 3.送货单
			poh.setReferenceDocument(deliverySheetNo);
		} else if (poh.getConditionRecordID() > 0 && !StringUtils.isBlank(billofLadingNo)) { // 货运单号
			poh.setBillofLadingNo(billofLadingNo);
			// The bill of lading is always copied here, but it becomes the reference document
			// (type 4) only on reversals.
			if (getIsReversal() != 0) {
				poh.setReferenceType(4);
				poh.setReferenceDocument(billofLadingNo);
			}
		} else {
			Long outboundDeliveryDtlOID = 0l;
			Long outboundDeliverySOID = 0l;
			Long inboundDeliveryDtlOID = 0l;
			Long inboundDeliverySOID = 0l;
			if (srcMaterialDocumentOID > 0) {
				// 交货单凭证
				EMM_MaterialDocument materialDocument = EMM_MaterialDocument.load(this.getMidContext(),
						srcMaterialDocumentOID);

				outboundDeliveryDtlOID = materialDocument.getSrcOutboundDeliveryDtlOID();
				outboundDeliverySOID = materialDocument.getSrcOutboundDeliverySOID();

				inboundDeliveryDtlOID = materialDocument.getSrcInboundDeliveryDtlOID();
				inboundDeliverySOID = materialDocument.getSrcInboundDeliverySOID();
			}
			if (inboundDeliverySOID > 0) {
				EMM_InboundDeliveryHead inboundDeliveryHead = EMM_InboundDeliveryHead.load(getMidContext(),
						inboundDeliverySOID);
				poh.setReferenceType(2);
				poh.setReferenceDocumentSOID(inboundDeliverySOID);
				poh.setReferenceDocumentOID(inboundDeliveryDtlOID);
				poh.setReferenceDocument(inboundDeliveryHead.getDocumentNumber());
			} else if (outboundDeliverySOID > 0) {
				ESD_OutboundDeliveryHead outboundDeliveryHead = ESD_OutboundDeliveryHead.load(getMidContext(),
						outboundDeliverySOID);
				poh.setReferenceType(1);
				poh.setReferenceDocumentSOID(outboundDeliverySOID);
				poh.setReferenceDocumentOID(outboundDeliveryDtlOID);
				poh.setReferenceDocument(outboundDeliveryHead.getDocumentNumber());
			} else if (accountAssignDtl != null) {
				if (accountAssignDtl.getSrcPOAccountAssignOID() > 0) {
					poh.setReferenceDocumentOID(accountAssignDtl.getSrcPOAccountAssignOID()); // 参考项目
					poh.setReferenceDocumentSOID(getPOBillDtlID()); // 参考单据
				} else if (accountAssignDtl.getSrcServiceAccountAssignOID() > 0) {
					poh.setReferenceDocumentOID(accountAssignDtl.getSrcServiceAccountAssignOID());
					poh.setReferenceDocumentSOID(invoiceDtl.getSrcServiceConfirmSOID()); // 参考项目对应的服务确认
				}
			}
		}
	}
	
	public String getBillofLadingNo() {
		return billofLadingNo;
	}
	
	public int getIndicator() throws Throwable {
		return invoiceDtl.getSourceInvoiceItemFlag();
	}
	
	public Long getVendorID() throws Throwable
	{
		return invoiceDtl.getVendorID();
	}
	
	public void checkData(BeanPOHistory poHisBean, BigDecimal changedQuantity_PO) throws Throwable {
		// On a reverse line, the settled quantity must cover the quantity being reversed, and the
		// settled money must cover this line. For example, settled 5 against 6 raises 002. Settled
		// 5 against 5 with settled money 500 against bill money 480 raises 004.
		if (isReverseDirection() && !isLaterDebitAndCredit()) {
			// 反向发票：校验已结算数量与金额
			if (poHisBean.settled_Q().compareTo(changedQuantity_PO) < 0) {
				MessageFacade.throwException("POHVALUEBEANSTOCKINVOICE002");
			} else // 已结算金额不足
			if (compareSettledMoney(poHisBean) < 0) {
				MessageFacade.throwException("POHVALUEBEANSTOCKINVOICE003");
			} else // 数量全部冲减但金额不一致
			if (poHisBean.settled_Q().compareTo(changedQuantity_PO) == 0
					&& compareSettledMoney(poHisBean) != 0) {

				MessageFacade.throwException("POHVALUEBEANSTOCKINVOICE004");
			}
		} else if (isReverseDirection() && isLaterDebitAndCredit()) {
			// 反向的后续借贷
			if (poHisBean.settled_Q().compareTo(changedQuantity_PO) < 0) {
				MessageFacade.throwException("POHVALUEBEANSTOCKINVOICE005");
			} else if (compareSettledMoney(poHisBean) < 0) {
				MessageFacade.throwException("POHVALUEBEANSTOCKINVOICE006");
			}
		} else if (isLaterDebitAndCredit()) {
			// 正向的后续借贷
			if (poHisBean.settled_Q().compareTo(changedQuantity_PO) < 0 && !isReverseDirection()) {
				MessageFacade.throwException("POHVALUEBEANSTOCKINVOICE006");
			}
		}
	}
	
	private int compareSettledMoney(BeanPOHistory poHisBean) throws Throwable {
		int rst;
		// The comparison uses PO currency when the bean works only in PO currency, and local
		// currency otherwise. A negative result means less is settled than this line carries.
		if (poHisBean.getIsOnlyPOCurrency()) {
			rst = poHisBean.moneySettled_PO().compareTo(getBillMoney());
		} else {
			rst = poHisBean.moneySettled_L().compareTo(getBillMoney_L());
		}
		return rst;
	}
	
	public void updatePOHistory(BigDecimal grir_quantity, BigDecimal grirMoney_PO, BigDecimal grirMoney_L)
			throws Throwable {
				Long adConditionBillDtlID = getCTConditionBillDtlID();

				// A history row with the same bill type, condition and source line means this line
				// was already written, so the method returns and a rerun adds no duplicate.
				EMM_POHistory_Loader poHis_Bill_Loader = EMM_POHistory.loader(getMidContext()).SOID(getPOBillID())
						.POID(getPOBillDtlID()).BillType(getPOHBillType()).ConditionRecordID(adConditionBillDtlID)
						.SourceFormKey(getBillKey()).SourceOID(billDtlID);

				// For split "D" lines, the source assignment ID narrows the match so that each
				// assignment row gets its own history.
				if (getBSItemCategoryCode().equals("D") && !this.isServiceInvoiceVerification()) {
					poHis_Bill_Loader.ReferenceDocumentOID(getSrcAssignID());// 为科目分配时必有此字段判断
				}

				if (poHis_Bill_Loader.load() != null) {
					// 已存在对应的发票记录，不再生成
					return;
				}

				// 查找停留发票生成的记录: BillType='P'
				EMM_POHistory_Loader poHis_Invoice_Loader = EMM_POHistory.loader(getMidContext()).SOID(getPOBillID())
						.POID(getPOBillDtlID()).BillType("P")
						.ConditionRecordID(adConditionBillDtlID).SourceFormKey(getBillKey())
						.SourceOID(billDtlID);

				if (getBSItemCategoryCode().equals("D") && !this.isServiceInvoiceVerification()) {
					poHis_Invoice_Loader.ReferenceDocumentOID(getSrcAssignID());// 为科目分配时必有此字段判断
				}

				// A row left by parking this line is reused: it gets the posted bill type and
				// short text instead of a new row being created.
				EMM_POHistory poHistory = poHis_Invoice_Loader.load();
				if (poHistory == null) {
					poHistory = newPOHistory();
					setBaseInfo(poHistory, getBillCurrencyID(), adConditionBillDtlID);
				} else {
					poHistory.setBillType(getPOHBillType());
					poHistory.setShortText(getPOHShortText(adConditionBillDtlID));
				}
				Long VendorID = getVendorID();
				// When the invoice line has no vendor, the purchase order head's vendor is used.
				if (VendorID <= 0) {
					VendorID = purchaseOrderHead.getVendorID();
				}
				poHistory.setVendorID(VendorID);
				// Condition-record lines get delivery data, and other lines get unit quantities.
				if (getCTConditionBillDtlID() > 0) {
					setDelivery(poHistory);
				} else {
					setUnitQuantity(poHistory);
				}
				// 发票金额（设置PO/local货币）
				if (currencyID_PO <= 0) {
					MessageFacade.throwException("POHVALUEBEANSTOCKINVOICE007");

				} else {
					// Both accepted cases store the same three amounts. A bill currency that is
					// neither the PO currency nor the company currency raises 008.
					if (getBillCurrencyID().equals(currencyID_PO)) {
						setBillMoney(poHistory, getBillMoney(), getBillMoney_PO(), getBillMoney_L());
					} else if (getBillCurrencyID().equals(getCorpCurrencyID())) {
						setBillMoney(poHistory, getBillMoney(), getBillMoney_PO(), getBillMoney_L());
					} else {

						MessageFacade.throwException("POHVALUEBEANSTOCKINVOICE008");
					}
				}
				setGRIRMoney(poHistory, grir_quantity, grirMoney_PO, grirMoney_L);
				save(poHistory);
	}
	
	@Override
	public String toString() {
		// Lists the quantities in front of the parent's text. genPOHistory puts this text into its
		// error message.
		StringBuilder sb = new StringBuilder(100);
		sb.append(";单据单位数量" + "=" + this.getBillQuantity());
		sb.append(";订单单位数量" + "=" + this.getBillQuantity());
		sb.append(";价格单位数量" + "=" + this.getPriceQuanty());
		sb.append(super.toString());
		return sb.toString();
	}
	
}
