package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * @Title: ValueDataCoSettle.java
 * @Package com.vellelia.erp.basis.integration.voucher.beans
 * @Description: 标准分录模板 CO的数据源
 *               {@link com.vellelia.erp.basis.integration.voucher.beans.ValueData}
 *               {@link com.vellelia.erp.basis.integration.voucher.beans.ValueBeans}
 */
public class ValueDataCoSettle extends ValueData {

	private boolean coSettleIsReversed = false; // 科目设置中是否冲销科目处理
	private String recCategory = "";

	/**
	 * 接收类别
	 * 
	 * @return
	 */
	public String getRecCategory() {
		return recCategory;
	}

	/**
	 * 接收类别
	 * 
	 * @param recCategory
	 */
	public void setRecCategory(String recCategory) {
		this.recCategory = recCategory;
	}

	private boolean toWIP = false; // 结转在建工程
	private Long ycgbAccountID = 0L; // 原来的归属

	/**
	 * 是否冲销处理
	 * @return
	 */
	public boolean isCoSettleIsReversed() {
		return coSettleIsReversed;
	}

	/**
	 * 设置是否冲销处理
	 */
	public void setCoSettleIsReversed(boolean coSettleIsReversed) {
		this.coSettleIsReversed = coSettleIsReversed;
	}

	/**
	 * 是否是结转在建工程
	 * @return
	 */
	public boolean isToWIP() {
		return toWIP;
	}

	/**
	 * 是否是结转在建工程
	 * @param toWIP
	 */
	public void setToWIP(boolean toWIP) {
		this.toWIP = toWIP;
	}

	/**
	 * 最初接收物件
	 * @return
	 */
	public Long getYCGBAccountID() {
		return ycgbAccountID;
	}

	/**
	 * 设置最初接收物件
	 * @param ycgbAccountID
	 */
	public void setYCGBAccountID(Long ycgbAccountID) {
		this.ycgbAccountID = ycgbAccountID;
	}

	/**
	 * 构造
	 * @param context
	 * @param valueBeans
	 * @param lid
	 * @param soId
	 * @param dtlOID
	 * @throws Throwable
	 */
	public ValueDataCoSettle(RichDocumentContext context, ValueBeans valueBeans, String lid, Long soId, Long dtlOID) throws Throwable {

		super(context, valueBeans, lid, soId, dtlOID);
	}

	@Override
	public void calMoney() throws Throwable {
		BigDecimal billMoney = this.getBillMoney();
		BigDecimal billMoneyLocal = this.getBillMoney_L();

		// toWIP takes precedence over recCategory and posts the same amount to both YWCS and YWIP.
		if (toWIP) {
			setTransMoney("YWCS", billMoney);
			setTransMoney_L("YWCS", billMoneyLocal);
			setTransMoney("YWIP", billMoney);
			setTransMoney_L("YWIP", billMoneyLocal);
		} else {
			// Material always posts GBB. A moving-average price with zero stock goes to PRD like a
			// standard price instead of BSX.
			if (recCategory.equals("Material")) {
				setTransMoney("GBB", billMoney);
				setTransMoney_L("GBB", billMoneyLocal);
				if (this.getMaterialInfo().isPriceType_V() && this.getMaterialInfo().getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
					// 移动平均：BSX Material
					setTransMoney("BSX", billMoney);
					setTransMoney_L("BSX", billMoneyLocal);
				} else if (this.getMaterialInfo().isPriceType_V() || this.getMaterialInfo().getPriceType().equals("S")) {
					// 标准价、无库存的移动平均价：PRD Material
					setTransMoney("PRD", billMoney);
					setTransMoney_L("PRD", billMoneyLocal);
				} else if (this.getMaterialInfo().getPriceType().equals("O")) {
					// 非评估类物料：直接进BSX
					setTransMoney("BSX", billMoney);
					setTransMoney_L("BSX", billMoneyLocal);
				} else {
					// Any price type other than the handled cases raises VALUEDATACOSETTLE000.
					MessageFacade.throwException("VALUEDATACOSETTLE000");
				}
			} else if (recCategory.equals("FixedAsset")) {
				// 固定资产：YACQ Asset
				setTransMoney("YACQ", billMoney);
				setTransMoney_L("YACQ", billMoneyLocal);
			} else if (recCategory.equals("GLAccount")) {
				// 财务科目：YCGL Asset
				setTransMoney("YCGL", billMoney);
				setTransMoney_L("YCGL", billMoneyLocal);
			}
		}
		// 原成本归属科目
		setTransMoney("YCGB", billMoney);
		setTransMoney_L("YCGB", billMoneyLocal);
	}
}
