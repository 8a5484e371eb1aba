/*
 * Creates GR/IR clearing bills from the selected rows of a worksheet document and generates their
 * general-ledger vouchers. makeBill copies each ticked row into a detail of a new clearing bill
 * and saves it. genVoucher later loads that bill by ID, and initValueBeans turns each detail into
 * stock-invoice value data that carries the difference amount. Each value data's value string is
 * then applied before the voucher is saved. The Key constant links the bill to its voucher type
 * and to the check for an already-posted voucher.
 */
package com.vellelia.erp.basis.integration.igbill;

import com.vellelia.erp.basis.integration.GLVchAbstract;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_IGGRIRLiquidationDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.IGGRIRLiquidation;
import com.vellelia.erp.billentity.IGGRIRLiquidationBill;
import com.vellelia.erp.billentity.Table0_IGGRIRLiquidation;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 收货/发票清算挂账
 *
 */

public class GRIRLiquidationMid extends GLVchAbstract {

	public static final String Key = "IGGRIRLiquidationBill";
	
	public GRIRLiquidationMid(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	/**
	 * Posts the document currently open in the context, using its form key and ID.
	 */
	public String genVoucher() throws Throwable {
		RichDocument _document = getMidContext().getRichDocument();
		return genVoucher(_document.getMetaForm().getKey(), _document.getID());
	}

	@Override
	public String genVoucher(String billKey, Long oid) throws Throwable {
		LogSvr.getInstance().debug("维护GR/IR清算科目->生成总账凭证");
		// If the bill already has a financial voucher, the method returns an empty string and
		// posts nothing new.
		if (CommonBasis.hasMakeFIVch(this, Key, oid))
		{
			return "";
		}
		ValueBeans valueBeans = new ValueBeans(getMidContext(), getKey(), billKey);
		this.initValueBeans(valueBeans, oid);

		// The bill ID is the oid passed in, so a negative oid stops posting with an empty result.
		if (valueBeans.getBillID() < 0) {
			return "";
		}

		String mdkey = saveValueStringVouchers(billKey, valueBeans);
		// When isDebug is set, this throws instead of returning the voucher key, after saveVoucher
		// has already run.
		if (isDebug) {
			throw new Exception("调试");
		}
		return mdkey;
	}

	private String saveValueStringVouchers(String billKey, ValueBeans valueBeans) throws Throwable {
		// Each value data is turned into voucher lines through its own value string, and then one
		// saveVoucher call stores them together.
		for (ValueData valueData : valueBeans.getValueDatas()) {
			this.AddVchByValueString(valueData, valueData.getValueStringID());
		}
		return saveVoucher(valueBeans);
	}

	@Override
	protected void initValueBeans(ValueBeans valueBeans, Long invouceID) throws Throwable {
		valueBeans.setBillID(invouceID);
		IGGRIRLiquidationBill invouce = IGGRIRLiquidationBill.load(this.getMidContext(), invouceID);
		valueBeans.setHeadFixDirection(1);
		valueBeans.setDocumentNumber(invouce.getDocumentNumber());
		for (EGS_IGGRIRLiquidationDtl detail : invouce.egs_iGGRIRLiquidationDtls())
		{
			fillStockInvoice(valueBeans, invouce, detail);
		}
		
		// Value string IDs are assigned only after every detail has added its value data.
		this.initValueStringID_T169W(valueBeans);
	}

	private void fillStockInvoice(ValueBeans valueBeans, IGGRIRLiquidationBill invouce, EGS_IGGRIRLiquidationDtl detail) throws Throwable {
		// Creates one value data per detail row, identified by the detail's OID. The purchase
		// order line supplies the unit conversion, and the purchase order head supplies the
		// currency.
		ValueDataStockInvoice vdgr = new ValueDataStockInvoice(valueBeans, detail.getOID(), null);

		vdgr.setPOBillID(detail.getOrderBillID());
		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.loader(getMidContext()).OID(detail.getOrderBillDDtlID()).load();
		vdgr.setPOBillDtlID(poDtl.getOID());
		
		EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.loader(getMidContext()).OID(detail.getOrderBillID()).load();

		vdgr.setCompanyCodeID(invouce.getCompanyCodeID());
		vdgr.setDocumentDate(ERPDateUtil.getNowDateLong());
		vdgr.setPostingDate(invouce.getPostingDate());
		vdgr.setPostingFiscalYear(invouce.getFiscalYear());
		vdgr.setPostingFiscalPeriod(invouce.getFiscalPeriod());
		vdgr.setVoucherTypeID(CommonBasis.getVoucherType(this, "SA", Key));
		vdgr.setCurrencyID(poHead.getCurrencyID());
		// The difference is booked to two transaction keys with opposite signs. For a difference
		// of 50, WRX receives 50 and PRD receives -50, in both transaction and local amounts.
		vdgr.setBillMoney(detail.getDIFGRIR());
		vdgr.setTransMoney_L("WRX", detail.getDIFGRIR());
		vdgr.setTransMoney("WRX", detail.getDIFGRIR());
		vdgr.setTransMoney("PRD", detail.getDIFGRIR().negate());
		vdgr.setTransMoney_L("PRD", detail.getDIFGRIR().negate());
		
		vdgr.setPlantID(detail.getPlantID());
		if (detail.getMaterialID() > 0) {
			vdgr.setMaterialInfo(0L, detail.getMaterialID(), 0L, "", vdgr.getSDBillDtlID(), 0L, 0L, 0L);
		}
	
		// The quantity uses the order's order-to-base numerator and denominator, the detail's
		// difference quantity and a zero base quantity.
		vdgr.setMaterialBeanQuanity(vdgr.getMaterialInfo().getBaseUnitID(), BigDecimal.ZERO, poDtl.getOrder2BaseNumerator(), poDtl
				.getOrder2BaseDenominator(), poDtl.getUnitID(), detail.getDifQuanty());

		//价格控制为V且库存价值不为0时，记入PRY
		if (vdgr.getMaterialInfo().isPriceType_V() && vdgr.getMaterialInfo().getStockValue().compareTo(BigDecimal.ZERO) != 0) {
			vdgr.setTransMoney("PRY", detail.getDIFGRIR().negate());
			vdgr.setTransMoney_L("PRY", detail.getDIFGRIR().negate());
		}
	}
	
	/**
	 * Works on the worksheet document in the context. If no row has IsSel equal to 1, it returns
	 * without creating a bill.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void makeBill(Long companyCodeID, String headerText, Long postingDate) throws Throwable {
		IGGRIRLiquidation iGGRIRLiquidation = IGGRIRLiquidation.parseDocument(this.getMidContext().getRichDocument());
		List<Table0_IGGRIRLiquidation> table0List = iGGRIRLiquidation.table0_iGGRIRLiquidations("IsSel", 1);
		if (table0List.size() <= 0)
			return;
		IGGRIRLiquidationBill iGGRIRLiquidationBillHead = this.newBillEntity(IGGRIRLiquidationBill.class);
		iGGRIRLiquidationBillHead.setClientID(this.getClientID());
		iGGRIRLiquidationBillHead.setCompanyCodeID(companyCodeID);
		iGGRIRLiquidationBillHead.setHeaderText(headerText);
		iGGRIRLiquidationBillHead.setPostingDate(postingDate);
		iGGRIRLiquidationBillHead.setDocumentNumber(DocumentNumberUtil.getDocNumber(this.getMidContext(), iGGRIRLiquidationBillHead.document , "DocumentNumber"));

		// The fiscal year and period are derived from the posting date for the given company code,
		// and then combined into the year-period field.
		int fiscalYear = CommonBasis.getYearByDate(this, companyCodeID, postingDate);
		iGGRIRLiquidationBillHead.setFiscalYear(fiscalYear);
		int fiscalPeriod = CommonBasis.getPeriodByDate(this, companyCodeID, postingDate);
		iGGRIRLiquidationBillHead.setFiscalPeriod(fiscalPeriod);
		iGGRIRLiquidationBillHead.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(fiscalYear, fiscalPeriod));

		iGGRIRLiquidationBillHead.setDocumentDate(ERPDateUtil.getNowDateLong());
		// Sequence numbers start at 1 and follow the order of the selected rows. Each row's OID
		// becomes the order detail ID and its SOID becomes the order bill ID, which
		// fillStockInvoice later uses to load the purchase order line and head.
		int sequence = 1;
		for (Table0_IGGRIRLiquidation tableiGGRIRLiquidation : iGGRIRLiquidation.table0_iGGRIRLiquidations("IsSel", 1))
		{
			EGS_IGGRIRLiquidationDtl dtl = iGGRIRLiquidationBillHead.newEGS_IGGRIRLiquidationDtl();
			dtl.setSequence(sequence);
			dtl.setOrderNo(tableiGGRIRLiquidation.getDocumentNumber());
			dtl.setOrderBillDDtlID(tableiGGRIRLiquidation.getOID());
			dtl.setReferenceID(tableiGGRIRLiquidation.getReferenceID());
			dtl.setConditionRecordID(tableiGGRIRLiquidation.getConditionRecordID());
			dtl.setOrderBillID(tableiGGRIRLiquidation.getSOID());
			dtl.setOrderRowNo(tableiGGRIRLiquidation.getRowNo());
			dtl.setOrderDate(tableiGGRIRLiquidation.getOrderDate());
			dtl.setMaterialID(tableiGGRIRLiquidation.getMaterialID());
			dtl.setPlantID(tableiGGRIRLiquidation.getPlantID());
			dtl.setShortText(tableiGGRIRLiquidation.getShortText());
			dtl.setMSEGQuanty(tableiGGRIRLiquidation.getMSEGQuanty());
			dtl.setInvouceQuanty(tableiGGRIRLiquidation.getInvouceQuanty());
			dtl.setDIFGRIR(tableiGGRIRLiquidation.getDIFGRIR());
			dtl.setDifQuanty(tableiGGRIRLiquidation.getDifQuanty());
			sequence++;
		}
		this.save(iGGRIRLiquidationBillHead);
	}

}
