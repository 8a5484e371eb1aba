/*
 * Posts material price changes. Each document line whose price, price quantity or statistical
 * price changed becomes a ValueData, and its amount is the previous stock money minus the current
 * stock value. setupValueDatas then splits that amount into a positive amount and a line
 * direction, and fills the BSX, UMB and BSX_R transaction amounts under voucher type PR. After the
 * voucher is saved, postSaveVoucher writes the new prices and the signed difference into each
 * row's material info, then generates the material ledger for all rows.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.material.IMaterialinfo;
import com.vellelia.erp.basis.integration.material.MaterialValue;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.MM_ChangeMaterialPrice;
import com.vellelia.erp.co.ml.formula.MaterialLedgerFormula;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;

public class GLVchChangeMaterialPrice extends GLVchAbstract {

	/**
	 * Used both as the transaction item code and as the bill key when looking up the voucher type.
	 */
	private static final String Key = "MM_ChangeMaterialPrice";

	/**
	 * Default voucher type code, passed to the voucher type lookup and to setMakePath.
	 */
	private static final String defaultVchType = "PR";

	public GLVchChangeMaterialPrice(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 取交易项代码,表示此集成对应的单据
	 * 
	 * @return
	 */
	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected void initValueBeans(ValueBeans beans, String IGKey, Long id) throws Throwable {

		// When the current document's source form is this bill, the in-memory document is parsed
		// so its current values are used; otherwise the bill is loaded by id.
		String base_billkey = IDLookup.getSourceKey(this.getMidContext().getRichDocument().getMetaForm());
		MM_ChangeMaterialPrice copyBill = null;
		if (base_billkey.equalsIgnoreCase(Key))
			copyBill = MM_ChangeMaterialPrice.parseDocument(this.getMidContext().getRichDocument());
		else
		{
			copyBill = MM_ChangeMaterialPrice.load(this.getMidContext(),id);
		}
		
		for (EMM_ChangeMaterialPriceDtl dtl : copyBill.emm_changeMaterialPriceDtls()) {
			// Lines whose three price values are all unchanged produce no row and therefore no
			// voucher line.
			if (dtl.getNewPrice().compareTo(dtl.getCurrentPrice()) != 0 
					|| dtl.getNewPriceQuantity() != dtl.getCurrentPriceQuantity() 
					|| dtl.getCurrentStatisticalPrice().compareTo(dtl.getNewStatisticalPrice()) != 0)
				this.addPriceChangeValueData(copyBill, dtl, beans);
		}

		this.setupValueDatas(beans);
	}
	
	@Override
	protected void postSaveVoucher(ValueBeans beans,String voucherNo) throws Throwable {
		for(ValueData data:beans.getValueDatas()) {
			// Only rows that received a value string get their material info updated.
			if(data.getValueStringID() > 0) {
				BigDecimal NewPrice = data.getBeanDecimal("NewPrice");
				BigDecimal NewStatisticalPrice = data.getBeanDecimal("NewStatisticalPrice");
				BigDecimal NewPriceQuantity = data.getBeanDecimal("NewPriceQuantity");
				int lineDirection = data.getLineDirection();
				// After setupValueDatas this amount is non-negative, and multiplying by
				// lineDirection restores the sign. For example, -50 became direction -1 with
				// amount 50, so -50 is written back.
				BigDecimal stockValueDiff = data.getBillMoney_L();
				
				
				//如果差额为零 则在回写时不回写
				if(stockValueDiff.compareTo(BigDecimal.ZERO) == 0) {
					data.setMaterialLedger(false);	
				}
				
				//正负处理
				MaterialValue materialValue = new MaterialValue(data.getPostingFiscalYear(),data.getPostingFiscalPeriod(),stockValueDiff.multiply(new BigDecimal(lineDirection)),NewPrice,NewStatisticalPrice,NewPriceQuantity,NewPrice);
				data.getMaterialInfo().update(materialValue);
			}
		}
		new NewMaterialLedgerIntegration(this.getMidContext()).genMaterialLedger(beans);
	}

	/**
	 * 检查价格是否允许更改
	 * 
	 * @param data
	 * @return
	 * @throws Throwable
	 */
	private void checkMaterialPriceChangeAllowed(ValueData data) throws Throwable {
		IMaterialinfo matinfo = data.getMaterialInfo();
		// Rows without material info are not checked.
		if (matinfo == null)
			return;

		// 未启用物料账则不检查
		if (!new MaterialLedgerFormula(this.getMidContext()).GetPlantIsActiveMaterialLedger(matinfo.getKey().getValuationAreaID()))
			return;

		// Looks for the first ledger entry of type "UP" for the same valuation key in the posting
		// year and period.
		ECO_MaterialLedgerDtl dtl = ECO_MaterialLedgerDtl.loader(this.getMidContext())
				.PlantID(matinfo.getKey().getValuationAreaID())
				.MaterialID(matinfo.getKey().getMaterialID())
				.FiscalYear(data.getPostingFiscalYear())
				.FiscalPeriod(data.getPostingFiscalPeriod())
				.SaleOrderDtlOID(matinfo.getKey().getSaleOrderBillDTLID())
				.WBSElementID(matinfo.getKey().getPS_WBSElementID())
				.GlobalValuationTypeID(matinfo.getKey().getValuationTypeID()).TransactionType("UP").loadFirst();

		if (dtl == null)
			return;

		// The change is rejected only when both stock value and stock quantity are positive.
		if (matinfo.getStockValue().compareTo(BigDecimal.ZERO) > 0 && matinfo.getStockQuantity().compareTo(BigDecimal.ZERO) > 0)
			new ErrorInfoString(this.getMidContext())
					.AddMaterial(matinfo.getKey().getMaterialID())
					.AddValuationAreaID(matinfo.getKey().getValuationAreaID())
					.AddText(data.getPostingFiscalYear()+"年"+data.getPostingFiscalPeriod()+"会计期己输入的数量和值,不允许修改价格")
					.Error();
	}
	
	private void setupValueDatas(ValueBeans beans) throws Throwable {
		MaterialPeriod materialPeriod = new MaterialPeriod(getMidContext());
		ValueData firstVd = beans.getFirstValueData();
		if (firstVd == null) {
			return;
		}
		
		// Only the first row is checked. Every row takes its company code and posting date from
		// the same bill, so they all share these values.
		if(!materialPeriod.checkDateIsValidByCompanyCode(firstVd.getCompanyCodeID(), firstVd.getPostingDate())) {
			MessageFacade.throwException("GLVCHCHANGEMATERIALPRICE000", new Object[] { "不在有效过账期间:",firstVd.getPostingDate()});
		}

		Long voucherTypeID = CommonIntegration.getVoucherType(this.getMidContext(), defaultVchType, Key);

		// Rows with price type V skip the price-change check.
		for (ValueData tmp : beans.getValueDatas()) {
			// 检查变价是否允许
			if (!tmp.getMaterialInfo().isPriceType_V())
				this.checkMaterialPriceChangeAllowed(tmp);
			tmp.setFixDirection(1);
			
			// A positive amount keeps direction 1. Zero or negative amounts take direction -1 and
			// are negated, so BillMoney is never negative afterwards.
			if (tmp.getBillMoney()
					.compareTo(BigDecimal.ZERO) > 0) {
				tmp.setLineDirection(1);
			}else {
				tmp.setLineDirection(-1);
				tmp.setBillMoney(tmp.getBillMoney().negate());
			}
			tmp.setVoucherTypeID(voucherTypeID);

			// The local amount is set equal to the document amount.
			tmp.setBillMoney_L(tmp.getBillMoney());

			tmp.setTransMoney("BSX", tmp.getBillMoney());
			tmp.setTransMoney_L("BSX", tmp.getBillMoney_L());
			tmp.setTransMoney("UMB", tmp.getBillMoney());
			tmp.setTransMoney_L("UMB", tmp.getBillMoney_L());

			// The make path is dated on the first day of the row's material fiscal period.
			tmp.setMakePath(defaultVchType, voucherTypeID, new PeriodFormula(getMidContext()).getFirstDateByCompanyCodePeriod(tmp.getCompanyCodeID(), tmp.getMaterialFiscalYear(), tmp.getMaterialFiscalPeriod()));
			tmp.setTransMoney("BSX_R", tmp.getBillMoney().negate());
			tmp.setTransMoney_L("BSX_R", tmp.getBillMoney_L().negate());
		}
	}

	/**
	 * 建立通用的价格变更数据
	 * 
	 * @param copyBill
	 * @param dtl
	 * @return
	 * @throws Throwable
	 */
	private void addPriceChangeValueData(MM_ChangeMaterialPrice copyBill,
			EMM_ChangeMaterialPriceDtl dtl, ValueBeans beans) throws Throwable {
		// Each row is keyed by the bill OID and the detail OID.
		ValueData valueData = beans.newValueData(this.getMidContext(), Key, copyBill.getOID(), dtl.getOID());

		valueData.setTCode("MR21");
		valueData.setBusinessTransactionCode("RMPR");

		valueData.setPlantID(dtl.getItemPlantID());

		valueData.setBeanDecimal("NewPrice", dtl.getNewPrice());
		valueData.setBeanDecimal("NewPriceQuantity", new BigDecimal(dtl.getNewPriceQuantity()));
		valueData.setBeanDecimal("NewStatisticalPrice", dtl.getNewStatisticalPrice());

		valueData.setCompanyCodeID(copyBill.getCompanyCodeID());
		valueData.setDocumentDate(ERPDateUtil.getNowDateLong());
		valueData.setPostingDate(copyBill.getPostingDate());

		valueData.setDocumentNumber(copyBill.getDocumentNumber());
		valueData.setVoucherHeadText(copyBill.getDocumentNumber());

		// A sales order line gives "E" and takes priority over a WBS element, which gives "Q". "_"
		// means neither is set.
		String specialStockInd = "_";
		if (dtl.getSaleOrderDtlOID() > 0)
			specialStockInd = "E";
		else if (dtl.getWBSElementID() > 0)
			specialStockInd = "Q";

		valueData.setMaterialInfo(
				dtl.getGlobalValuationTypeID(), 
				dtl.getMaterialID(), 
				0l,
				specialStockInd, 
				dtl.getSaleOrderDtlOID(), 
				dtl.getWBSElementID(), 
				dtl.getBaseUnitID(), 
				dtl.getDivisionID());
		
		if(specialStockInd.equalsIgnoreCase("E")) {
			// The sales order line must exist; its header ID and assessment are copied onto the
			// row.
			ESD_SaleOrderDtl item = ESD_SaleOrderDtl.loader(this.getMidContext()).OID(dtl.getSaleOrderDtlOID()).loadNotNull();
			valueData.setSDBillID(item.getSOID());
			valueData.setSDBillDtlID(dtl.getSaleOrderDtlOID());	
			valueData.setAssessment(item.getAssessment());
		}else if(specialStockInd.equalsIgnoreCase("Q")) {
			valueData.setAssessment("M");
		}

		BigDecimal stock = null;
		BigDecimal stockMoney = null;

		// GLVCHCHANGEMATERIALPRICE001 is reported with the material ID when no material info could
		// be set.
		if (valueData.getMaterialInfo() != null) {
			stock = valueData.getMaterialInfo().getStockQuantity();
			stockMoney = valueData.getMaterialInfo().getStockValue();
		} else {
			MessageFacade.throwException("GLVCHCHANGEMATERIALPRICE001", new Object[] { String.valueOf(dtl.getMaterialID()) });
		}

		Long baseUnitID = valueData.getMaterialInfo().getBaseUnitID();
		// The quantity is the full current stock, in base units on both sides.
		valueData.setMaterialBeanQuanity(baseUnitID, stock, 1, 1, baseUnitID, stock);
		
		// Example: previous stock money 1000 and current stock value 1200 give -200, which
		// setupValueDatas turns into direction -1 with amount 200.
		valueData.setBillMoney(dtl.getPreviousStockMoney().subtract(stockMoney));
	}

}
