/*
 * Builds a purchase-order history record from one GR/IR liquidation bill line. The constructor
 * copies currency, company code, posting date, quantity and the liquidated difference amount from
 * the bill and its detail into the inherited POHValueData state. It also picks GR/IR make type B
 * or A from the PO line's GR-based invoice verification flag. genPOHistory then checks the PO
 * references, fills an EMM_POHistory with vendor, quantity or delivery data and GR/IR amounts, and
 * saves it. Amounts in PO currency come from getBillMoney_PO, which may convert the local amount
 * with a ledger exchange rate cached per instance.
 */
package com.vellelia.erp.basis.integration.pohis;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.pojo.BeanQuanty;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EGS_IGGRIRLiquidationDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.IGGRIRLiquidationBill;
import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;

public class POHValueBeanLiquidation extends POHValueData {

	public boolean GRIR_B_Excess = true;

	final EGS_IGGRIRLiquidationDtl liquidationDtl;
	final IGGRIRLiquidationBill liquidationBill;

	public POHValueBeanLiquidation(POHBeans parent, IGGRIRLiquidationBill abLiquidationBill,
			EGS_IGGRIRLiquidationDtl liquidationDtl) throws Throwable {

		super(parent, "IGGRIRLiquidationBill", liquidationDtl.getSOID(), liquidationDtl
				.getOID(), liquidationDtl.getPurchaseOrderDtlOID());
		this.liquidationDtl = liquidationDtl;
		this.liquidationBill = abLiquidationBill;
		// Runs after super(...) because it reads purchaseOrderHead and purchaseOrderDtl.
		getPriceUnitID();
		initPriceQuanty();
	}

	private void getPriceUnitID() throws Throwable {

		currencyID_PO = purchaseOrderHead.getCurrencyID();
		// A fixed rate on the PO head is carried over; otherwise no bill exchange rate is set
		// here.
		if (purchaseOrderHead.getIsExchangeRateFixed() == 1) {
			setBillExchangeRate(purchaseOrderHead.getExchangeRate());
		}
		setBillCompanyCodeID(liquidationBill.getCompanyCodeID());
		// The bill currency is the company currency, so billMoney holds a local amount.
		setBillCurrencyID(getCorpCurrencyID());
		Long materialID = this.liquidationDtl.getMaterialID();
		// Quantity is only set for lines with a material; a material ID of zero leaves it unset.
		if (materialID > 0) {
			setMtlQuantity(new BeanQuanty(getBaseUnitID(materialID), this.purchaseOrderDtl.getBaseUnitNumerator(),
					this.purchaseOrderDtl.getBaseUnitDenominator(), this.purchaseOrderDtl.getUnitID(),
					liquidationDtl.getDiffGRIRQuantity()));
		}
		setBillMoney(liquidationDtl.getDiffGRIRMoney());
		setPostingDate(liquidationBill.getPostingDate());
		if (purchaseOrderDtl.getIsGRInvoiceVerification() == 1) {
			this.poh_GRIRMakeType = IIntegrationConst.POH_eGRIRMakeType.B;
		} else {
			this.poh_GRIRMakeType = IIntegrationConst.POH_eGRIRMakeType.A;
		}
		// srcMSEGBillDtlID is only filled for make type B, the one case in which getReferenceID
		// loads a material document with it.
		if (this.purchaseOrderDtl.getIsGRInvoiceVerification() == 1) {
			this.srcMSEGBillDtlID = liquidationDtl.getReferenceID();
		}
		this.setCTConditionBillDtlID(liquidationDtl.getConditionRecordID());
	}

	/**
	 * Both amounts start at zero; genPOHistory fills billMoneyL with the difference amount before
	 * it is used.
	 */
	BigDecimal billMoney = BigDecimal.ZERO;
	BigDecimal billMoneyL = BigDecimal.ZERO;

	static final String TigIIBillMoney_L = "IIBillMoney_L";

	public void setBillMoney(BigDecimal _billMoney) {
		billMoney = _billMoney;
	}

	public BigDecimal getBillMoney_L() {
		return billMoneyL;
	}

	public void setBillMoney_L(BigDecimal money_L) {
		billMoneyL = money_L;
	}

	// 获取服务标识
	public boolean getIsServiceInvoiceVerification() {
		return serviceInvoiceVerification2;
	}

	// 设置服务标识
	public void setServiceInvoiceVerification(boolean serviceInvoiceVerification) {
		this.serviceInvoiceVerification2 = serviceInvoiceVerification;
	}

	boolean serviceInvoiceVerification2 = false;

	// 获取条件类型
	public Long getCTConditionTypeID() {
		return ctConditionTypeID;
	}

	// 设置条件类型
	public void setCTConditionTypeID(Long abCTConditionTypeID) {
		ctConditionTypeID = abCTConditionTypeID;
	}

	private Long ctConditionTypeID = 0L;// 条件类型
	public int CT_Statistical = -1;// 统计标识
	public int _CT_Accruals = -1;// 应计的
	public String CT_ConditionCategory = "_";

