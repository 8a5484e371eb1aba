/*
 * Turns a material price change document into a GL voucher, material flow and material ledger
 * entries. genVoucher first has initValueBeans build the ValueBeans. initValueBeans reads the
 * document, adds one ValueData per detail line whose prices really change, then lets
 * addValueStringVouchers set direction, voucher type and transaction amounts. genVoucher then
 * pushes the signed amount and new prices into each posted line's material info, saves the
 * voucher, and only afterwards builds material flow and ledger entries, which depend on the new
 * prices.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MaterialFlowMid;
import com.vellelia.erp.basis.integration.material.IMaterialinfo;
import com.vellelia.erp.basis.integration.material.MaterialValue;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.ChangeMaterialPrice;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.List;

public class ChangeMaterialPriceIntegration extends GLVchAbstract {
	/**
	 * Serves both as the integration key and as the source key compared against the open form in
	 * initValueBeans.
	 */
	private static final String Key = "ChangeMaterialPrice";
	/**
	 * Default voucher type, used for the voucher type lookup and as the make path type.
	 */
	private static final String defaultVchType = "PR";

	public ChangeMaterialPriceIntegration(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public String genVoucher(String splitFieldValue, Long refBillID) throws Throwable {
		ValueBeans valueBeans = new ValueBeans(this.getMidContext(), this.getKey(), splitFieldValue);
		this.initValueBeans(valueBeans, refBillID);

		// No lines remain when every detail keeps its current prices, so nothing is saved and an
		// empty voucher number is returned.
		if (valueBeans.getValueDatas().size() == 0) {
			return "";
		}

		for (ValueData valueData : valueBeans.getValueDatas()) {
			// Only lines with a positive value string ID are added to the voucher and update
			// material info.
			if (valueData.getValueStringID() > 0) {
				this.AddVchByValueString(valueData, valueData.getValueStringID());

				BigDecimal newPrice = valueData.getBeanDecimal("NewPrice");
				BigDecimal newStatisticalPrice = valueData.getBeanDecimal("NewStatisticalPrice");
				BigDecimal newPriceQuantity = valueData.getBeanDecimal("NewPriceQuantity");
				int lineDirection = valueData.getLineDirection();
				// 金额为0时不记物料台账
				BigDecimal billMoney_L = valueData.getBillMoney_L();
				if (billMoney_L.compareTo(BigDecimal.ZERO) == 0) {
					valueData.setMaterialLedger(false);
				}
				// lineDirection是1或-1，金额带方向更新物料价值和新价格
				MaterialValue materialBean = new MaterialValue(valueData.getPostingFiscalYear(),
						valueData.getPostingFiscalPeriod(), billMoney_L.multiply(new BigDecimal(lineDirection)),
						newPrice, newStatisticalPrice, newPriceQuantity);
				// The material info gets the amount with its direction restored, e.g. BillMoney_L
				// 300 with direction -1 is passed as -300.
				valueData.getMaterialInfo().update(materialBean);
			}
		}
		// Saving comes first so that the flow and ledger steps below work on ValueBeans already
		// posted.
		String vchNumbers = this.saveVoucher(valueBeans);

		MaterialFlowMid.makeMaterialFlow(valueBeans);
		// 需要在确定新的价格后，执行本函数
		NewMaterialLedgerIntegration mid = new NewMaterialLedgerIntegration(getMidContext());
		mid.genMaterialLedger(valueBeans);

		if (isDebug) {
			throw new Exception("调试"); // 测试用
		}
		return vchNumbers;
	}

	/**
	 * 如果当期物料台账已有UP类型的记录，就不能修改价格
	 *
	 * @param valueData
	 * @throws Throwable
	 */
	private void checkPriceChangeAllowed(ValueData valueData) throws Throwable {
		// Lines without material info are skipped; addDetailValueData already refuses such lines.
		IMaterialinfo materialInfo = valueData.getMaterialInfo();
		if (materialInfo == null) {
			return;
		}

		// Searches for an UP entry matching this line's full stock key (valuation area as plant,
		// material, sales order detail, WBS, valuation type) in the posting year and period.
		ECO_MaterialLedgerDtl ledgerDetailInfo = ECO_MaterialLedgerDtl.loader(this.getMidContext()).PlantID(materialInfo.getKey().getValuationAreaID())
				.MaterialID(materialInfo.getKey().getMaterialID()).FiscalYear(valueData.getPostingFiscalYear())
				.FiscalPeriod(valueData.getPostingFiscalPeriod()).SalesOrderDtlID(materialInfo.getKey().getSaleOrderBillDTLID())
				.WBSElementID(materialInfo.getKey().getPS_WBSElementID()).ValuationTypeID(materialInfo.getKey().getValuationTypeID())
				.TransactionType("UP").loadFirst();

		if (ledgerDetailInfo != null) {
			// The error names the material, the valuation area and the blocked year and period.
			new ErrorInfo(_context).AddMaterial(materialInfo.getKey().getMaterialID())
					.AddValuationAreaID(materialInfo.getKey().getValuationAreaID())
					.AddText(valueData.getPostingFiscalYear() + "年" + valueData.getPostingFiscalPeriod()
							+ "会计期己输入的数量和值,不允许修改价格")
					.Error();
		}
	}

	@Override
	protected void initValueBeans(ValueBeans valueBeans, Long refBillID) throws Throwable {
		@SuppressWarnings("unused")
		Object reader = null;
		ChangeMaterialPrice changeMaterialPrice = null;
		// When the open form is itself a price change document, the in-memory document is parsed;
		// otherwise the bill is loaded by refBillID.
		if (ERPMetaFormUtil.getSourceKey(this.getDocument().getMetaForm()).equalsIgnoreCase(Key)) {
			changeMaterialPrice = ChangeMaterialPrice.parseDocument(this.getDocument());
		} else {
			changeMaterialPrice = ChangeMaterialPrice.load(this.getMidContext(), refBillID);
		}

		valueBeans.setHeadFixDirection(1);

		valueBeans.setBillID(changeMaterialPrice.getID());
		valueBeans.setDocumentNumber(changeMaterialPrice.getDocumentNumber());
		valueBeans.setHeaderText(changeMaterialPrice.getDocumentNumber());
		List<EMM_ChangeMaterialPriceDtl> materialPriceDtls = changeMaterialPrice.emm_changeMaterialPriceDtls();
		for (EMM_ChangeMaterialPriceDtl priceDtl : materialPriceDtls) {
			// 如果单据上的各种价格都和当前价格一样，就不处理了
			if (!(priceDtl.getNewPrice().compareTo(priceDtl.getCurrentPrice()) == 0
					&& priceDtl.getNewPriceQuantity() == priceDtl.getCurrentPriceQuantity()
					&& priceDtl.getCurrentStatisticalPrice().compareTo(priceDtl.getNewStatisticalPrice()) == 0)) {
				this.addDetailValueData(changeMaterialPrice, priceDtl, valueBeans);
			}
		}

		// Runs after all details are added, because it validates the first ValueData and loops
		// over every one.
		this.addValueStringVouchers(valueBeans);
	}

	/**
	 * 填充ValueData的方向、凭证类型和交易金额
	 *
	 * @param valueBeans
	 * @throws Throwable
	 */
	private void addValueStringVouchers(ValueBeans valueBeans) throws Throwable {
		MaterialPeriod mPeriod = new MaterialPeriod(valueBeans.getMidContext());
		ValueData startValueData = valueBeans.getFirstValueData();
		// With no ValueData there is nothing to check or fill.
		if (startValueData == null) {
			return;
		}
		// Only the first line's date is checked; every line copies company code and posting date
		// from the same header, so it stands for all.
		if (!mPeriod.checkDateIsValidByCompanyCode(startValueData.getCompanyCodeID(), startValueData.getPostingDate())) {
			throw new Exception("不在有效过账期间: 过账日期 " + startValueData.getPostingDate());
		}
		Long voucherTypeID = CommonBasis.getVoucherType(this, defaultVchType, Key);

		for (ValueData valueData : valueBeans.getValueDatas()) {
			// 非V价格控制的物料才检查是否允许修改价格
			if (!valueData.getMaterialInfo().isPriceType_V()) {
				this.checkPriceChangeAllowed(valueData);
			}
			// 金额取绝对值，正负由行方向表示
			if (valueData.getBillMoney().compareTo(BigDecimal.ZERO) > 0) {
				valueData.setLineDirection(1);
			} else {
				// A zero amount also ends here: direction -1 and a zero amount, since negating
				// zero leaves zero. E.g. -250 becomes direction -1 with amount 250.
				valueData.setLineDirection(-1);
				valueData.setBillMoney(valueData.getBillMoney().negate());
			}
			valueData.setVoucherTypeID(voucherTypeID);

			// Local currency amount is taken as the document amount, with no conversion.
			valueData.setBillMoney_L(valueData.getBillMoney());

			// BSX and UMB carry the same positive amount; BSX_R below carries its negation.
			valueData.setTransMoney("BSX", valueData.getBillMoney());
			valueData.setTransMoney_L("BSX", valueData.getBillMoney_L());
			valueData.setTransMoney("UMB", valueData.getBillMoney());
			valueData.setTransMoney_L("UMB", valueData.getBillMoney_L());

			PeriodFormula periodFormula = new PeriodFormula(this);
			Long companyCodeID = valueData.getCompanyCodeID();
			int materialFiscalYear = valueData.getMaterialFiscalYear();
			int materialFiscalPeriod = valueData.getMaterialFiscalPeriod();
			// The path date is the first day of the material fiscal period, not the posting date.
			Long firstDateOfPeriod = periodFormula.getFirstDateByCompanyCodePeriod(companyCodeID, materialFiscalYear,
					materialFiscalPeriod);
			valueData.setMakePath(defaultVchType, voucherTypeID, firstDateOfPeriod);
			
			valueData.setTransMoney("BSX_R", valueData.getBillMoney().negate());
			valueData.setTransMoney_L("BSX_R", valueData.getBillMoney_L().negate());
		}

		// Called once, after every line has its direction, type and amounts.
		this.initValueStringID_T169W(valueBeans);
	}

	/**
	 * 按调价明细生成ValueData，金额为调整前库存价值与当前库存价值之差
	 *
	 * @param changeMaterialPrice
	 * @param changeMaterialPriceDtl
	 * @param valueBeans
	 * @throws Throwable
	 */
	private void addDetailValueData(ChangeMaterialPrice changeMaterialPrice,
			EMM_ChangeMaterialPriceDtl changeMaterialPriceDtl, ValueBeans valueBeans) throws Throwable {
		// Each ValueData is keyed by the detail line OID.
		ValueData detailValueData = valueBeans.newValueData(changeMaterialPriceDtl.getOID());

		detailValueData.setPlantID(changeMaterialPriceDtl.getItemPlantID());
		detailValueData.setBeanDecimal("NewPrice", changeMaterialPriceDtl.getNewPrice());
		detailValueData.setBeanDecimal("NewPriceQuantity", new BigDecimal(changeMaterialPriceDtl.getNewPriceQuantity()));
		detailValueData.setBeanDecimal("NewStatisticalPrice", changeMaterialPriceDtl.getNewStatisticalPrice());
		detailValueData.setCompanyCodeID(changeMaterialPrice.getCompanyCodeID());
		// Document date is today; posting date comes from the header.
		detailValueData.setDocumentDate(ERPDateUtil.getNowDateLong());
		detailValueData.setPostingDate(changeMaterialPrice.getPostingDate());
		// A sales order item takes precedence over a WBS element when both are set; "_" means no
		// special stock.
		String specialStockIndicator = "_";
		if (changeMaterialPriceDtl.getSaleOrderItemID() > 0) {
			specialStockIndicator = "E";
		} else if (changeMaterialPriceDtl.getWBSElementID() > 0) {
			specialStockIndicator = "Q";
		}

		detailValueData.setMaterialInfo(changeMaterialPriceDtl.getValuationTypeID(),
				changeMaterialPriceDtl.getMaterialID(), 0L, specialStockIndicator,
				changeMaterialPriceDtl.getSaleOrderItemID(), changeMaterialPriceDtl.getWBSElementID(), 0L, 0L);

		// Sales order stock also takes the order ID and assessment from the sales order line; WBS
		// stock uses assessment "M".
		if (specialStockIndicator.equalsIgnoreCase("E")) {
			ESD_SaleOrderDtl soDtl = ESD_SaleOrderDtl.loader(getMidContext())
					.OID(changeMaterialPriceDtl.getSaleOrderItemID()).loadNotNull();
			detailValueData.setSDBillID(soDtl.getSOID());
			detailValueData.setSDBillDtlID(changeMaterialPriceDtl.getSaleOrderItemID());
			detailValueData.setMSEGAssessment(soDtl.getAssessment());
		} else if (specialStockIndicator.equalsIgnoreCase("Q")) {
			detailValueData.setMSEGAssessment("M");
		}
		// 库存数量和价值取物料信息中的当前值
		BigDecimal stockQuantity = changeMaterialPriceDtl.getStockQuantity();
		BigDecimal originValue = changeMaterialPriceDtl.getStockValue();

		// Without material info the line cannot be valued, so an exception naming the material
		// ends processing.
		if (detailValueData.getMaterialInfo() != null) {
			stockQuantity = detailValueData.getMaterialInfo().getStockQuantity();
			originValue = detailValueData.getMaterialInfo().getStockValue();
			Long stockUnitID = detailValueData.getMaterialInfo().getBaseUnitID();
			// Quantity is set in base unit on both sides with conversion factors 1.
			detailValueData.setMaterialBeanQuanity(stockUnitID, stockQuantity, 1,
					1, stockUnitID, stockQuantity);
			// Amount is previous stock value minus current stock value, e.g. 1200 - 1000 = 200,
			// which later gives direction 1 and amount 200.
			detailValueData.setBillMoney(changeMaterialPriceDtl.getPreviousStockValue().subtract(originValue));
		} else {
			throw new Exception("物料财务视图末维护:" + changeMaterialPriceDtl.getMaterialID());
		}
	}
}
