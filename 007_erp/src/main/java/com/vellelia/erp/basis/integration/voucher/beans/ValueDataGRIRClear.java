/*
 * Computes GR/IR clearing posting amounts, keyed by transaction key. For a line with a material,
 * calMoney fills BSX, WRX, Material, PRD and BSX_R in that order, because PRD reads the Material
 * amount stored just before it. Lines without a material get only WRX. The GR/IR amounts come from
 * a purchase order history row that is loaded once and cached. Both GR/IR getters return zero when
 * the purchase order uses an estimated price.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * 标准分录模板 GR/IR清账 数据源
 * 
 *
 */
public class ValueDataGRIRClear extends ValueData {
	/**
	 * Loaded on the first getPOHistory call and reused afterwards, even if the key fields change
	 * later.
	 */
	private EMM_POHistory poHistory = null;

	public ValueDataGRIRClear(RichDocumentContext context, ValueBeans valueBeans, String lid, Long soId, Long dtlOID) throws Throwable {
		super(context, valueBeans, lid, soId, dtlOID);
	}

	@Override
	public void calMoney() throws Throwable {
		checkLid();
		
		// The order matters: calPrdMoney reads the Material amount that calMaterialMoney has just
		// stored.
		if (this.getMaterialID() > 0L) {
			calBsxMoney();
			calGrirMoney();
			calMaterialMoney();
			calPrdMoney();
			calBsxReversalMoney();
		} else {
			calGrirMoney();
		}
	}

	/**
	 * 检查LID，目前不做任何限制
	 * @throws Throwable
	 */
	private void checkLid() throws Throwable {
		String lid = this.getLID();
		
		if (!lid.equalsIgnoreCase("K") && !lid.equalsIgnoreCase("T") && !lid.equalsIgnoreCase("M")) {
			lid.equalsIgnoreCase("S");
		}
	} 
	
	/**
	 * 计算BSX移动平均价的金额
	 * @throws Throwable
	 */
	private void calBsxMoney() throws Throwable {
		// Only moving-average (V) materials post BSX.
		if (!getMaterialInfo().isPriceType_V()) {
			return;
		}
		
		this.setTransMoney("BSX", getBillMoney());
		this.setTransMoney_L("BSX", getBillMoney_L());
	}
	
	/**
	 * 移动平均价反冲销
	 */
	private void calBsxReversalMoney() throws Throwable {
		// Nothing is posted when the posting is in the current period, nor for materials that are
		// not moving-average.
		if (this.isCurPeriodPost()) {
			return;
		}
		if (!getMaterialInfo().isPriceType_V()) {
			return;
		}
		
		BigDecimal grMoneyLocal = getBillMoney_L();
		// Example: stock value 300 and GR local amount 500 give -200. Stock quantity 5 minus base
		// quantity 8 gives -3. Both are negative, so BSX_R gets -200 locally and -200 divided by
		// the company code exchange rate, rounded to 2 decimals, in the document currency.
		BigDecimal diffMoney = getMaterialInfo().getStockValue().subtract(grMoneyLocal);
		BigDecimal diffMoneyDoc = diffMoney.divide(this.getCompanyCodeExchangeRate(), 2, RoundingMode);
		BigDecimal diff = getMaterialInfo().getStockQuantity().subtract(getMaterialBaseQuanity());
		
		// 扣减后库存价值与库存数量均为负数时产生反向BSX记录
		if (diffMoney.compareTo(BigDecimal.ZERO) < 0 && diff.compareTo(BigDecimal.ZERO) < 0) {
			this.setTransMoney("BSX_R", diffMoneyDoc);
			this.setTransMoney_L("BSX_R", diffMoney);
		}
	}
	
	
	/**
	 * 计算WRX
	 * @throws Throwable
	 */
	private void calGrirMoney() throws Throwable {
		String lid = this.getLID();
		
		// WRX is posted only for LIDs other than K, T, S and M, and only without an estimated
		// price. The document amount takes the GR/IR value, the local amount the local one.
		if (!(lid.equalsIgnoreCase("K") || lid.equalsIgnoreCase("T") || lid.equalsIgnoreCase("S") || lid.equalsIgnoreCase("M") || getPOEstimatedPrice())) {
			this.setTransMoney("WRX", getGRIRMoney());
			this.setTransMoney_L("WRX", getGRIRLocalMoney());
		}
	}
	
	/**
	 * 计算Material
	 */
	private void calMaterialMoney() {
		BigDecimal materialMoney = getBillMoney();
		// The local Material amount excludes the KDM money; the document amount does not.
		BigDecimal materialMoneyLocal = getBillMoney_L().subtract(getKDMMoney());
		this.setTransMoney("Material", materialMoney);
		this.setTransMoney_L("Material", materialMoneyLocal);
	}
	
	/**
	 * 计算PRD
	 */
	private void calPrdMoney() {
		// PRD is the part of the Material amount not covered by WRX plus BSX. Example: Material
		// 1000, WRX 950 and BSX 0 give 50. Only the local amount is rounded to 2 decimals.
		BigDecimal prdMoney = getTransMoney("Material").subtract(getPriceDiffBaseMoney());
		BigDecimal prdMoneyLocal = getTransMoney_L("Material").subtract(getPriceDiffBaseMoney_L()).setScale(2, RoundingMode);
		this.setTransMoney("PRD", prdMoney);
		this.setTransMoney_L("PRD", prdMoneyLocal);
	}

	/**
	 * 价差基数：WRX与BSX之和（同发票校验），物料金额超出的部分记入PRD
	 */
	private BigDecimal getPriceDiffBaseMoney() {
		return getMoney_WRX().add(getBsxTransMoney());
	}

	private BigDecimal getPriceDiffBaseMoney_L() {
		return getMoneyL_WRX().add(getBsxTransMoneyL());
	}
	
	public EMM_POHistory getPOHistory() throws Throwable {
		if (poHistory == null) {
			// Matched on purchase order, order line, condition record and this clearing bill line
			// with source form "IGGRIRLiquidationBill".
			poHistory = EMM_POHistory.loader(getMidContext())
					.SOID(this.getPOBillID())
					.POID(this.getPOBillDtlID())
					.ConditionRecordID(this.getCTConditionBillDtlID())
					.SourceFormKey("IGGRIRLiquidationBill")
					.SourceOID(this.getBillDtlID())
					.loadNotNull();
		}
		return poHistory;
	}
	
	@Override
	public BigDecimal getGRIRMoney() throws Throwable {
		// With an estimated price, zero is returned without loading the history row.
		if (this.getPOEstimatedPrice()) {
			return BigDecimal.ZERO;
		}
		return getPOHistory().getGRIRMoney();
	}
	
	@Override
	public BigDecimal getGRIRLocalMoney() throws Throwable {
		if (this.getPOEstimatedPrice()) {
			return BigDecimal.ZERO;
		}		
		return getPOHistory().getGRIRLocalMoney();
	}
	
	/**
	 * 计算重估方向
	 * @return
	 * @throws Throwable 
	 */
	@Override
	public int getRevaluationDirection() throws Throwable {
		// Revaluation follows the line direction.
		return this.getLineDirection();
	}
}
