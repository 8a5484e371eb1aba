/*
 * Builds the amounts of a value voucher for an invoice against purchase-order receipts, on top of
 * ValueData. The constructors copy company code, document number, dates, currency, exchange rate
 * and voucher type from the invoice head, and they set a direction. Callers then set amounts and
 * flags through the setters before calling calMoney. calMoney fills KDMMoney first (some line IDs
 * skip this), then the BSX, WRX, Material, PRD and BSX_R amounts in that order, since Material can
 * read WRX and BSX and PRD reads Material. GR/IR amounts come from one PO history record that is
 * loaded lazily and cached, and the delivery-cost setting is cached the same way.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.basis.integration.material.IMaterialinfo;
import com.vellelia.erp.basis.integration.voucher.sdhis.SDHistory;
import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceTax;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialInvoice;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_POHistory_Loader;
import com.vellelia.erp.billentity.EMM_PostDeliveryCost;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * 采购订单收货发票价值凭证
 */
public class ValueDataStockInvoice extends ValueData {

	/**
	 * Either +1 or -1 from resolveInvoiceDirection, or the detail's debit/credit identifier. It
	 * stays 0 for the two constructors that take only bill IDs, and getRevaluationDirection
	 * negates it.
	 */
	private int invoiceDirection = 0;

	/**
	 * Null when the object is built from bill IDs alone.
	 */
	private final EMM_IncomingInvoiceHead invoiceHead;

	/**
	 * Read by loadReversalReason: with a fixed rate, KDM is computed only when the company-code
	 * exchange rate is used.
	 */
	private boolean fixedRate = false;

	/**
	 * Set only by the detail constructor. When present, it switches getInvoiceType and
	 * getPOHistory to detail-level values.
	 */
	private EMM_IncomingInvoiceDtl invoiceDtl;

	/**
	 * Zero means unset. fillWRXMoney treats it as the PO currency only when it is positive.
	 */
	private Long poCurrencyID = 0L;

	/**
	 * Written to BSX as the transaction amount.
	 */
	private BigDecimal money = BigDecimal.ZERO;

	/**
	 * Local revaluation amount for BSX_R, used only when posting is not in the current period.
	 */
	private BigDecimal revaluationMoney = BigDecimal.ZERO;

	/**
	 * BSX local amount when posting is in the current period.
	 */
	private BigDecimal localMoney = BigDecimal.ZERO;

	/**
	 * BSX local amount when posting is in an earlier period.
	 */
	private BigDecimal previousLocalMoney = BigDecimal.ZERO;

	private boolean returnItem = false;

	/**
	 * For item category L, false replaces the material amount with WRX + BSX + unplanned costs.
	 */
	private boolean useBillMoney = false;

	private final EMM_MaterialDocument materialDocument;

	private BigDecimal taxBaseMoney = BigDecimal.ZERO;

	private BigDecimal taxBaseLocalMoney = BigDecimal.ZERO;

	/**
	 * -1 marks the setting as not yet loaded by getNoPlanDeliveryCosts.
	 */
	private int noPlanDeliveryCosts = -1;

	public ValueDataStockInvoice(RichDocumentContext context, ValueBeans valueBeans, String formKey, Long billID,
			Long billDtlID, EMM_MaterialDocument materialDocument) throws Throwable {
		// No invoice head is applied, so company code and currency are left to the base class or
		// later setters.
		super(context, valueBeans, formKey, billID, billDtlID);
		this.invoiceHead = null;
		this.materialDocument = materialDocument;
	}

	public ValueDataStockInvoice(RichDocumentContext context, ValueBeans valueBeans, String formKey, Long billID,
			Long billDtlID) throws Throwable {
		super(context, valueBeans, formKey, billID, billDtlID);
		this.invoiceHead = null;
		this.materialDocument = null;
	}

	public ValueDataStockInvoice(RichDocumentContext context, ValueBeans valueBeans, String formKey,
			EMM_IncomingInvoiceHead invoiceHead) throws Throwable {
		// The head OID serves as both bill ID and detail ID.
		super(context, valueBeans, formKey, invoiceHead.getOID(), invoiceHead.getOID());
		this.invoiceHead = invoiceHead;
		this.materialDocument = null;
		this.applyInvoiceHead(invoiceHead);
		this.invoiceDirection = resolveInvoiceDirection(invoiceHead);
	}