	public Long getBaseUnitID(Long abMaterialID) throws Throwable {
		return BK_Material.load(context, abMaterialID).getBaseUnitID();
	}

	/**
	 * 返回参照凭证
	 */
	@Override
	public Long getReferenceID(Long typeid) throws Throwable {
		Long referenceID;
		// A positive type ID or make type A points back to the PO line. Otherwise the reference
		// document number of the source material document is returned, and loadNotNull fails if
		// that document is missing.
		if ((typeid > 0) || poh_GRIRMakeType == IIntegrationConst.POH_eGRIRMakeType.A) {
			referenceID = getPOBillDtlID();
		} else {
			EMM_MaterialDocument abCalcBill = EMM_MaterialDocument.loader(getMidContext())
					.OID(srcMSEGBillDtlID).loadNotNull();
			return abCalcBill.getReferenceDocNo();
		}
		return referenceID;
	}

	@Override
	public BigDecimal getOrderUnitQuantity() {
		return getBillQuantity();
	}

	@Override
	public BigDecimal getBaseUnitQuantity() {
		return getBaseQuantity();
	}

	@Override
	public String getDocumentNumber() throws Throwable {
		return liquidationBill.getDocumentNumber();
	}

	@Override
	public int getDirection(Long typeid) {
		return 1;
	}

	@Override
	public void genPOHistory() throws Throwable {

		Long purchase_O = getPOBillID();
		Long purchase_D = getPOBillDtlID();
		// Both the PO header and line IDs must be positive, otherwise an error message is raised
		// before any history record is built.
		if (purchase_O <= 0L || purchase_D <= 0L) {
			MessageFacade.throwException("POHVALUEBEANLIQUIDATION000", new Object[0]);
		}

		EMM_POHistory poh = newPOHistory();
		setBaseInfo(poh, getBillCurrencyID(), this.getCTConditionBillDtlID());
		poh.setVendorID(purchaseOrderHead.getVendorID()); // 供应商
		// Lines tied to a condition record take delivery data; the others take unit quantities.
		if (this.getCTConditionBillDtlID() > 0) {
			setDelivery(poh);
		} else {
			setUnitQuantity(poh);
		}
		// Must be set before getBillMoney_PO is evaluated for the setGRIRMoney call, since its
		// conversion branch divides this local amount.
		this.setBillMoney_L(this.liquidationDtl.getDiffGRIRMoney());
		// The invoice amounts are zero, so only the GR/IR amounts carry the liquidated difference.
		this.setBillMoney(poh, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
		this.setGRIRMoney(poh, liquidationDtl.getDiffGRIRMoney(), this.getBillMoney_PO(), liquidationDtl
				.getDiffGRIRMoney());
		save(poh);
	}

	@Override
	protected void setReferenceInfo(EMM_POHistory poh) {
	}

	@Override
	public String getPOHShortText(Long typeid) {
		return "K";
	}

	@Override
	public String getPOHBillType() {
		return "2";
	}

	@Override
	public Long getOrderUnitID() {
		return getBillUnitID();
	}

	public BigDecimal getBillMoney_PO() throws Throwable {
		// When the PO is in bill or company currency, the difference is returned unchanged.
		// Otherwise the local amount is divided by the rate from loadCorpCurrencyID and rounded to
		// 2 places, e.g. 1000.00 at rate 8 gives 125.00.
		if (currencyID_PO.equals(getBillCurrencyID())) {
			return liquidationDtl.getDiffGRIRMoney();
		} else if (currencyID_PO.equals(getCorpCurrencyID())) {
			return liquidationDtl.getDiffGRIRMoney();
		} else {
			return this.getBillMoney_L().divide(loadCorpCurrencyID(), 2, RoundingMode);
		}
	}

	private BigDecimal cachedExchangeRate = BigDecimal.ZERO;

	// 汇率只在首次需要时计算并缓存
	private BigDecimal loadCorpCurrencyID() throws Throwable {
		// Zero marks the cache as empty, so a looked-up rate of zero is looked up again on each
		// call.
		if (cachedExchangeRate.compareTo(BigDecimal.ZERO) != 0) {
			return cachedExchangeRate;
		}
		Long syLedgerID = this.getSYLedgerID();
		EFI_LedgerDtl ledgerLine = EFI_LedgerDtl.loader(getMidContext())
				.SOID(syLedgerID)
				.CompanyCodeID(this.getBillCompanyCodeID())
				.loadNotNull();
		// The rate is 1 when the PO currency is already the ledger's first currency. Otherwise it
		// is read for that currency pair on the posting date, using the ledger's first rate type.
		if (currencyID_PO.equals(ledgerLine.getFirstCurrencyID())) {
			cachedExchangeRate = BigDecimal.ONE;
		} else {
			ExchangeRateFormula erf = new ExchangeRateFormula(context);
			cachedExchangeRate = erf.getExchangeRate(ledgerLine.getFirstExchRateTypeID(),currencyID_PO, ledgerLine.getFirstCurrencyID(),this.getPostingDate());
		}
		
		return cachedExchangeRate;

	}
}