	public ValueDataStockInvoice(RichDocumentContext context, ValueBeans valueBeans, String formKey,
			EMM_IncomingInvoiceHead invoiceHead, EMM_IncomingInvoiceDtl invoiceDtl) throws Throwable {
		// The base IDs are the detail's SOID and OID.
		super(context, valueBeans, formKey, invoiceDtl.getSOID(), invoiceDtl.getOID());
		this.invoiceHead = invoiceHead;
		this.invoiceDtl = invoiceDtl;
		this.materialDocument = null;
		// A detail without a source PO line (ID <= 0) is rejected before any head values are
		// copied.
		if (invoiceDtl.getSrcPurchaseOrderDtlOID() <= 0) {
			MessageFacade.throwException("VALUEDATASTOCKINVOICE000", invoiceDtl.getOID());
		}
		this.applyInvoiceHead(invoiceHead);
		// Direction comes from the line's debit/credit identifier rather than the head's
		// transaction handle.
		this.invoiceDirection = invoiceDtl.getDebitCreditIdentify();
	}

	public ValueDataStockInvoice(RichDocumentContext context, ValueBeans valueBeans, String formKey,
			EMM_IncomingInvoiceHead invoiceHead, EMM_GeneralAccountInvoice invoice) throws Throwable {
		// The bill ID is the head OID and the detail ID is the line's own OID; direction comes
		// from the head.
		super(context, valueBeans, formKey, invoiceHead.getOID(), invoice.getOID());
		this.invoiceHead = invoiceHead;
		this.materialDocument = null;
		this.applyInvoiceHead(invoiceHead);
		this.invoiceDirection = resolveInvoiceDirection(invoiceHead);
	}

	public ValueDataStockInvoice(RichDocumentContext context, ValueBeans valueBeans, String formKey,
			EMM_IncomingInvoiceHead invoiceHead, EMM_MaterialInvoice invoice) throws Throwable {
		super(context, valueBeans, formKey, invoiceHead.getOID(), invoice.getOID());
		this.invoiceHead = invoiceHead;
		this.materialDocument = null;
		this.applyInvoiceHead(invoiceHead);
		this.invoiceDirection = resolveInvoiceDirection(invoiceHead);
	}

	public ValueDataStockInvoice(RichDocumentContext context, ValueBeans valueBeans, String formKey,
			EMM_IncomingInvoiceHead invoiceHead, EMM_IncomingInvoiceTax invoice) throws Throwable {
		super(context, valueBeans, formKey, invoiceHead.getOID(), invoice.getOID());
		this.invoiceHead = invoiceHead;
		this.materialDocument = null;
		this.applyInvoiceHead(invoiceHead);
		this.invoiceDirection = resolveInvoiceDirection(invoiceHead);
	}

	private void applyInvoiceHead(EMM_IncomingInvoiceHead invoiceHead) throws Throwable {
		this.setCompanyCodeID(invoiceHead.getCompanyCodeID());
		this.setDocumentNumber(invoiceHead.getDocumentNumber());
		this.setDocumentDate(invoiceHead.getDocumentDate());
		this.setPostingDate(invoiceHead.getPostingDate());

		this.setCurrencyID(invoiceHead.getCurrencyID());
		this.setBillExchangeRate(invoiceHead.getExchangeRate());
		this.setVoucherTypeID(invoiceHead.getVoucherTypeID());
		// 公司代码货币与凭证货币相同时，汇率必须为1
		if (getCompanyCodeCurrencyID().equals(invoiceHead.getCurrencyID())) {
			// compareTo ignores scale, so a rate of 1.000000 passes while 1.01 raises
			// VALUEDATASTOCKINVOICE001.
			if (getBillExchangeRate().compareTo(BigDecimal.ONE) != 0) {
				MessageFacade.throwException("VALUEDATASTOCKINVOICE001");
			}
		}
	}

	/**
	 * 抬头交易处理为1或3时方向为1，否则为-1
	 */
	private int resolveInvoiceDirection(EMM_IncomingInvoiceHead invoiceHead) throws Throwable {
		// Handle 1 or 3 gives 1; handle 2 or any other value gives -1.
		int direction = -1;
		switch (invoiceHead.getTransactionHandle()) {
		case 1:
		case 3:
			direction = 1;
			break;
		}
		return direction;
	}

	@Override
	public void calMoney() throws Throwable {
		// KDM must come first because fillMaterialMoney subtracts getKDMMoney from the local
		// material amount.
		loadReversalReason();
		// Without a material ID, only WRX is filled.
		if (getMaterialID() > 0) {
			fillBSXMoney();
			fillWRXMoney();
			fillMaterialMoney();
			fillPRDMoney();
			fillBSXRevaluedMoney();
		} else {
			fillWRXMoney();
		}
		// Runs after every amount is set, handing the finished object to SDHistory.
		SDHistory.updateSOHistory_ThirdPart(this);
	}

	private void loadReversalReason() throws Throwable {
		/* 以下标识的记录不计算KDM */
		String lid = this.getLID();
		// These line IDs return early, leaving KDMMoney untouched by this call.
		if (lid.equalsIgnoreCase("K") || lid.equalsIgnoreCase("T") || lid.equalsIgnoreCase("M")
				|| lid.equalsIgnoreCase("S") || lid.equalsIgnoreCase("C")) {
			return;
		}

		IMaterialinfo material = this.getMaterialInfo();
		Long companyCodeID = this.getCompanyCodeID();
		// A current-period posting checks the current price type; otherwise the previous one is
		// checked.
		boolean isVPrice = "V"
				.equalsIgnoreCase(this.isCurPeriodPost() ? material.getPriceType() : material.getPrePriceType());
		ValueBeans valueBeans = this.getValueBeans();
		boolean isUseCompanyCodeExchangeRate = valueBeans.isUseCompanyCodeExchangeRate(this.midContext, companyCodeID);
		boolean isEmptyTreatERDSetting = valueBeans.isEmptyTreatERDSetting(this.midContext, companyCodeID);
		boolean kdm = false;
		// KDM applies only when the ERD setting is empty, and then either the company-code rate is
		// used, or the rate is neither company-code, fixed nor V-priced.
		if (isEmptyTreatERDSetting && !isUseCompanyCodeExchangeRate && !this.isFixedRate() && !isVPrice) {
			kdm = true;
		} else if (isEmptyTreatERDSetting && isUseCompanyCodeExchangeRate) {
			kdm = true;
		}

		BigDecimal kdmMoney = BigDecimal.ZERO;
		if (kdm) {
			// Example: GR/IR 100.00 × rate 7.1 = 710.00, minus GR/IR local 705.00, gives KDM 5.00,
			// rounded HALF_DOWN to 2 places.
			kdmMoney = this.getGRIRMoney().multiply(this.getBillExchangeRate()).subtract(this.getGRIRLocalMoney())
					.setScale(2, java.math.RoundingMode.HALF_DOWN);
		}
		this.setBeanDecimal("KDMMoney", kdmMoney);
		// Stored on this line and also accumulated into the KDMMoney_C total.
		this.addBeanMoney("KDMMoney_C", kdmMoney);
	}

	/**
	 * 当期过账取本位币金额，否则取重估前的本位币金额
	 * 
	 * @throws Throwable
	 */
	private void fillBSXMoney() throws Throwable {
		this.setTransMoney("BSX", money);
		if (this.isCurPeriodPost()) {
			this.setTransMoney_L("BSX", localMoney);
		} else {
			this.setTransMoney_L("BSX", previousLocalMoney);
		}
	}

	private void fillBSXRevaluedMoney() throws Throwable {
		// Current-period postings carry no revaluation line.
		if (this.isCurPeriodPost()) {
			return;
		}
		BigDecimal bsx_r = this.revaluationMoney;
		// Example: a local revaluation of 71.00 at company-code rate 7.1 gives a BSX_R transaction
		// amount of 10.00.
		this.setTransMoney("BSX_R",
				bsx_r.divide(this.getCompanyCodeExchangeRate(), 2, RoundingMode));
		this.setTransMoney_L("BSX_R", bsx_r);
	}

	@Override
	public int getRevaluationDirection() {
		return -1 * getInvoiceDirection();
	}

	private void fillWRXMoney() throws Throwable {
		String lid = this.getLID();
		// Unlike the KDM check, C is not in this list, so C lines still get WRX.
		if (lid.equalsIgnoreCase("K") || lid.equalsIgnoreCase("T") || lid.equalsIgnoreCase("S")
				|| lid.equalsIgnoreCase("M")) {
			return;
		}
		// With an estimated PO price, WRX is not set here at all.
		if (getPOEstimatedPrice()) {
			return;
		}
		// If the invoice currency matches the PO, GR/IR money is used; if it matches the company
		// code, GR/IR local money is used; any third currency raises VALUEDATASTOCKINVOICE002.
		if (poCurrencyID > 0 && poCurrencyID.equals(this.getCurrencyID())) {// 业务货币与采购订单货币相同
			this.setTransMoney("WRX", this.getGRIRMoney());
		} else if (this.getCurrencyID().equals(this.getCompanyCodeCurrencyID())) {// 业务货币与公司代码货币相同
			this.setTransMoney("WRX", this.getGRIRLocalMoney());
		} else {// 外币收票
			MessageFacade.throwException("VALUEDATASTOCKINVOICE002");
		}

		// The local WRX amount is the GR/IR local money whichever branch ran.
		this.setTransMoney_L("WRX", this.getGRIRLocalMoney());
	}

	private void fillMaterialMoney() throws Throwable {
		BigDecimal cMaterialMoney = getBillMoney_C();
		BigDecimal cMaterialLocalMoney = getBillMoney_CL();
		// Example: WRX 100, BSX 5 and unplanned costs 2 give a material amount of 107; the local
		// side then has KDM subtracted.
		if ("L".equals(this.getItemCategoryCode()) && !isUseBillMoney()) {
			// 此时物料金额取WRX+BSX+非计划交货成本
			cMaterialMoney = this.getTransMoney("WRX")
					.add(this.getTransMoney("BSX")).add(getUnplDeliveryCosts());
			cMaterialLocalMoney = this.getTransMoney_L("WRX")
					.add(this.getTransMoney_L("BSX")).add(getUnplDeliveryCosts_L());
		}
		BigDecimal cMaterialMoneyKDM = cMaterialLocalMoney.subtract(this.getKDMMoney());
		this.setTransMoney("Material", cMaterialMoney);
		this.setTransMoney_L("Material", cMaterialMoneyKDM);
	}

	private void fillPRDMoney() {
		// PRD is the remainder after WRX and BSX. If those getters return 100 and 5, Material 107
		// leaves a PRD of 2. Only the local side is rounded to 2 places.
		BigDecimal prdMoney = this.getTransMoney("Material").subtract(this.getMoney_WRX())
				.subtract(this.getBsxTransMoney());
		BigDecimal prdMoneyL = this.getTransMoney_L("Material").subtract(this.getMoneyL_WRX())
				.subtract(this.getBsxTransMoneyL()).setScale(2, RoundingMode);
		this.setTransMoney("PRD", prdMoney);
		this.setTransMoney_L("PRD", prdMoneyL);
	}

	public void setPoCurrencyID(Long poCurrencyID) {
		this.poCurrencyID = poCurrencyID;
	}

	public Long getPoCurrencyID() {
		return this.poCurrencyID;
	}

	public int getInvoiceDirection() {
		return invoiceDirection;
	}

	public void setInvoiceDirection(int invoiceDirection) {
		this.invoiceDirection = invoiceDirection;
	}

	public void setFixedRate(boolean fixedRate) {
		this.fixedRate = fixedRate;
	}

	public boolean isFixedRate() {
		return fixedRate;
	}

	public void setUseBillMoney(boolean useBillMoney) {
		this.useBillMoney = useBillMoney;
	}

	public boolean isUseBillMoney() {
		return useBillMoney;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public void setLocalMoney(BigDecimal localMoney) {
		this.localMoney = localMoney;
	}

	public void setPreviousLocalMoney(BigDecimal previousLocalMoney) {
		this.previousLocalMoney = previousLocalMoney;
	}

	public void setRevaluationMoney(BigDecimal revaluationMoney) {
		this.revaluationMoney = revaluationMoney;
	}

	/**
	 * Unplanned delivery costs are zero when the company-code setting is 2.
	 */
	public BigDecimal getBillMoney_C() throws Throwable {
		return this.getBillMoney().add(getUnplDeliveryCosts());
	}

	public BigDecimal getBillMoney_CL() throws Throwable {
		return this.getBillMoney_L().add(getUnplDeliveryCosts_L());
	}

	public void setTaxBaseMoney(BigDecimal taxBaseMoney) {
		this.taxBaseMoney = taxBaseMoney;
	}

	public BigDecimal getTaxBaseMoney() {
		return taxBaseMoney;
	}

	public void setTaxBaseLocalMoney(BigDecimal taxBaseLocalMoney) {
		this.taxBaseLocalMoney = taxBaseLocalMoney;
	}

	public BigDecimal getTaxBaseLocalMoney() {
		return taxBaseLocalMoney;
	}

	public void setReturnItem(boolean returnItem) {
		this.returnItem = returnItem;
	}

	public boolean isReturnItem() {
		return returnItem;
	}

	/**
	 * 有发票行时取行的交易处理，否则取抬头的交易处理
	 */
	public int getInvoiceType() throws Throwable {
		// The detail's transaction handle takes precedence over the head's.
		if (invoiceDtl != null) {
			return invoiceDtl.getTransactionHandle();
		} else {
			return invoiceHead.getTransactionHandle();
		}
	}

	/**
	 * 非计划交货成本，设置为2时不计
	 */
	public BigDecimal getUnplDeliveryCosts() throws Throwable {
		if (getNoPlanDeliveryCosts() == 2) {
			return BigDecimal.ZERO;
		} else {
			return this.getBeanMoney("UnplDeliveryCosts");
		}
	}

	public BigDecimal getUnplDeliveryCosts_L() throws Throwable {
		if (getNoPlanDeliveryCosts() == 2) {
			return BigDecimal.ZERO;
		} else {
			return this.getBeanMoney("UnplDeliveryCosts_L");
		}
	}

	/**
	 * 按公司代码读取非计划交货成本设置并缓存，未配置时为0
	 */
	public int getNoPlanDeliveryCosts() throws Throwable {
		// The setting is loaded once, with the company code ID as OID. A missing record caches 0,
		// so it is not reloaded.
		if (noPlanDeliveryCosts == -1) {
			EMM_PostDeliveryCost cost = EMM_PostDeliveryCost.loader(getMidContext()).OID(getCompanyCodeID()).load();
			if (cost != null) {
				this.noPlanDeliveryCosts = cost.getNoPlanDeliveryCost();
			} else {
				this.noPlanDeliveryCosts = 0;
			}
		}
		return noPlanDeliveryCosts;
	}

	/**
	 * Filled on the first getPOHistory call and reused by both GR/IR getters.
	 */
	private EMM_POHistory poHistory = null;

	public EMM_POHistory getPOHistory() throws Throwable {
		if (poHistory == null) {
			String billType;
			// Bill type is 2 without a detail or when the line is not a later debit/credit, and 3
			// otherwise.
			if (invoiceDtl == null || invoiceDtl.getIsLaterDebitAndCredit() == 0) {
				billType = "2";
			} else {
				billType = "3";
			}
			EMM_POHistory_Loader loader = EMM_POHistory.loader(getMidContext());
			// The record is keyed by PO bill and line, condition record, source form
			// MM_IncomingInvoice and this bill detail.
			loader.SOID(this.getPOBillID()).POID(this.getPOBillDtlID()).BillType(billType)
					.ConditionRecordID(getCTConditionBillDtlID()).SourceFormKey("MM_IncomingInvoice")
					.SourceOID(this.getBillDtlID());

			if (invoiceDtl != null) {
				// For category D lines outside service invoice verification, the lookup is
				// narrowed by the source assignment of the first entry in assign.
				if (this.getItemCategoryCode().equals("D")) {
					if (invoiceDtl.getIsServiceInvoiceVerification() != 1) {
						loader.ReferenceDocumentOID(
								this.assign.values().stream().findFirst().get().getSrcAssinID());
					}
				}
			}
			poHistory = loader.loadNotNull();
		}
		return poHistory;
	}

	@Override
	public BigDecimal getGRIRMoney() throws Throwable {
		// With an estimated price, both GR/IR amounts are zero and the history record is never
		// loaded.
		if (getPOEstimatedPrice()) {
			return BigDecimal.ZERO;
		} else {
			return getPOHistory().getGRIRMoney();
		}
	}

	@Override
	public BigDecimal getGRIRLocalMoney() throws Throwable {
		if (getPOEstimatedPrice()) {
			return BigDecimal.ZERO;
		} else {
			return getPOHistory().getGRIRLocalMoney();
		}
	}

	/**
	 * Set only by the first constructor; null otherwise.
	 */
	public EMM_MaterialDocument getMSEG() {
		return materialDocument;
	}
}
